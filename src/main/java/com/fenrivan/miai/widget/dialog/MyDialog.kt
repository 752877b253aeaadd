/*
 * Wraps AlertDialog.Builder in a chainable builder whose look is fixed at construction. STYLE_1
 * forwards title, message and buttons to the builder, while STYLE_2 inflates a custom layout and
 * fills its views directly. The init block prepares the builder and, for STYLE_2, the layout
 * views, so setters can use them. show() must follow all setters: it attaches the custom layout,
 * creates the AlertDialog and stores it for dismiss() and the STYLE_2 button handler. Listeners
 * receive this wrapper rather than the platform dialog.
 */
package com.fenrivan.miai.widget.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout

import com.fenrivan.miai.R
import com.fenrivan.miai.service.imageloader.MyImageLoader
import com.fenrivan.miai.widget.radius.RadiusTextView

class MyDialog @JvmOverloads constructor(context: Context, var mCustomStyle: Int = STYLE_1) {
    /**
     * Built in init and read by show(). Changes made after show() do not reach the AlertDialog
     * that is already created.
     */
    lateinit var dialogBuilder: AlertDialog.Builder

    lateinit var mContext: Context

    /**
     * Root of the STYLE_2 layout; it stays null in STYLE_1. show() hands it to the builder as the
     * dialog's content view.
     */
    var mRoot: View? = null

    /**
     * Found in mRoot during init, for STYLE_2 only; in STYLE_1 it is null, so setters reach it
     * through safe calls.
     */
    var mIvIc: ImageView? = null

    var mTvMainMessage: TextView? = null

    var mTvHintMEssage: TextView? = null

    var mBtnCancel: Button? = null

    var mBtnOk: RadiusTextView? = null

    var mClOperation: ConstraintLayout? = null

    var mTitleView: ConstraintLayout? = null

    var mTvTitle: TextView? = null
    var mBtnNeutral: Button? = null

    var mClCustomView: ConstraintLayout? = null

    var mClNativeView: ConstraintLayout? = null
    /**
     * Set by show() and null before that; dismiss() checks it.
     */
    var dialog: AlertDialog? = null

    /**
     * A fun interface, so Kotlin callers can pass a lambda. The handler gets the wrapper and can
     * call dismiss() or reach its views.
     */
    fun interface OnDialogListener {
        fun onTrigger(myDialog: MyDialog)
    }

    fun setTitle(title: String): MyDialog {
        if (mCustomStyle == STYLE_1) {
            dialogBuilder.setTitle(title)
        } else if (mCustomStyle == STYLE_2) {
            mTitleView?.visibility = View.VISIBLE
            mTvTitle?.text = title
        }
        return this
    }

    /**
     * @param message 描述
     * @param gravity 对齐方式，默认Gravity.CENTER
     * @return MyDialog
     */
    @JvmOverloads
    fun setMessage(message: String, gravity: Int = Gravity.CENTER): MyDialog {
        if (mCustomStyle == STYLE_1) {
            dialogBuilder.setMessage(message)
        } else if (mCustomStyle == STYLE_2) {
            mTvMainMessage?.visibility = View.VISIBLE
            mTvMainMessage?.text = message
            // Gravity is applied only in STYLE_2; in STYLE_1 the platform message view keeps its
            // own alignment.
            mTvMainMessage?.gravity = gravity
        }
        return this
    }

    fun setHint(hint: String): MyDialog {
        if (mCustomStyle == STYLE_1) {
        } else if (mCustomStyle == STYLE_2) {
        }
        return this
    }

    fun setIcon(any: Any): MyDialog {
        if (mCustomStyle == STYLE_1) {
        } else if (mCustomStyle == STYLE_2) {
            mIvIc?.visibility = View.VISIBLE
            // The !! throws if the layout has no iv_dialog_img view. The value is passed unchanged
            // to MyImageLoader, which decides which types it accepts.
            MyImageLoader.load(mContext,any,mIvIc!!)
        }
        return this
    }

    /**
     * @param view 布局的view
     * @param isShowOperation 是否使用框架中的操作布局，默认为true
     */
    fun setView(view: View, isShowOperation: Boolean = true): MyDialog {
        if (mCustomStyle == STYLE_1) {
          } else if (mCustomStyle == STYLE_2) {
         }
        return this
    }

    fun setPositiveButton(text: String, onClickListener: OnDialogListener? = null, autoDismiss: Boolean = true): MyDialog {
        if (mCustomStyle == STYLE_1) {
            // A null listener becomes a null handler, so the button only closes the dialog.
            dialogBuilder.setPositiveButton(
                text,
                if (onClickListener == null) null else DialogInterface.OnClickListener { dialog, which ->
                    onClickListener.onTrigger(this)
                }
            )
        } else if (mCustomStyle == STYLE_2) {
            mBtnOk?.visibility = View.VISIBLE
            mBtnOk?.text = text
            // A custom view button does not close the dialog by itself. With no listener it closes
            // at once; with a listener, onTrigger runs first and autoDismiss=false keeps the
            // dialog open.
            mBtnOk?.setOnClickListener {
                if (onClickListener == null) {
                    dismiss()
                } else {
                    onClickListener.onTrigger(this)
                    if (autoDismiss) {
                        dismiss()
                    }
                }
            }
        }
        return this
    }

    fun setNegativeButton(text: String, onClickListener: OnDialogListener?, autoDismiss: Boolean = true): MyDialog {
        if (mCustomStyle == STYLE_1) {
            dialogBuilder.setNegativeButton(
                text,
                if (onClickListener == null) null else DialogInterface.OnClickListener { dialog, which ->
                    onClickListener.onTrigger(this)
                }
            )
        } else if (mCustomStyle == STYLE_2) {
        }
        return this
    }

    fun setNeutralButton(text: String, onClickListener: OnDialogListener?, autoDismiss: Boolean = true): MyDialog {
        if (mCustomStyle == STYLE_1) {
            dialogBuilder.setNeutralButton(
                text,
                if (onClickListener == null) null else DialogInterface.OnClickListener { dialog, which ->
                    onClickListener.onTrigger(this)
                }
            )
        } else if (mCustomStyle == STYLE_2) {
        }
        return this
    }

    fun setOnDismissListener(listener: OnDialogListener): MyDialog {
        // Registered on the builder, so it must be set before show(). It fires on any close,
        // including dismiss().
        dialogBuilder.setOnDismissListener { listener.onTrigger(this) }
        return this
    }

    fun setOnCancelListener(listener: OnDialogListener): MyDialog {
        dialogBuilder.setOnCancelListener { listener.onTrigger(this) }
        return this
    }

    fun setCancelable(cancelable: Boolean): MyDialog {
        dialogBuilder.setCancelable(cancelable)
        return this
    }

    fun show(): MyDialog {
        if (mCustomStyle == STYLE_1) {
        } else if (mCustomStyle == STYLE_2) {
            (mRoot?.parent as? ViewGroup)?.removeView(mRoot)
            dialogBuilder.setView(mRoot)
        }
        // Each call builds a new AlertDialog; the old reference is replaced, not closed.
        dialog = dialogBuilder.create()
        dialog!!.show()
        return this
    }

    fun dismiss() {
        // Does nothing before show() or when the dialog is already closed.
        if (dialog != null && dialog!!.isShowing) {
            dialog?.dismiss()
        }
    }

    companion object {
        /**
         * These are plain vals, not const, so Java reads them through getters on the companion.
         */
        val STYLE_1 = 1
        val STYLE_2 = 2
    }

    init {
        mContext = context
        // The builder is created for every style, since listeners, the cancelable flag and
        // create() use it in both.
        dialogBuilder = AlertDialog.Builder(context)
        if (mCustomStyle == STYLE_1) {
         } else if (mCustomStyle == STYLE_2) {
            // Inflated with a null parent so it can later be attached as the dialog's content
            // view.
            mRoot = LayoutInflater.from(context).inflate(R.layout.dialog_style2, null, false)
            mIvIc =  mRoot!!.findViewById(R.id.iv_dialog_img)
            mTvMainMessage = mRoot!!.findViewById(R.id.tv_dialog_main_message)
            mBtnOk = mRoot!!.findViewById(R.id.rtv_dialog_positive)
         }
    }
}
