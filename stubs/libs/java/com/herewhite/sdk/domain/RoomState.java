// Stand-in for the Netless/Herewhite whiteboard SDK (com.herewhite.sdk), written from its callers in this app:
// a change of room state as reported to onRoomStateChanged: only the parts that changed are set,
// the others are null.
package com.herewhite.sdk.domain;

import com.google.gson.Gson;

public class RoomState {
    private MemberState memberState;
    private BroadcastState broadcastState;
    private SceneState sceneState;

    public RoomState(MemberState memberState, BroadcastState broadcastState, SceneState sceneState) {
        this.memberState = memberState;
        this.broadcastState = broadcastState;
        this.sceneState = sceneState;
    }

    public BroadcastState getBroadcastState() {
        return broadcastState;
    }

    public SceneState getSceneState() {
        return sceneState;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
