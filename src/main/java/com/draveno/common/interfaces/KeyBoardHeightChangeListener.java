package com.draveno.common.interfaces;

/**
 * Told when the soft keyboard's height changes. Heights are in pixels; a keyboard height of 0
 * means it is closed.
 */
public interface KeyBoardHeightChangeListener {
    void onKeyBoardHeightChanged(int visibleHeight, int keyboardHeight);

    boolean isSoftInputShowed();
}
