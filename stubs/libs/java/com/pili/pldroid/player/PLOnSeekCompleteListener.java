// Stand-in for PLDroidPlayer (com.pili.pldroid.player), written from its callers in this app.
package com.pili.pldroid.player;

public interface PLOnSeekCompleteListener {
    void onSeekComplete();
}
