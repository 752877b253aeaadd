// Stand-in for Mob's MobSDK (ShareSDK's base): plain, keeps the context and app key.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context sContext;
    private static String sAppKey;

    public static void init(Context context, String appKey, String appSecret) {
        sContext = context.getApplicationContext();
        sAppKey = appKey;
    }
}
