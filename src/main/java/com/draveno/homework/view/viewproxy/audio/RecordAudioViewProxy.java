/*
 * Records a spoken answer of 3 to 60 seconds, uploads it, and writes the remote file name, local
 * path and length onto the question bean. Two view stubs are inflated on first use: state 1 holds
 * the start button, and state 2 holds a progress ring and a time label driven by TimeModel ticks.
 * Tapping the ring, or the timer completing, ends the take. The upload strategy is read from the
 * activity's AudioModel, or created and stored there for reuse. Each state change is forwarded to
 * the parent through the state listener.
 */
package com.draveno.homework.view.viewproxy.audio;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.draveno.common.CommonAppContext;
import com.draveno.common.business.TimeModel;
import com.draveno.common.upload.UploadBean;
import com.draveno.common.upload.UploadCallback;
import com.draveno.common.upload.UploadQnImpl;
import com.draveno.common.upload.UploadStrategy;
import com.draveno.common.utils.ClickUtil;
import com.draveno.common.utils.DialogUitl;
import com.draveno.common.utils.ListUtil;
import com.draveno.common.utils.ViewUtil;
import com.draveno.homework.R;
import com.draveno.homework.busniess.AudioModel;
import com.draveno.homework.util.AudioRecorderEx;
import com.draveno.homework.util.FilePathUtil;
import com.draveno.homework.widet.CircularProgressView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecordAudioViewProxy extends BaseAudioViewProxy implements TimeModel.TimeListner, View.OnClickListener {

    private static final int STATE_INITIALIZE = 1;
    private static final int STATE_RECORD = 2;
    private static final int STATE_COMPELETED = 3;
    private ViewGroup mVpRecordState1;
    private ViewGroup mVpRecordState2;
    private TimeModel mTimeModel;
    private TextView mTvRecordTime;
    private long mCurrentRecordTime;
    private CircularProgressView mProgressbar;
    private View mBtnStartRecord;
    /**
     * Length limits in seconds, compared against the TimeModel tick value.
     */
    private static final int MAX_LENGTH = 60;
    private static final int MIN_LENGTH = 3;
    private String mRecorderPath;
    private AudioRecorderEx mAudioRecorderEx;
    private AudioModel mAudioModel;
    private Dialog mLoadingDialog;
    private UploadStrategy mUploadStrategy;

    @Override
    public int getLayoutId() {
        return R.layout.view_home_work_record;
    }

    @Override
    protected void initView(ViewGroup contentView) {
        super.initView(contentView);
        changeState(STATE_INITIALIZE);
    }

    private void initAudioModel() {
        if (mAudioModel == null) {
            mAudioModel = ViewModelProviders.of(getActivity()).get(AudioModel.class);
        }
    }

    /**
     * State 3 runs recordStateClear, which switches to state 1 first, so the listener receives 1
     * and then 3; the parent then shows the player.
     */
    public void changeState(int state) {
        mState = state;
        if (state == STATE_INITIALIZE) {
            //初始化状态
            stateAtInInitialize();
        } else if (state == STATE_RECORD) {
            //录制态
            stateAtRecord();
        } else if (state == STATE_COMPELETED) {
            //录制完毕
            recordStateClear();
        }
        if (mStateListner != null) {
            mStateListner.stateChange(state);
        }
    }

    private void recordStateClear() {
        if (mProgressbar != null) {
            mProgressbar.setProgress(0);
        }
        mCurrentRecordTime = 0;
        mRecorderPath = null;
        if (mTvRecordTime != null) {
            // Matches the "n/60" form of the timer label before any tick arrives.
            mTvRecordTime.setText("0/60");
        }
        changeState(STATE_INITIALIZE);
    }

    private void stateAtRecord() {
        initRecordState2();
        ViewUtil.setVisibility(mVpRecordState2, View.VISIBLE);
        ViewUtil.setVisibility(mVpRecordState1, View.INVISIBLE);
    }

    private void stateAtInInitialize() {
        initRecordState1();
        ViewUtil.setVisibility(mVpRecordState1, View.VISIBLE);
        ViewUtil.setVisibility(mVpRecordState2, View.INVISIBLE);
    }

    private void initRecordState1() {
        if (mVpRecordState1 != null) {
            return;
        }
        // getViewStub returns null on a second call, because an inflated stub leaves the
        // hierarchy; the null check above keeps the first result.
        mVpRecordState1 = getViewStub(R.id.stub_state_1);
        if (mVpRecordState1 != null) {
            mBtnStartRecord = mVpRecordState1.findViewById(R.id.btn_start_record);
            mBtnStartRecord.setOnClickListener(this);
        }
    }

    /**
     * 录制中的界面
     */
    private void initRecordState2() {
        if (mVpRecordState2 != null) {
            return;
        }
        mVpRecordState2 = getViewStub(R.id.stub_state_2);
        if (mVpRecordState2 != null) {
            // Looked up through the proxy's own view tree, which now contains the inflated layout.
            mTvRecordTime = findViewById(R.id.tv_record_time);
            mProgressbar = findViewById(R.id.progressbar);
            mProgressbar.setOnClickListener(this);
        }
    }

    private void startTimeModel() {
        if (mTimeModel == null) {
            mTimeModel = new TimeModel();
            // The parser and suffix make each tick render as seconds, such as "12/60s".
            mTimeModel.setTotalUseTime(MAX_LENGTH + 1)
                    .setParserMode(TimeModel.PARSER_SECOND)
                    .setAfterString("/" + MAX_LENGTH + "s");
            mTimeModel.addTimeListner(this);
        }
        mTimeModel.start();
    }

    public void pauseTime() {
        if (mTimeModel != null) {
            mTimeModel.dispose();
        }
    }

    @Override
    public void time(String showTime) {
        if (mTvRecordTime != null) {
            mTvRecordTime.setText(showTime);
        }
    }

    @Override
    public void remainTime(long remainTime) {
        // This value is used as the recorded length, both for MIN_LENGTH and for the saved
        // voiceLength. For example, 30 fills the ring to 30 / 60 × 100 = 50.
        mCurrentRecordTime = remainTime;
        if (mProgressbar != null) {
            mProgressbar.setProgress((int) ((float) remainTime / MAX_LENGTH * 100));
        }
    }

    @Override
    public void compelete() {
        compeletedRecord();
    }

    private ViewGroup getViewStub(int viewStubId) {
        ViewStub viewStub = findViewById(viewStubId);
        if (viewStub != null) {
            return (ViewGroup) viewStub.inflate();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtil.canClick rejects are dropped before any state change.
        if (ClickUtil.canClick() == false) {
            return;
        }
        int vId = v.getId();
        if (vId == R.id.btn_start_record) {
            startRecord(v);
        } else if (vId == R.id.progressbar) {
            compeletedRecord();
        }
    }

    /**
     * 录制完毕
     */
    private void compeletedRecord() {
        // Outside recording, or under 3 seconds, the call does nothing and recording continues.
        // This applies both to a ring tap and to the timer's completion.
        if (mState == STATE_RECORD && mCurrentRecordTime >= MIN_LENGTH) {
            mAudioRecorderEx.stop();
            mAudioRecorderEx.reset();
            // stop and reset come first, so the output file is finalised before its path is read
            // for upload.
            mRecorderPath = mAudioRecorderEx.mergeAudioFile().getAbsolutePath();
            pauseTime();
            initAudioModel();
            if (mUploadStrategy == null) {
                mUploadStrategy = mAudioModel.getUploadStrategy();
            }
            if (mUploadStrategy == null) {
                mUploadStrategy = new UploadQnImpl(getActivity());
                mAudioModel.setUploadStrategy(mUploadStrategy);
            }
            List<UploadBean> uploadBeanList = new ArrayList<>(1);
            uploadBeanList.add(new UploadBean(new File(mRecorderPath)));
            // The dialog stays up until onFinish, whether or not the upload succeeds.
            mLoadingDialog = DialogUitl.loadingDialog(getActivity());
            mLoadingDialog.show();
            mUploadStrategy.upload(uploadBeanList, false, new UploadCallback() {
                @Override
                public void onFinish(List<UploadBean> list, boolean result) {
                    DialogUitl.dismiss(mLoadingDialog);
                    // A failed or empty result drops the take and returns to the idle state.
                    if (result && ListUtil.haveData(list)) {
                        //上传成功
                        String fileName = list.get(0).getRemoteFileName();
                        if (mData != null) {
                            mData.setSelfAudioUrl(fileName);
                            mData.setSelfLocalAudioFileUrl(mRecorderPath);
                            mData.setVoiceLength((int) mCurrentRecordTime);
                        }
                        changeState(STATE_COMPELETED);
                    } else {
                        recordStateClear();
                    }

                }
            });
        }
    }

    private void startRecord(View recorderButton) {
        // Prevents a second start while a take is running.
        if (mState == STATE_RECORD) {
            return;
        }
        LiveEventBus.get("recordding_button", View.class).post(recorderButton);
        changeState(STATE_RECORD);
        FragmentActivity activity = getActivity();
        if (mAudioRecorderEx == null) {
            mAudioRecorderEx = AudioRecorderEx.getInstance(CommonAppContext.sInstance);
        }
        // Each take gets a new file named by the current time in ms, under the "audioRecorderEx"
        // path.
        mRecorderPath = FilePathUtil.makeFilePath(activity, "audioRecorderEx", System.currentTimeMillis() + ".mp3");
        mAudioRecorderEx.setOutputFile(mRecorderPath);
        // Order matters: output file, then prepare, then start, and only then the timer, so the
        // tick count follows the live take.
        mAudioRecorderEx.prepare();
        mAudioRecorderEx.start();
        startTimeModel();
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearTime();
        // A take still running when the screen goes ends here and frees the shared recorder.
        if (mState == STATE_RECORD && mAudioRecorderEx != null) {
            mAudioRecorderEx.reset();
        }
    }

    /**
     * Stops the timer for good on destroy, as opposed to pauseTime's dispose.
     */
    private void clearTime() {
        if (mTimeModel != null) {
            mTimeModel.clear();
        }
    }
}
