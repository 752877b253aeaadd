/*
 * Wraps WebView so callers can load a URL, an HTML string or an asset page through one view, with
 * JavaScript and DOM storage switched on in init. Two clients are installed once, at construction.
 * The WebViewClient shows the optional progress bar when a page starts and hides it when the page
 * finishes. The WebChromeClient feeds load progress into that bar and passes each received title
 * to the listener. Both clients read progressBar and listener when a callback fires, so
 * setShowProgressBar and setListener still work for later loads when called after construction.
 */
package com.fenrivan.miai.widget.webview2

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

/**
 * The app's WebView: loads a URL, an HTML fragment or a local (asset) page, optionally with a
 * thin progress bar, and reports the page title to a listener.
 */
class MyWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    /** getHtmlWithHead type: images no wider than the page. */
    val HEAD_IMG_MAX_MATCH = 1

    /**
     * Open class with empty defaults, so a subclass overrides only the callbacks it needs.
     */
    open class OnWebviewListener {
        open fun onPageLoadTitle(view: WebView?, title: String) {}
    }

    private var listener: OnWebviewListener? = null
    /**
     * Stays null until setShowProgressBar(true), so the client callbacks below leave it alone
     * until then.
     */
    private var progressBar: ProgressBar? = null

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                progressBar?.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                progressBar?.visibility = View.GONE
            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                progressBar?.progress = newProgress
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                // A null title reaches the listener as an empty string, so the listener never
                // receives null.
                listener?.onPageLoadTitle(view, title ?: "")
            }
        }
    }

    fun setListener(listener: OnWebviewListener) {
        this.listener = listener
    }

    fun setShowProgressBar(show: Boolean) {
        // Only the first call with true creates and adds the bar. Later calls only toggle its
        // visibility, so repeated calls never stack bars.
        if (show && progressBar == null) {
            progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
            // WebView.LayoutParams with x and y of 0 pins the bar, 6 pixels high and full width,
            // at the view's top-left over the page.
            addView(progressBar, LayoutParams(LayoutParams.MATCH_PARENT, 6, 0, 0))
        }
        progressBar?.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun loadForUrl(url: String) = loadUrl(url)

    /**
     * Passes no base URL and no history URL, and the string is read as UTF-8 HTML.
     */
    fun loadForHtml(html: String) = loadDataWithBaseURL(null, html, "text/html", "utf-8", null)

    /** A page under assets/, e.g. "agreement.html". */
    fun loadForLocalUrl(url: String) = loadUrl("file:///android_asset/$url")

    fun getHtmlWithHead(content: String, type: Int): String {
        // Any other type adds no style and only wraps the content in a viewport head. Type 1 caps
        // every image at the page width and scales its height to match.
        val style = if (type == HEAD_IMG_MAX_MATCH) "<style>img{max-width:100%;height:auto;}</style>" else ""
        return "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">$style</head><body>$content</body></html>"
    }
}
