/*
 * Shows web content in the mwv_web view: a remote URL, an HTML string or a local URL, chosen by
 * the "type" intent extra. initWidget copies the intent extras into fields, sets the title,
 * enables the progress bar and registers the JavaScript bridge under the name "android". loadData
 * reads the fields that initWidget fills, so it relies on initWidget having run first. Back
 * presses can walk the page's own history before closing the activity.
 */
package com.fenrivan.miai.mvp_v.app.webview

import android.webkit.WebView

import com.fenrivan.miai.R
import com.fenrivan.miai.base.v.BaseActivity
import com.fenrivan.miai.widget.webview2.MyWebView
import com.fenrivan.miai.widget.webview2.js.GoodInteration
import kotlinx.android.synthetic.main.activity_web.*

class MyWebActivity : BaseActivity() {


    companion object {
        var TYPE_URL = 1
        var TYPE_HTML = 2
        var TYPE_LOCAL_URL = 3
    }

    // Any type value other than the three constants matches no branch in either when, so nothing
    // is stored or loaded.
    var mType = TYPE_URL
    var mUrl: String? = null
    var mHtml: String? = null
    var mIsWebBack = false
    var mIsUseWebTitle = false

    private val mLayoutId: Int = R.layout.activity_web

    override fun getMLayoutId(): Int {
        return mLayoutId
    }

    override fun initWidget() {
        super.initWidget()
        mIsWebBack = intent.getBooleanExtra("is_web_back", false)
        mType = intent.getIntExtra("type", TYPE_URL)
        mIsUseWebTitle = intent.getBooleanExtra("is_use_title", false)
        when (mType) {
            TYPE_URL -> {
                mUrl = intent.getStringExtra("url")
            }
            TYPE_HTML -> {
                mHtml = intent.getStringExtra("html")
            }
            TYPE_LOCAL_URL -> {
                mUrl = intent.getStringExtra("url")
            }
        }

        // A missing title extra shows an empty title, which stays unless the page title listener
        // below replaces it.
        mTitle = intent.getStringExtra("title")
        setPageTitle(mTitle ?: "")
        mwv_web.setShowProgressBar(true)

        //js 交互
        mwv_web.addJavascriptInterface(GoodInteration(this),"android")

        // Only with is_use_title set does each loaded page's title overwrite the one from the
        // intent.
        if (mIsUseWebTitle) {
            mwv_web.setListener(object : MyWebView.OnWebviewListener() {
                override fun onPageLoadTitle(view: WebView?, title: String) {
                    super.onPageLoadTitle(view, title)
                    setPageTitle(title)
                }
            })
        }
    }

    override fun loadData() {
        super.loadData()
        when (mType) {
            TYPE_URL -> {
                // A missing URL is passed as an empty string rather than skipping the load.
                mwv_web.loadForUrl(mUrl ?: "")
            }
            TYPE_HTML -> {
                mwv_web.loadForHtml(mHtml ?: "")
            }
            TYPE_LOCAL_URL -> {
                mwv_web.loadForLocalUrl(mUrl ?: "")
            }
        }
    }

    override fun onBackPressed() {
        // With is_web_back set, Back steps through the web history and closes the activity only
        // when no earlier page is left.
        if (mIsWebBack) {
            if (mwv_web.canGoBack()) {
                mwv_web.goBack()
            } else {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }
}
