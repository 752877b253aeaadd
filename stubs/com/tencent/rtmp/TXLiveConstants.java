// Stand-in for LiteAV's TXLiveConstants: the event codes, keys and modes the app reads (real values).
package com.tencent.rtmp;

public class TXLiveConstants {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final String EVT_PARAM1 = "EVT_PARAM1";
    public static final String EVT_PARAM2 = "EVT_PARAM2";
    public static final int PUSH_EVT_PUSH_BEGIN = 1002;
    public static final int PUSH_ERR_NET_DISCONNECT = -1307;
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    public static final int PLAY_EVT_PLAY_END = 2006;
    public static final int PLAY_EVT_CHANGE_RESOLUTION = 2009;
    public static final int RENDER_ROTATION_PORTRAIT = 0;
}
