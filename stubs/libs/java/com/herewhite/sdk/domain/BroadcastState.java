// Stand-in for the Netless/Herewhite whiteboard SDK (com.herewhite.sdk), written from its callers in this app:
// a member's view mode as carried by a RoomState.
package com.herewhite.sdk.domain;

public class BroadcastState {
    private ViewMode mode;

    public BroadcastState(ViewMode mode) {
        this.mode = mode;
    }

    public ViewMode getMode() {
        return mode;
    }
}
