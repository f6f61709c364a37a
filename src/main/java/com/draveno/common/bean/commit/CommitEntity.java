package com.draveno.common.bean.commit;

import com.alibaba.fastjson.annotation.JSONField;
import com.draveno.common.bean.DataListner;

/**
 * A form's data: after every change its listener hears whether the form is complete.
 */
public abstract class CommitEntity {
    @JSONField(serialize = false, deserialize = false)
    private transient DataListner mDataListner;

    public abstract boolean observerCondition();

    /** Subclasses call this after each field change. */
    protected void observer() {
        if (mDataListner != null) {
            mDataListner.compelete(observerCondition());
        }
    }

    public void setDataListner(DataListner dataListner) {
        mDataListner = dataListner;
    }
}
