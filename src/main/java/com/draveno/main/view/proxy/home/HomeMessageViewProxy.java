/*
 * Fills the messages tab's list. initView sets the title, an adapter that shows each notice's
 * title, content and time, and a data listener that checks login on every load. setUserVisibleHint
 * restarts the load when the tab becomes visible, provided the views already exist. Paging is
 * turned off, so each load is a single getNoticeList request.
 */
package com.draveno.main.view.proxy.home;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.adapter.base.BaseRecyclerAdapter;
import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.custom.refresh.RxRefreshView;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.utils.WordUtil;
import com.draveno.main.R;
import com.draveno.main.api.MainAPI;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.List;

/**
 * The messages tab: the signed-in user's notices, loaded in one request each time the tab shows.
 * Signed out, it asks the user to log in.
 */
public class HomeMessageViewProxy extends RxViewProxy {
    /**
     * Set in initView and null before then, which setUserVisibleHint checks.
     */
    private RxRefreshView<JSONObject> mRefreshView;

    @Override
    public int getLayoutId() {
        return R.layout.view_home_list;
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }

    @Override
    protected void initView(ViewGroup contentView) {
        super.initView(contentView);
        setDefaultStatusBarPadding();
        ((TextView) findViewById(R.id.titleView)).setText(R.string.main_tab_message);
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setLoadMoreEnable(false);
        mRefreshView.setAdapter(new BaseRecyclerAdapter<JSONObject, BaseReclyViewHolder>(null) {
            @Override
            public int getLayoutId() {
                return R.layout.item_home_message;
            }

            @Override
            protected void convert(BaseReclyViewHolder helper, JSONObject item) {
                // Each row reads the notice's "title", "content" and "addtime" keys.
                helper.setText(R.id.tv_title, item.getString("title"));
                helper.setText(R.id.tv_content, item.getString("content"));
                helper.setText(R.id.tv_time, item.getString("addtime"));
            }
        });
        mRefreshView.setDataListner(new RxRefreshView.DataListner<JSONObject>() {
            @Override
            public Observable<List<JSONObject>> loadData(int page) {
                // Signed in means a non-empty uid. It is checked on every load, so signing in or
                // out affects the next load without rebuilding the view.
                boolean login = !TextUtils.isEmpty(CommonAppConfig.getUid());
                // The empty-list tip is chosen before loading: the normal no-data text when signed
                // in, the login prompt when signed out.
                mRefreshView.setNoDataTip(WordUtil.getString(login ? R.string.rx_refresh_no_data : R.string.message_login_tip));
                if (!login) {
                    // Signed out, no request is made; an empty list is emitted so the list clears
                    // and shows the login prompt.
                    return Observable.just(Collections.<JSONObject>emptyList());
                }
                return MainAPI.getNoticeList().compose(HomeMessageViewProxy.this.<List<JSONObject>>bindUntilOnDestoryEvent());
            }

            @Override
            public void compelete(List<JSONObject> data) {
            }

            @Override
            public void error(Throwable e) {
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before initView, while mRefreshView is still null, and such a call
        // loads nothing.
        if (isVisibleToUser && mRefreshView != null) {
            mRefreshView.initData();
        }
    }
}
