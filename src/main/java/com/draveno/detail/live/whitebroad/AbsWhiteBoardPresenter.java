/*
 * Builds a white-board SDK on the view's board widget, configured for touch input with user
 * cursors shown. It holds the room id, token and join promise that subclasses fill in before
 * joining, and release frees the SDK's room.
 */
package com.draveno.detail.live.whitebroad;

import android.content.Context;

import com.herewhite.sdk.WhiteSdk;
import com.herewhite.sdk.WhiteSdkConfiguration;
import com.herewhite.sdk.domain.DeviceType;
import com.herewhite.sdk.domain.Promise;

public abstract class AbsWhiteBoardPresenter<T> {
    protected Context mContext;
    protected IWhiteBoardView mIWhiteBoardView;
    protected String mUUid;
    protected String mRoomToken;
    protected WhiteSdk mWhiteSdk;
    protected Promise<T> mPromise;

    public AbsWhiteBoardPresenter(Context context, IWhiteBoardView iWhiteBoardView) {
        mContext = context;
        mIWhiteBoardView = iWhiteBoardView;
        WhiteSdkConfiguration configuration =
                new WhiteSdkConfiguration(DeviceType.touch, 10, 0.1);
        configuration.setUserCursor(true);
        // The view must be non-null here, because its board widget is read at once.
        mWhiteSdk = new WhiteSdk(mIWhiteBoardView.getWhiteBoardView(), mContext, configuration);
    }


    public void release() {
        if (mWhiteSdk != null) {
            mWhiteSdk.releaseRoom();
        }
    }

    public static class MemberInformation {

        public Long id;

        public String nickName;


        public String avatar;
    }

}
