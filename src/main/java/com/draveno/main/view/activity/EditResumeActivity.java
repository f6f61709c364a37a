/*
 * Screen for creating or editing a resume. It loads an existing ResumeBean from the "data" extra
 * or starts an empty one, copies each of three text fields into that bean as the user types, and
 * lets the bean's completion callback enable the submit title. Submitting serializes the whole
 * bean to JSON and sends it through MainAPI.updateUserInfo. On a true result it hands the bean
 * back to the caller under "data" with RESULT_OK, then finishes.
 */
package com.draveno.main.view.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.fastjson.JSON;
import com.draveno.common.activity.BaseActivity;
import com.draveno.common.bean.DataListner;
import com.draveno.common.server.observer.DialogObserver;
import com.draveno.inside.bean.ResumeBean;
import com.draveno.main.R;
import com.draveno.main.R2;
import com.draveno.main.api.MainAPI;

/**
 * 编辑简历
 */
public class EditResumeActivity extends BaseActivity {

    @BindView(R2.id.btn_back)
    ImageView mBtnBack;
    @BindView(R2.id.titleView)
    TextView mTitleView;
    @BindView(R2.id.tv_right_title)
    TextView mTvRightTitle;

    @BindView(R2.id.et_school)
    EditText mEtSchool;
    @BindView(R2.id.et_teaching_experience)
    EditText mEtTeachingExperience;
    @BindView(R2.id.et_teaching_features)
    EditText mEtTeachingFeatures;
    private ResumeBean mResumeBean;
    public static final int EDIT_RESUME = 1;

    @Override
    public void init() {
        setTabTitle(getString(R.string.edit_resume));
        // Starts disabled; the bean's compelete callback set in initCommitData is the only code
        // here that turns it on.
        mTvRightTitle.setEnabled(false);
        mTvRightTitle.setText(R.string.submit);
        initCommitData();
    }

    /**
     * 如果是编辑，则显示简历的数据，否则新建
     */
    private void initCommitData() {
        ResumeBean resumeBean = getIntent().getParcelableExtra("data");
        if (resumeBean != null) {
            // These setText calls fire the text watchers, but the watchers skip because
            // mResumeBean is not assigned yet; the incoming bean already holds these values.
            mEtSchool.setText(resumeBean.getSchool());
            mEtTeachingExperience.setText(resumeBean.getTeachingExperience());
            mEtTeachingFeatures.setText(resumeBean.getPeculiarity());
            mResumeBean = resumeBean;
        } else {
            mResumeBean = new ResumeBean();
        }
        // Registered after the fields are prefilled. From then on, each watcher's setter call
        // gives the bean the chance to report completeness through this callback.
        mResumeBean.setDataListner(new DataListner() {
            @Override
            public void compelete(boolean compelete) {
                mTvRightTitle.setEnabled(compelete);
            }
        });
    }

    @OnTextChanged(value = R2.id.et_school, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void watchSchoolValueChange(CharSequence s, int start, int before, int count) {
        // The guard covers text changes that arrive before initCommitData assigns the bean, such
        // as the prefill above.
        if (mResumeBean != null) {
            mResumeBean.setSchool(s.toString());
        }
    }

    @OnTextChanged(value = R2.id.et_teaching_experience, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void watchTeachingExperiencelValueChange(CharSequence s, int start, int before, int count) {
        if (mResumeBean != null) {
            mResumeBean.setTeachingExperience(s.toString());
        }
    }

    @OnTextChanged(value = R2.id.et_teaching_features, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void watchPeculiarityValueChange(CharSequence s, int start, int before, int count) {
        if (mResumeBean != null) {
            mResumeBean.setPeculiarity(s.toString());
        }
    }

    @OnClick(R2.id.tv_right_title)
    public void submit() {
        editResume();
    }

    /**
     * 编辑简历
     */
    private void editResume() {
        // The whole bean, not just the three edited fields, becomes the request payload.
        String intro = JSON.toJSONString(mResumeBean);
        MainAPI.updateUserInfo(intro).subscribe(new DialogObserver<Boolean>(this) {
            @Override
            public void onNextTo(Boolean aBoolean) {
                // On false the screen stays open with the user's edits intact; failures are left
                // to DialogObserver.
                if (aBoolean){
                    Intent intent = new Intent();
                    intent.putExtra("data", mResumeBean);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_resume;
    }
}
