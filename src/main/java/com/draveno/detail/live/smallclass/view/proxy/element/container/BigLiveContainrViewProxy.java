package com.draveno.detail.live.smallclass.view.proxy.element.container;

import android.view.View;
import android.view.ViewGroup;

import com.draveno.common.utils.ViewUtil;
import com.draveno.detail.R;
import com.draveno.detail.live.smallclass.view.proxy.element.BaseElementViewProxy;

import java.util.ArrayList;

/**
 * 大窗: the teacher's big screen. Seat 0 (the teacher) fills the window, seats 1 and 2 sit small
 * in its corner. Paused it hides (its tiles go back to the strip); resumed it shows again.
 */
public class BigLiveContainrViewProxy extends BaseLiveContainrViewProxy {

    @Override
    protected void initView(ViewGroup container) {
        super.initView(container);
        mSeatGroupList = new ArrayList<>(getMaxOnLineNum());
        mSeatGroupList.add((ViewGroup) findViewById(R.id.vp_container_big));
        mSeatGroupList.add((ViewGroup) findViewById(R.id.vp_container_big_1));
        mSeatGroupList.add((ViewGroup) findViewById(R.id.vp_container_big_2));
        initSeatInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_small_live_container_big;
    }

    @Override
    public int getMaxOnLineNum() {
        return 3;
    }

    @Override
    protected void transferSeat(int indexOfList, BaseElementViewProxy element) {
        element.changeParent(mSeatGroupList.get(indexOfList), getViewProxyMannger());
    }

    public void pause() {
        ViewUtil.setVisibility(mContentView, View.GONE);
    }

    public void resume() {
        ViewUtil.setVisibility(mContentView, View.VISIBLE);
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }
}
