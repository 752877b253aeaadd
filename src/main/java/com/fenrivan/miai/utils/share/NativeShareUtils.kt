/*
 * Opens WeChat's own share screens through explicit intents, without the share SDK, for text or
 * for one image file. Each function first checks that the WeChat package is installed, otherwise
 * shows a long toast, and starts the activity from the application context. For images, the target
 * name chooses the friends or timeline screen, and the path becomes a URI that fits the running
 * Android version.
 */
package com.fenrivan.miai.utils.share

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.widget.Toast

import androidx.core.content.FileProvider

import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.fenrivan.miai.MyApplication

import java.io.File

object NativeShareUtils {
    /**
     * 原生的分享
     */
    fun shareText(content: String, target: String) {
        if (PlatformUtil.isInstallApp(MyApplication.app, "com.tencent.mm")) {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.putExtra(Intent.EXTRA_TEXT, content)
            intent.component = ComponentName(
                    "com.tencent.mm",
                    "com.tencent.mm.ui.tools.ShareImgUI")
            val desc = if (TextUtils.isEmpty(content)) "" else content
            intent.putExtra("Kdescription", desc)
            // The new-task flag is required because the activity is started from the application
            // context, not from an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            MyApplication.app.startActivity(intent)

        }else{
            Toast.makeText(MyApplication.app,"您需要安装微信客户端",Toast.LENGTH_LONG).show()
        }
    }

    /**
     * 原生的分享
     */
    fun shareImg(path: String, target: String) {
        if (PlatformUtil.isInstallApp(MyApplication.app, "com.tencent.mm")) {
            var file = File(path)
            var imageName = file.name
            //赋值我们的intent
            var intent = Intent()
            //调用分享
            if (target == Wechat.NAME) {
                intent.component = ComponentName(
                        "com.tencent.mm",
                        "com.tencent.mm.ui.tools.ShareImgUI")
            } else if (target == WechatMoments.NAME) {
                intent.component = ComponentName(
                        "com.tencent.mm",
                        "com.tencent.mm.ui.tools.ShareToTimeLineUI")
            }

            intent.type = "image/*"
            // A missing path or a directory sends nothing and shows no message; for example an
            // empty path from the caller gives File(""), which is not a file.
            if (file.isFile && file.exists()) {
                val imgUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    FileProvider.getUriForFile(MyApplication.app, MyApplication.app.packageName + ".fileProvider", file)
                } else {
                    Uri.fromFile(file)
                }

                if (Build.VERSION.SDK_INT < 24) {
                    intent.action = Intent.ACTION_SEND_MULTIPLE
                    var uriList = arrayListOf(imgUri)
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList)
                } else {
                    intent.action = Intent.ACTION_SEND
                    intent.putExtra(Intent.EXTRA_STREAM, imgUri)
                }
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                MyApplication.app.startActivity(intent)
            }
        }else{
            Toast.makeText(MyApplication.app,"您需要安装微信客户端",Toast.LENGTH_LONG).show()
        }
    }
}
