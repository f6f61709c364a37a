package com.draveno.detail.live.smallclass.bean;

import com.draveno.common.bean.UserBean;
import com.draveno.detail.live.smallclass.view.proxy.element.BaseElementViewProxy;

/**
 * 座位: one video seat of the small class, empty or holding a user and the tile that shows them.
 */
public class SeatInfo {
    private UserBean mUserInfo;
    private BaseElementViewProxy mElement;

    public UserBean getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(UserBean userInfo) {
        mUserInfo = userInfo;
    }

    public BaseElementViewProxy getElement() {
        return mElement;
    }

    public void setElement(BaseElementViewProxy element) {
        mElement = element;
    }

    public boolean isEmpty() {
        return mElement == null;
    }

    /** Empties the seat. */
    public void clear() {
        mUserInfo = null;
        mElement = null;
    }

    public boolean isSameElement(BaseElementViewProxy element) {
        return element != null && element == mElement;
    }
}
