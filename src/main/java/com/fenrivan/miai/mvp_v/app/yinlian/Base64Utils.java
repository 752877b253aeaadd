package com.fenrivan.miai.mvp_v.app.yinlian;

import android.util.Base64;

/**
 * Base64 for SignDemo's key and signature, over android.util.Base64.
 */
public class Base64Utils {
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
