/*
 * Shows the resume page of the teacher pager and opens the resume editor. Data and views can
 * arrive in either order. setResumeBean stores the lecturer and its resume and renders only if the
 * views are already bound, and initView renders if the data came first. Rendering branches on
 * whether the lecturer is the signed-in user, and the owner sees an empty tip when the resume is
 * missing or fails observerCondition. An OK result from the editor replaces the resume and renders
 * again.
 */
package com.draveno.main.view.proxy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.draveno.common.CommonAppConfig;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.inside.bean.LecturerBean;
import com.draveno.inside.bean.ResumeBean;
import com.draveno.main.R;
import com.draveno.main.R2;
import com.draveno.main.view.activity.EditResumeActivity;

public class ResumeViewProxy extends RxViewProxy {

    @BindView(R2.id.vp_resume_container)
    LinearLayout mVpResumeContainer;
    @BindView(R2.id.tv_empty_tip)
    TextView mTvEmptyTip;
    @BindView(R2.id.btn_edit)
    TextView mBtnEdit;
    @BindView(R2.id.tv_school)
    TextView mTvSchool;
    @BindView(R2.id.tv_teaching_experience)
    TextView mTvTeachingExperience;
    @BindView(R2.id.tv_teaching_features)
    TextView mTvTeachingFeatures;

    /**
     * The lecturer's resume taken from the bean; it can be null and is replaced by the editor's
     * result.
     */
    private ResumeBean mResumeBean;
    /**
     * Null until setResumeBean runs; initView treats non-null as "data has arrived".
     */
    private LecturerBean mLecturerBean;

    @Override
    public int getLayoutId() {
        return R.layout.view_resume;
    }

    @Override
    protected void initView(ViewGroup parentView) {
        super.initView(parentView);
        // Covers the case where setResumeBean ran before the views were bound.
        if (mLecturerBean != null) resumeDataPutUI();
    }

    private void resumeDataPutUI() {
        if (isSelf()) {
            resumeDataPutBySelf();
        } else {
            resumeDataPutByUnSelf();
        }
    }

    public void setResumeBean(LecturerBean lecturerBean){
        mLecturerBean = lecturerBean;
        mResumeBean=mLecturerBean .getResumeBean();
        // mBtnEdit serves as the "views bound" flag; before binding, rendering is left to
        // initView.
        if (mBtnEdit != null) resumeDataPutUI();
    }

    /**
     * For other users the edit button and tip are GONE and the container is always visible, so
     * with a null or failing resume the text views keep whatever they showed before.
     */
    private void resumeDataPutByUnSelf() {
        mBtnEdit.setVisibility(View.GONE);
        mTvEmptyTip.setVisibility(View.GONE);
        mVpResumeContainer.setVisibility(View.VISIBLE);
        if (mResumeBean != null) {
            if (mResumeBean.observerCondition()) {
                mTvSchool.setText(mResumeBean.getSchool());
                mTvTeachingExperience.setText(mResumeBean.getTeachingExperience());
                mTvTeachingFeatures.setText(mResumeBean.getPeculiarity());
            }
        }

    }

    private void resumeDataPutBySelf() {
        if (mResumeBean != null && mResumeBean.observerCondition()) {
            mVpResumeContainer.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the tip's layout space, unlike the GONE used in the other-user
            // branch.
            mTvEmptyTip.setVisibility(View.INVISIBLE);
            mTvSchool.setText(mResumeBean.getSchool());
            mTvTeachingExperience.setText(mResumeBean.getTeachingExperience());
            mTvTeachingFeatures.setText(mResumeBean.getPeculiarity());
        } else {
            // With no usable resume the owner sees the empty tip while the edit button keeps its
            // layout visibility, since neither branch here touches it.
            mVpResumeContainer.setVisibility(View.INVISIBLE);
            mTvEmptyTip.setVisibility(View.VISIBLE);
        }
    }

    private boolean isSelf() {
        return CommonAppConfig.isSelf(mLecturerBean);
    }

    @OnClick(R2.id.btn_edit)
    public void toEditResume() {
        Intent intent = new Intent(getActivity(), EditResumeActivity.class);
        if (mResumeBean != null) {
            // With no resume, the editor starts without a "data" extra.
            intent.putExtra("data", mResumeBean);
        }
        startActivityForResult(intent, EditResumeActivity.EDIT_RESUME);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for EDIT_RESUME is handled, and other request codes fall through to
        // the base class.
        if (requestCode == EditResumeActivity.EDIT_RESUME && resultCode == Activity.RESULT_OK) {
            ResumeBean bean = data.getParcelableExtra("data");
            // A result without a "data" extra keeps the current resume but still renders again.
            mResumeBean = (bean == null ? mResumeBean : bean);
            resumeDataPutUI();
        }
    }
}
