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

    // Players now playing, by URL, so that a stream's end can be reported to them.
    private static final java.util.Map<TXLivePlayer, String> PLAYING = new java.util.WeakHashMap<>();

    public TXLivePlayer(Context context) {
    }

    /** The stream at url ends: each player playing it reports PLAY_EVT_PLAY_END on the main thread. */
    public static void endStream(String url) {
        for (final TXLivePlayer p : new java.util.ArrayList<>(PLAYING.keySet())) {
            if (!url.equals(PLAYING.get(p))) continue;
            PLAYING.remove(p);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (p.listener != null) p.listener.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_END, new Bundle());
            });
        }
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
        PLAYING.put(this, playUrl);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (s == session && listener != null) listener.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
        });
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        session++;
        PLAYING.remove(this);
        return 0;
    }

    public void pause() {
    }

    public void resume() {
    }
}
