/*
 * Shows the students of the teacher whose uid arrives in the "id" extra, as a paged list of avatar
 * and nickname rows. forward() puts that uid into the intent, and init() reads it back. init()
 * then gives the refresh view an adapter and a data listener, and calls initData(), after which
 * the refresh view asks loadData for each page it needs.
 */
package com.draveno.main.view.activity;

import android.content.Context;
import android.content.Intent;

import com.draveno.common.activity.BaseActivity;
import com.draveno.common.adapter.base.BaseRecyclerAdapter;
import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.bean.UserBean;
import com.draveno.common.custom.refresh.RxRefreshView;
import com.draveno.main.R;
import com.draveno.main.api.MainAPI;

import io.reactivex.Observable;

import java.util.List;

/**
 * A teacher's students (the users following them), page by page.
 */
public class MyStudentActivity extends BaseActivity {

    /**
     * The "id" key must match the one init() reads back; the uid is passed on to getStudentList
     * for every page.
     */
    public static void forward(Context context, String teacherUid) {
        context.startActivity(new Intent(context, MyStudentActivity.class).putExtra("id", teacherUid));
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
        setTabTitle(R.string.my_student);
        // Held in a final local so the anonymous data listener can reuse it for each page request.
        final String teacherUid = getIntent().getStringExtra("id");
        RxRefreshView<UserBean> refreshView = findViewById(R.id.refresh_view);
        refreshView.setAdapter(new BaseRecyclerAdapter<UserBean, BaseReclyViewHolder>(null) {
            @Override
            public int getLayoutId() {
                return R.layout.item_recly_search_teacher;
            }

            @Override
            protected void convert(BaseReclyViewHolder helper, UserBean item) {
                helper.setImageUrl(item.getAvatar(), R.id.img_avator);
                helper.setText(R.id.tv_name, item.getUserNiceName());
            }
        });
        refreshView.setDataListner(new RxRefreshView.DataListner<UserBean>() {
            @Override
            public Observable<List<UserBean>> loadData(int page) {
                // Each page request is composed with bindUntilOnDestoryEvent, which ties it to
                // this activity's lifecycle.
                return MainAPI.getStudentList(teacherUid, page).compose(MyStudentActivity.this.<List<UserBean>>bindUntilOnDestoryEvent());
            }

            @Override
            public void compelete(List<UserBean> data) {
            }

            @Override
            public void error(Throwable e) {
            }
        });
        // Called last, once both the adapter and the listener are in place, because the first load
        // needs both.
        refreshView.initData();
    }
}
