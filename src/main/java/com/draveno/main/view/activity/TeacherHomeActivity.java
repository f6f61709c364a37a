/*
 * Shows the profile page of the lecturer whose user id arrives in the "id" intent extra. The page
 * has a header with avatar, tag, name, student count and follow button, and a pager with a resume
 * page and a course page. init builds the two page proxies, wires the pager, tab indicator and
 * adapter, requests the profile and registers for EventBus events. The profile response is stored
 * in mLecturerBean and pushed into the header and the resume page. Follow state then changes
 * through the follow button or through FollowEvent posts, and both paths do nothing until the
 * profile has loaded.
 */
package com.draveno.main.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.activity.BaseActivity;
import com.draveno.common.api.CommonAPI;
import com.draveno.common.event.FollowEvent;
import com.draveno.common.glide.ImgLoader;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.proxy.ViewProxyPageAdapter;
import com.draveno.common.server.entity.Data;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.common.server.observer.LockClickObserver;
import com.draveno.common.utils.ListUtil;
import com.draveno.common.utils.StringUtil;
import com.draveno.inside.adapter.GreenNavigatorAdapter;
import com.draveno.inside.bean.LecturerBean;
import com.draveno.inside.busniess.ui.UIFactory;
import com.draveno.main.R;
import com.draveno.main.R2;
import com.draveno.main.api.MainAPI;
import com.draveno.main.view.proxy.ResumeViewProxy;
import com.draveno.main.view.proxy.project.ProjectListProxy;

import io.reactivex.Observable;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/main/TeacherHomeActivity")
public class TeacherHomeActivity extends BaseActivity {
    /**
     * Lecturer's user id; it feeds the profile request, every project page request, FollowEvent
     * matching and the student list.
     */
    private String mToUid;

    @BindView(R2.id.img_avator)
    RoundedImageView mImgAvator;
    @BindView(R2.id.tv_name)
    TextView mTvName;
    @BindView(R2.id.tv_tag)
    TextView mTvTag;
    @BindView(R2.id.btn_follow)
    TextView mBtnFollow;
    @BindView(R2.id.tv_study_count)
    TextView mStudyCount;
    @BindView(R2.id.indicator)
    MagicIndicator mIndicator;
    @BindView(R2.id.viewPager)
    ViewPager mViewPager;

    /**
     * Null until getUserData receives a non-null response; toggleFollow and onFollowEvent use null
     * as "not loaded yet".
     */
    private LecturerBean mLecturerBean;
    private ResumeViewProxy mResumeViewProxy;
    private ProjectListProxy mProjectListProxy;

    @Override
    public int getLayoutId() {
        return R.layout.activity_teacher_home;
    }

    @Override
    public void init() {
        mToUid = getIntent().getStringExtra("id");
        mResumeViewProxy = new ResumeViewProxy();
        // The anonymous subclass supplies the page loader, so the course list fetches projects of
        // mToUid and passes pageIndex through unchanged.
        mProjectListProxy = new ProjectListProxy() {
            @Override
            public Observable<Data<JSONObject>> getData(int pageIndex) {
                return getTeachProject(pageIndex,mToUid);
            }
        };
        mProjectListProxy.setFromTeacher(true);
        // The order here is the tab order and must line up with titles below: index 0 is the
        // resume, index 1 is the courses.
        List<RxViewProxy> viewProxies = ListUtil.asList(new RxViewProxy[]{mResumeViewProxy, mProjectListProxy});
        String[] titles = new String[]{getString(R.string.resume),getString(R.string.course)};
        ViewProxyPageAdapter viewProxyPageAdapter = new ViewProxyPageAdapter(getViewProxyMannger(),viewProxies);
        viewProxyPageAdapter.attachViewPager(mViewPager);
        mViewPager.setAdapter(viewProxyPageAdapter);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new GreenNavigatorAdapter(titles,this,mViewPager));
        mIndicator.setNavigator(commonNavigator);
        // Ties the indicator to the pager so the highlighted tab follows swipes and page changes.
        ViewPagerHelper.bind(mIndicator,mViewPager);
        getUserData(mToUid);
        EventBus.getDefault().register(this);
    }

    private Observable<Data<JSONObject>> getTeachProject(int page,String toUid) {
        return MainAPI.getTeacherProjectList(page,toUid);
    }

    private void getUserData(String toUid) {
        MainAPI.getTeacherHome(toUid)
                .compose(bindUntilOnDestoryEvent())
                .subscribe(new DefaultObserver<LecturerBean>() {
                    @Override
                    public void onNext(LecturerBean bean) {
                        // A null response is ignored, which leaves mLecturerBean null and the
                        // header unfilled on a first load.
                        if(bean!=null){
                            mLecturerBean = bean;
                            setDataToUi(bean);
                        }
                    }
                });
    }



    private void setDataToUi(LecturerBean bean){
        ImgLoader.display(this,bean.getAvatar(),mImgAvator);
        UIFactory.setTeacherTag(mTvTag, bean.getIdentitys(), 0);
        // The fan count is turned into a string by concatenation and formatted into
        // student_number; a count of 12 becomes "12" in the text.
        mStudyCount.setText(getString(R.string.student_number,""+bean.getFansNum()));
        mTvName.setText(bean.getUserNiceName());
        // Hides the follow button when the shown lecturer is the signed-in user, compared by id
        // against CommonAppConfig.getUid().
        if (StringUtil.equals(bean.getId(),CommonAppConfig.getUid())){
            mBtnFollow.setVisibility(View.GONE);
        }else{
            mBtnFollow.setVisibility(View.VISIBLE);
        }
        // Runs in both branches, so the button text matches isFollow even while the button is
        // hidden.
        UIFactory.setFollowTextView(mBtnFollow,bean.getIsFollow());
        if (mResumeViewProxy != null) {
            mResumeViewProxy.setResumeBean(bean);
        }
    }

    @OnClick(R2.id.btn_follow)
    public void toggleFollow(View view) {
        // Clicks before the profile loads are dropped, because the request needs the lecturer's
        // id.
        if (mLecturerBean==null){
            return;
        }
        CommonAPI.setAttention(mLecturerBean.getId(),false)
                .compose(bindUntilOnDestoryEvent())
                .subscribe(new LockClickObserver<Integer>(view) {
                    @Override
                    public void onSucc(Integer integer) {
                        // Stores the Integer the server returns as the new follow state rather
                        // than flipping the local value.
                        mLecturerBean.setIsFollow(integer);
                        UIFactory.setFollowTextView(mBtnFollow,mLecturerBean.getIsFollow());
                    }
                });
    }

    @OnClick(R2.id.tv_study_count)
    public void toMyStudent(){
        // Uses mToUid from the intent, so this works even before the profile has loaded.
        MyStudentActivity.forward(this,mToUid);
    }

    /**
     * MAIN delivery lets the handler touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent e){
        // Only reacts to events for this lecturer, and only after the profile is loaded.
        if (StringUtil.equals(mToUid,e.getToUid())&&mLecturerBean!=null){
            int attention = e.getAttention();
            mLecturerBean.setIsFollow(attention);
            UIFactory.setFollowTextView(mBtnFollow,mLecturerBean.getIsFollow());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from running for an instance that never
        // registered.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }


    public static void forward(Context context,String uId){
        // A null context makes this a no-op and starts nothing.
        if (context==null){
            return;
        }
        Intent intent = new Intent(context,TeacherHomeActivity.class);
        // The "id" key must match the getStringExtra("id") read in init.
        intent.putExtra("id",uId);
        context.startActivity(intent);
    }
}
