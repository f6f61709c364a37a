// Stand-in for the Netless/Herewhite whiteboard SDK (com.herewhite.sdk), written from its callers in this app:
// the board engine of one WhiteboardView, which joins rooms. There is no board server: joining
// always succeeds for a room given by uuid and token, and the room keeps its state in the app.
package com.herewhite.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.herewhite.sdk.domain.Promise;
import com.herewhite.sdk.domain.SDKError;

public class WhiteSdk {
    private final WhiteboardView mView;
    private final Context mContext;
    private final WhiteSdkConfiguration mConfiguration;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Room mRoom;

    public WhiteSdk(WhiteboardView view, Context context, WhiteSdkConfiguration configuration) {
        mView = view;
        mContext = context;
        mConfiguration = configuration;
    }

    /**
     * Reports the phases connecting and connected to callbacks, then gives the room to
     * promise.then, all on the main thread. A room joined before through this SDK is dropped. A
     * missing uuid or token, or a destroyed view, fails through promise.catchEx.
     */
    public void joinRoom(RoomParams params, AbstractRoomCallbacks callbacks, final Promise<Room> promise) {
        if (mRoom != null) {
            mRoom.release();
            mRoom.disconnect();
            mRoom = null;
        }
        final String error;
        if (params == null || isEmpty(params.getUuid()) || isEmpty(params.getRoomToken())) {
            error = "room uuid or room token missing";
        } else if (mView == null || mView.isDestroyed()) {
            error = "whiteboard view destroyed";
        } else {
            error = null;
        }
        if (error != null) {
            mMainHandler.post(() -> {
                if (promise != null) {
                    promise.catchEx(new SDKError(error));
                }
            });
            return;
        }
        mRoom = new Room(params, callbacks, mView, mConfiguration, mMainHandler);
        mRoom.connect(promise);
    }

    /** The joined room reports nothing more; disconnect it first to leave it. */
    public void releaseRoom() {
        if (mRoom != null) {
            mRoom.release();
            mRoom = null;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
