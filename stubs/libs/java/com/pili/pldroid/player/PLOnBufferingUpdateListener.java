// Stand-in for PLDroidPlayer (com.pili.pldroid.player), written from its callers in this app:
// how much of the media is buffered, 0 to 100 (the stand-in buffers everything at once).
package com.pili.pldroid.player;

public interface PLOnBufferingUpdateListener {
    void onBufferingUpdate(int percent);
}
