/*
 * Shows a guide overlay as a translucent full-screen dialog above an activity. The layer is
 * configured through chained setters and holds the item list. show() creates the GuideDialog on
 * first use and inflates every item into it again. It fires the shown listener only when the
 * dialog goes from hidden to showing. The dialog reads the layer's colour, items and outside-click
 * flag when it renders or is clicked, so changes made before the next show() apply then. dismiss()
 * drops the dialog, so the next show() builds a new one.
 */
package com.obtenia.easyandroid.easy

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * 引导浮层: a full-screen dialog over the activity, in the background colour, showing the added
 * items' layouts at their gravity. show() redraws it after items are added or removed.
 */
class EasyGuideLayer private constructor(val activity: Activity) {

    companion object {
        @JvmStatic
        fun with(activity: Activity) = EasyGuideLayer(activity)
    }

    /**
     * Public and mutable. Edits made directly here also appear at the next render.
     */
    val items = mutableListOf<GuideItem>()
    private var backgroundColor = Color.parseColor("#B3000000")
    private var onGuideShown: ((GuideDialog) -> Unit)? = null
    private var dismissIfNoItems = true
    private var dismissOnClickOutside = false
    private var dialog: GuideDialog? = null

    fun setBackgroundColor(color: Int) = apply { backgroundColor = color }
    fun setOnGuideShownListener(listener: (GuideDialog) -> Unit) = apply { onGuideShown = listener }
    fun setDismissIfNoItems(dismiss: Boolean) = apply { dismissIfNoItems = dismiss }
    fun setDismissOnClickOutside(dismiss: Boolean) = apply { dismissOnClickOutside = dismiss }
    fun addItem(item: GuideItem) = apply { items.add(item) }
    fun removeItem(item: GuideItem) = apply { items.remove(item) }

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }

    fun show() {
        // With no items and dismissIfNoItems left at true, show() closes any open dialog instead
        // of showing an empty overlay.
        if (items.isEmpty() && dismissIfNoItems) {
            dismiss()
            return
        }
        val d = dialog ?: GuideDialog(this).also { dialog = it }
        d.render()
        // A show() while the dialog is already visible only renders again, so the shown listener
        // fires once per appearance.
        if (!d.isShowing) {
            d.show()
            onGuideShown?.invoke(d)
        }
    }

    /**
     * The dialog the items' listeners receive; guideLayer leads back to the layer.
     */
    class GuideDialog(val guideLayer: EasyGuideLayer) :
        Dialog(guideLayer.activity, android.R.style.Theme_Translucent_NoTitleBar) {
        private val root = FrameLayout(guideLayer.activity)

        init {
            setContentView(root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Clicking the root dismisses the whole layer only when dismissOnClickOutside is set.
            // The flag is read when the click happens, not when the dialog is built.
            root.setOnClickListener { if (guideLayer.dismissOnClickOutside) guideLayer.dismiss() }
        }

        fun render() {
            root.setBackgroundColor(guideLayer.backgroundColor)
            // Clearing first means each render rebuilds the views from the current items instead
            // of adding duplicates.
            root.removeAllViews()
            guideLayer.items.forEach { item ->
                val view = LayoutInflater.from(context).inflate(item.itemLayout, root, false)
                root.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, item.itemGravity))
                // Runs after the view is added to root, so the listener can find child views and
                // wire clicks with the dialog in hand.
                item.onViewAttached?.invoke(view, this)
            }
        }
    }
}

/**
 * One guide item: a layout placed at a gravity. A highlight shape of -1 draws no highlight.
 */
class GuideItem private constructor() {

    companion object {
        @JvmStatic
        fun newInstance() = GuideItem()
    }

    /**
     * The item view is full width, so the vertical part of this gravity decides where it sits. The
     * default is centred.
     */
    internal var itemGravity = android.view.Gravity.CENTER
    internal var itemLayout = 0
    internal var itemHighLightShape = -1
    private var highLightClick: ((EasyGuideLayer.GuideDialog) -> Unit)? = null
    internal var onViewAttached: ((View, EasyGuideLayer.GuideDialog) -> Unit)? = null

    /**
     * Read-only access to the stored listener. It is set through setOnHighLightClickListener.
     */
    val onHighLightClickListener get() = highLightClick

    fun setGravity(gravity: Int) = apply { itemGravity = gravity }
    fun setLayout(layout: Int) = apply { itemLayout = layout }
    fun setHighLightShape(shape: Int) = apply { itemHighLightShape = shape }
    fun setOnHighLightClickListener(listener: (EasyGuideLayer.GuideDialog) -> Unit) = apply { highLightClick = listener }
    fun setOnViewAttachedListener(listener: (View, EasyGuideLayer.GuideDialog) -> Unit) = apply { onViewAttached = listener }
}
