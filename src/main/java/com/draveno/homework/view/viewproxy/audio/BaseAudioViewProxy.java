package com.draveno.homework.view.viewproxy.audio;

import android.view.View;

import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.utils.ViewUtil;
import com.draveno.homework.bean.HomeWorkQuestionBean;

/**
 * Base of the voice-answer parts of a homework question (entry, recorder, player): the question
 * they work on, their state, and the listener told of each state change. A part is shown or hidden
 * in place (its view stays in its parent).
 */
public abstract class BaseAudioViewProxy extends RxViewProxy {
    protected int mState;
    protected StateListner mStateListner;
    protected HomeWorkQuestionBean mData;

    public void setData(HomeWorkQuestionBean data) {
        mData = data;
    }

    public void setStateListner(StateListner stateListner) {
        mStateListner = stateListner;
    }

    public void show() {
        ViewUtil.setVisibility(getContentView(), View.VISIBLE);
    }

    public void gone() {
        ViewUtil.setVisibility(getContentView(), View.GONE);
    }

    public interface StateListner {
        void stateChange(int state);
    }
}
