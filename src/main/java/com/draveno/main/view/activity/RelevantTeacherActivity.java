/*
 * Lists the teachers that match the keyword from the intent, page by page, and keeps each row's
 * follow flag in step with follows made on other screens. init() fills the refresh view through a
 * FamousTeacherAdapter and a listener that calls searchTeacher for each page, then registers with
 * the default EventBus. onFollowEvent applies FollowEvent posts to the matching rows on the main
 * thread, and onDestroy unregisters.
 */
package com.draveno.main.view.activity;

import android.content.Context;
import android.content.Intent;

import com.draveno.common.activity.BaseActivity;
import com.draveno.common.custom.refresh.RxRefreshView;
import com.draveno.common.event.FollowEvent;
import com.draveno.common.utils.StringUtil;
import com.draveno.inside.bean.LecturerBean;
import com.draveno.main.R;
import com.draveno.main.adapter.FamousTeacherAdapter;
import com.draveno.main.api.MainAPI;

import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * All teachers matching a search keyword, page by page, with their follow state.
 */
public class RelevantTeacherActivity extends BaseActivity {
    /**
     * Kept as a field so that onFollowEvent can reach the rows the refresh view has loaded.
     */
    private FamousTeacherAdapter mAdapter;

    public static void forward(Context context, String keyword) {
        context.startActivity(new Intent(context, RelevantTeacherActivity.class).putExtra("keyword", keyword));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_famous_teacher;
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }

    @Override
    public void init() {
        setTabTitle(R.string.relevant_teacher);
        final String keyword = getIntent().getStringExtra("keyword");
        RxRefreshView<LecturerBean> refreshView = findViewById(R.id.refresh_view);
        mAdapter = new FamousTeacherAdapter(null);
        refreshView.setAdapter(mAdapter);
        refreshView.setDataListner(new RxRefreshView.DataListner<LecturerBean>() {
            @Override
            public Observable<List<LecturerBean>> loadData(int page) {
                return MainAPI.searchTeacher(keyword, page).compose(RelevantTeacherActivity.this.<List<LecturerBean>>bindUntilOnDestoryEvent());
            }

            @Override
            public void compelete(List<LecturerBean> data) {
            }

            @Override
            public void error(Throwable e) {
            }
        });
        refreshView.initData();
        // Registers only after mAdapter is set, because onFollowEvent reads it; the unregister in
        // onDestroy undoes this registration.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent event) {
        // Walks every loaded row instead of stopping at the first match, so each row whose id
        // equals the event's target uid gets the new follow flag and is redrawn on its own. For
        // example, an event for uid "7" with attention 1 marks row 3 (id "7") as followed and
        // refreshes only row 3.
        List<LecturerBean> array = mAdapter.getArray();
        for (int i = 0; i < array.size(); i++) {
            if (StringUtil.equals(array.get(i).getId(), event.getToUid())) {
                array.get(i).setIsFollow(event.getAttention());
                mAdapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
