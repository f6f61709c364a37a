/*
 * Base for the video-window containers of a small class. Each subclass supplies a layout, a list
 * of ViewGroup slots and a seat capacity, and this class moves element views between those slots.
 * Seat state lives in a SeatModel scoped to the activity, so containers in one activity read the
 * same seat array. The element map can be handed from one container to another through take. take
 * relies on initView having set mSeatModel, while refreshSeat fetches the model itself when it is
 * missing.
 */
package com.draveno.detail.live.smallclass.view.proxy.element.container;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.draveno.common.bean.UserBean;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.utils.DebugUtil;
import com.draveno.common.utils.ListUtil;
import com.draveno.detail.live.smallclass.bean.SeatInfo;
import com.draveno.detail.live.smallclass.model.SeatModel;
import com.draveno.detail.live.smallclass.view.proxy.element.BaseElementViewProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 小班课需容器控制类
 */

public abstract class BaseLiveContainrViewProxy extends RxViewProxy {
    /**
     * Slots that elements are re-parented into, filled in order by subclasses in initView, so a
     * slot's index matches its seat index.
     */
    protected List<ViewGroup> mSeatGroupList;
    protected String mLiveUid;
    protected String mSelfId;
    //当前窗口的内容
    protected ArrayMap<String, BaseElementViewProxy> mElementMap;
    /**
     * This container's own seats, created empty by initSeatInfo with getMaxOnLineNum entries.
     * Their count limits which model seat transferSeat may place here.
     */
    protected List<SeatInfo> mSeatInfoList;
    /**
     * Scoped to the activity, so every container in the same activity gets the same instance and
     * the same seat array.
     */
    protected SeatModel mSeatModel;

    @Override
    protected void initView(ViewGroup container) {
        super.initView(container);
        mSeatModel = ViewModelProviders.of(getActivity()).get(SeatModel.class);
    }

    /**
     * Empty overload that does nothing.
     */
    public void take(BaseLiveContainrViewProxy baseLiveContainrViewProxy) {
    }

    /**
     * 从另一个容器接管元素与座位信息
     *
     * @param baseLiveContainrViewProxy 被接管的容器
     * @param startSeatIndex            开始转移的座位下标
     */
    public void take(BaseLiveContainrViewProxy baseLiveContainrViewProxy, int startSeatIndex) {
        // A null source is only reported through DebugUtil, and nothing is changed.
        if (baseLiveContainrViewProxy == null) {
            DebugUtil.sendException("baseLiveContainrViewProxy==" + baseLiveContainrViewProxy);
            return;
        }
        // The map reference is shared, so later changes made through either container are seen by
        // both.
        this.setElementMap(baseLiveContainrViewProxy.getElementMap());
        List<SeatInfo> seatInfoArray = mSeatModel.getSeatInfoArray();
        transferSeat(seatInfoArray, startSeatIndex);
    }


    /**
     * 获取最大的在线人数  最大视频窗口
     *
     * @return 最大数目的学生
     */
    public abstract int getMaxOnLineNum();

    public void setElementMap(ArrayMap<String, BaseElementViewProxy> elementMap) {
        mElementMap = elementMap;
    }

    public ArrayMap<String, BaseElementViewProxy> getElementMap() {
        return mElementMap;
    }

    public List<SeatInfo> getSeatInfoList() {
        return mSeatInfoList;
    }

    /**
     * Walks the shared model seats from startSeatIndex and clears each one before checking it. The
     * walk stops at the first seat that lacks an element or user. It also stops at the first index
     * below this container's seat count: there the saved user and element are written back and the
     * subclass moves the element into slot i. Example: with 3 own seats and startSeatIndex 0, seat
     * 0 is cleared, restored and moved to slot 0, and the loop ends. With startSeatIndex 5, seats
     * from 5 on are cleared until one lacks data.
     */
    protected void transferSeat(List<SeatInfo> tempSeatInfoList, int startSeatIndex) {
        int totalSize = ListUtil.size(tempSeatInfoList);
        int size = ListUtil.size(mSeatInfoList);
        // An empty or null model seat list is only reported.
        if (totalSize <= 0) {
            DebugUtil.sendException("SeatInfo没有数据！！！！！！！");
        } else {
            SeatInfo seatInfo;
            UserBean userBean;
            BaseElementViewProxy element;
            for (int i = startSeatIndex; i < totalSize; i++) {
                seatInfo = tempSeatInfoList.get(i);
                userBean = seatInfo.getUserInfo();
                element = seatInfo.getElement();
                seatInfo.clear();//无论是否转移都要先清空
                if (element == null || userBean == null) {
                    DebugUtil.sendException("element==" + element + "&&userBean==" + userBean);
                    break;
                }

                if (i < size) {
                    seatInfo = tempSeatInfoList.get(i);
                    seatInfo.setUserInfo(userBean);
                    seatInfo.setElement(element);
                    transferSeat(i, element);
                    break;
                }
            }
        }
    }

    /**
     * 将窗口转移到 该类中 【此方法需被子类覆写】
     *
     * @param indexOfList 需要转移到第几个容器中
     * @param element     元素
     */
    protected abstract void transferSeat(int indexOfList, BaseElementViewProxy element);

    //创建一些空的信息
    protected void initSeatInfo() {
        // Runs only once per container, and later calls keep the existing list. The small
        // container gets 3 seats and the full one gets 17.
        if (mSeatInfoList == null) {
            int maxOnLineNum = getMaxOnLineNum();
            mSeatInfoList = new ArrayList<>(maxOnLineNum);
            for (int i = 0; i < maxOnLineNum; i++) {
                SeatInfo seatInfo = new SeatInfo();
                mSeatInfoList.add(seatInfo);
            }
        }
    }

    /**
     * For each slot in turn, scans the model seats for the first one whose user id equals uid and
     * re-parents that seat's element there. TextUtils.equals lets a null uid match only a null id.
     * The model is fetched here if initView has not set it.
     */
    public void refreshSeat(String uid) {
        if (mSeatModel == null) {
            mSeatModel = ViewModelProviders.of(getActivity()).get(SeatModel.class);
        }
        List<SeatInfo> seatInfoArray = mSeatModel.getSeatInfoArray();
        SeatInfo seatInfo;
        UserBean userInfo;
        int groupSize = ListUtil.size(mSeatGroupList);
        // With no slots there is nowhere to place an element.
        if (groupSize <= 0) {
            return;
        }
        int totalSize = seatInfoArray.size();
        ViewGroup container = null;
        //把该用户的元素放入每个容器
        for (int i = 0; i < groupSize; i++) {
            for (int j = 0; j < totalSize; j++) {
                seatInfo = seatInfoArray.get(j);
                userInfo = seatInfo.getUserInfo();
                if (userInfo != null && TextUtils.equals(userInfo.getId(), uid)) {
                    container = mSeatGroupList.get(i);
                    BaseElementViewProxy element = seatInfo.getElement();
                    if (element != null) {
                        element.changeParent(container, getViewProxyMannger());
                    }
                    break;
                }
            }
        }
    }

    /**
     * Pairs model seat i with slot i for every slot and re-parents any element present. The model
     * seat array must hold at least as many seats as there are slots. A seat with no element
     * leaves its slot unchanged.
     */
    public void refreshSeat() {
        if (mSeatModel == null) {
            mSeatModel = ViewModelProviders.of(getActivity()).get(SeatModel.class);
        }
        List<SeatInfo> seatInfoArray = mSeatModel.getSeatInfoArray();
        int groupSize = ListUtil.size(mSeatGroupList);
        if (groupSize <= 0) {
            return;
        }
        ViewGroup container = null;
        for (int i = 0; i < groupSize; i++) {
            SeatInfo seatInfo = seatInfoArray.get(i);
            container = mSeatGroupList.get(i);
            BaseElementViewProxy element = seatInfo.getElement();
            if (element != null) {
                element.changeParent(container, getViewProxyMannger());
            }
        }

    }

    public void setLiveUid(String liveUid) {
        mLiveUid = liveUid;
    }

    public void setSelfId(String selfId) {
        mSelfId = selfId;
    }

    public String getSelfId() {
        return mSelfId;
    }
}
