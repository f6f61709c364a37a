// Stand-in for PLDroidPlayer (com.pili.pldroid.player), written from its callers in this app:
// the player options, kept as given. The stand-in decodes nothing, so no option changes playback.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {
    private final Map<String, Object> mOptions = new HashMap<>();

    public void setInteger(String key, int value) {
        mOptions.put(key, value);
    }

    public void setString(String key, String value) {
        mOptions.put(key, value);
    }
}
