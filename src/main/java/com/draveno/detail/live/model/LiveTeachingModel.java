package com.draveno.detail.live.model;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.draveno.detail.live.bean.LiveChatBean;
import com.draveno.detail.live.business.socket.teaching.TeachingSocketProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * The small class's ViewModel (activity-scoped): the lesson, its socket and the exchange chat's
 * messages received so far, so views built later start from them.
 */
public class LiveTeachingModel extends AbsLiveModel<TeachingSocketProxy> {
    private final List<LiveChatBean> mLiveChatBeanList = new ArrayList<>();

    /** The activity's model, or null without an activity. */
    public static LiveTeachingModel getLiveModel(FragmentActivity activity) {
        if (activity == null) {
            return null;
        }
        return ViewModelProviders.of(activity).get(LiveTeachingModel.class);
    }

    public void addLiveChatBean(LiveChatBean bean) {
        if (bean != null) {
            mLiveChatBeanList.add(bean);
        }
    }

    public List<LiveChatBean> getLiveChatBeanList() {
        return mLiveChatBeanList;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        mLiveChatBeanList.clear();
    }
}
