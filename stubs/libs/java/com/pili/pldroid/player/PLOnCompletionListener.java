// Stand-in for PLDroidPlayer (com.pili.pldroid.player), written from its callers in this app:
// playback reached the media's end (not sent while looping).
package com.pili.pldroid.player;

public interface PLOnCompletionListener {
    void onCompletion();
}
