/*
 * Shows one lecturer card with avatar, name, tag, experience text and a follow button, using a
 * layout built without Butter Knife. setLecturerBeanToUI stores the bean that later clicks act on.
 * A click on the follow button sends CommonAPI.setAttention and redraws the button from the
 * returned value. A click anywhere else on the card opens the lecturer's home page, or just closes
 * the current activity when the intent carries "from" = true.
 */
package com.draveno.detail.view.proxy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.draveno.common.api.CommonAPI;
import com.draveno.common.glide.ImgLoader;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.server.observer.LockClickObserver;
import com.draveno.common.utils.RouteUtil;
import com.draveno.detail.R;
import com.draveno.inside.bean.LecturerBean;
import com.draveno.inside.busniess.ui.UIFactory;

public class TeacherItemProxy extends RxViewProxy implements View.OnClickListener {

    private RoundedImageView mImgAvator;
    private LinearLayout mGroup;
    private TextView mTvName;
    private TextView mTvTag;
    private TextView mBtnFollow;
    private TextView mTvIntroduce;

    private LecturerBean mLecturerBean;
    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }

    @Override
    protected void initView(ViewGroup root) {
        super.initView(root);
        mImgAvator = findViewById(R.id.img_avator);
        mGroup = findViewById(R.id.group);
        mTvName = findViewById(R.id.tv_name);
        mTvTag = findViewById(R.id.tv_tag);
        mBtnFollow = findViewById(R.id.btn_follow);
        mTvIntroduce = findViewById(R.id.tv_introduce);
        // The whole card opens the lecturer page. The follow button has its own listener, so
        // onClick separates the two cases by view id.
        root.setOnClickListener(this);
        mBtnFollow.setOnClickListener(this);
    }

    public void setLecturerBeanToUI(LecturerBean lecturerBean) {
        // A null bean is ignored, so the previous lecturer stays on screen and stays the target of
        // clicks.
        if (lecturerBean != null) {
            mLecturerBean = lecturerBean;
            mTvName.setText(lecturerBean.getUserNiceName());
            ImgLoader.display(getActivity(), lecturerBean.getAvatar(), mImgAvator);
            mTvIntroduce.setText(lecturerBean.getExperience());
            UIFactory.setFollowTextView(mBtnFollow, lecturerBean.getIsFollow());
            UIFactory.setTeacherTag(mTvTag, lecturerBean.getIdentitys());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_fateacher;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_follow) {
            follow(view);
        } else {
            toLecturer();
        }
    }

    private void toLecturer() {
        // The "from" extra defaults to false when it is absent.
        boolean fromTeacherHome = getIntent().getBooleanExtra("from", false);
        //此位添加 当从老 导师详情页面点击时，直关闭该页同时不进行任何操作
        if (fromTeacherHome) {
            finish();
            return;
        }
        if (mLecturerBean != null) {
            RouteUtil.forwardTeacherHome(getActivity(), mLecturerBean.getId());
        }
    }

    public void follow(View v) {
        // Follow clicks do nothing until a lecturer has been set.
        if (mLecturerBean == null) {
            return;
        }
        CommonAPI.setAttention(mLecturerBean.getId(), false)
                .compose(this.<Integer>bindUntilOnDestoryEvent())
                .subscribe(new LockClickObserver<Integer>(v) {
                    @Override
                    public void onSucc(Integer integer) {
                        // The returned follow state is saved back into the bean and drives the
                        // button text, so the bean and the button stay in agreement.
                        mLecturerBean.setIsFollow(integer);
                        UIFactory.setFollowTextView(mBtnFollow, integer);
                    }
                });
    }
}
