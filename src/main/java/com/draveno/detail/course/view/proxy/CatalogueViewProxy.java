/*
 * Shows a course's lesson catalogue as an expandable list and opens the lesson a user taps.
 * setCourseBean stores the course and reloads the list. The list's loader, getData, fetches the
 * lessons by course id, adds each level-0 entry to the adapter's items and toggles the head tip. A
 * tap goes through itemClick, which builds a content or live bean from the row and the course;
 * live rows first pass a server check in enterLive, and the room data is merged into the bean
 * before a screen opens. Each tap on an enterable row sets mIsNeedRefresh, so onStart reloads the
 * list when the screen comes back.
 */
package com.draveno.detail.course.view.proxy;

import android.Manifest;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.draveno.common.custom.refresh.RxRefreshView;
import com.draveno.common.interfaces.CommonCallback;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.server.observer.DialogObserver;
import com.draveno.common.utils.ProcessResultUtil;
import com.draveno.detail.R;
import com.draveno.detail.api.DetailApi;
import com.draveno.detail.content.view.activity.ContentDetailActivity;
import com.draveno.detail.course.adapter.CourseLevelAdapter;
import com.draveno.detail.course.bean.CourseLevel0Bean;
import com.draveno.detail.course.bean.CourseLevel1Bean;
import com.draveno.detail.live.api.LiveAPI;
import com.draveno.detail.live.smallclass.view.activity.SmallClassLiveActivity;
import com.draveno.detail.live.view.activity.LiveDetailActivity;
import com.draveno.detail.live.view.activity.PlaybackActivity;
import com.draveno.inside.bean.ContentBean;
import com.draveno.inside.bean.CourseBean;
import com.draveno.inside.bean.LiveBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程目录
 */
public class CatalogueViewProxy extends RxViewProxy {

    /**
     * Set only through setCourseBean, which ignores null. getData, itemClick and mergeData all
     * read it.
     */
    private CourseBean mCourseBean;
    /**
     * Cached lecturer id. setCourseBean resets it to null so getLectureId reads it again from the
     * new course; with no course it is returned unchanged.
     */
    private String mLectureId;
    /**
     * @return 老师ID
     */
    public String getLectureId(){
        if(mCourseBean==null){
            return mLectureId;
        }
        // The id is cached on first use, until setCourseBean sets another course.
        if(mLectureId==null){
            // A course without a lecturer leaves the cache null, so this lookup repeats on each
            // later call.
            mLectureId = mCourseBean.getLecturerBean()==null?null:mCourseBean.getLecturerBean().getId();
        }
        return mLectureId;
    }

    /**
     * @return 课程ID
     */
    public String getProjectId(){
        // Null until setCourseBean has stored a course.
        if(mCourseBean==null){
            return null;
        }
        return mCourseBean.getId();
    }

    /**
     * Holds paging and reload; it calls getData through the listener set in initView.
     */
    private RxRefreshView<MultiItemEntity> mRefreshView;
    private CourseLevelAdapter mCourseLevelAdapter;
    private TextView mTvHeadTip;
    private Dialog mTipDialog;
    /**
     * Created in initView; until then checkTeachingLive does nothing.
     */
    private ProcessResultUtil mProcessResultUtil;

    @Override
    public int getLayoutId() {
        return R.layout.view_catalogue;
    }


    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }

    @Override
    protected void initView(ViewGroup viewGroup) {
        System.out.println("wky--aa");
        super.initView(viewGroup);
        mTvHeadTip = findViewById(R.id.tv_head_tip);
        mRefreshView = findViewById(R.id.reclyView);
        mProcessResultUtil = new ProcessResultUtil(getActivity());
        mCourseLevelAdapter = new CourseLevelAdapter(null);
        mRefreshView.setAdapter(mCourseLevelAdapter);
        mRefreshView.setNoDataTip(getString(R.string.no_lesson));
        // getData ignores pageStart and returns the whole catalogue in one request, so paging is
        // turned off.
        mRefreshView.setLoadMoreEnable(false);
        // 1 dp between rows
        mRefreshView.setReclyViewSetting(RxRefreshView.ReclyViewSetting.createLinearSetting(getActivity(), 1));
        mRefreshView.setDataListner(new RxRefreshView.DataListner<MultiItemEntity>() {
            @Override
            public Observable<List<MultiItemEntity>> loadData(int pageStart) {
                return getData(pageStart);
            }

            @Override
            public void compelete(List<MultiItemEntity> data) {
                if(mCourseLevelAdapter!=null){
                    // Runs again once the refresh view has the data, after the same call inside
                    // getData's map step.
                    mCourseLevelAdapter.resumeExpand();
                }
            }

            @Override
            public void error(Throwable throwable) {
                // Load errors are only printed. mIsNeedRefresh keeps its value because only a
                // successful map step clears it.
                throwable.printStackTrace();
            }
        });
        System.out.println("wky--aa1");
        // Taps on level-1 rows end in itemClick with the tapped row.
        mCourseLevelAdapter.setOnChildItemClickLisnter(new CourseLevelAdapter.OnChildItemClickLisnter() {
            @Override
            public void onItemClick(CourseLevel1Bean item, int lesson) {
                itemClick(item, lesson);
            }
        });

        System.out.println("wky--aa2");



    }

    /**
     * Rows with isenter 0 are ignored. Types 1 to 3 open the content detail screen as image-text,
     * video or audio. Types 4 to 6 set the live type to PPT, video or audio, copy the row's live
     * state and go through enterLive. Type 7 goes through the permission check in
     * checkTeachingLive. For example, a type 5 row with islive 1 gives a video live bean with
     * state 1, which opens LiveDetailActivity once the server check passes.
     */
    private void itemClick(CourseLevel1Bean item, int lesson){
        if(item.getIsenter()==0){
            return;
        }
        switch (item.getType()) {
            case 1:
                ContentBean contentBean = item.parseContentBean(mCourseBean);
                contentBean.setContentType(ContentBean.CONTENT_IMAGE_TEXT);
                ContentDetailActivity.forward(getActivity(), contentBean);
                break;
            case 2:
                System.out.println("wky--vv");
                ContentBean contentBean1 = item.parseContentBean(mCourseBean);
                contentBean1.setContentType(ContentBean.CONTENT_VIDEO);
                ContentDetailActivity.forward(getActivity(), contentBean1);
                System.out.println("wky--v1");
                break;
            case 3:
                ContentBean contentBean2 = item.parseContentBean(mCourseBean);
                contentBean2.setContentType(ContentBean.CONTENT_AUDIO);
                ContentDetailActivity.forward(getActivity(), contentBean2);
                break;
            case 4:
                LiveBean liveBean = item.parseLiveBean(mCourseBean);
                liveBean.setLiveType(LiveBean.LIVE_TYPE_PPT);
                liveBean.setLiveState(item.getIslive());
                enterLive(liveBean, item.getId());
                break;
            case 5:
                LiveBean liveBean1 = item.parseLiveBean(mCourseBean);
                liveBean1.setLiveType(LiveBean.LIVE_TYPE_VIDEO);
                liveBean1.setLiveState(item.getIslive());
                enterLive(liveBean1, item.getId());
                break;
            case 6:
                LiveBean liveBean2 = item.parseLiveBean(mCourseBean);
                liveBean2.setLiveType(LiveBean.LIVE_TYPE_AUDIO);
                liveBean2.setLiveState(item.getIslive());
                enterLive(liveBean2, item.getId());
                break;
            case 7:
                LiveBean liveBean3 = item.parseLiveBean(mCourseBean);
                String noPerson = liveBean3.getNoPerson();
                System.out.println("wky--liveBean"+noPerson);
                // Type 7 keeps the live type that parseLiveBean produced; only the state is copied
                // from the row.
                liveBean3.setLiveState(item.getIslive());
                checkTeachingLive(liveBean3,item);
                break;
            default:
                break;
        }
        // Set for every type value, the default included, so onStart reloads the catalogue when
        // the user comes back.
        mIsNeedRefresh = true;
    }

    /**
     * enterLiveToTeaching runs only once the permissions are granted. Before initView there is no
     * ProcessResultUtil, and the click does nothing.
     */
    private void checkTeachingLive(LiveBean liveBean,CourseLevel1Bean courseLevel1Bean){
        if(mProcessResultUtil ==null){
            return;
        }
        // Uses the overload without a permission list, so ProcessResultUtil decides what is asked.
        // A false result opens nothing.
        mProcessResultUtil.requestPermissions(new CommonCallback<Boolean>() {
            @Override
            public void callback(Boolean bean) {
                if (bean) {
                    enterLiveToTeaching(liveBean, courseLevel1Bean.getId());
                }
            }
        });
    }


    private void checkPermissions(CommonCallback<Boolean> commonCallback){
        mProcessResultUtil.requestPermissions(new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO}, commonCallback);
    }

    private void enterLive(final LiveBean liveBean,String lessonId) {
        enterLive(liveBean, lessonId, new Consumer<LiveBean>() {
            @Override
            public void accept(LiveBean bean) throws Exception {
                // Forwards the captured bean, which mergeData has already filled, not the bean
                // emitted by the server.
                LiveDetailActivity.forward(getActivity(),liveBean);
            }
        });
    }

    private void enterLiveToTeaching(final LiveBean liveBean,String lessonId) {
        // Stored before the request so the small-class or playback screen receives the lesson id.
        liveBean.setLessionId(lessonId);
        enterLive(liveBean, lessonId, new Consumer<LiveBean>() {
            @Override
            public void accept(LiveBean bean) throws Exception {
                // Read from the merged bean, so this is the server's state and not the row's
                // islive.
                int state = liveBean.getLiveState();
                // 2 = live ended, open playback
                if(state==LiveBean.STATE_END){
                    PlaybackActivity.forward(getActivity(),liveBean);
                }else {
                    SmallClassLiveActivity.forward(getActivity(),liveBean);
                }
            }
        });
    }


    /**
     * Asks the server whether the live can be entered, then fetches the room data and merges it
     * into liveBean. A false check is filtered out, so no room request is made and nothing opens.
     * doAfterNext runs consumer only after the observer's onNext has merged, so the screen gets
     * the filled bean. The chain is bound to the destroy event and stops if this proxy is
     * destroyed mid-request.
     */
    private void enterLive(final LiveBean liveBean,String lessonId, Consumer<LiveBean> consumer) {
        final String liveUid = liveBean.getLiveUid();
        final String courseId = liveBean.getId();
        LiveAPI.checkLive(liveUid, courseId,lessonId).compose(this.bindUntilOnDestoryEvent()).filter(
                new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean aBoolean) throws Exception {
                        return aBoolean;
                    }
                }
        ).flatMap(new Function<Boolean, ObservableSource<LiveBean>>() {
            @Override
            public ObservableSource<LiveBean> apply(Boolean aBoolean) throws Exception {
                return LiveAPI.enterRoom(liveUid, courseId,lessonId);
            }
        }).doAfterNext(consumer)
                .subscribe(new DialogObserver<LiveBean>(getActivity()) {
                    @Override
                    public void onNextTo(LiveBean bean) {
                        mergeData(bean);
                    }


                    // Copies stream, chat, PPT and state fields from the server bean onto the
                    // caller's bean. An empty thumb keeps the existing one, and the lecturer is
                    // always taken from the course, not the response.
                    private void mergeData(LiveBean bean) {
                        //合并数据
                        liveBean.setPull(bean.getPull());
                        liveBean.setLiveType(bean.getLiveType());
                        liveBean.setLiveMode(bean.getLiveMode());
                        liveBean.setChatserver(bean.getChatserver());
                        liveBean.setNums(bean.getNums());
                        liveBean.setLiveGuide(bean.getLiveGuide());
                        liveBean.setStream(bean.getStream());

                        String thumb = bean.getThumb();
                        if (!TextUtils.isEmpty(thumb)) {
                            liveBean.setThumb(thumb);
                        }
                        liveBean.setLiveState(bean.getLiveState());
                        liveBean.setPptList(bean.getPptList());
                        liveBean.setExpandParm(bean.getExpandParm());
                        liveBean.setLiveGuide(bean.getLiveGuide());
                        liveBean.setLecturerBean(mCourseBean.getLecturerBean());
                    }
                });
    }




    /**
     * Set by itemClick and cleared in getData's map step.
     */
    private boolean mIsNeedRefresh ;


    @Override
    public void onStart() {
        super.onStart();
        // Fetches the list again after returning from a screen that a tap opened.
        if(mIsNeedRefresh){
            mRefreshView.initData();
        }
    }

    private Observable<List<MultiItemEntity>> getData(int pageStart) {
        System.out.println("wky--bb");
        // Without a course setBuy is skipped, and the adapter keeps its earlier value.
        if(mCourseLevelAdapter!=null &&mCourseBean!=null ){
            mCourseLevelAdapter.setBuy(mCourseBean.ifBuy());
        }
        // pageStart is not used. Each call fetches the whole lesson list, with a null id when no
        // course is set.
        return DetailApi.getLessonList(mCourseBean==null?null:mCourseBean.getId())
                .map(new Function<List<CourseLevel0Bean>, List<MultiItemEntity>>() {
                    @Override
                    public List<MultiItemEntity> apply(List<CourseLevel0Bean> lessonBeans) throws Exception {
                        // Cleared only once a response arrives, so a failed request leaves the
                        // reload pending.
                        mIsNeedRefresh = false;
                        List<MultiItemEntity> multiItemEntities = new ArrayList<>();
                        for(CourseLevel0Bean lessonBean:lessonBeans){
                            // format runs on each level-0 bean before it is added, and the items
                            // keep the server's order.
                            lessonBean.format();
                            multiItemEntities.add(lessonBean);
                        }

                        mCourseLevelAdapter.resumeExpand();
                        // the head tip is only shown for mode 1 with lessons
                        if(mCourseBean.getMode()==1 && lessonBeans.size()>0){
                            mTvHeadTip.setVisibility(View.VISIBLE);
                        }else {
                            mTvHeadTip.setVisibility(View.GONE);
                        }
                        return multiItemEntities;
                    }
                }).compose(this.<List<MultiItemEntity>>bindUntilOnDestoryEvent());
    }

    /**
     * 刷新
     */
    public void setCourseBean(CourseBean courseBean) {
        // A null course is ignored, which keeps the current course and the cached lecturer id.
        if(courseBean==null){
            return;
        }
        mCourseBean = courseBean;
        mLectureId = null;
        // Before initView there is no refresh view, so nothing loads here.
        reFreshData();


    }

    private void reFreshData(){
        if(mRefreshView!=null){
            mRefreshView.initData();
        }

    }

}
