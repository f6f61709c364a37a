/*
 * Shows the introduction section of a live lesson on top of WebViewInsViewProxy, typed to
 * LiveBean. It sets the section heading, puts the broadcast begin time in the center tag, and
 * places a type icon in front of the title.
 */
package com.draveno.detail.live.view.proxy;

import android.view.ViewGroup;

import com.draveno.detail.R;
import com.draveno.detail.view.proxy.WebViewInsViewProxy;
import com.draveno.inside.bean.LiveBean;

/**
 * 直播简介
 */
public class LiveIntroduceViewProxy extends WebViewInsViewProxy<LiveBean> {

    @Override
    protected void initView(ViewGroup parentView) {
        super.initView(parentView);
        mTvFirstTitle.setText(R.string.live_introduce);
    }

    @Override
    public Class<LiveBean> initClass() {
        return LiveBean.class;
    }

    @Override
    protected void setData(LiveBean liveBean) {
        super.setData(liveBean);
        // The begin time is inserted into the live_broadcast_time format string.
        mTvCenterTag.setText(getString(R.string.live_broadcast_time, liveBean.getBeginTime()));
    }


    @Override
    public void setTitle(String title) {
        // Before data arrives, the title is shown as plain text.
        if (mData == null) {
            mTvTitle.setText(title);
            return;
        }
        int drawable = 0;
        // Video and push-PPT share the video icon. Any other type leaves drawable at 0, so the
        // title stays plain text.
        switch (mData.getTempType()) {
            case LiveBean.LIVE_TYPE_VIDEO:
            case LiveBean.LIVE_TYPE_PUSH_PPT:
                drawable = R.mipmap.icon_tag_video;
                break;
            case LiveBean.LIVE_TYPE_AUDIO:
                drawable = R.mipmap.icon_tag_audio;
                break;
            case LiveBean.LIVE_TYPE_PPT:
                drawable = R.mipmap.icon_tag_ppt;
                break;
        }
        if (drawable != 0) {
            mTvTitle.setText(getTypeSPanTag(title, drawable));
        } else {
            mTvTitle.setText(title);
        }
    }
}
