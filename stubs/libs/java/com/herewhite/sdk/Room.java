// Stand-in for the Netless/Herewhite whiteboard SDK (com.herewhite.sdk), written from its callers in this app:
// one member's connection to a board room. It keeps the member's state (tool and its settings),
// view mode, camera and whether the member may write, reports phase and state changes through
// the callbacks given to WhiteSdk.joinRoom, and answers promises on the main thread.
package com.herewhite.sdk;

import android.os.Handler;
import android.util.Log;

import com.herewhite.sdk.domain.BroadcastState;
import com.herewhite.sdk.domain.CameraConfig;
import com.herewhite.sdk.domain.MemberState;
import com.herewhite.sdk.domain.Promise;
import com.herewhite.sdk.domain.RectangleConfig;
import com.herewhite.sdk.domain.RoomPhase;
import com.herewhite.sdk.domain.RoomState;
import com.herewhite.sdk.domain.SDKError;
import com.herewhite.sdk.domain.ViewMode;

import java.util.Arrays;
import java.util.Objects;

public class Room {
    private static final String TAG = "WhiteRoom";
    private final RoomParams mParams;
    private final WhiteboardView mView;
    private final WhiteSdkConfiguration mConfiguration;
    private final Handler mMainHandler;
    private AbstractRoomCallbacks mCallbacks;
    private RoomPhase mPhase;
    private boolean mWritable = true;
    private boolean mDeviceInputsDisabled;
    private ViewMode mViewMode = ViewMode.Freedom;
    private final MemberState mMemberState = new MemberState();
    private double mCameraScale = 1;

    Room(RoomParams params, AbstractRoomCallbacks callbacks, WhiteboardView view,
         WhiteSdkConfiguration configuration, Handler mainHandler) {
        mParams = params;
        mCallbacks = callbacks;
        mView = view;
        mConfiguration = configuration;
        mMainHandler = mainHandler;
        mMemberState.setCurrentApplianceName("pencil");
        mMemberState.setStrokeColor(new int[]{0, 0, 0});
        mMemberState.setStrokeWidth(4);
        mMemberState.setTextSize(15);
    }

    void connect(final Promise<Room> promise) {
        setPhase(RoomPhase.connecting);
        mMainHandler.post(() -> {
            if (mPhase != RoomPhase.connecting) {
                if (promise != null) {
                    promise.catchEx(new SDKError("room disconnected while joining"));
                }
                return;
            }
            setPhase(RoomPhase.connected);
            if (promise != null) {
                mMainHandler.post(() -> promise.then(this));
            }
        });
    }

    /** Stops all reports to the callbacks. */
    void release() {
        mCallbacks = null;
    }

    /** Kept only: this board takes no touch input either way. */
    public void disableDeviceInputs(boolean disable) {
        mDeviceInputsDisabled = disable;
    }

    /** A change is reported through onRoomStateChanged with the new broadcast state. */
    public void setViewMode(ViewMode mode) {
        if (mode == null || mode == mViewMode) {
            return;
        }
        mViewMode = mode;
        reportState(new RoomState(null, new BroadcastState(mode), null));
    }

    /**
     * Turns writing on or off; promise.then gets the new value on the main thread, or catchEx if
     * the room is not connected by then. getWritable changes when the answer comes.
     */
    public void setWritable(final boolean writable, final Promise<Boolean> promise) {
        mMainHandler.post(() -> {
            if (mPhase != RoomPhase.connected) {
                if (promise != null) {
                    promise.catchEx(new SDKError("room is " + mPhase));
                }
                return;
            }
            mWritable = writable;
            if (promise != null) {
                promise.then(writable);
            }
        });
    }

    public boolean getWritable() {
        return mWritable;
    }

    /** The scale is kept within the configuration's zoom limits. */
    public void moveCamera(CameraConfig camera) {
        if (camera != null && camera.getScale() != null) {
            mCameraScale = mConfiguration.clampScale(camera.getScale());
        }
    }

    /** Scales the camera so the area fits the view; nothing happens before the view has a size. */
    public void moveCameraToContainer(RectangleConfig rectangle) {
        if (rectangle == null || rectangle.getWidth() <= 0 || rectangle.getHeight() <= 0
                || mView.getWidth() <= 0 || mView.getHeight() <= 0) {
            return;
        }
        double scale = Math.min(mView.getWidth() / rectangle.getWidth(), mView.getHeight() / rectangle.getHeight());
        mCameraScale = mConfiguration.clampScale(scale);
    }

    /**
     * Takes the set fields of state into the member's state (so later changes to the object do not
     * reach the room) and reports a change through onRoomStateChanged. Ignored, with a warning in
     * the log, while the room is read-only or not connected.
     */
    public void setMemberState(MemberState state) {
        if (state == null) {
            return;
        }
        if (!mWritable || mPhase != RoomPhase.connected) {
            Log.w(TAG, "setMemberState ignored: room is " + (mWritable ? mPhase : "read-only"));
            return;
        }
        MemberState before = getMemberState();
        if (state.getCurrentApplianceName() != null) {
            mMemberState.setCurrentApplianceName(state.getCurrentApplianceName());
        }
        if (state.getStrokeColor() != null) {
            mMemberState.setStrokeColor(state.getStrokeColor().clone());
        }
        if (state.getStrokeWidth() != null) {
            mMemberState.setStrokeWidth(state.getStrokeWidth());
        }
        if (state.getTextSize() != null) {
            mMemberState.setTextSize(state.getTextSize());
        }
        if (!Objects.equals(before.getCurrentApplianceName(), mMemberState.getCurrentApplianceName())
                || !Arrays.equals(before.getStrokeColor(), mMemberState.getStrokeColor())
                || !Objects.equals(before.getStrokeWidth(), mMemberState.getStrokeWidth())
                || !Objects.equals(before.getTextSize(), mMemberState.getTextSize())) {
            reportState(new RoomState(getMemberState(), null, null));
        }
    }

    /** A copy of the member's state. */
    public MemberState getMemberState() {
        MemberState copy = new MemberState();
        copy.setCurrentApplianceName(mMemberState.getCurrentApplianceName());
        copy.setStrokeColor(mMemberState.getStrokeColor().clone());
        copy.setStrokeWidth(mMemberState.getStrokeWidth());
        copy.setTextSize(mMemberState.getTextSize());
        return copy;
    }

    /** Leaves the room: the phases disconnecting and disconnected are reported, and calls fail after. */
    public void disconnect() {
        if (mPhase == RoomPhase.disconnecting || mPhase == RoomPhase.disconnected) {
            return;
        }
        setPhase(RoomPhase.disconnecting);
        setPhase(RoomPhase.disconnected);
    }

    private void setPhase(final RoomPhase phase) {
        mPhase = phase;
        mMainHandler.post(() -> {
            if (mCallbacks != null) {
                mCallbacks.onPhaseChanged(phase);
            }
        });
    }

    private void reportState(final RoomState state) {
        mMainHandler.post(() -> {
            if (mCallbacks != null) {
                mCallbacks.onRoomStateChanged(state);
            }
        });
    }
}
