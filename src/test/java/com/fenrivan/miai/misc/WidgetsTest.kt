/*
 * Builds eleven custom widgets from one attribute set (password length 4, no padding, 4px border)
 * and adds them to an activity's root. Some are checked by laying each out at a fixed size and
 * drawing it onto Recorder, a Canvas that keeps arc sweeps, rectangles and a circle count instead
 * of painting. Others are checked through their state: the step bar's status, the refresh header's
 * texts, the scaled image's sizes, the ticker's item changes, and the title behavior's position as
 * its dependency moves.
 */
package com.fenrivan.miai.misc

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.fenrivan.miai.R
import com.fenrivan.miai.TestApp
import com.fenrivan.miai.mvp_v.app.webview.VerticalTextview
import com.fenrivan.miai.widget.ColorView
import com.fenrivan.miai.widget.MenuProgressView
import com.fenrivan.miai.widget.keyboard.edit.PasswordEdittext
import com.fenrivan.miai.widget.keyboard.edit.PasswordPayEditText
import com.fenrivan.miai.widget.particle.ParticleSmasher
import com.fenrivan.miai.widget.pdf.MyPdfView
import com.fenrivan.miai.widget.progress.CircleProgressBar
import com.fenrivan.miai.widget.progress.TUHUProgressBar
import com.fenrivan.miai.widget.behavier.ColumnDetailTitleBehavior
import com.fenrivan.miai.widget.refresh.MyRefreshHeader
import com.fenrivan.miai.widget.scale.ScaleImgViewBuilder
import com.fenrivan.miai.widget.scale.ScaleTextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The custom widgets no screen uses, created as a layout creates them; the rules of their setters. */
@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
    /** What a draw pass paints: arcs' sweeps, rectangles, circles. */
    class Recorder : Canvas() {
        /**
         * Rectangles are copied because a view may reuse the same RectF on every draw; any other
         * drawing call goes to the base Canvas and is not recorded.
         */
        val sweeps = ArrayList<Float>(); val rects = ArrayList<RectF>(); var circles = 0
        override fun drawArc(oval: RectF, start: Float, sweep: Float, useCenter: Boolean, paint: Paint) { sweeps.add(sweep) }
        override fun drawRoundRect(rect: RectF, rx: Float, ry: Float, paint: Paint) { rects.add(RectF(rect)) }
        override fun drawRect(rect: RectF, paint: Paint) { rects.add(RectF(rect)) }
        override fun drawCircle(cx: Float, cy: Float, radius: Float, paint: Paint) { circles++ }
    }

    /**
     * 1 shl 30 is MeasureSpec.EXACTLY, so the view is forced to exactly w by h and then laid out
     * at the origin.
     */
    private fun <V : View> V.laidOut(w: Int, h: Int) = apply { measure(w or (1 shl 30), h or (1 shl 30)); layout(0, 0, w, h) }
    /**
     * Draws the view once into a fresh Recorder and returns it, so each call sees only that one
     * pass.
     */
    private fun View.drawn() = Recorder().also { draw(it) }

    @Test
    fun widgetsCreatedInALayoutKeepTheirRules() {
        TestApp.app()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // These attributes are read by the two password boxes; every other widget is built with
        // the same set.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.pe_g_passwordNumber, "4")
                .addAttribute(R.attr.pe_i_padding, "0px").addAttribute(R.attr.pe_e_borderWidth, "4px").build()
        val root = FrameLayout(activity).also { activity.setContentView(it) }
        val views = listOf(ColorView(activity, attrs), MenuProgressView(activity, attrs), CircleProgressBar(activity, attrs),
                TUHUProgressBar(activity, attrs), PasswordEdittext(activity, attrs), PasswordPayEditText(activity, attrs),
                VerticalTextview(activity, attrs), ScaleTextView(activity, attrs), MyRefreshHeader(activity, attrs),
                ParticleSmasher(activity, attrs), MyPdfView(activity, attrs))
        views.forEach { root.addView(it) }

        // A progress value: a quarter ring, drawn the other way when not clockwise.
        val ring = (views[2] as CircleProgressBar).laidOut(100, 100)
        ring.setProgress(0.25f)
        // A quarter of 360 degrees is a 90-degree sweep, taken from the last arc drawn in the
        // pass.
        assertEquals(90f, ring.drawn().sweeps.last())
        ring.setIsClockwise(false)
        assertEquals(-90f, ring.drawn().sweeps.last())
        // The bar is a fifth of the width and slides across it with the progress.
        val bar = (views[1] as MenuProgressView).laidOut(300, 10)
        bar.setProportion(0.2f)
        bar.setProgress(0.5f)
        // A fifth of 300 is 60 wide; at progress 0.5 its left edge is 0.5 × (300 − 60) = 120, so
        // it spans 120 to 180 over the full 10 height.
        assertEquals(RectF(120f, 0f, 180f, 10f), bar.drawn().rects.last())
        // A password length of 4: four square cells across the width, one dot per character typed.
        val pwd = (views[4] as PasswordEdittext).laidOut(400, 50)
        pwd.setText("12")
        val cells = pwd.drawn()
        // Four cells across 400 with no padding are 100 each, which also becomes the max height;
        // the two typed characters give two dots.
        assertEquals(4, cells.rects.size)
        assertEquals(100, pwd.maxHeight)
        assertEquals(2, cells.circles)
        // The pay box: the border width is also the gap, (404 - 3 * 4) / 4 = 98 per cell.
        (views[5] as PasswordPayEditText).laidOut(404, 50).drawn()
        assertEquals(98, (views[5] as PasswordPayEditText).maxHeight)

        val steps = views[3] as TUHUProgressBar
        steps.start()
        assertEquals(TUHUProgressBar.STATUS_FIRST, steps.mStatus)
        steps.reset()
        assertEquals(TUHUProgressBar.STATUS_NONE, steps.mStatus)

        val header = views[8] as MyRefreshHeader
        val refresh = SmartRefreshLayout(activity)
        // Entering Refreshing sets the in-progress text; onFinish returns 500, the milliseconds
        // the refresh layout waits before closing, and sets the finished text.
        header.onStateChanged(refresh, RefreshState.None, RefreshState.Refreshing)
        assertEquals("正在刷新...", header.findViewById<TextView>(R.id.tv_lrh_status).text)
        assertEquals(500, header.onFinish(refresh, true))
        assertEquals("刷新完成", header.findViewById<TextView>(R.id.tv_lrh_status).text)

        // The image keeps its aspect: a 300x150 image may shrink to twice as wide as high.
        val image = ScaleImgViewBuilder.generate(activity, root) { width = 300; height = 150; build() }
        assertEquals(2f, image.sizeScale)
        assertEquals(image.minViewHeight * 2, image.minViewWith)

        val ticker = views[6] as VerticalTextview
        var changed = -2
        ticker.itemChangeListener = object : VerticalTextview.OnItemChangeListemer {
            override fun onItemChanged(oldPosition: Int, position: Int) { changed = position }
        }
        // changed starts at -2 so a missed change is visible; each TestApp.idle() call must move
        // the ticker one item, to 0 and then to 1.
        ticker.setAnimTime(300)
        ticker.setTextStillTime(1000)
        ticker.setTextList(arrayListOf("一", "二"))
        ticker.startAutoScroll()
        TestApp.idle()
        assertEquals(0, changed)
        TestApp.idle()
        assertEquals(1, changed)

        // A title at (40, 10) inside a toolbar at (20, 100): once the dependency rises above it, the text
        // stays on the title's line, and reaches the title's place when the dependency is at the top.
        val coordinator = CoordinatorLayout(activity)
        val toolbar = LinearLayout(activity).apply { setPadding(40, 10, 0, 0) }
        val title = TextView(activity).apply { tag = "title" }.also { toolbar.addView(it) }
        val dependency = View(activity).apply { tag = "tag" }
        val text = TextView(activity)
        listOf(toolbar, dependency, text).forEach { coordinator.addView(it) }
        coordinator.laidOut(400, 400)
        toolbar.layout(20, 100, 420, 160); title.layout(40, 10, 140, 40)
        val behavior = ColumnDetailTitleBehavior(activity, Robolectric.buildAttributeSet().build())
        // layoutDependsOn is called before the change callbacks, in the order CoordinatorLayout
        // would use.
        behavior.layoutDependsOn(coordinator, text, dependency)
        dependency.y = 50f
        behavior.onDependentViewChanged(coordinator, text, dependency)
        // With the dependency at y 50, the text sits on the title's line: toolbar top 100 plus
        // title top 10 gives 110.
        assertEquals(110f, text.y)
        dependency.y = 0f
        behavior.onDependentViewChanged(coordinator, text, dependency)
        // With the dependency at the top, the text reaches the title's x: toolbar left 20 plus
        // title left 40 gives 60.
        assertEquals(60f, text.x)
    }
}
