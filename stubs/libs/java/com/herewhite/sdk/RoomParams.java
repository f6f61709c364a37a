// Stand-in for the Netless/Herewhite whiteboard SDK (com.herewhite.sdk), written from its callers in this app:
// which room to join, with what token, and what the member shows the others about itself.
package com.herewhite.sdk;

public class RoomParams {
    private final String mUuid;
    private final String mRoomToken;
    private Object mUserPayload;

    public RoomParams(String uuid, String roomToken) {
        mUuid = uuid;
        mRoomToken = roomToken;
    }

    public void setUserPayload(Object userPayload) {
        mUserPayload = userPayload;
    }

    String getUuid() {
        return mUuid;
    }

    String getRoomToken() {
        return mRoomToken;
    }

    Object getUserPayload() {
        return mUserPayload;
    }
}
