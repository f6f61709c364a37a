/*
 * Landscape container with a single full-size slot that receives every transferred element, while
 * keeping seventeen seats of its own. pause and resume stop and restart element playback through
 * the shared SeatModel, and hide or show the whole view.
 */
package com.draveno.detail.live.smallclass.view.proxy.element.container;

import android.view.View;
import android.view.ViewGroup;

import com.draveno.common.utils.ViewUtil;
import com.draveno.detail.R;
import com.draveno.detail.live.smallclass.bean.SeatInfo;
import com.draveno.detail.live.smallclass.view.proxy.element.BaseElementViewProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 横屏
 */
public class FullLiveContainrViewProxy extends BaseLiveContainrViewProxy {
    private ViewGroup mVpContainerFull;//一个布局
    @Override
    protected void initView(ViewGroup container) {
        super.initView(container);
        mVpContainerFull = findViewById(R.id.vp_container_full);
        // Only one slot is added, so refreshSeat() re-parents just model seat 0 here.
        mSeatGroupList =new ArrayList<>(getMaxOnLineNum());
        mSeatGroupList.add(mVpContainerFull);
        initSeatInfo();
    }

    /**
     * 该布局包含的容器
     */
    @Override
    public int getLayoutId() {
        return R.layout.view_small_live_container_full;
    }


    /**
     * The index is ignored, and every element goes into the one full container.
     */
    @Override
    public void transferSeat(int indexOfList, BaseElementViewProxy element) {
        element.changeParent(mVpContainerFull, getViewProxyMannger());
    }

    /**
     * 获取最大的在线人数  最大视频窗口
     *
     * @return 最大数目的学生
     */
    @Override
    public int getMaxOnLineNum() {
        return 17;
    }

    /**
     * Pauses the elements in model seats from index 3 onward, so seats 0 to 2 keep running. It
     * then hides the view with INVISIBLE, which keeps its layout space. Returns early if initView
     * has not set the model.
     */
    public void pause() {
        if (mSeatModel == null) {
            return;
        }
        List<SeatInfo> seatInfoArray = mSeatModel.getSeatInfoArray();
        int size = seatInfoArray.size();
        SeatInfo temp;
        BaseElementViewProxy element;
        for (int position = 3; position < size; position++) {
            temp = seatInfoArray.get(position);
            if (temp != null) {
                element = temp.getElement();
                if (element != null) {
                    element.pause();
                }
            }
        }

        ViewUtil.setVisibility(mContentView, View.INVISIBLE);
    }

    /**
     * Returns false; views here are found with findViewById.
     */
    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }

    /**
     * Unlike pause, this resumes every seat's element, seats 0 to 2 included, and then shows the
     * view again.
     */
    public void resume() {
        if (mSeatModel == null) {
            return;
        }
        List<SeatInfo> seatInfoArray = mSeatModel.getSeatInfoArray();
        for (SeatInfo temp : seatInfoArray) {
            BaseElementViewProxy element = temp.getElement();
            if (element != null) {
                element.resume();
            }
        }
        ViewUtil.setVisibility(mContentView, View.VISIBLE);
    }
}
