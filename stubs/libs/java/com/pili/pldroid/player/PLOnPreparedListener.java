// Stand-in for PLDroidPlayer (com.pili.pldroid.player), written from its callers in this app:
// the source is ready; the argument is the time preparing took, in ms.
package com.pili.pldroid.player;

public interface PLOnPreparedListener {
    void onPrepared(int preparedTime);
}
