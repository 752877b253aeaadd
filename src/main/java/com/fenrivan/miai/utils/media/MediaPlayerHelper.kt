/*
 * Holds only a TAG equal to the runtime class's simple name.
 */
package com.fenrivan.miai.utils.media

class MediaPlayerHelper {

    public val TAG = javaClass.simpleName

}
