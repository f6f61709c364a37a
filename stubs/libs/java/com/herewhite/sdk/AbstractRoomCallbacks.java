// Stand-in for the Netless/Herewhite whiteboard SDK (com.herewhite.sdk), written from its callers in this app:
// what a joined room reports, on the main thread. Every callback does nothing until overridden.
package com.herewhite.sdk;

import com.herewhite.sdk.domain.RoomPhase;
import com.herewhite.sdk.domain.RoomState;

public abstract class AbstractRoomCallbacks {

    public void onPhaseChanged(RoomPhase phase) {
    }

    /** Only the parts of the state that changed are set in modifyState. */
    public void onRoomStateChanged(RoomState modifyState) {
    }

    public void onCatchErrorWhenAppendFrame(long userId, Exception error) {
    }
}
