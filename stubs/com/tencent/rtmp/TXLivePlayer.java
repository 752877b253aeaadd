// Stand-in for LiteAV's TXLivePlayer (native player): startPlay reports PLAY_EVT_PLAY_BEGIN; nothing is decoded or drawn.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = TXLiveConstants.PLAY_TYPE_LIVE_RTMP;
    private ITXLivePlayListener listener;
    // Bumped by every start and stop, so a begin event still queued after stopPlay is dropped.
    private int session;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setRenderMode(int mode) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    /** -1 for an empty URL, else 0 and PLAY_EVT_PLAY_BEGIN on the main thread. */
    public int startPlay(String playUrl, int playType) {
        if (playUrl == null || playUrl.isEmpty()) return -1;
        final int s = ++session;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (s == session && listener != null) listener.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
        });
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        session++;
        return 0;
    }

    public void pause() {
    }

    public void resume() {
    }
}
