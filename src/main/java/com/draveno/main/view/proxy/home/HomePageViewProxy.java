/*
 * Builds the home screen: a pull-to-refresh list whose header holds a banner, a horizontal
 * category strip and a lecturer strip, and whose body is a run of section headers, each followed
 * by its project rows. Every reload goes through requestData, which fetches the index payload
 * once. A side step fills the header adapters and the cart badge from that payload, then the
 * payload is mapped into section rows. initView creates the adapters and header views that the
 * later callbacks read. The stored grade decides whether the first load starts or the study-stage
 * screen opens, and a "push_id" event or becoming visible triggers further reloads.
 */
package com.draveno.main.view.proxy.home;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.custom.DrawableTextView;
import com.draveno.common.custom.refresh.RxRefreshView;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.server.entity.Data;
import com.draveno.common.utils.DpUtil;
import com.draveno.common.utils.ListUtil;
import com.draveno.common.utils.ResourceUtil;
import com.draveno.common.utils.StringUtil;
import com.draveno.detail.business.IntentInsHelper;
import com.draveno.inside.bean.LecturerBean;
import com.draveno.inside.bean.ProjectBean;
import com.draveno.inside.busniess.data.ProjectDataHelper;
import com.draveno.inside.busniess.ui.UIFactory;
import com.draveno.main.R;
import com.draveno.main.R2;
import com.draveno.main.adapter.FamousTeacherSimpleAdapter;
import com.draveno.main.adapter.HomePageAdapter;
import com.draveno.main.adapter.HomeSubjectAdapter;
import com.draveno.main.api.MainAPI;
import com.draveno.main.api.project.HomeMoreProjectDataProvider;
import com.draveno.main.api.project.SubjectProjectDataProvider;
import com.draveno.main.bean.SectionProjectBean;
import com.draveno.main.bean.SubjectBean;
import com.draveno.main.bean.banner.HomBannerBean;
import com.draveno.main.view.activity.FamousTeacherActivity;
import com.draveno.main.view.activity.ProjectListActivity;
import com.draveno.main.view.activity.SearchActivity;
import com.draveno.main.view.activity.StudyStageActivity;
import com.draveno.main.view.activity.TeacherHomeActivity;
import com.draveno.main.view.proxy.BannerViewProxy;
import com.draveno.shop.business.ShopCartModel;
import com.draveno.shop.view.actvity.ShopCartActivity;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on RxViewProxy for the layout hook, lifecycle binding of requests, the child-proxy
 * manager and startActivity.
 */
public class HomePageViewProxy extends RxViewProxy {

    /**
     * Created in initHeadBannerView and filled by the side step in getIndexData; it stays null
     * until then, which is why that step checks it.
     */
    private BannerViewProxy<HomBannerBean> mBannerViewProxy;
    @BindView(R2.id.btn_search)
    View mBtnSearch;
    @BindView(R2.id.tv_red_point)
    TextView mTvRedPoint;

    /**
     * Its data listener returns requestData; load-more is switched off, so only full reloads from
     * the first page happen.
     */
    @BindView(R2.id.rx_refreshview)
    RxRefreshView<SectionProjectBean> mRxRefreshView;
    @BindView(R2.id.tvInterest)
    TextView mTvInterest;

    private HomePageAdapter mHomePageAdapter;
    /**
     * Both header adapters start empty and are replaced wholesale by each index response.
     */
    private HomeSubjectAdapter mHeadSubjectAdapter;
    private FamousTeacherSimpleAdapter mTeacherSimpleAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.view_home_page;
    }

    @Override
    protected void initView(ViewGroup superParent) {
        super.initView(superParent);
        setDefaultStatusBarPadding();

        // Seeds the badge with the locally held cart count; the observer below and each index
        // response's cartnums later overwrite it.
        UIFactory.setTextCount(mTvRedPoint, ShopCartModel.getShopCartNum());
        //监听购物车的数量
        ShopCartModel.obserShopCartNum(getActivity(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                UIFactory.setTextCount(mTvRedPoint, integer);
            }
        });

        RecyclerView recyclerView = mRxRefreshView.getRecyclerView();
        recyclerView.setHasFixedSize(true);
        // Keeps up to 20 off-screen rows built, so scrolling back does not rebind them.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false));

        // Starts with no data; rows arrive only through the refresh view's load.
        mHomePageAdapter = new HomePageAdapter(null);
        mHomePageAdapter.setEnableLoadMore(false);
        mHomePageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SectionProjectBean t = mHomePageAdapter.getData().get(position);
                ProjectBean project = t.t;
                // Section header rows carry no project, so a tap opens the full list for that
                // section, while project rows open the project's detail screen.
                if (project == null) {
                    itemClickHead(t);
                } else {
                    itemClickProject(project);
                }

            }
        });
        // Stable ids let RecyclerView keep row views matched across the full reloads this screen
        // does.
        mHomePageAdapter.setHasStableIds(true);
        mHomePageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                SectionProjectBean t = mHomePageAdapter.getData().get(position);
                final ProjectBean project = t.t;
                // Only project rows react here; a tap on the lecturer's name or avatar opens that
                // lecturer's home page by uid, and any other child view is ignored.
                if (project != null) {
                    String lecturerUid = project.getLecturerUid();
                    if (viewId == R.id.tv_name || viewId == R.id.img_avator) {
                        TeacherHomeActivity.forward(getActivity(), lecturerUid);
                    }
                }
            }
        });

        mRxRefreshView.setLoadMoreEnable(false);
        mRxRefreshView.setAdapter(mHomePageAdapter);
        mRxRefreshView.setDataListner(new RxRefreshView.DataListner<SectionProjectBean>() {
            @Override
            public Observable<List<SectionProjectBean>> loadData(int p) {
                return requestData();
            }

            @Override
            public void error(Throwable throwable) {
                // Errors are only printed; any list-state handling on failure is left to
                // RxRefreshView.
                throwable.printStackTrace();
            }

            @Override
            public void compelete(List<SectionProjectBean> data) {

            }
        });

        // The call order sets the header order from top to bottom: banner, category strip,
        // lecturer title row, lecturer strip. These calls need mHomePageAdapter to exist already,
        // since each one adds header views to it.
        initHeadBannerView();
        initHeadClassView();
        initHeadTeacher();
        // Either starts the first load or sends the user to pick a study stage.
        initGrade();

        // A "push_id" event refreshes the grade label and reloads the whole list while the
        // activity is alive.
        LiveEventBus.get("push_id")
                .observe(getActivity(), new Observer<Object>() {
                    @Override
                    public void onChanged(@Nullable Object object) {
                        initGradeData();
                    }
                });
    }

    /**
     * 刷新个性推荐的数据
     */
    private void initGradeData()
    {
        // Shows the grade name currently held in CommonAppConfig; initData then reloads the list
        // from its first page.
        mTvInterest.setText(CommonAppConfig.getGradeName());
        //刷新界面
        if (mRxRefreshView != null) {
            mRxRefreshView.initData();
        }
    }

    private void initGrade() {
        String gradeId = CommonAppConfig.getGradeId();

        // When the stored grade id equals "0", no load starts here and the study-stage screen
        // opens instead.
        if (StringUtil.equals(gradeId, "0")) {
            toStudyStage();
        }else {
            initGradeData();
        }
    }

    /**
     * 请求主页数据
     */
    private Observable<List<SectionProjectBean>> getIndexData() {
        // Bound to the destroy event, so a response that arrives after the view is destroyed is
        // not delivered to the header and list updates.
        Observable<List<SectionProjectBean>> observable = MainAPI.getIndex()
                .compose(bindUntilOnDestoryEvent())
                .doOnNext(new Consumer<Data<JSONObject>>() {
                    @Override
                    public void accept(Data<JSONObject> info) throws Exception {
                        JSONObject parseObject = info.getInfo_0();

                        String silide = parseObject.getJSONArray("silide").toJSONString();
                        String courseclass = parseObject.getJSONArray("courseclass").toJSONString();
                        String teacher = parseObject.getJSONArray("teacher").toJSONString();

                        // fastjson's getIntValue gives 0 when the key is absent, so a payload
                        // without cartnums clears the badge count to 0.
                        int cartnums = parseObject.getIntValue("cartnums");

                        UIFactory.setTextCount(mTvRedPoint, cartnums);

                        List<HomBannerBean> homeBannerBeanList = JSONArray.parseArray(silide, HomBannerBean.class);
                        List<SubjectBean> subjectBeanList = JSONArray.parseArray(courseclass, SubjectBean.class);
                        List<LecturerBean> lecturerBeanList = JSONArray.parseArray(teacher, LecturerBean.class);

                        // The header views are filled as a side effect before map runs, so headers
                        // and rows update from the same response.
                        if (mBannerViewProxy != null) {
                            mBannerViewProxy.setData(homeBannerBeanList);
                        }

                        if (mHeadSubjectAdapter != null) {
                            mHeadSubjectAdapter.setData(subjectBeanList);
                        }

                        if (mTeacherSimpleAdapter != null) {
                            mTeacherSimpleAdapter.setData(lecturerBeanList);
                        }
                    }
                })
                .map(new Function<Data<JSONObject>, List<SectionProjectBean>>() {
                    @Override
                    public List<SectionProjectBean> apply(Data<JSONObject> info) throws Exception {
                        // Picks each row's background from its place in its group so that the
                        // group looks like one card. A group of 1 gets a fully rounded background.
                        // A group of 3 gets top-border, left-right-border and bottom-border
                        // backgrounds for indexes 0, 1 and 2.
                        ListUtil.TransFormByIndexListner<ProjectBean, SectionProjectBean> listner = new ListUtil.TransFormByIndexListner<ProjectBean, SectionProjectBean>() {
                            @Override
                            public SectionProjectBean transform(int index, int length, ProjectBean bean) {
                                SectionProjectBean sectionProjectBean = new SectionProjectBean(bean);
                                if (length == 1) {
                                    sectionProjectBean.backgroudDrawableId = R.drawable.press_raidius_5_color_white;
                                } else if (length > 1) {
                                    if (index == 0) {
                                        sectionProjectBean.backgroudDrawableId = R.drawable.press_bg_top_border_press;
                                    } else if (index == length - 1) {
                                        sectionProjectBean.backgroudDrawableId = R.drawable.press_bg_bottom_border_press;
                                    } else {
                                        sectionProjectBean.backgroudDrawableId = R.drawable.press_left_right_border_press;
                                    }
                                }
                                return sectionProjectBean;
                            }
                        };
                        JSONObject parseObject = info.getInfo_0();
                        //组装推荐数据
                        JSONArray courseArray = parseObject.getJSONArray("course");
                        JSONArray liveArray = parseObject.getJSONArray("live");
                        JSONArray list = parseObject.getJSONArray("list");

                        ProjectDataHelper.formatProject(parseObject.getJSONArray("packs"));
                        List<ProjectBean> courseProjectBeans = ProjectDataHelper.formatProject(courseArray);
                        List<ProjectBean> liveProjectBeans = ProjectDataHelper.formatProject(liveArray);
                        ProjectDataHelper.formatProject(list);

                        //组装数据
                        List<SectionProjectBean> dataList = new ArrayList<>();

                        // Each section header is added even when its project list is null, so both
                        // section titles always appear. The head id is later passed to
                        // HomeMoreProjectDataProvider when the header is tapped.
                        dataList.add(new SectionProjectBean(true, "服务推荐", SectionProjectBean.HEAD_ID_COURSE));
                        if (courseProjectBeans != null) {
                            dataList.addAll(ListUtil.transFormByIndex(courseProjectBeans, SectionProjectBean.class, listner));
                        }

                        dataList.add(new SectionProjectBean(true, "直播服务", SectionProjectBean.HEAD_ID_LIVE));
                        if (liveProjectBeans != null) {
                            dataList.addAll(ListUtil.transFormByIndex(liveProjectBeans, SectionProjectBean.class, listner));
                        }

                        return dataList;
                    }
                });
        return observable;
    }

    //列表点击事件
    private void itemClickProject(ProjectBean project) {
        // Passes a fresh Intent; IntentInsHelper decides which detail screen the project opens.
        IntentInsHelper.forward(getActivity(), new Intent(), project);
    }

    private void itemClickHead(SectionProjectBean t) {
        HomeMoreProjectDataProvider provider = new HomeMoreProjectDataProvider();
        // The header id selects which kind of projects the more-list provider loads, and the
        // header text becomes that screen's title.
        provider.setType(t.headerId);
        ProjectListActivity.forward(getActivity(), t.header, provider);
    }


    private Observable<List<SectionProjectBean>> requestData() {
        // The page number from the loader is not passed on, so every load fetches the full index
        // again.
        return getIndexData();
    }

    //监听是否可见

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads each time the page becomes visible, on top of the load started by initGrade.
        if (isVisibleToUser) {
            mRxRefreshView.initData();
        }
    }


    //banner
    private void initHeadBannerView() {
        mBannerViewProxy = new BannerViewProxy<>();

        // A padded FrameLayout with 10dp on every side is added as a header, and the banner proxy
        // is then attached to it through the child-proxy manager.
        FrameLayout bannerParent = new FrameLayout(getActivity());
        int padding = DpUtil.dp2px(10);
        bannerParent.setPadding(padding, padding, padding, padding);
        mHomePageAdapter.addHeaderView(bannerParent);

        getViewProxyChildMannger()
                .addViewProxy(bannerParent, mBannerViewProxy, mBannerViewProxy.getDefaultTag());
    }

    //大分类
    private void initHeadClassView() {
        RecyclerView recyclerView = new RecyclerView(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Leaves a 20dp gap above the category strip.
        layoutParams.topMargin = DpUtil.dp2px(20);
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mHeadSubjectAdapter = new HomeSubjectAdapter(null);
        recyclerView.setAdapter(mHeadSubjectAdapter);
        mHeadSubjectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SubjectBean bean = mHeadSubjectAdapter.getData().get(position);

                // The tapped category's id drives the list provider, and its name becomes the list
                // screen's title.
                SubjectProjectDataProvider provider = new SubjectProjectDataProvider();
                provider.setClassId(bean.getId());

                ProjectListActivity.forward(getActivity(), bean.getName(), provider);
            }
        });
        mHomePageAdapter.addHeaderView(recyclerView);
    }

    //大牛讲座
    private void initHeadTeacher() {
        // Inflated without a parent, so any layout params on the XML root are ignored. The whole
        // row is clickable and opens the famous-teacher list.
        View headViewTeacher = LayoutInflater.from(getActivity()).inflate(R.layout.item_recly_head_home_page, null);
        headViewTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toFamousTeacher();
            }
        });
        //设置名字
        TextView mTvTitle = headViewTeacher.findViewById(R.id.tv_head_title);
        // The shared header layout is reused and given the lecturer section title here.
        mTvTitle.setText(R.string.famous_teacher_lecture);
        DrawableTextView mTvMore = headViewTeacher.findViewById(R.id.tv_more);
        mTvMore.setRightDrawable(ResourceUtil.getDrawable(R.mipmap.icon_arrow_right, true));
        mHomePageAdapter.addHeaderView(headViewTeacher);

        // Starts empty and is filled from the index payload's "teacher" array.
        mTeacherSimpleAdapter = new FamousTeacherSimpleAdapter(null);
        RecyclerView mRecyclerView = new RecyclerView(getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(mTeacherSimpleAdapter);
        mHomePageAdapter.addHeaderView(mRecyclerView);
    }

    //更多老师
    private void toFamousTeacher() {
        startActivity(FamousTeacherActivity.class);
    }

    /**
     * 搜索
     */
    @OnClick(R2.id.btn_search)
    public void toSearch() {
        startActivity(SearchActivity.class);
    }

    /**
     * 学习阶段
     */
    @OnClick(R2.id.tvInterest)
    public void toStudyStage()
    {
        startActivity(StudyStageActivity.class);
    }

    /**
     * 跳转到购物车
     */
    @OnClick(R2.id.img_shop_cart)
    public void toShopCart() {
        startActivity(ShopCartActivity.class);
    }


}
