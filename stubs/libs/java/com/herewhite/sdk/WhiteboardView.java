// Stand-in for the Netless/Herewhite whiteboard SDK (com.herewhite.sdk), written from its callers in this app:
// the board's view. The real one is a WebView running the board's page; this one is a plain white
// FrameLayout with the few WebView calls the app makes.
package com.herewhite.sdk;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class WhiteboardView extends FrameLayout {
    private final Settings mSettings = new Settings();
    private boolean mDestroyed;

    public WhiteboardView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public Settings getSettings() {
        return mSettings;
    }

    /** No page is loading, so there is nothing to stop. */
    public void stopLoading() {
    }

    /** No pages are visited, so there is no history to clear. */
    public void clearHistory() {
    }

    /** After this the view can no longer hold a room. */
    public void destroy() {
        mDestroyed = true;
        removeAllViews();
    }

    boolean isDestroyed() {
        return mDestroyed;
    }

    /** The page settings of the view. */
    public static class Settings {
        private boolean mJavaScriptEnabled = true;

        public void setJavaScriptEnabled(boolean enabled) {
            mJavaScriptEnabled = enabled;
        }
    }
}
