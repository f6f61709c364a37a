// Stand-in for the Netless/Herewhite whiteboard SDK (com.herewhite.sdk), written from its callers in this app:
// the stages of a room connection, reported through AbstractRoomCallbacks.onPhaseChanged.
package com.herewhite.sdk.domain;

public enum RoomPhase {
    connecting,
    connected,
    reconnecting,
    disconnecting,
    disconnected
}
