/*
 * Shows a hint over the live area that depends on the class state. changeState sets the tip text
 * and top icon and shows or hides the root view. Only the three non-live states show the hint. The
 * leaving-room state loads an icon that onDestroy releases.
 */
package com.draveno.detail.live.view.proxy;

import android.view.View;
import android.view.ViewGroup;

import com.draveno.common.custom.DrawableTextView;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.utils.ResourceUtil;
import com.draveno.detail.R;

public class LargeClassHintViewProxy extends RxViewProxy {


    /**
     * Values accepted by changeState; any other value leaves the text and visibility unchanged.
     */
    public static final int STATE_NO_START = 0;
    public static final int STATE_LIVING = 1;
    public static final int STATE_END = 2;
    public static final int STATE_LEAVING_ROOM = 3;

    private DrawableTextView mTvLiveTip;

    @Override
    public int getLayoutId() {
        return R.layout.view_large_class_hint;
    }


    @Override
    protected void initView(ViewGroup viewGroup) {
        super.initView(viewGroup);
        mTvLiveTip = findViewById(R.id.tv_live_tip);
    }

    /**
     * mContentView is null-checked but mTvLiveTip is not, so changeState must only be called after
     * initView.
     */
    public void changeState(int state) {
        if (state == STATE_NO_START) {
            mTvLiveTip.setText(R.string.live_not_begin);
            mTvLiveTip.setTopDrawable(null);
            if(mContentView!=null){
                mContentView.setVisibility(View.VISIBLE);
            }
        } else if (state == STATE_LIVING) {
            // While the class is live the hint is made INVISIBLE rather than GONE, so it keeps its
            // layout space, and the text and icon stay as they were.
            if(mContentView!=null){
                mContentView.setVisibility(View.INVISIBLE);
            }
        } else if (state == STATE_END) {
            if(mContentView!=null){
                mContentView.setVisibility(View.VISIBLE);
            }
            mTvLiveTip.setTopDrawable(null);
            mTvLiveTip.setText(R.string.live_end);
        } else if (state == STATE_LEAVING_ROOM) {
            if(mContentView!=null){
                mContentView.setVisibility(View.VISIBLE);
            }
            mTvLiveTip.setText(R.string.teacher_leave_room);
            mTvLiveTip.setTopDrawable(ResourceUtil.getDrawable(R.drawable.icon_leave_room,true));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases, by its resource id, the leave-room icon that changeState loads for
        // STATE_LEAVING_ROOM.
        ResourceUtil.clearDrawable(R.drawable.icon_leave_room);
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }
}
