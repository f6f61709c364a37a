/*
 * Entry-screen container with three FrameLayout slots, one per seat, so a model seat index moved
 * here goes to the slot with the same index. The helpers fill a seat with the element stored in
 * the shared element map under either the user's own id or the live uid.
 */
package com.draveno.detail.live.smallclass.view.proxy.element.container;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.draveno.common.bean.UserBean;
import com.draveno.detail.R;
import com.draveno.detail.live.smallclass.bean.SeatInfo;
import com.draveno.detail.live.smallclass.view.proxy.element.BaseElementViewProxy;
import com.draveno.detail.live.smallclass.view.proxy.element.StudentElementViewProxy;

import java.util.ArrayList;

/**
 * 小班课 进入界面
 */

public class SmallLiveContainViewProxy extends BaseLiveContainrViewProxy {

    private FrameLayout mVpContainer0;
    private FrameLayout mVpContainer1;
    private FrameLayout mVpContainer2;

    @Override
    protected void initView(ViewGroup container) {
        super.initView(container);
        mVpContainer0 = findViewById(R.id.vp_container_0);
        mVpContainer1 = findViewById(R.id.vp_container_1);
        mVpContainer2 = findViewById(R.id.vp_container_2);
        //将几个小的容器放入集合中
        mSeatGroupList =new ArrayList<>(getMaxOnLineNum());
        mSeatGroupList.add(mVpContainer0);
        mSeatGroupList.add(mVpContainer1);
        mSeatGroupList.add(mVpContainer2);
        // Creates the three empty seats that limit transferSeat in the base class.
        initSeatInfo();
    }



    /**
     * 将窗口转移到 该类中
     *
     * @param indexOfList 需要转移到第几个容器中
     * @param element     元素
     */
    @Override
    protected void transferSeat(int indexOfList, BaseElementViewProxy element) {
        // indexOfList must be 0 to 2. The base transferSeat only passes indexes below this
        // container's seat count of 3.
        element.changeParent(mSeatGroupList.get(indexOfList), getViewProxyMannger());
    }

    //其上直接展示即可
    private void addSelfInfo(SeatInfo seat, int seatIndex) {
        // The map entry for mSelfId is cast to StudentElementViewProxy, so an element of another
        // type there throws ClassCastException.
        StudentElementViewProxy studentElementViewProxy = (StudentElementViewProxy) mElementMap.get(mSelfId);
        boolean sameElement = seat.isSameElement(studentElementViewProxy);
        if (sameElement) {//就是一个
            return;
        } else {
            // With no self element nothing changes. Otherwise the given seat takes the self user
            // and element, and a new empty seat is inserted at index 1 of this container's own
            // list, making that list one longer.
            if (studentElementViewProxy != null) {
                SeatInfo seatInfo = new SeatInfo();
                seat.setUserInfo(studentElementViewProxy.getCurrentUser());
                seat.setElement(studentElementViewProxy);
                mSeatInfoList.add(1, seatInfo);
            }
        }
    }

    //添加学生 进来
    private void addStudentInfo(SeatInfo seatInfo, int position) {
        // Uses the element stored under mLiveUid. When it is absent, the seat is left as it is.
        StudentElementViewProxy studentElementViewProxy = (StudentElementViewProxy) mElementMap.get(mLiveUid);
        if (studentElementViewProxy == null) {
            return;
        } else {
            UserBean currentUser = studentElementViewProxy.getCurrentUser();
            seatInfo.setElement(studentElementViewProxy);
            seatInfo.setUserInfo(currentUser);
            // position must be 0 to 2, matching the slots added in initView.
            getViewProxyMannger().addViewProxy(mSeatGroupList.get(position), studentElementViewProxy, studentElementViewProxy.getDefaultTag());
        }
    }


    /**
     * 该布局包含的容器
     */
    @Override
    public int getLayoutId() {
        return R.layout.view_small_live_container_small;
    }

    /**
     * 获取最大的在线人数  最大视频窗口
     *
     * @return 最大数目的学生
     */
    @Override
    public int getMaxOnLineNum() {
        return 3;
    }
}
