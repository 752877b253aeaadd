/*
 * Connects the update library's HttpManager to the app's networking. GET requests go through
 * OkHttpUtils and pass the body or the error message to the library callback. POST hands that
 * callback to AppPresneter.getAppVersion. Downloads run as an okdownload task whose listener
 * forwards start, progress and completion to the FileCallback, and re-enqueues the task after
 * errors for up to five retries.
 */
package com.fenrivan.miai.network.helper

import android.os.Handler
import com.fenrivan.miai.utils.LogUtils
import com.fenrivan.miai.utils.ToastUtils
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener3
import com.vector.update_app.HttpManager
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import okhttp3.Call
import java.io.File

// APP更新使用助手
class UpdateAppHttpUtil : HttpManager {
    override fun asyncGet(
        url: String,
        params: MutableMap<String, String>,
        callBack: HttpManager.Callback
    ) {
        OkHttpUtils.get()
            .url(url)
            .build()
            .execute(object : StringCallback() {
                override fun onError(call: Call, e: java.lang.Exception, id: Int) {
                    callBack.onError(e.message)
                }

                override fun onResponse(response: String, id: Int) {
                    callBack.onResponse(response)
                }
            })
    }

    override fun asyncPost(
        url: String,
        params: MutableMap<String, String>,
        callBack: HttpManager.Callback
    ) {
        AppPresneter.getAppVersion(callBack)
    }

    override fun download(
        url: String,
        path: String,
        fileName: String,
        callback: HttpManager.FileCallback
    ) {


        // Counts retries since the last successful connection. It is declared outside the listener
        // so it survives each re-enqueue, and connected resets it.
        var retryTimes = 0
        // Callbacks arrive on the UI thread at most every 500 ms, and a file that is already
        // complete is downloaded again instead of being reported as complete.
        DownloadTask.Builder(url,path,fileName)
            .setAutoCallbackToUIThread(true)
            .setMinIntervalMillisCallbackProcess(500)
            .setPassIfAlreadyCompleted(false).build().enqueue(object : DownloadListener3() {
                override fun warn(task: DownloadTask) {
                    LogUtils.d("warn")
                }

                override fun connected(task: DownloadTask,blockCount:Int,currentOffset:Long,totalLength:Long) {
                    retryTimes = 0
                    LogUtils.d("connected")
                }

                override fun retry(task: DownloadTask,cause: ResumeFailedCause) {
                    LogUtils.d("retry")

                }

                override fun started(task: DownloadTask) {
                    LogUtils.d("started")
                    callback.onBefore();
                }

                override fun completed(task:DownloadTask) {
                    LogUtils.d("completed")
                    callback.onResponse(File(path,fileName));
                }

                override fun error(task:DownloadTask, e:Exception) {
                    LogUtils.d("error")
                    // Example: the first error sees 0, shows the toast and schedules a retry. Each
                    // scheduled retry raises the count, so after five retries with no connection
                    // the sixth error reports e.message.
                    if (retryTimes >= 5) {
                        callback.onError(e.message);
                        return
                     }
                    if (retryTimes == 0) {
                        ToastUtils.showLong("网络请求失败，下载任务重试中...")
                    }
                    // The no-argument Handler binds to the current thread's looper, which is the
                    // main thread here because callbacks are delivered on the UI thread.
                    Handler().postDelayed({retryTimes++;task.enqueue(this)}, 3000)

                }

                override fun canceled(task:DownloadTask) {
                    LogUtils.d("canceled")

                }

                override fun progress(task:DownloadTask, currentOffset:Long, totalLength:Long) {
                    LogUtils.d("progress")
                    // For example, 2,500,000 of 10,000,000 bytes reports 0.25.
                    callback.onProgress((1.0f * currentOffset) / totalLength, totalLength);
                }
            })

    }

}
