package com.draveno.detail.live.bean;

import com.draveno.common.bean.UserBean;

/**
 * 课堂学员: one member of a lesson in the student list, with whether they are in the room (1).
 */
public class LiveUserBean extends UserBean {
    private int isOnline;

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }
}
