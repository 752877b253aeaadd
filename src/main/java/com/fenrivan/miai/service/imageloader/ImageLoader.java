/*
 * Static entry points that forward image requests to MyImageLoader.INSTANCE. Most overloads pass
 * the application from MyApplication.Companion.getApp() as context; the loadCircle, downImage and
 * loadWithBlur overloads pass the caller's context instead. Callers pick an overload by their
 * source (URL string, resource id or byte array) and by the look they want: rounded corners,
 * circle, blur, or Glide RequestOptions built here. isBase64Img is a separate check on data-URI
 * prefixes.
 */
package com.fenrivan.miai.service.imageloader;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenrivan.miai.MyApplication;

import java.io.File;

/**
 * 图片加载辅助类
 */

public class ImageLoader {
    /***
     * 加载图片
     */
    public static void load(String url, ImageView mImageView) {
       // Only the URL and target view are passed on, so any placeholder or error image comes from
       // MyImageLoader's shorter load overload.
       MyImageLoader.INSTANCE.load(MyApplication.Companion.getApp(),url,mImageView);
    }

    public static void loadForDefault(String url, ImageView mImageView,int defaultResourceId){
        // The same resource id serves as both the placeholder and the error image.
        MyImageLoader.INSTANCE.load(MyApplication.Companion.getApp(),url,mImageView,defaultResourceId,defaultResourceId,true,true);
    }

    public static void loadForDefault(String url, ImageView mImageView,int defaultResourceId,int round){
        MyImageLoader.INSTANCE.loadRoundImage(MyApplication.Companion.getApp(),url,mImageView,round,defaultResourceId,defaultResourceId,true,true);
    }

    public static void loadForDefault(int id, ImageView mImageView,int defaultResourceId,int round){
        // In this variant the drawable id itself is loaded and rounded by radius round, with
        // defaultResourceId as placeholder and error image.
        MyImageLoader.INSTANCE.loadRoundImage(MyApplication.Companion.getApp(),id,mImageView,round,defaultResourceId,defaultResourceId,true,true);
    }

    public static void loadForDefaultNoCenterCrop(String url, ImageView mImageView,int defaultResourceId){
        // The options set only a disk cache strategy of ALL, so Glide caches both the source and
        // the transformed image, plus the placeholder and error image. No transformation such as
        // centerCrop is added here.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(defaultResourceId)
                .error(defaultResourceId);
        MyImageLoader.INSTANCE.load(MyApplication.Companion.getApp(),url,mImageView,requestOptions);
    }

    public static void loadForDefaultNoCenterCrop(byte[] url, ImageView mImageView, int defaultResourceId){
        // Same options as the String overload, but the image comes from the raw bytes already held
        // in url.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(defaultResourceId)
                .error(defaultResourceId);
        MyImageLoader.INSTANCE.load(MyApplication.Companion.getApp(),url,mImageView,requestOptions);
    }

    public static void load(String url, ImageView mImageView, int defaultResourceId) {
        // Radius 0: square corners, with the default image as placeholder and error image.
        MyImageLoader.INSTANCE.loadRoundImage(MyApplication.Companion.getApp(),url,mImageView,0,defaultResourceId,defaultResourceId,true,true);
    }

    public static void load(String url, ImageView mImageView, int defaultSrc,int round) {
        MyImageLoader.INSTANCE.loadRoundImage(MyApplication.Companion.getApp(),url,mImageView,round,defaultSrc,defaultSrc,true,true);
    }

    public static void loadCircle(Context context, String url, ImageView mImageView,int defaultSrc) {
        MyImageLoader.INSTANCE.loadCirclePic(context,url,mImageView,defaultSrc,defaultSrc,true,true);
    }

    public static void loadCircle(Context context, String url, ImageView mImageView) {
        MyImageLoader.INSTANCE.loadCirclePic(context,url,mImageView,null,null,true,true);
    }

    /**
     * Returns the File that MyImageLoader.downImage produces for url; any failure there reaches
     * the caller as the declared Exception.
     */
    public static File downImage(Context context, String url) throws Exception{
        return MyImageLoader.INSTANCE.downImage(context,url);
    }

    public static void loadWithBlur(Context context, String url, ImageView imageView,int level) {
        // Placeholder and error image are both null, and level is passed through unchanged.
        MyImageLoader.INSTANCE.loadWithBlur(context,url,imageView,null,null,true,true,level);
    }

    public static boolean isBase64Img(String str) {
        // Only these four exact, case-sensitive prefixes match. For example,
        // "data:image/gif;base64,..." and "DATA:image/png;base64,..." both return false, as do
        // null and empty strings.
        return !TextUtils.isEmpty(str) && (str.startsWith("data:image/png;base64,")
                || str.startsWith("data:image/*;base64,")
                || str.startsWith("data:image/jpg;base64,")
                || str.startsWith("data:image/jpeg;base64,"));
    }
}
