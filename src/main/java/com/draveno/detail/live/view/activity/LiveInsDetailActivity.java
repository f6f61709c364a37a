/*
 * Shows a live course's detail page on top of the project detail base: a cover with the live
 * state, an introduction tab and an evaluation tab. The introduction proxy has this activity as
 * its refresh listener, and fresh LiveBean data comes back through refreshData(LiveBean). That
 * method replaces the held project, checks access again and updates the cover and evaluation
 * totals. Once access is allowed, commit checks the room and enters it. It then copies the room's
 * fields into the held LiveBean and opens the big-class, playback or small-class screen by project
 * type and state.
 */
package com.draveno.detail.live.view.activity;

import android.text.TextUtils;

import com.draveno.common.interfaces.CommonCallback;
import com.draveno.common.proxy.BaseViewProxy;
import com.draveno.common.server.observer.DialogObserver;
import com.draveno.common.utils.ProcessResultUtil;
import com.draveno.detail.R;
import com.draveno.detail.evaluate.view.proxy.EvaluateListViewProxy;
import com.draveno.detail.live.api.LiveAPI;
import com.draveno.detail.live.smallclass.view.activity.SmallClassLiveActivity;
import com.draveno.detail.live.view.proxy.LiveInsTopViewProxy;
import com.draveno.detail.live.view.proxy.LiveIntroduceViewProxy;
import com.draveno.detail.view.activity.BaseInsDetailActivity;
import com.draveno.detail.view.proxy.BaseInsViewProxy;
import com.draveno.inside.bean.LiveBean;
import com.draveno.inside.bean.ProjectBean;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.List;

/**
 * A live's detail page (large or small class): the cover with the live's state, the introduction
 * and the evaluations. Once the live may be used, the commit button enters its room as the course
 * catalogue does: the room is checked, entered, and its data merged into the live.
 */
public class LiveInsDetailActivity extends BaseInsDetailActivity<LiveBean> implements BaseInsViewProxy.RefreshListner<LiveBean> {
    /**
     * Created in setDataToUI, so it stays null until the base init has shown the project;
     * refreshData(LiveBean) checks for that.
     */
    private LiveInsTopViewProxy mLiveInsTopViewProxy;
    private LiveIntroduceViewProxy mLiveIntroduceViewProxy;
    private EvaluateListViewProxy mEvaluateListViewProxy;

    @Override
    public int getLayoutId() {
        return R.layout.activity_content_ins_detail;
    }

    @Override
    public void init() {
        // super.init reads the project and builds the tabs and the top area before the title and
        // button text are set here.
        super.init();
        setTabTitle(R.string.live_detail);
        mBtnCommit.setText(R.string.enter_live_room);
    }

    @Override
    protected void setDataToUI(LiveBean bean) {
        mLiveInsTopViewProxy = new LiveInsTopViewProxy();
        getViewProxyMannger().addViewProxy(mVpTopContainer, mLiveInsTopViewProxy, mLiveInsTopViewProxy.getDefaultTag());
        mLiveInsTopViewProxy.setThumb(bean.getThumb());
        mLiveInsTopViewProxy.changeLiveState(bean.getLiveState());
    }

    @Override
    public void loadViewProxy(List<BaseViewProxy> list) {
        mLiveIntroduceViewProxy = new LiveIntroduceViewProxy();
        // Both tab proxies are keyed by the project id. This activity is the introduction's
        // refresh listener, so its loaded live can be handed back through refreshData(LiveBean).
        mLiveIntroduceViewProxy.putProjectId(mProjectBean.getId());
        mLiveIntroduceViewProxy.setRefreshListner(this);
        mEvaluateListViewProxy = new EvaluateListViewProxy();
        mEvaluateListViewProxy.putArgs("id", mProjectBean.getId());
        list.add(mLiveIntroduceViewProxy);
        list.add(mEvaluateListViewProxy);
    }

    @Override
    public String[] getTitleArray() {
        // Titles follow the list order from loadViewProxy, introduction first and evaluation last;
        // the base's evaluate icon jumps to that last tab.
        return new String[]{getString(R.string.introduction), getString(R.string.evaluation)};
    }

    @Override
    public void refreshData() {
        // super applies access again, and then the introduction is asked to load the live anew.
        super.refreshData();
        if (mLiveIntroduceViewProxy != null) {
            mLiveIntroduceViewProxy.getData();
        }
    }

    @Override
    public void refreshData(LiveBean data) {
        // The fresh bean replaces the held project before checkWatchPermisson, so the commit
        // button and the buy bar follow its new state.
        mProjectBean = data;
        checkWatchPermisson();
        if (mLiveInsTopViewProxy != null) {
            mLiveInsTopViewProxy.setThumb(data.getThumb());
            mLiveInsTopViewProxy.changeLiveState(data.getLiveState());
        }
        // The evaluation totals are set only once that proxy's view exists.
        if (mEvaluateListViewProxy.getContentView() != null) {
            mEvaluateListViewProxy.setTotalData(data.getStar());
        }
    }

    /** Enters the room; a small class asks for the camera and microphone first. */
    @Override
    public void commit() {
        // Captured in a final local, so the permission callback enters with the bean held at tap
        // time even if a refresh replaces mProjectBean meanwhile.
        final LiveBean liveBean = mProjectBean;
        if (liveBean.getProjectType() == ProjectBean.TYPE_CAMERA) {
            new ProcessResultUtil(this).requestPermissions(new CommonCallback<Boolean>() {
                @Override
                public void callback(Boolean granted) {
                    // A denied request does nothing, and the user has to tap again.
                    if (granted) {
                        enterRoom(liveBean);
                    }
                }
            });
        } else {
            enterRoom(liveBean);
        }
    }

    private void enterRoom(final LiveBean liveBean) {
        // A live without its own uid falls back to the lecturer's uid. That uid is written into
        // the bean so the next screens see it too.
        if (TextUtils.isEmpty(liveBean.getLiveUid())) {
            liveBean.setLiveUid(liveBean.getLecturerUid());
        }
        final String liveUid = liveBean.getLiveUid();
        final String courseId = liveBean.getId();
        final String lessonId = liveBean.getLessionId();
        // The chain is tied to the screen's destroy. A false check is filtered out, so no room is
        // entered and no screen opens.
        LiveAPI.checkLive(liveUid, courseId, lessonId).compose(this.<Boolean>bindUntilOnDestoryEvent())
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean ok) {
                        return ok;
                    }
                }).flatMap(new Function<Boolean, ObservableSource<LiveBean>>() {
                    @Override
                    public ObservableSource<LiveBean> apply(Boolean ok) {
                        return LiveAPI.enterRoom(liveUid, courseId, lessonId);
                    }
                }).subscribe(new DialogObserver<LiveBean>(this) {
                    @Override
                    public void onNextTo(LiveBean bean) {
                        // Only the room's fields are copied from the reply into the held bean,
                        // which keeps its title, lecturer and project type. A blank thumb in the
                        // reply keeps the current cover.
                        liveBean.setPull(bean.getPull());
                        liveBean.setLiveType(bean.getLiveType());
                        liveBean.setLiveMode(bean.getLiveMode());
                        liveBean.setChatserver(bean.getChatserver());
                        liveBean.setNums(bean.getNums());
                        liveBean.setLiveGuide(bean.getLiveGuide());
                        liveBean.setStream(bean.getStream());
                        if (!TextUtils.isEmpty(bean.getThumb())) {
                            liveBean.setThumb(bean.getThumb());
                        }
                        liveBean.setLiveState(bean.getLiveState());
                        liveBean.setPptList(bean.getPptList());
                        liveBean.setExpandParm(bean.getExpandParm());
                        // Projects that are not camera type open LiveDetailActivity. A camera
                        // (small-class) lesson that has ended opens its recording in
                        // PlaybackActivity; any other state opens the small-class room.
                        if (liveBean.getProjectType() != ProjectBean.TYPE_CAMERA) {
                            LiveDetailActivity.forward(LiveInsDetailActivity.this, liveBean);
                        } else if (liveBean.getLiveState() == LiveBean.STATE_END) {
                            PlaybackActivity.forward(LiveInsDetailActivity.this, liveBean);
                        } else {
                            SmallClassLiveActivity.forward(LiveInsDetailActivity.this, liveBean);
                        }
                    }
                });
    }
}
