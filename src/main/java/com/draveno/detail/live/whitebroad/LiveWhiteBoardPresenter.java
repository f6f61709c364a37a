/*
 * Joins a white-board room with the current user's avatar and nickname as payload. The promise set
 * in the constructor stores the joined room, makes it read-only in free view mode and moves the
 * camera. Room phase changes drive the view's progress indicator, and scene changes fit the camera
 * to the first slide. Writability and member-state calls do nothing until that promise has stored
 * the room. Room setup and view updates are posted to the UI thread, which needs the context to be
 * an Activity.
 */
package com.draveno.detail.live.whitebroad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.herewhite.sdk.AbstractRoomCallbacks;
import com.herewhite.sdk.Room;
import com.herewhite.sdk.RoomParams;
import com.herewhite.sdk.domain.BroadcastState;
import com.herewhite.sdk.domain.CameraConfig;
import com.herewhite.sdk.domain.MemberState;
import com.herewhite.sdk.domain.Promise;
import com.herewhite.sdk.domain.RectangleConfig;
import com.herewhite.sdk.domain.RoomPhase;
import com.herewhite.sdk.domain.RoomState;
import com.herewhite.sdk.domain.SDKError;
import com.herewhite.sdk.domain.SceneState;
import com.herewhite.sdk.domain.ViewMode;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.bean.UserBean;
import com.draveno.common.utils.L;
import com.draveno.common.utils.ToastUtil;
import com.draveno.detail.R;

import java.util.HashMap;

public class LiveWhiteBoardPresenter<T> extends AbsWhiteBoardPresenter {
    private final String TAG = getClass().getName();
    private Room mRoom;
    private CameraConfig mCameraConfig;

    public LiveWhiteBoardPresenter(Context context, IWhiteBoardView iWhiteBoardView) {
        super(context, iWhiteBoardView);
        // This promise is handed to the SDK's joinRoom: then receives the joined room, and catchEx
        // receives the join failure.
        mPromise = new Promise<T>() {
            @Override
            public void then(T room) {

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a Room result is kept; otherwise mRoom stays null and every later
                        // room call is skipped.
                        if (room instanceof Room) {
                            mRoom = (Room) room;
                            mRoom.disableDeviceInputs(false);
                            mRoom.setViewMode(ViewMode.Freedom);
                            // A joined room starts read-only, and stays so until
                            // setWriteable(true) is called.
                            mRoom.setWritable(false, new Promise<Boolean>() {
                                @Override
                                public void then(Boolean aBoolean) {
                                    L.e("aBoolean");
                                }

                                @Override
                                public void catchEx(SDKError t) {
                                    t.printStackTrace();
                                }
                            });
                            mCameraConfig = new CameraConfig();
                            // The camera starts at scale 0.4, until a scene change refits it to
                            // the slide.
                            mCameraConfig.setScale(0.4);
                            mRoom.moveCamera(mCameraConfig);
                        }
                    }
                });
            }

            @Override
            public void catchEx(SDKError t) {
                t.printStackTrace();
                // No room comes: the progress goes and the user is told the board did not connect.
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mIWhiteBoardView.showProgress(false);
                        ToastUtil.show(R.string.white_board_join_fail);
                    }
                });
            }
        };
    }

    /**
     * 设置白板是否可写
     *
     * @param writeable
     */
    public void setWriteable(boolean writeable) {
        // Uses a promise that only logs the outcome or prints the error.
        setWriteable(writeable, new Promise<Boolean>() {
            @Override
            public void then(Boolean aBoolean) {
                Log.e(TAG, "-setWritable-" + aBoolean);
            }

            @Override
            public void catchEx(SDKError t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * 设置白板是否可写
     *
     * @param writeable
     */


    public void setWriteable(boolean writeable, Promise<Boolean> promise) {
        // Before the join promise stores a room, the request is dropped and the promise is never
        // called.
        if (mRoom == null) {
            return;
        }
        // When the state already matches, success is reported without an SDK call. With a null
        // promise the SDK is called anyway, even if nothing changes.
        if (mRoom.getWritable() == writeable && promise != null) {
            promise.then(true);
            return;
        }
        mRoom.setWritable(writeable, promise);
    }


    /**
     * 获取白板是否可写
     */
    public boolean getWriteable() {
        // Before the room is joined this reports false, the same as a read-only room.
        if (mRoom == null) {
            return false;
        }
        return mRoom.getWritable();
    }

    /**
     * 加入白板房间
     *
     * @param uuId
     * @param roomToken
     */
    public void joinRoom(String uuId, String roomToken, SuccessLisnter lisnter) {
        // The id and token go into base fields that the private joinRoom reads, so they must be
        // set first.
        mUUid = uuId;
        mRoomToken = roomToken;
        joinRoom(lisnter);
    }

    /**
     * succ runs on the UI thread each time the phase becomes connected, which includes after a
     * reconnect.
     */
    public interface SuccessLisnter {
        void succ();
    }

    private void joinRoom(final SuccessLisnter successLisnter) {
        RoomParams roomParams = new RoomParams(mUUid, mRoomToken
        );
        UserBean userBean = CommonAppConfig.getUserBean();
        // The payload is attached only when a user is signed in; otherwise the room is joined
        // without one.
        if (userBean != null) {
            String avatar = userBean.getAvatar();
            HashMap<String, String> memberInformationHashMap = new HashMap<>();
            memberInformationHashMap.put("avatar", avatar);
            memberInformationHashMap.put("nickName", CommonAppConfig.getUserBean().getUserNiceName());
            roomParams.setUserPayload(memberInformationHashMap);

        }

        mWhiteSdk.joinRoom(roomParams, new AbstractRoomCallbacks() {
            @Override
            public void onPhaseChanged(final RoomPhase phase) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        L.e(TAG, "onPhaseChanged=" + phase);
                        // Connected hides progress and notifies the listener, disconnected shows
                        // progress, and reconnecting hides it. Any other phase leaves the progress
                        // as it is.
                        if (phase == RoomPhase.connected) {
                            L.e(TAG, "连接成功");
                            if (successLisnter != null) {
                                successLisnter.succ();
                            }
                            mIWhiteBoardView.showProgress(false);
                        } else if (phase == RoomPhase.disconnected) {
                            L.e(TAG, "断开连接");
                            mIWhiteBoardView.showProgress(true);
                        } else if (phase == RoomPhase.reconnecting) {
                            L.e(TAG, "重新建立连接");
                            mIWhiteBoardView.showProgress(false);
                        }
                    }
                });

            }

            @Override
            public void onCatchErrorWhenAppendFrame(long userId, Exception error) {
                super.onCatchErrorWhenAppendFrame(userId, error);
                L.e(TAG, "Exception==" + error);
            }


            @Override
            public void onRoomStateChanged(RoomState modifyState) {


                // Either part of the changed state may be null, so each is checked before use.
                // Unlike phase changes, this runs on the callback's thread and is not posted to
                // the UI thread.
                BroadcastState broadcastState = modifyState.getBroadcastState();


                SceneState sceneState = modifyState.getSceneState();

                L.e(TAG, "onRoomStateChanged=" + modifyState);

                if (broadcastState != null) {
                    ViewMode mode = broadcastState.getMode();

                    Log.e(TAG, "onRoomStateChanged-ViewMode-" + mode.name());
                }

                if (sceneState != null) {
                    // Scene changes that arrive before the room is stored are ignored.
                    if (mRoom != null) {
                        try {
                            // Fits the camera to the first scene's slide size: a 1280 by 720 slide
                            // gives RectangleConfig(1280, 720). A scene list that is empty or
                            // lacks a slide throws, and that is swallowed, so the camera stays as
                            // it was.
                            double pptWidth = sceneState.getScenes()[0].getPpt().getWidth();
                            double pptHeight = sceneState.getScenes()[0].getPpt().getHeight();
                            mRoom.moveCameraToContainer(new RectangleConfig(pptWidth, pptHeight));
                        } catch (Exception e) {

                        }
                    }

                }
            }
        }, mPromise);
    }


    public void setMemberState(MemberState memberState) {
        // Before a room is joined, the member state is silently dropped.
        if (mRoom != null) {
            mRoom.setMemberState(memberState);
        }

    }

    @Override
    public void release() {
        if (mRoom != null) {
            // The room is disconnected before the base releases it through the SDK.
            mRoom.disconnect();
        }
        super.release();
    }


}
