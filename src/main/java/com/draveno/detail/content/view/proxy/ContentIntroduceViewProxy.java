/*
 * Shows a content item's introduction on the shared web-view introduce screen. setData fills the
 * base view and puts the item's add time in the center tag. setTitle adds a tag icon that depends
 * on the content type, and falls back to the plain title while mData is still null.
 */
package com.draveno.detail.content.view.proxy;

import com.draveno.detail.R;
import com.draveno.detail.view.proxy.WebViewInsViewProxy;
import com.draveno.inside.bean.ContentBean;

/**
 * 内容介绍
 */
public class ContentIntroduceViewProxy extends WebViewInsViewProxy<ContentBean> {
    @Override
    public Class<ContentBean> initClass() {
        return ContentBean.class;
    }


    @Override
    protected void setData(ContentBean bean) {
        super.setData(bean);
        mTvCenterTag.setText(bean.getAddTime());
    }

    @Override
    public void setTitle(String title) {
        if(mData==null){
            mTvTitle.setText(title);
            return;
        }
        // Zero means no icon. The switch has no default, so any type other than image-text, video
        // or audio shows the plain title.
        int iconRes = 0;
        switch (mData.getContentType()){
            case ContentBean.CONTENT_IMAGE_TEXT:
                iconRes = R.mipmap.icon_tag_imgtext;
                break;
            case ContentBean.CONTENT_VIDEO:
                iconRes = R.mipmap.icon_tag_video;
                break;
            case ContentBean.CONTENT_AUDIO:
                iconRes = R.mipmap.icon_tag_audio;
                break;
        }

        if(iconRes!=0){
            mTvTitle.setText(getTypeSPanTag(title,iconRes));
        }else {
            mTvTitle.setText(title);
        }
    }
}
