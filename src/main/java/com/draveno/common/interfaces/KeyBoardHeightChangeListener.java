package com.draveno.common.interfaces;

/**
 * Told when the soft keyboard opens, closes or changes height.
 */
public interface KeyBoardHeightChangeListener {
    void onKeyBoardHeightChanged(int visibleHeight, int keyboardHeight);

    boolean isSoftInputShowed();
}
