/*
 * Shows a detail screen for a ContentBean with an introduction tab and an evaluation tab, a
 * thumbnail in the top container, and bottom buttons whose visibility depends on watch permission.
 * loadViewProxy builds both tab proxies and registers this activity as the introduction proxy's
 * refresh listener. When that proxy reports data, refreshData(ContentBean) replaces mProjectBean,
 * passes the star value to the evaluation list and reruns checkWatchPermisson. The commit button
 * opens the full content only for a bought item, while the try-learn button forwards with the
 * bean's trial value.
 */
package com.draveno.detail.content.view.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draveno.common.glide.ImgLoader;
import com.draveno.common.proxy.BaseViewProxy;
import com.draveno.detail.content.view.proxy.ContentIntroduceViewProxy;
import com.draveno.detail.evaluate.view.proxy.EvaluateListViewProxy;
import com.draveno.detail.view.activity.BaseInsDetailActivity;
import com.draveno.detail.view.proxy.BaseInsViewProxy;
import com.draveno.inside.bean.ContentBean;
import com.draveno.detail.R2;

import java.util.List;

public class ContentInsDetailActivity extends BaseInsDetailActivity<ContentBean> implements BaseInsViewProxy.RefreshListner<ContentBean> {

    @BindView(R2.id.btn_try_learn)
    protected View mBtnTrtLearn;
    private ImageView mImgThumb;
    private ContentIntroduceViewProxy mContentIntroduceViewProxy;
    private EvaluateListViewProxy mEvaluateListViewProxy;

    @Override
    public void init() {
        super.init();
        setTabTitle(getString(com.draveno.detail.R.string.content_detail));
    }

    @Override
    protected void setDataToUI(ContentBean bean) {
        super.setDataToUI(bean);
        initThumb();
        ImgLoader.display(this, bean.getThumb(), mImgThumb);
    }

    /**
     * Creates the thumbnail only once and adds it to fill mVpTopContainer, so repeated setDataToUI
     * calls reuse one image view instead of stacking new ones.
     */
    private void initThumb() {
        if (mImgThumb == null) {
            mImgThumb = new ImageView(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mImgThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mVpTopContainer.addView(mImgThumb, params);
        }
    }

    @OnClick(R2.id.btn_try_learn)
    protected void tryToLearn() {
        // Clicks that arrive before any bean is loaded are ignored.
        if (mProjectBean == null) {
            return;
        }
        ContentDetailActivity.forwardByTrip(this, mProjectBean, this.mProjectBean.getTrialval());
    }

    @Override
    public int getLayoutId() {
        return com.draveno.detail.R.layout.activity_content_ins_detail;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean checkWatchPermisson() {
        boolean checkWatchPermisson = super.checkWatchPermisson();
        if (checkWatchPermisson) {//可以观看
            mBtnCommit.setVisibility(View.VISIBLE);
            mVpBottom.setVisibility(View.VISIBLE);
            mBtnCommit.setText(com.draveno.detail.R.string.look_detail);
            mBtnTrtLearn.setVisibility(View.GONE);
        } else {//无观看权限
            // A nonzero trial type shows the try-learn button, while zero leaves its visibility as
            // it was. This branch reads mProjectBean without a null check, so a bean must already
            // be set.
            if (mProjectBean.getTrialtype() != 0) {//设置可试学内容
                mBtnTrtLearn.setVisibility(View.VISIBLE);
            }
        }
        return checkWatchPermisson;
    }

    @Override
    public void commit() {
        if (this.mProjectBean == null) {
            return;
        }
        // An item that is not bought does nothing on commit.
        if (mProjectBean.ifBuy()) {
            ContentDetailActivity.forward(this, mProjectBean);
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        if (this.mContentIntroduceViewProxy != null) {
            mContentIntroduceViewProxy.getData();
        }
    }

    @Override
    public void loadViewProxy(List<BaseViewProxy> list) {
        // Both proxies are created anew on each call. The project id is passed to them only when a
        // bean already exists, so with a null bean neither gets an id.
        mContentIntroduceViewProxy = new ContentIntroduceViewProxy();
        mContentIntroduceViewProxy.setRefreshListner(this);
        mEvaluateListViewProxy = new EvaluateListViewProxy();

        if (mProjectBean != null) {
            mContentIntroduceViewProxy.putProjectId(mProjectBean.getId());
            mEvaluateListViewProxy.putArgs("id", mProjectBean.getId());
        }

        // The add order must match getTitleArray, with introduction first and evaluation second.
        list.add(mContentIntroduceViewProxy);

        list.add(mEvaluateListViewProxy);

    }

    @Override
    public String[] getTitleArray() {
        return new String[]{getString(com.draveno.detail.R.string.introduction), getString(com.draveno.detail.R.string.evaluation)};
    }


    @Override
    public void refreshData(ContentBean mProjectBean) {
        // The evaluation proxy is null until loadViewProxy runs. The star value is set before the
        // bean is swapped, and permission is then rechecked against the new bean.
        if (mEvaluateListViewProxy != null) {
            mEvaluateListViewProxy.setTotalData(mProjectBean.getStar());
        }
        this.mProjectBean = mProjectBean;
        checkWatchPermisson();
    }
}
