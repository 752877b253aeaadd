/*
 * Exposes a goods-detail method to JavaScript running in a WebView; each call posts a runnable to
 * the activity's UI thread.
 */
package com.fenrivan.miai.widget.webview2.js

import android.app.Activity
import android.webkit.JavascriptInterface

class GoodInteration(var activity: Activity) {

    @JavascriptInterface
    fun goToGoodsDetails(goodId: String) {
        activity.runOnUiThread(Runnable {

        })


    }


}
