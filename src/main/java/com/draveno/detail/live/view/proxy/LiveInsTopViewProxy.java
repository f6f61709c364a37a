/*
 * Shows the header of a live detail page: a thumbnail and a live-state label. changeLiveState
 * chooses text, icon and background by state, and any unknown state leaves the label unchanged.
 * setThumb skips reloading when the URL matches the last one loaded.
 */
package com.draveno.detail.live.view.proxy;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.draveno.common.custom.DrawableTextView;
import com.draveno.common.glide.ImgLoader;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.utils.ResourceUtil;
import com.draveno.common.utils.StringUtil;
import com.draveno.detail.R;
import com.draveno.inside.bean.LiveBean;

public class LiveInsTopViewProxy extends RxViewProxy {
    private ImageView mImgThumb;
    private DrawableTextView mTvLiveState;
    private String mUrl;

    @Override
    protected void initView(ViewGroup parentView) {
        super.initView(parentView);
        mImgThumb = findViewById(R.id.img_thumb);
        mTvLiveState = findViewById(R.id.tv_live_state);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_live_ins_top;
    }

    public void changeLiveState(int state) {
        // Live shows an icon above the text with no background; not started and ended show text
        // only, on a rounded white background.
        if (state == LiveBean.STATE_LIVE) {
            mTvLiveState.setTopDrawable(ResourceUtil.getDrawable(R.drawable.icon_living, true));
            mTvLiveState.setText(R.string.live_broadcast);
            mTvLiveState.setBackground(null);
        } else if (state == LiveBean.STATE_NOT_STARTED) {
            mTvLiveState.setText(R.string.live_not_begin);
            mTvLiveState.setTopDrawable(null);
            mTvLiveState.setBackground(ResourceUtil.getDrawable(R.drawable.bound_color_white_radius_2_5, false));
        } else if (state == LiveBean.STATE_END) {
            mTvLiveState.setText(R.string.live_end);
            mTvLiveState.setTopDrawable(null);
            mTvLiveState.setBackground(ResourceUtil.getDrawable(R.drawable.bound_color_white_radius_2_5, false));
        }
    }


    public void setThumb(String url) {
        // The first call always loads because mUrl starts null; a repeated null URL also reloads
        // each time.
        if (mUrl != null && StringUtil.equals(url, mUrl)) {
            return;
        }
        mUrl = url;
        ImgLoader.display(getActivity(), url, mImgThumb);
    }

}
