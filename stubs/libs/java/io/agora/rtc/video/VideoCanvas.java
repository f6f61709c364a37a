// Stand-in for the Agora RTC SDK (io.agora.rtc), written from its callers in this app: the view a
// user's video is bound to. A null view unbinds that uid.
package io.agora.rtc.video;

import android.view.View;

public class VideoCanvas {
    /** Fills the view, cropping what does not fit. */
    public static final int RENDER_MODE_HIDDEN = 1;
    /** Shows the whole picture inside the view. */
    public static final int RENDER_MODE_FIT = 2;

    public View view;
    public int renderMode;
    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
