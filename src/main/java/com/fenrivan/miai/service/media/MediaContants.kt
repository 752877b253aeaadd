/*
 * Holds the action strings, all sharing one prefix, together with a playback flag that any code in
 * the process can read and set.
 */
package com.fenrivan.miai.service.media

/**
 * MediaService 的广播动作与播放状态
 */
object MediaContants {
    const val ACTION_PLAY = "com.fenrivan.miai.media.PLAY"
    const val ACTION_PAUSE = "com.fenrivan.miai.media.PAUSE"
    const val ACTION_NEXT = "com.fenrivan.miai.media.NEXT"
    const val ACTION_PRV = "com.fenrivan.miai.media.PRV"
    const val ACTION_SEEK = "com.fenrivan.miai.media.SEEK"
    const val ACTION_CLOSE = "com.fenrivan.miai.media.CLOSE"
    const val ACTION_LIST_SEARCH = "com.fenrivan.miai.media.LIST_SEARCH"
    const val ACTION_PLAY_START = "com.fenrivan.miai.media.PLAY_START"

    /**
     * A plain var in an object: there is one value per process, and it is false again after the
     * process restarts.
     */
    var isPlaying = false
}
