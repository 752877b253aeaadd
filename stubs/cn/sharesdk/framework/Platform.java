// Stand-in for ShareSDK's Platform (Wechat / WechatMoments): shares through the served WeChat open SDK.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import cn.sharesdk.wechat.moments.WechatMoments;

public class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_MUSIC = 5;
    public static final int SHARE_VIDEO = 6;
    public static final int SHARE_FILE = 8;
    public static final int SHARE_EMOJI = 9;
    public static final int SHARE_WXMINIPROGRAM = 11;
    private static final int ACTION_SHARE = 9;
    private static final String WECHAT = "com.tencent.mm";

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** True when the WeChat app is installed. */
    public boolean isClientValid() {
        try {
            Utils.getApp().getPackageManager().getPackageInfo(WECHAT, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Hands the share to WeChat; the listener hears onComplete if WeChat took it, else onError. */
    public void share(ShareParams params) {
        Throwable error = null;
        if (!isClientValid()) {
            error = new IllegalStateException("WeChat (" + WECHAT + ") is not installed");
        } else {
            try {
                Context context = Utils.getApp();
                if (!com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, null, false).sendReq(request(params))) {
                    error = new IllegalStateException("WeChat did not accept the share");
                }
            } catch (RuntimeException e) {
                error = e;
            }
        }
        // Here onComplete means only that WeChat accepted the request, not that the user went on
        // to send it; onCancel is never called here, while ShareSDK calls it when the user backs
        // out of the share.
        final PlatformActionListener l = listener;
        final Throwable failure = error;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l == null) return;
            if (failure == null) l.onComplete(this, ACTION_SHARE, new HashMap<>());
            else l.onError(this, ACTION_SHARE, failure);
        });
    }

    private SendMessageToWX.Req request(ShareParams p) {
        WXMediaMessage m = new WXMediaMessage();
        m.title = p.title;
        m.description = p.text;
        Bitmap image = p.imageData;
        if (image == null && p.imagePath != null && !p.imagePath.isEmpty()) image = BitmapFactory.decodeFile(p.imagePath);
        switch (p.shareType) {
            case SHARE_TEXT:
                m.mediaObject = new WXTextObject(p.text);
                break;
            case SHARE_IMAGE:
                WXImageObject o = image != null ? new WXImageObject(image) : new WXImageObject();
                if (image == null) o.setImagePath(p.imagePath);
                m.mediaObject = o;
                break;
            case SHARE_FILE:
                m.mediaObject = new WXFileObject(p.filePath);
                break;
            case SHARE_EMOJI:
                m.mediaObject = new WXEmojiObject(image == null ? null : bytes(image, 100));
                break;
            // ShareSDK sends music, video and mini-program shares as their own WeChat message
            // types, but here they all go as a plain web page built from url alone; imageUrl,
            // musicUrl and imageArray are stored and never read.
            default: // web page, music, video, mini program: sent as a link
                m.mediaObject = new WXWebpageObject(p.url);
        }
        if (image != null) m.thumbData = bytes(Bitmap.createScaledBitmap(image, 120, 120, true), 80);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "share" + System.currentTimeMillis();
        req.message = m;
        req.scene = WechatMoments.NAME.equals(name) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return req;
    }

    private static byte[] bytes(Bitmap b, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    public static class ShareParams {
        private String text, title, imagePath, imageUrl, musicUrl, url, filePath;
        private String[] imageArray;
        private Bitmap imageData;
        private int shareType;

        public void setText(String text) { this.text = text; }
        public void setTitle(String title) { this.title = title; }
        public String getImagePath() { return imagePath; }
        public void setImagePath(String imagePath) { this.imagePath = imagePath; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public void setImageData(Bitmap imageData) { this.imageData = imageData; }
        public void setImageArray(String[] imageArray) { this.imageArray = imageArray; }
        public void setMusicUrl(String musicUrl) { this.musicUrl = musicUrl; }
        public void setUrl(String url) { this.url = url; }
        public void setFilePath(String filePath) { this.filePath = filePath; }
        public int getShareType() { return shareType; }
        public void setShareType(int shareType) { this.shareType = shareType; }
    }
}
