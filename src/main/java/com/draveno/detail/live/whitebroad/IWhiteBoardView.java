package com.draveno.detail.live.whitebroad;

import com.herewhite.sdk.WhiteboardView;

/**
 * What a whiteboard presenter needs from its view: the board widget, and a way to show that the
 * room is (re)connecting.
 */
public interface IWhiteBoardView {
    WhiteboardView getWhiteBoardView();

    void showProgress(boolean show);
}
