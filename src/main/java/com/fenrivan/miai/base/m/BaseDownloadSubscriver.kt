/*
 * Streams a downloaded response body into the file path/fileName and resumes from a byte offset
 * that SPUtils stores under the url key. onStart reads that offset and opens the file. onNext
 * seeks to the offset, copies the body in 2048-byte chunks and saves the new offset after each
 * chunk. onError closes the file and maps the exception to a code. Progress, completion and onNext
 * failures are posted to the Android main thread through one-item Observables, while onError calls
 * onFailure on whichever thread delivered the error.
 */
package com.fenrivan.miai.base.m

import com.blankj.utilcode.util.Utils
import com.fenrivan.miai.mvp_m.constant.Constants
import com.fenrivan.miai.utils.LogUtils
import com.fenrivan.miai.utils.SPUtils
import com.fenrivan.miai.utils.ToastUtils
import com.fenrivan.miai.utils.net.NetworkUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.subscribers.ResourceSubscriber

import java.io.File
import java.io.InputStream
import java.io.RandomAccessFile
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import okhttp3.ResponseBody

import retrofit2.HttpException

abstract class BaseDownloadSubscriver(var url:String,var path:String, var fileName:String ) : ResourceSubscriber<ResponseBody>() {


    // 记录下载的位置
    private var mRange: Long = 0
    private var mFile: File?=null
    /**
     * Opened in "rwd" mode, so each content write is synced to storage before it returns; it is
     * opened in onStart and closed at the end of onNext or in onError.
     */
    private var mRandomAccessFile: RandomAccessFile? = null


    override fun onStart() {
        super.onStart()
        LogUtils.d("onStart")
        // This only records the state and shows a toast; the download still goes ahead when
        // offline.
        if (!NetworkUtils.isConnected(Utils.getApp())){
            ToastUtils.showToast("网络连接不可用，请稍后重试")
            Constants.hasNetWork = false
        }else{
            Constants.hasNetWork = true
        }
        //sp记录过点开始点
        mRange = SPUtils.getInstance().getLong(url,0)

        mFile = File(path,fileName)
        // A stored offset is ignored when the file is gone, so a deleted file restarts from byte
        // 0.
        if (!mFile!!.exists()) mRange = 0
        mRandomAccessFile = RandomAccessFile(mFile!!, "rwd")
        onBefore()
    }

    override fun onNext(it: ResponseBody) {
        LogUtils.d("onnext")

        var inputStream:InputStream?=null
        var total = mRange
        try {
            var buf = ByteArray(2048)
            var len :Int


            val responseLength = it.contentLength()
            LogUtils.d("mRange:${mRange}")
            LogUtils.d("responseLength:${responseLength}")
            // Grows the file to the reported body length so the progress fraction below divides by
            // the full size; an unknown length of -1, or a smaller one, leaves the file as it is.
            if (responseLength > mRandomAccessFile!!.length()) mRandomAccessFile!!.setLength(responseLength)
            inputStream = it.byteStream()
            // An offset already equal to the body length means the file is complete, so nothing is
            // read and completion is reported straight away.
            if(mRange != responseLength){
                mRandomAccessFile!!.seek(mRange) //移动到指定位置
                var progress =0f
                while (true) {

                    len=inputStream.read(buf)
                    if(len != -1){
                        mRandomAccessFile!!.write(buf, 0, len)

                        //使用sp保存点，方便断点续传
                        total += len.toLong()
                        SPUtils.getInstance().put(url, total)

                        val lastPregree = progress

                        // The fraction is truncated to two decimals: a total of 512 in a 1024-byte
                        // file gives 50 after toInt, then 0.5.
                        progress = ((total.toFloat() / mRandomAccessFile!!.length()) * 100).toInt() / 100f
                        // Posting only on a change keeps main-thread callbacks to at most one per
                        // hundredth of progress.
                        if(progress > 0 && progress != lastPregree){
                            // The val copy fixes the value the posted lambda sees, because
                            // progress keeps changing on this thread.
                            val currentProgress = progress
                            //更新进度条
                            Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe({
                                LogUtils.d("onProgress")
                                onProgress(currentProgress)
                            },{t->
                                LogUtils.d("onProgress error ")
                            },Action {
                                LogUtils.d("onProgress finish ")
                            })
                        }

                    }else{
                        //文件读取结束
                        LogUtils.d("onCompleted")
                        Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe({
                            LogUtils.d("onCompleted")
                            onFileCompleted(mFile!!)
                        })
                        break
                    }
                }
            }else{
                Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe({
                    LogUtils.d("onCompleted")
                    onFileCompleted(mFile!!)
                })
            }
        }catch (e:java.lang.Exception){
            e.printStackTrace()
            // Read or write failures become code "-1" with the exception message, delivered on the
            // main thread.
            Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe({
                e.printStackTrace()
                onFailure((-1).toString(),e.message?:"")
            })

            e.printStackTrace()
        }finally {
            try {
                // Saving total here keeps the last written offset for a later resume, even after a
                // failure; the file is closed once one body has been handled.
                SPUtils.getInstance().put(url, total)
                if(mRandomAccessFile!=null) mRandomAccessFile!!.close()
                inputStream?.close()
            }catch (e:java.lang.Exception){
                e.printStackTrace()
            }
        }




    }

    override fun onError(e: Throwable?) {
        (e as java.lang.Throwable?)?.printStackTrace()
        try {
            mRandomAccessFile?.close()
        }catch (ex:java.lang.Exception){
            ex.printStackTrace()
        }
        // Codes are -114 for a refused connection or unknown host, -113 for a timeout, the HTTP
        // status for HttpException and -112 for anything else.
        when (e) {
            is ConnectException, is UnknownHostException -> //网络中断
                onFailure((-114).toString(),"网络连接不可用，请稍后重试")
            is SocketTimeoutException -> //请求超时
                onFailure((-113).toString(),"连接超时")
            is HttpException -> {
                //网络返回的状态码
                val code: Int = (e as HttpException).response()!!.code()
                val message = e.response()!!.message()
                onFailure(code.toString(),message)
            }
            else -> //未知错误
                onFailure((-112).toString(),"未知错误")
        }
    }

    override fun onComplete() {
    }
    abstract fun onBefore()//下载开始前
    abstract fun onProgress(progress : Float)//下载进度
    abstract fun onFailure(code:String,message:String)//下载失败
    abstract fun onFileCompleted(t:File)//下载完成
}
