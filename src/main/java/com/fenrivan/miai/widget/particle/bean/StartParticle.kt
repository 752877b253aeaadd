/*
 * Builds one particle that starts at a given point and moves in a straight line at a fixed
 * velocity per step. The constructor randomizes lifetime, radius and velocity. Each advance() call
 * then adds that velocity to cx and cy, so how often the caller calls it sets the speed on screen.
 */
package com.fenrivan.miai.widget.particle.bean

import android.graphics.PointF
import com.blankj.utilcode.util.LogUtils
import java.util.Random

class StartParticle(
    color: Int,
    radius: Float,
    alpha: Float,
    random: Random,
    horizontalMultiple: Float,
    verticalMultiple: Float,
    point: PointF,
    maxPoint: PointF,
    private var interval: Long) : Particle() {

    private var horizontalVelocity = 0f
    private var verticalVelocity = 0f
    /**
     * Base lifetime. The init block scales it by a random factor in [0.5, 1.5), which gives a
     * value from 750 to 2250.
     */
    private var time = 1500.0f
    private var maxX = 0.0f
    private var maxY = 0.0f

    init {
        this.color = color
        this.alpha = alpha

        baseCx = point.x
        baseCy = point.y
        cx = baseCx
        cy = baseCy
        this.radius = radius
        maxX = maxPoint.x
        maxY = maxPoint.y

        time += (random.nextFloat() - 0.5).toFloat() * time

        baseRadius = getBaseRadius(radius, random, random.nextFloat())
        this.radius = baseRadius
        this.interval = interval

        // This step relies on time, interval, maxX/maxY and baseCx/baseCy being set earlier in the
        // block.
        getHorizontalElement(random)
        getVerticalElement(random)
        LogUtils.d(horizontalVelocity.toString())
        LogUtils.d(verticalVelocity.toString())
    }

    /**
     * 获取粒子的中心圆的半径
     */
    private fun getBaseRadius(basesize: Float, random: Random, i: Float): Float {
        // First spreads the size by up to ±25% around basesize. Then an i below 0.6 keeps it, 0.6
        // to 0.8 multiplies it by 1.4, and the rest multiply it by 0.8.
        var tempSize = basesize + (random.nextFloat() - 0.5f) * basesize * 0.5f
        if (i < 0.6f) {
        } else if (i < 0.8f) {
            tempSize *= 1.4f
        } else {
            tempSize *= 0.8f
        }
        return tempSize
    }

    private fun getHorizontalElement(random: Random) {
        // Picks at random either the distance to maxX or the distance to 0. It divides that
        // distance over time/interval steps and scales it by a random fraction. For example, 400
        // px away with time 1500 and interval 15 gives up to 4 px per step.
        val tempX = ((if (random.nextFloat() - 0.5 >= 0.0f) { maxX - baseCx } else { 0.0f - baseCx }) / (time / interval)) * random.nextFloat()
        horizontalVelocity = tempX
    }

    private fun getVerticalElement(random: Random) {
        val temY = ((if (random.nextFloat() - 0.5 >= 0.0f) { maxY - baseCy } else { 0.0f - baseCy }) / (time / interval)) * random.nextFloat()
        verticalVelocity = temY
    }

    override fun advance() {
        LogUtils.d(cx.toString())
        LogUtils.d(cy.toString())
        cx += horizontalVelocity
        cy += verticalVelocity
    }
}
