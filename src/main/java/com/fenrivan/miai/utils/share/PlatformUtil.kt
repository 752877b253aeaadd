package com.fenrivan.miai.utils.share

import android.content.Context
import android.content.pm.PackageManager

object PlatformUtil {
    /** Whether the app with this package name is installed, e.g. "com.tencent.mm" for WeChat. */
    fun isInstallApp(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
