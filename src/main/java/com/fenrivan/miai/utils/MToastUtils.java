/*
 * Shows at most one app-wide Toast at a time. Repeating the same text reuses the current Toast and
 * shows it again, while new text cancels the old Toast and creates a fresh one.
 */
package com.fenrivan.miai.utils;

import android.os.Handler;
import android.widget.Toast;

import com.fenrivan.miai.MyApplication;

/**
 * Toast工具类,防止重复弹出Toast
 */

public class MToastUtils {

    private static Toast mToast;
    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class, so
     * that thread needs one.
     */
    private static Handler mHandler = new Handler();
    private static Runnable cancelToastRunnable = new Runnable() {
        public void run() {
            mToast.cancel();
            mToast = null;
        }
    };
    private static String toastContet = "";

    public static void showToast(String content) {
        if (toastContet.equals(content)) {
            mHandler.removeCallbacks(cancelToastRunnable);
            if (mToast == null) {
                mToast = Toast.makeText(MyApplication.Companion.getApp(), content, Toast.LENGTH_SHORT);
            }
        } else {
            toastContet = content;
            if (mToast != null) {
                mToast.cancel();
            }
            mToast = Toast.makeText(MyApplication.Companion.getApp(), content, Toast.LENGTH_SHORT);
        }
        mToast.show();
    }


}
