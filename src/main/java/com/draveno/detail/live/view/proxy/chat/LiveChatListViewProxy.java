/*
 * Shows a live room's chat messages in a refreshable list and lets the user play voice messages or
 * report other messages. initView gets the live model and media player model from the activity's
 * ViewModels and reuses an adapter passed in the arg map or makes a new one. It then wires the
 * list so that each refresh calls getData, which asks the subclass's getLiveChatList for messages.
 * The setters for the touch listener, model class, notice and refresh flag must run before
 * initView, because initView reads those fields once. New messages arrive through insert, and
 * media playback animation freezes the list's layout through anim.
 */
package com.draveno.detail.live.view.proxy.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeremyliao.liveeventbus.utils.AppUtils;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.api.CommonAPI;
import com.draveno.common.custom.refresh.RxRefreshView;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.common.utils.ClickUtil;
import com.draveno.common.utils.StringUtil;
import com.draveno.detail.R;
import com.draveno.detail.live.adapter.LiveChatAdapter;
import com.draveno.detail.live.bean.LiveChatBean;
import com.draveno.detail.live.model.AbsLiveModel;
import com.draveno.detail.live.model.MediaPlayerModel;
import com.draveno.im.custom.ChatVoiceLayout;
import com.draveno.inside.bean.LiveBean;

import io.reactivex.Observable;

import java.util.List;

public abstract class LiveChatListViewProxy<T extends LiveChatBean> extends RxViewProxy implements MediaPlayerModel.AnimListner {
    public static final int ALL = 0;
    public static final int LECTURE = 1;
    public static final int ANSWER = 2;
    /**
     * Owns the RecyclerView and calls the DataListner's loadData on each refresh.
     */
    private RxRefreshView<T> mRefreshView;
    private LiveChatAdapter<T> mLiveChatAdapter;
    private View mVTouch;
    /**
     * Set after the first visible call to setUserVisibleHint so the first load happens only once.
     */
    private boolean mIsNotFirstVisible;
    private String mNotice;
    private View.OnTouchListener mOnTouchListener;
    /**
     * Passed unchanged as the type argument of getLiveChatList.
     */
    private int mType;
    private AbsLiveModel mLiveModel;
    private LiveBean mLiveBean;
    private boolean needLoadMore = true;

    public void setNeedLoadMore(boolean needLoadMore) {
        this.needLoadMore = needLoadMore;
    }

    /**
     * ViewModel class used to get the live model in initView. It must be set before initView runs.
     */
    private Class<? extends AbsLiveModel> cs;

    public void setCs(Class<? extends AbsLiveModel> cs) {
        this.cs = cs;
    }

    private String[] reportTypes = {"谩骂造谣", "广告传销", "诈骗", "色情", "暴力", "其他"};

    /**
     * 举报类型弹框点击事件
     */
    private LiveChatListViewProxy<T>.ButtonOnClick buttonOnClick = new ButtonOnClick(0);


    @Override
    protected void initView(ViewGroup group) {
        super.initView(group);
        mVTouch = findViewById(R.id.v_touch);
        // The listener is read here once, so a later setOnTouchListener call has no effect on this
        // view.
        mVTouch.setOnTouchListener(mOnTouchListener);
        mLiveModel = ViewModelProviders.of(getActivity()).get(cs);
        mLiveBean = mLiveModel.getLiveBean();
        mRefreshView = findViewById(R.id.refreshView);
        // needLoadMore turns pull-to-refresh on or off. Load-more at the bottom is always off, so
        // every fetch goes through refresh.
        mRefreshView.setRefreshEnable(needLoadMore);
        mRefreshView.setLoadMoreEnable(false);
        mRefreshView.setEmptyLayoutId(0);
        mMediaPlayerModel = ViewModelProviders.of(getActivity()).get(MediaPlayerModel.class);
        // An adapter passed under "adapter" is reused, so its existing messages stay in the list.
        LiveChatAdapter adapter = (LiveChatAdapter) getArgMap().get("adapter");
        if (adapter != null) {
            mLiveChatAdapter = adapter;
        } else {
            mLiveChatAdapter = new LiveChatAdapter(null);
        }
        mLiveChatAdapter.setOnAdapterListner(new LiveChatAdapter.OnAdapterListner() {
            @Override
            public void newData() {
                // Each time the adapter reports new data, the list jumps to the last item.
                scrollLastPostion();
            }
        });
        TextView view = group.findViewById(R.id.text);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    Toast.makeText(AppUtils.getApp(), "点", Toast.LENGTH_LONG).show();
                }
            });

        }

        mLiveChatAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LiveChatBean item = mLiveChatAdapter.getItem(position);
                // Voice items play or stop their audio. Every other item type opens the report
                // dialog.
                if (item.getType() == LiveChatBean.TYPE_VOICE) {
                    ChatVoiceLayout voiceLayout = view.findViewById(R.id.cl_voice);
                    playAndStopVoice(voiceLayout, item.getUrl());
                } else {
                    System.out.println("wky__"+item.getType());
                    buttonOnClick = new ButtonOnClick(0);
                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                            .setTitle("请选择举报类型")
                            .setSingleChoiceItems(reportTypes, 0,buttonOnClick)
                            .setPositiveButton("确定", buttonOnClick)
                            .setNegativeButton("取消", buttonOnClick)
                            .create();
                    alertDialog.show();
                    // AlertDialog creates its buttons only when shown, so the colours are applied
                    // after show().
                    Button b_positive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    Button b_negative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    b_positive.setTextColor(Color.BLUE);
                    b_negative.setTextColor(Color.BLACK);

                }
            }
        });

        mRefreshView.setReclyViewSetting(RxRefreshView.ReclyViewSetting.createLinearSetting(getActivity()));
        mRefreshView.setAdapter(mLiveChatAdapter);
        mRefreshView.setDataListner(new RxRefreshView.DataListner<T>() {
            @Override
            public Observable<List<T>> loadData(int p) {
                return getData();
            }

            @Override
            public void compelete(List<T> data) {

            }

            @Override
            public void error(Throwable throwable) {

            }
        });
        // Runs last, after the adapter is attached, so that a non-empty notice becomes a header
        // row.
        judgeAddHeader();
    }

    private MediaPlayerModel mMediaPlayerModel;

    /**
     * Registers this proxy as the animation listener before playback so that anim() receives the
     * player's callbacks. If the model is still null, it is fetched from the activity.
     */
    private void playAndStopVoice(ChatVoiceLayout view, String prth) {
        ClickUtil.canClick();
        if (mMediaPlayerModel == null) {
            mMediaPlayerModel = ViewModelProviders.of(getActivity()).get(MediaPlayerModel.class);
        }
        mMediaPlayerModel.setAnimListner(this);
        mMediaPlayerModel.playAndStop(prth, view);
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        // Views are looked up with findViewById, not bound by annotation.
        return false;
    }

    public void stopPlay() {
        if (mMediaPlayerModel != null) {
            mMediaPlayerModel.stopPlay();
        }
    }

    private void judgeAddHeader() {
        if (!TextUtils.isEmpty(mNotice)) {
            View inflate = getViewProxyMannger().getLayoutInflater().inflate(R.layout.item_live_chat_title, mRefreshView.getRecyclerView(), false);
            TextView tvContent = inflate.findViewById(R.id.tv_content);
            tvContent.setText(mNotice);
            mLiveChatAdapter.addHeaderView(inflate);
        }
    }

    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        mOnTouchListener = onTouchListener;
    }

    public void setNotice(String notice) {
        mNotice = notice;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Data loads only the first time the page becomes visible. Later visibility changes do not
        // reload.
        if (!mIsNotFirstVisible && isVisibleToUser) {
            initData();
            mIsNotFirstVisible = true;
        }
    }

    public void initData() {
        // Does nothing until initView has created the refresh view.
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    public Observable<List<T>> getData() {
        String uid = null;
        String touid = null;
        String lessonId = null;
        // With no live bean, uid, touid and lessonId stay null and are passed on as null.
        if (mLiveBean != null) {
            uid = mLiveBean.getLiveUid();
            touid = mLiveBean.getId();
            lessonId = mLiveBean.getLessionId();
        }
        // The id of the adapter's first normal item is sent as the cursor, and "0" is sent when
        // there is none. For example, an empty list fetches with lastId "0".
        LiveChatBean firstNormalData = mLiveChatAdapter.getFirstNormalData();
        String lastId;
        if (firstNormalData != null) {
            lastId = firstNormalData.getId();
        } else {
            lastId = "0";
        }
        return getLiveChatList(uid,touid, lessonId, lastId, mType);
    }

    public abstract Observable<List<T>> getLiveChatList(String uid,String touid, String lessionId, String lastId, int type);

    @Override
    public int getLayoutId() {
        return R.layout.view_live_chat_list;
    }


    public void scrollLastPostion() {
        if (mRefreshView.getRecyclerView() != null) {
            // Scrolls to the last index. A size of 5 scrolls to 4, and a size of 0 scrolls to 0.
            int size = mLiveChatAdapter.size();
            if (size > 0) {
                size = size - 1;
            } else {
                size = 0;
            }
            mRefreshView.getRecyclerView().scrollToPosition(size);
        }
    }


    @Override
    public void anim(boolean anim) {
        // Freezes the list's layout while the animation flag is true and releases it when the flag
        // is false.
        mRefreshView.getRecyclerView().setLayoutFrozen(anim);
    }

    public void setType(int type) {
        mType = type;
    }

    public void insert(T t) {
        insert(t, true);
    }

    /**
     * With unique true, a message the adapter already contains is ignored. Null messages and calls
     * before initView are ignored too.
     */
    public void insert(T t, boolean unique) {
        if (mLiveChatAdapter == null || t == null) {
            return;
        }
        if (!unique || mLiveChatAdapter.contain(t) == false) {
            // The scroll position is read before addData, because the new item would otherwise
            // move the end of the list.
            boolean last = mLiveChatAdapter.isScrollLast();
            mLiveChatAdapter.addData(t);
            // The list follows the new message when the current user sent it or when the user was
            // already at the bottom.
            if (StringUtil.equals(t.getUid(), CommonAppConfig.getUid()) || last) {
                Log.i("mRecyclerView", "direction 需要增加插入最后一个");
                scrollLastPostion();
            }
        }
    }

    /**
     * 点击了某项，或取消，或确定
     */
    private class ButtonOnClick implements DialogInterface.OnClickListener{
        private int index;

        public ButtonOnClick(int index){
            this.index = index;
        }

        @Override
        public void onClick(DialogInterface di, int item) {
            // Indexes of 0 or more come from choosing an item in the list and only record the
            // choice. Android's button constants are negative.
            if(item>=0){//判断点击项的下标
                index = item;
            }
            else if(item==DialogInterface.BUTTON_POSITIVE) { //点击“确定”
                // Submits the chosen report type with an empty second argument. The toast shows
                // only when the server returns true, and the cancel button takes no action here.
                CommonAPI.submitJubao(reportTypes[index],"").subscribe(new DefaultObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean succ) {
                        if (succ) {
                            Toast.makeText(AppUtils.getApp(), "举报成功！", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }
    }


}
