/*
 * Emits particles from a fixed point on a timer and draws them onto the container's canvas.
 * start() launches a background thread that adds mInterval to a shared time counter every
 * mInterval ms and posts an invalidate. draw(canvas) takes the counter under the same lock, emits
 * one particle each time it reaches mProduceValue, then advances, culls and paints the live
 * particles. The thread is interrupted when the container detaches and restarted on reattach if
 * start() had already been called. hideView is a separate effect that jitters a view and shrinks
 * and fades it away.
 */
package com.fenrivan.miai.widget.particle

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.view.View
import android.view.animation.LinearInterpolator

import com.blankj.utilcode.util.LogUtils
import com.fenrivan.miai.widget.particle.bean.Particle
import com.fenrivan.miai.widget.particle.bean.StartParticle

import java.util.Random

class SmashAnimator(private val mContainer: ParticleSmasher) {
    companion object {
        private val DEFAULT_INTERPOLATOR = LinearInterpolator()
    }

    //累计时间，达到mProduceValue时生产一个点
    private var mCurrentAnimtorTime = 0L
    private var mLastFloat = 0f

    /**
     * This counts accumulated tick time, not wall time: at the default 16 ms interval, a particle
     * appears after 32 ticks, or 512 ms.
     */
    private val mProduceValue = 500

    private var mOnAnimatorLIstener: OnAnimatorListener? = null
    private var mPaint: Paint? = null
    /**
     * Read and written only inside draw and createParticles, so the tick thread never touches the
     * list.
     */
    private val mParticles = ArrayList<Particle>()

    private val mStartX = 500
    private val mStartY = 900

    private var mStartDelay = 150L
    private var mHorizontalMultiple = 3f
    private var mVerticalMultiple = 4f
    private var mRadius = Utils.dp2Px(2)
    /**
     * One value drives the tick thread's sleep, the time added per tick and the interval handed to
     * each new particle.
     */
    var mInterval = 16L
    /**
     * Being non-null also marks that start() has run, which the reattach listener relies on.
     */
    private var mTickThread: Thread? = null


    init {
        init(mContainer)
    }

    private fun init(animatorView: View) {
        animatorView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Reattaching restarts ticking only if animation had been started before; start()
                // replaces the old thread.
                if (mTickThread != null) start()
            }
            override fun onViewDetachedFromWindow(v: View) {
                // Interrupting ends the tick loop, but the reference is kept so a later reattach
                // can resume.
                mTickThread?.interrupt()
            }
        })
        initValueAnimator()
        initPaint()
    }

    private fun initPaint() {
        mPaint = Paint()
        mPaint?.isAntiAlias = true
    }

    fun setStartDelay(startDelay: Long): SmashAnimator {
        mStartDelay = startDelay
        return this
    }

    /**
     * This setter and its neighbours only store values that createParticles reads, so changes
     * apply to particles emitted afterwards.
     */
    fun setHorizontalMultiple(horizontalMultiple: Float): SmashAnimator {
        mHorizontalMultiple = horizontalMultiple
        return this
    }

    fun setVerticalMultiple(verticalMultiple: Float): SmashAnimator {
        mVerticalMultiple = verticalMultiple
        return this
    }

    fun setParticleRadius(radius: Int): SmashAnimator {
        mRadius = radius
        return this
    }

    fun addAnimatorListener(listener: OnAnimatorListener): SmashAnimator {
        mOnAnimatorLIstener = listener
        return this
    }

    fun start() {
        mContainer.invalidate()
        // Stopping any previous ticker first keeps a single thread feeding the counter; one stuck
        // in sleep leaves through the InterruptedException.
        mTickThread?.interrupt()
        mTickThread = Thread(
            Runnable {
                try {
                    while (!Thread.currentThread().isInterrupted) {
                        LogUtils.d("while")
                        // Locked on the animator because draw reads and resets this counter under
                        // the same monitor.
                        synchronized(this@SmashAnimator) { mCurrentAnimtorTime += mInterval }
                        // postInvalidate may be called off the UI thread and queues the redraw
                        // there.
                        mContainer.postInvalidate()
                        Thread.sleep(mInterval)
                    }
                } catch (e: InterruptedException) {
                }
            }
        )
        mTickThread?.start()
    }

    private fun createParticles() {
        // A fresh generator seeded with the current time is built for every emitted particle.
        val rand = Random(System.currentTimeMillis())

        val x = mStartX
        val y = mStartY

        val startParticle = StartParticle(
            -0x1,
            mRadius.toFloat(),
            1.0f,
            rand,
            mHorizontalMultiple,
            mVerticalMultiple,
            PointF(x.toFloat(), y.toFloat()),
            PointF(mContainer.width.toFloat(), mContainer.height.toFloat()),
            mInterval
        )
        mParticles.add(startParticle)
    }

    /**
     * Two animations run together: one jitters the view for 50 + startDelay ms, and the other
     * waits startDelay, then shrinks and fades it over 260 ms.
     */
    fun hideView(view: View, startDelay: Long) {
        val animator = ValueAnimator()
        animator.setDuration(50 + startDelay).setFloatValues(0.0f, 1.0f)
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            internal var random = Random()
            override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                // The offset stays within ±2.5% of the size, so a 400 px wide view moves by
                // between -10 and 10 px; the last offset remains after the jitter ends.
                view.translationX = (random.nextFloat() - 0.5f) * view.width * 0.05f
                view.translationY = (random.nextFloat() - 0.5f) * view.height * 0.05f
            }
        })
        animator.start()

        val vavi = view.animate().setDuration(260).setStartDelay(startDelay)
            .scaleX(0.0f).scaleY(0.0f).alpha(0.0f)
        vavi.start()
    }

    private fun initValueAnimator() {
    }

    fun setDuration(duration: Long): SmashAnimator {
        return this
    }

    fun draw(canvas: Canvas): Boolean {
        LogUtils.d(mCurrentAnimtorTime.toString() + "")
        synchronized(this) {
            // At most one particle is emitted per draw, and resetting to 0 drops any excess, so
            // 512 accumulated ms becomes 0 and the extra 12 ms is lost.
            if (mCurrentAnimtorTime >= mProduceValue) {
                mCurrentAnimtorTime = 0
                createParticles()
            }
        }

        // Walking backwards keeps removeAt from shifting particles that have not been visited yet.
        var i = mParticles.size - 1
        while (i >= 0) {
            val particle = mParticles[i]
            // The bounds check runs before advance, so a particle that moves outside is still
            // drawn once and then removed on the next draw.
            if (particle.cx < 0 || particle.cx > mContainer.width
                || particle.cy < 0 || particle.cy > mContainer.height
            ) {
                mParticles.removeAt(i)
                i--
                continue
            }

            particle.advance()
            if (mPaint != null) {
                mPaint?.color = particle.color
            }
            canvas.drawCircle(particle.cx, particle.cy, particle.radius, mPaint)
            i--
        }


        // Always reports true, whether or not any particles remain.
        return true
    }

    abstract class OnAnimatorListener {
        fun onAnimatorStart() {}
        fun onAnimatorEnd() {}
    }
}
