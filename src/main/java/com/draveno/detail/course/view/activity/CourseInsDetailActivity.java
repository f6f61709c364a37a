/*
 * Fills in BaseInsDetailActivity's hooks for a course. There are three pages, in the same order as
 * their titles: introduction, catalogue and evaluations, so commit's page 1 is the catalogue. The
 * introduction proxy gets the project id and this activity as its refresh listener. Its data
 * arrives in refreshData(CourseBean), which replaces mProjectBean, rechecks the watch permission,
 * passes the course to the catalogue and, once the evaluation view exists, passes it the star
 * total.
 */
package com.draveno.detail.course.view.activity;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.draveno.common.glide.ImgLoader;
import com.draveno.common.proxy.BaseViewProxy;
import com.draveno.detail.R;
import com.draveno.detail.course.view.proxy.CatalogueViewProxy;
import com.draveno.detail.course.view.proxy.CourseIntroduceViewProxy;
import com.draveno.detail.evaluate.view.proxy.EvaluateListViewProxy;
import com.draveno.detail.view.activity.BaseInsDetailActivity;
import com.draveno.detail.view.proxy.BaseInsViewProxy;
import com.draveno.inside.bean.CourseBean;

import java.util.List;

/**
 * A course's detail page: the cover, then the introduction, the catalogue of lessons and the
 * evaluations. Each fresh course from the introduction reloads the catalogue (lock states) and the
 * buy bar; once the course may be used, the commit button opens the catalogue.
 */
public class CourseInsDetailActivity extends BaseInsDetailActivity<CourseBean> implements BaseInsViewProxy.RefreshListner<CourseBean> {
    private CourseIntroduceViewProxy mCourseIntroduceViewProxy;
    private CatalogueViewProxy mCatalogueViewProxy;
    private EvaluateListViewProxy mEvaluateListViewProxy;

    @Override
    public int getLayoutId() {
        return R.layout.activity_content_ins_detail;
    }

    @Override
    public void init() {
        super.init();
        setTabTitle(R.string.course_detail);
        mBtnCommit.setText(R.string.start_study);
    }

    @Override
    protected void setDataToUI(CourseBean bean) {
        ImageView thumb = new ImageView(this);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mVpTopContainer.addView(thumb, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The cover image fills the top container and is scaled by center-crop.
        ImgLoader.display(this, bean.getThumb(), thumb);
    }

    @Override
    public void loadViewProxy(List<BaseViewProxy> list) {
        mCourseIntroduceViewProxy = new CourseIntroduceViewProxy();
        mCourseIntroduceViewProxy.putProjectId(mProjectBean.getId());
        mCourseIntroduceViewProxy.setRefreshListner(this);
        mCatalogueViewProxy = new CatalogueViewProxy();
        // The catalogue starts from the course this page was opened with and is updated again when
        // the introduction delivers fresh data.
        mCatalogueViewProxy.setCourseBean(mProjectBean);
        mEvaluateListViewProxy = new EvaluateListViewProxy();
        mEvaluateListViewProxy.putArgs("id", mProjectBean.getId());
        list.add(mCourseIntroduceViewProxy);
        list.add(mCatalogueViewProxy);
        list.add(mEvaluateListViewProxy);
    }

    @Override
    public String[] getTitleArray() {
        // The order of the titles must match the order in which loadViewProxy adds the pages.
        return new String[]{getString(R.string.introduction), getString(R.string.catalogue), getString(R.string.evaluation)};
    }

    @Override
    public void commit() {
        // Page 1 is the catalogue, as added second in loadViewProxy.
        mViewPager.setCurrentItem(1);
    }

    @Override
    public void refreshData() {
        // The base refresh runs first. The introduction then reloads, and that reload leads back
        // into refreshData(CourseBean) with the new course.
        super.refreshData();
        if (mCourseIntroduceViewProxy != null) {
            mCourseIntroduceViewProxy.getData();
        }
    }

    @Override
    public void refreshData(CourseBean data) {
        mProjectBean = data;
        // Run after mProjectBean is replaced, so the permission check reads the fresh course.
        checkWatchPermisson();
        mCatalogueViewProxy.setCourseBean(data);
        // The evaluation page may not have built its view yet; its star total is then left for
        // later.
        if (mEvaluateListViewProxy.getContentView() != null) {
            mEvaluateListViewProxy.setTotalData(data.getStar());
        }
    }
}
