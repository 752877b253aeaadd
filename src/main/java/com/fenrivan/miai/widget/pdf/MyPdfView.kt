/*
 * A PDFView whose window-detach callback does nothing, so PDFView's own detach handling never
 * runs.
 */
package com.fenrivan.miai.widget.pdf

import android.content.Context
import android.util.AttributeSet
import com.github.barteksc.pdfviewer.PDFView

class MyPdfView(context: Context, attrs: AttributeSet): PDFView(context, attrs) {

    override fun onDetachedFromWindow() {
        /* 有意不调用父类实现 */
    }
}
