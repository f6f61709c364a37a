// Stand-in for PLDroidPlayer (com.pili.pldroid.player), written from its callers in this app:
// playback errors. The stand-in reports MEDIA_ERROR_UNKNOWN for a path it cannot play (an empty one).
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    int MEDIA_ERROR_UNKNOWN = -1;

    /** True when the error was handled. */
    boolean onError(int errorCode);
}
