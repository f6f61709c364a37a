// Stand-in for PLDroidPlayer (com.pili.pldroid.player), written from its callers in this app:
// the playback controls a PLVideoView drives (the app's detail.content.video.MediaController) and
// the player they control. Positions and durations are long ms.
package com.pili.pldroid.player;

public interface IMediaController {

    /** The video view passes itself when the controller is set on it. */
    void setMediaPlayer(MediaPlayerControl player);

    /** Shows the controls, hiding them again after the controller's default time. */
    void show();

    /** Shows the controls; a timeout of 0 keeps them up until hide(). */
    void show(int timeout);

    void hide();

    boolean isShowing();

    /** The video view enables the controls once its media is prepared. */
    void setEnabled(boolean enabled);

    interface MediaPlayerControl {
        void start();

        void pause();

        long getDuration();

        long getCurrentPosition();

        void seekTo(long pos);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();
    }
}
