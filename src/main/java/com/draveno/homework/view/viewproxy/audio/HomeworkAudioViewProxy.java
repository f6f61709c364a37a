/*
 * Hosts a question's audio answer area and switches among an add-recording entry, a child recorder
 * and a child player inside one container, keyed by an int state from 0 to 4. setData picks the
 * state from the question's item type and review flag. Each child reports its own changes back
 * through stateChange, so every transition goes through changeState. Each transition also posts
 * "is_recordding" on LiveEventBus: false while recording (state 2) and true otherwise. Each child
 * is created once, added with the child manager, and after that only shown or hidden.
 */
package com.draveno.homework.view.viewproxy.audio;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.draveno.common.utils.ViewUtil;
import com.draveno.homework.R;
import com.draveno.homework.bean.HomeWorkQuestionBean;

public class HomeworkAudioViewProxy extends BaseAudioViewProxy implements View.OnClickListener, BaseAudioViewProxy.StateListner {

    private TextView mTvAddRecorder;
    private ViewGroup mContainer;
    private int mState = 0;
    private RecordAudioViewProxy mRecordAudioViewProxy;
    private AudioPlayerViewProxy mAudioPlayerViewProxy;
    private HomeWorkQuestionBean mData;

    @Override
    public int getLayoutId() {
        return R.layout.view_record_audio_homework;
    }

    @Override
    protected void initView(ViewGroup contentView) {
        super.initView(contentView);
        mContainer = findViewById(R.id.container);
        mTvAddRecorder = findViewById(R.id.tv_add_recorder);
        mTvAddRecorder.setOnClickListener(this);
    }

    public void changeState(int state) {
        // The repeat guard ends the echo loop. For example, initPlayerView passes state 3 to the
        // player, the player reports 3 back through stateChange, and that call returns here.
        if (mState == state || state == -1) {
            return;
        }
        mState = state;
        switch (mState) {
            case 0:
                stateInitialize();
                break;
            case 1:
                stateRecorderReady();
                break;
            case 2:
                //进入录制态
                stateRecord();
                break;
            case 3:
                //录音完毕
                initPlayerView();
                break;
            case 4:
                //查看模式
                initPlayerView();
                break;
        }
        if (mState == 2) {
            LiveEventBus.get("is_recordding", Boolean.class).post(false);
        } else {
            LiveEventBus.get("is_recordding", Boolean.class).post(true);
        }
    }

    private void stateRecord() {
        //隐藏入口
        ViewUtil.setVisibility(mTvAddRecorder, View.GONE);
    }

    private void stateRecorderReady() {
        //新增录制组件
        mTvAddRecorder.setText(R.string.remove_recorder);
        addRecorderView();
    }

    /**
     * 初始化状态
     */
    private void stateInitialize() {
        mTvAddRecorder.setText(R.string.add_record);
        ViewUtil.setVisibility(mTvAddRecorder, View.VISIBLE);
        if (mRecordAudioViewProxy != null) {
            mRecordAudioViewProxy.gone();
        }
        if (mAudioPlayerViewProxy != null) {
            mAudioPlayerViewProxy.gone();
        }
    }

    private void addRecorderView() {
        if (mRecordAudioViewProxy == null) {
            mRecordAudioViewProxy = new RecordAudioViewProxy();
            // The listener is set before the child is added, so the recorder's own state reports
            // come back here.
            mRecordAudioViewProxy.setStateListner(this);
            getViewProxyChildMannger().addViewProxy(mContainer, mRecordAudioViewProxy, mRecordAudioViewProxy.getDefaultTag());
        } else {
            mRecordAudioViewProxy.show();
        }
        if (mAudioPlayerViewProxy != null) {
            mAudioPlayerViewProxy.gone();
        }
        mRecordAudioViewProxy.setData(mData);
    }

    /**
     * 初始化播放控件
     */
    private void initPlayerView() {
        ViewUtil.setVisibility(mTvAddRecorder, View.GONE);
        if (mAudioPlayerViewProxy == null) {
            mAudioPlayerViewProxy = new AudioPlayerViewProxy();
            mAudioPlayerViewProxy.setStateListner(this);
            getViewProxyChildMannger().addViewProxy(mContainer, mAudioPlayerViewProxy, mAudioPlayerViewProxy.getDefaultTag());
        } else {
            mAudioPlayerViewProxy.show();
        }
        mAudioPlayerViewProxy.changeState(mState);
        if (mRecordAudioViewProxy != null) {
            mRecordAudioViewProxy.gone();
        }

        mAudioPlayerViewProxy.setData(mData);
    }

    @Override
    public void setData(HomeWorkQuestionBean bean) {
        mData = bean;
        int itemType = mData.getItemType();
        int isReview = mData.getIsreview();
        // Items waiting for approval, or any reviewed item, open view-only. Writing or revising
        // items open as recorded if they already have an uploaded url, and empty otherwise. Other
        // item types keep the current state.
        if (itemType == HomeWorkQuestionBean.WIRTE_QUESTION_WAIT_APPROVED ||
                isReview == 1) {
            changeState(4);
        } else if (itemType == HomeWorkQuestionBean.WIRTE_QUESTION_REVISING || itemType == HomeWorkQuestionBean.WIRTE_QUESTION) {
            if (!TextUtils.isEmpty(bean.getSelfAudioUrl())) {
                changeState(3);
            } else {
                changeState(0);
            }
        }
        // Existing children get the new bean even when the state did not change.
        if (mRecordAudioViewProxy != null) {
            mRecordAudioViewProxy.setData(mData);
        }
        if (mAudioPlayerViewProxy != null) {
            mAudioPlayerViewProxy.setData(mData);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_add_recorder) {
            // Toggles between 0 and 1 only; in states 2, 3 and 4 the entry is hidden and taps do
            // nothing.
            if (mState == 1) {
                changeState(0);
            } else if (mState == 0) {
                changeState(1);
                LiveEventBus.get("clear_focus").post(true);
            }
        }
    }

    @Override
    public void stateChange(int state) {
        changeState(state);
    }
}
