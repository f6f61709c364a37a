/*
 * Shows lecturers in a pull-to-refresh linear list whose pages come from MainAPI.getTeacherList,
 * with requests tied to the activity's destruction. After the first load starts, it registers on
 * the default EventBus. Each FollowEvent, delivered on the main thread, updates the follow state
 * of the matching lecturer in place. onDestroy unregisters it.
 */
package com.draveno.main.view.activity;

import butterknife.BindView;

import com.draveno.common.activity.BaseActivity;
import com.draveno.common.custom.refresh.RxRefreshView;
import com.draveno.common.event.FollowEvent;
import com.draveno.common.utils.StringUtil;
import com.draveno.inside.bean.LecturerBean;
import com.draveno.main.R;
import com.draveno.main.R2;
import com.draveno.main.adapter.FamousTeacherAdapter;
import com.draveno.main.api.MainAPI;

import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 名师讲课
 */
public class FamousTeacherActivity extends BaseActivity {

    @BindView(R2.id.refresh_view)
    RxRefreshView<LecturerBean> mRefreshView;
    private FamousTeacherAdapter mFamousTeacherAdapter;

    @Override
    public void init() {
        setTabTitle(R.string.famous_teacher_lecture);
        // Starts with no data; rows arrive through the data listener below.
        mFamousTeacherAdapter = new FamousTeacherAdapter(null);
        mRefreshView.setAdapter(mFamousTeacherAdapter);
        mRefreshView.setReclyViewSetting(RxRefreshView.ReclyViewSetting.createLinearSetting(this,0));
        // RxRefreshView passes the page number to loadData; the completion and error callbacks do
        // nothing here.
        mRefreshView.setDataListner(new RxRefreshView.DataListner<LecturerBean>() {
            @Override
            public Observable<List<LecturerBean>> loadData(int p) {
                return  getData(p);
            }
            @Override
            public void compelete(List<LecturerBean> datas) {
            }
            @Override
            public void error(Throwable e) {
            }
        });
        // The first load is triggered only after the adapter, layout setting and listener are all
        // in place.
        mRefreshView.initData();
        EventBus.getDefault().register(this);
    }
    private Observable<List<LecturerBean>> getData(int p) {
        // bindUntilOnDestoryEvent ends the request when the activity is destroyed, so late results
        // do not reach a dead adapter.
        return MainAPI.getTeacherList(p).compose(bindUntilOnDestoryEvent());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_famous_teacher;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent followEvent) {
        // 刷新被关注教师的关注状态
        if (mFamousTeacherAdapter!=null&&mFamousTeacherAdapter.size()>0){
            List<LecturerBean> array = mFamousTeacherAdapter.getArray();
            // Returns at the first id match, so only one row is updated even if an id repeats;
            // notifyItemChanged redraws just that row.
            for (int i = 0,size=array.size(); i < size; i++) {
                LecturerBean lecturerBean = array.get(i);
               if(StringUtil.equals(lecturerBean.getId(),followEvent.getToUid())){
                   lecturerBean.setIsFollow(followEvent.getAttention());
                   mFamousTeacherAdapter.notifyItemChanged(i);
                   return;
               }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard skips unregistering when register was never reached.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
