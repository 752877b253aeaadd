/*
 * Produces an RSA signature over a map of request fields. buildSignString drops the "sign" and
 * "signValue" entries and any null or empty values, sorts the remaining keys, and joins them as
 * key=value pairs separated by "&". sign then decodes a Base64 PKCS#8 private key, signs the bytes
 * with SHA1withRSA and returns the signature as Base64 text. For example, {b=2, a=1, sign=x, c=""}
 * becomes "a=1&b=2". Any failure, such as a malformed key, is logged and returns null instead of
 * throwing.
 */
package com.fenrivan.miai.mvp_v.app.yinlian;

import android.text.TextUtils;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SignDemo {
    public static String signWithRsa(Map<String, String> contentData, String merchantPrivateKey) {
        try {
            String stringA = SignDemo.buildSignString(contentData);
            // getBytes() uses the platform default charset, so non-ASCII values sign differently
            // where that charset differs.
            return sign(stringA.getBytes(), merchantPrivateKey);
        } catch (Exception e) {
            Log.e("SignDemo", "signWithRsa failed", e);
            return null;
        }
    }
    public static String buildSignString(Map<String, String> contentData) {
        List<String> keys = new ArrayList<String>(contentData.size());
        for (String key : contentData.keySet()) {
            if (!"sign".equals(key) && !"signValue".equals(key) &&
                    !TextUtils.isEmpty(contentData.get(key))) {
                keys.add(key);
            }
        }
        // Keys sort in String natural order, which is case-sensitive ("Z" before "a"); an empty
        // map yields "" and still gets signed.
        Collections.sort(keys);
        StringBuilder stringA = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = contentData.get(key);
            if (i == keys.size()-1) {
                stringA.append(key+"="+value);
            }else {
                stringA.append(key+"="+value+"&");
            }
        }
        return stringA.toString();
    }
    private static String sign(byte[] content, String merchantPrivateKey) throws Exception {
        PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64Utils.decode (merchantPrivateKey));
        KeyFactory keyf = KeyFactory.getInstance("RSA");
        PrivateKey priKey = keyf.generatePrivate(priPKCS8);
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(priKey);
        signature.update(content);
        byte[] signed = signature.sign();
        return new String(Base64Utils.encode(signed));
    }
}
