// Stand-in for LiteAV's TXLivePusher (native pusher): startPusher reports PUSH_EVT_PUSH_BEGIN; nothing is captured or sent.
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class TXLivePusher {
    private ITXLivePushListener listener;

    public TXLivePusher(Context context) {
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    /** -1 for an empty URL, else 0 and PUSH_EVT_PUSH_BEGIN on the main thread. */
    public int startPusher(String url) {
        if (url == null || url.isEmpty()) return -1;
        final ITXLivePushListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l != null) l.onPushEvent(TXLiveConstants.PUSH_EVT_PUSH_BEGIN, new Bundle());
        });
        return 0;
    }

    public void stopPusher() {
    }

    public boolean playBGM(String path) {
        return true;
    }

    public boolean stopBGM() {
        return true;
    }

    public void setConfig(TXLivePushConfig config) {
    }

    public void setBGMNofify(OnBGMNotify notify) {
    }

    public void startCameraPreview(com.tencent.rtmp.ui.TXCloudVideoView view) {
    }

    public void stopCameraPreview(boolean clearLastFrame) {
    }

    public void switchCamera() {
    }

    public boolean setBeautyFilter(int style, int beauty, int white, int ruddy) {
        return true;
    }

    /** Hands a blank 90x160 frame to the listener on the main thread. */
    public void snapshot(final ITXSnapshotListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSnapshot(Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888)));
    }

    public interface OnBGMNotify {
        void onBGMStart();

        void onBGMProgress(long progress, long duration);

        void onBGMComplete(int err);
    }

    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bmp);
    }
}
