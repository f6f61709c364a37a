// Stand-in for PLDroidPlayer (com.pili.pldroid.player), written from its callers in this app:
// info events. The players send the render-start codes once after prepare, then the playback
// position in ms as `extra` of MEDIA_INFO_AUDIO_FRAME_RENDERING (10005, the code the callers check)
// about every half second while playing.
package com.pili.pldroid.player;

public interface PLOnInfoListener {
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    int MEDIA_INFO_AUDIO_RENDERING_START = 10002;
    int MEDIA_INFO_AUDIO_FRAME_RENDERING = 10005;

    void onInfo(int what, int extra);
}
