// Stand-in for LiteAV's TXLivePushConfig: the pusher's settings, none of which the app changes.
package com.tencent.rtmp;

public class TXLivePushConfig {
}
