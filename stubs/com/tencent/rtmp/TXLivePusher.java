// Stand-in for LiteAV's TXLivePusher (native pusher): startPusher reports PUSH_EVT_PUSH_BEGIN; nothing is captured or sent.
package com.tencent.rtmp;

import android.content.Context;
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
}
