/*
 * Shows the user-centre tab and routes its buttons. initView finds the views, makes this proxy the
 * click listener for seven views and calls showUser, which redraws the tab from CommonAppConfig.
 * onResume, a visibility hint and logging out call showUser again, so the tab follows login
 * changes made elsewhere. onClick opens the study-stage and feedback screens for anyone and sends
 * signed-out users to login for every other button.
 */
package com.draveno.main.view.proxy.home;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draveno.common.CommonAppConfig;
import com.draveno.common.bean.UserBean;
import com.draveno.common.glide.ImgLoader;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.utils.ToastUtil;
import com.draveno.homework.wrongtopic.view.activity.MyWrongQuestionActivity;
import com.draveno.main.R;
import com.draveno.main.view.activity.FeedBackActivity;
import com.draveno.main.view.activity.LoginActivity;
import com.draveno.main.view.activity.StudyStageActivity;
import com.draveno.main.view.activity.TeacherHomeActivity;

/**
 * The user centre tab: the signed-in user's avatar and name, or a login button; the study stage,
 * the wrong-question book, feedback, a teacher's own page, and log-out. Shown afresh whenever the
 * tab or the screen comes back.
 */
public class HomeUserCenterViewProxy extends RxViewProxy implements View.OnClickListener {
    private ImageView mImgAvatar;
    private TextView mTvName;
    private TextView mBtnLogin;
    private TextView mTvGrade;
    private View mBtnTeacherHome;
    private View mBtnLogout;

    @Override
    public int getLayoutId() {
        return R.layout.view_home_user_center;
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }

    @Override
    protected void initView(ViewGroup contentView) {
        super.initView(contentView);
        setDefaultStatusBarPadding();
        mImgAvatar = findViewById(R.id.img_avator);
        mTvName = findViewById(R.id.tv_name);
        mBtnLogin = findViewById(R.id.btn_login);
        mTvGrade = findViewById(R.id.tv_grade);
        mBtnTeacherHome = findViewById(R.id.btn_teacher_home);
        mBtnLogout = findViewById(R.id.btn_logout);
        // All seven views share onClick, which tells them apart by view id.
        int[] ids = {R.id.img_avator, R.id.btn_login, R.id.btn_study_stage, R.id.btn_wrong_question,
                R.id.btn_feedback, R.id.btn_teacher_home, R.id.btn_logout};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        showUser();
    }

    private void showUser() {
        // The stored user bean is used only while a uid is present; otherwise the signed-out
        // layout is drawn.
        UserBean user = isLogin() ? CommonAppConfig.getUserBean() : null;
        mBtnLogin.setVisibility(user == null ? View.VISIBLE : View.GONE);
        mTvName.setVisibility(user == null ? View.GONE : View.VISIBLE);
        mBtnLogout.setVisibility(user == null ? View.GONE : View.VISIBLE);
        // The teacher-page button shows only for a user whose isTeacher is 1; any other value
        // hides it.
        mBtnTeacherHome.setVisibility(user != null && user.getIsTeacher() == 1 ? View.VISIBLE : View.GONE);
        mTvName.setText(user == null ? null : user.getUserNiceName());
        // Cleared first, so a signed-out user or one without an avatar does not keep the previous
        // picture.
        mImgAvatar.setImageDrawable(null);
        if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
            ImgLoader.display(getActivity(), user.getAvatar(), mImgAvatar);
        }
        // The grade name is shown whether or not anyone is signed in.
        mTvGrade.setText(CommonAppConfig.getGradeName());
    }

    private static boolean isLogin() {
        return !TextUtils.isEmpty(CommonAppConfig.getUid());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Study stage and feedback are checked before login, so they open for signed-out users.
        // When signed in, the avatar and login button match no branch and do nothing.
        if (id == R.id.btn_study_stage) {
            startActivity(StudyStageActivity.class);
        } else if (id == R.id.btn_feedback) {
            startActivity(FeedBackActivity.class);
        } else if (!isLogin()) {
            startActivity(LoginActivity.class);
        } else if (id == R.id.btn_wrong_question) {
            startActivity(MyWrongQuestionActivity.class);
        } else if (id == R.id.btn_teacher_home) {
            // Opens the teacher page with the signed-in user's own uid.
            TeacherHomeActivity.forward(getActivity(), CommonAppConfig.getUid());
        } else if (id == R.id.btn_logout) {
            CommonAppConfig.setLoginInfo(null, null, null);
            ToastUtil.show(R.string.user_logout_succ);
            // Redraws right away from the cleared login info, without waiting for a resume.
            showUser();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showUser();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mTvName is null until initView, so a hint that comes earlier is ignored; initView calls
        // showUser itself.
        if (isVisibleToUser && mTvName != null) {
            showUser();
        }
    }
}
