package com.draveno.detail.business.buy;

import com.draveno.inside.bean.ProjectBean;

import java.util.List;

/**
 * Buys (or unlocks) projects for the signed-in user and tells the listener how it went.
 */
public interface IBuyer {

    void buy(List<? extends ProjectBean> projectBeanList, Listner listener);

    /** Drops the context and cancels a request still running. */
    void clear();

    interface Listner {
        void onSuccess();

        void onError();
    }
}
