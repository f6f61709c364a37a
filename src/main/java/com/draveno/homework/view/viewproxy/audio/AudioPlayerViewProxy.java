/*
 * Plays back a recorded answer through one MediaPlayer that is shared across the activity via
 * AudioModel, with a play/pause button, a seek bar, elapsed and total time, and a delete button. A
 * view claims the player by registering itself as the model's audio listener in loadResouce and
 * starting an async prepare. The model then calls back onPrepared, currentDurcation, onCompletion,
 * onError and switchAudio. reset drops the claim and clears isPrepare, so the next press loads the
 * source again. Deleting clears the answer on the question bean and reports state 0 upward through
 * the state listener.
 */
package com.draveno.homework.view.viewproxy.audio;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;

import com.draveno.common.utils.L;
import com.draveno.common.utils.ResourceUtil;
import com.draveno.common.utils.SystemUtil;
import com.draveno.common.utils.ToastUtil;
import com.draveno.common.utils.ViewUtil;
import com.draveno.detail.live.test.bean.SelfAnswerBean;
import com.draveno.homework.R;
import com.draveno.homework.bean.HomeWorkQuestionBean;
import com.draveno.homework.busniess.AudioModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AudioPlayerViewProxy extends BaseAudioViewProxy implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, AudioModel.OnAudioListner {

    private TextView mTvCurrentTime;
    private ImageView mBtnControll;
    private SeekBar mSeekBar;
    private TextView mTvTotalTime;
    private ImageView mBtnDelete;
    /**
     * Pending delayed seek; a new one disposes the old.
     */
    private Disposable mDisposable;
    private boolean mDragging;//是否正在拖拽
    private MediaPlayer mMediaPlayer;
    private AudioModel mPlayerModel;
    /**
     * True once the shared player has finished preparing this view's source; cleared by reset.
     */
    private boolean isPrepare;

    @Override
    public int getLayoutId() {
        return R.layout.view_record_audio_state_3;
    }

    @Override
    protected void initView(ViewGroup contentView) {
        super.initView(contentView);
        mTvCurrentTime = findViewById(R.id.tv_current_time);
        mSeekBar = findViewById(R.id.seek_bar);
        mTvTotalTime = findViewById(R.id.tv_total_time);
        mBtnDelete = findViewById(R.id.btn_delete);
        // The model is scoped to the activity, so every answer view on the screen gets the same
        // instance and the same player.
        mPlayerModel = ViewModelProviders.of(getActivity()).get(AudioModel.class);
        mBtnControll = findViewById(R.id.btn_controll);
        mMediaPlayer = mPlayerModel.getMediaPlayer();
        mBtnDelete.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);
        mBtnControll.setOnClickListener(this);
        setStateUI();
    }

    @Override
    public void setData(HomeWorkQuestionBean data) {
        // Another question's answer is loaded afresh, not resumed from the last one's source.
        if (data != mData) {
            reset();
        }
        super.setData(data);
        // Runs after super.setData so it reads the new bean.
        pushData();
    }

    private void pushData() {
        if (mData == null) {
            return;
        }
        if (mTvTotalTime != null) {
            // voiceLength is in seconds, as shown by generateTime; for example, 75 displays as
            // "01:15".
            mTvTotalTime.setText(generateTime(mData.getVoiceLength()));
        }
    }


    /**
     * 设置界面
     */
    public void setStateUI() {
        // State 3 (a finished recording that can still be edited) shows delete, and state 4 (view
        // only) hides it. Any other state leaves the button as it was.
        if (mState == 3) {
            ViewUtil.setVisibility(mBtnDelete, View.VISIBLE);
        } else if (mState == 4) {
            ViewUtil.setVisibility(mBtnDelete, View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.btn_delete) {
            deleteVoice();
        } else if (vId == R.id.btn_controll) {
            doPauseResume();
        }
    }

    /**
     * Clears the bean's length, remote url, local file and the user answer's audio fields, then
     * reports state 0 so the parent returns to the add-recording entry.
     */
    private void deleteVoice() {
        if (mData != null) {
            mData.setVoiceLength(0);
            mData.setSelfAudioUrl(null);
            mData.setSelfLocalAudioFileUrl(null);
            SelfAnswerBean selfAnswerBean = mData.getUserAnswer();
            if (selfAnswerBean != null) {
                selfAnswerBean.setAudio(null);
                selfAnswerBean.setAudioLength("");
            }
        }
        changeState(0);
        // Pauses only if this view holds the shared player, so another answer's playback is left
        // running.
        if (mMediaPlayer != null && mPlayerModel.isHaveListner(this) && mMediaPlayer.isPlaying()) mMediaPlayer.pause();
        reset();
    }

    public void doPauseResume() {
        if (mMediaPlayer == null) {
            return;
        }
        // Only the answer that holds the shared player pauses it; another answer's tap takes it over.
        if (mMediaPlayer.isPlaying() && mPlayerModel.isHaveListner(this)) {
            mMediaPlayer.pause();
        } else {
            if (mData != null) {
                loadResouce();
            }
        }
        // Redraws the icon from the player's real state. Right after prepareAsync that state is
        // still not playing.
        updatePausePlay();
    }

    private void loadResouce() {
        // If another view held the player, this view takes over as listener, and the previous
        // holder is expected to be told through switchAudio.
        if (mPlayerModel.isHaveListner(this) == false) {
            mPlayerModel.setOnAudioListner(this);
            if (isPrepare == false) {
                try {
                    if (mMediaPlayer != null) {
                        // Clears any source a previous holder left, because setDataSource needs an
                        // idle player.
                        mMediaPlayer.reset();
                    }
                    String fileUrl = mData.getPlayUrl();
                    L.e("fileUrl==" + fileUrl);
                    mMediaPlayer.setDataSource(fileUrl);
                    // Playback is not started here: onPrepared sets isPrepare and calls
                    // doPauseResume again, which then reaches the start branch below.
                    mMediaPlayer.prepareAsync();
                } catch (Exception e) {
                    // Setup failures are shown as a toast and not rethrown; the claim is dropped so
                    // a later press tries again.
                    mPlayerModel.releaseListner(this);
                    ToastUtil.show(e.getMessage());
                    e.printStackTrace();
                }
            }
        } else {
            // While a prepare is still in flight, isPrepare is false and the press does nothing.
            if (isPrepare) {
                mMediaPlayer.start();
            }
        }


    }

    /**
     * Stores the state, forwards it to the parent's stateChange, and refreshes the delete button.
     * The parent calls this with its own state, and the echo it receives back is ignored as a
     * repeat.
     */
    public void changeState(int state) {
        mState = state;
        if (mStateListner != null) {
            mStateListner.stateChange(state);
        }
        setStateUI();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by currentDurcation arrives with fromUser false, so playback updates never
        // seek back into the player.
        if (fromUser == false) {
            return;
        }
        seekTo(progress);
    }

    private void seekTo(int progress) {
        if (mMediaPlayer == null || mData == null) {
            return;
        }
        // The position in ms is voiceLength × progress × 10, which is the matching share of the
        // clip when the bar runs 0–100. For example, a 30 s clip at 50 gives 15000 ms.
        int newposition = mData.getVoiceLength() * progress * 10;
        // A 100 ms delay means that while dragging, only the last position reached within that
        // window is sought.
        startActionDelay(100, new Consumer<Long>() {

            @Override
            public void accept(Long aLong) throws Exception {
                if (mMediaPlayer != null) {
                    mMediaPlayer.seekTo(newposition);
                }
            }
        });
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mDragging = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mDragging = false;
    }

    private void startActionDelay(int millSecond, @NonNull Consumer<Long> listner) {
        // Only one timer is live at a time, so earlier queued seeks are dropped.
        if (mDisposable != null && mDisposable.isDisposed() == false) {
            mDisposable.dispose();
        }
        // The timer ticks off the main thread; observeOn moves the callback back onto the main
        // thread.
        mDisposable = Observable.timer(millSecond, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listner);
    }

    public void updatePausePlay() {
        boolean isPlaying = mMediaPlayer == null ? false : mMediaPlayer.isPlaying();
        if (isPlaying) {
            ViewUtil.setImageDrawable(mBtnControll, ResourceUtil.getDrawable(R.drawable.icon_audio_pause, true));
        } else {
            ViewUtil.setImageDrawable(mBtnControll, ResourceUtil.getDrawable(R.drawable.icon_audio_play, true));
        }
    }

    /**
     * 重置播放条
     */
    public void reset() {
        if (mSeekBar != null) {
            mSeekBar.setProgress(0);
        }
        if (mTvCurrentTime != null) {
            mTvCurrentTime.setText("00:00");
        }

        ViewUtil.setImageDrawable(mBtnControll, ResourceUtil.getDrawable(R.drawable.icon_audio_play, true));
        isPrepare = false;
        if (mPlayerModel != null) {
            mPlayerModel.releaseListner(this);
        }
    }

    /**
     * Takes whole seconds. For example, 75 gives "01:15" and 3725 gives "01:02:05"; hours appear
     * only from 3600 seconds up.
     */
    private static String generateTime(long duration) {
        int totalSeconds = (int) duration;
        int seconds = totalSeconds % 60;
        int minutes = ((totalSeconds / 60) % 60);
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
        }
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }

    @Override
    public void switchAudio() {
        // Called when another view takes the shared player, so this one shows itself as stopped
        // and unclaimed.
        reset();
    }

    @Override
    public void currentDurcation(int totalDuration) {
        // Turns played milliseconds into bar progress. For example, 15000 ms of a 30 s clip gives
        // 500 ms per clip-second, divided by 10 gives 50; the time text gets 15000 / 1000 = 15 s,
        // shown as "00:15".
        float durcationTmp = (float) totalDuration / mData.getVoiceLength();
        int newprogress = (int) (durcationTmp / 10);
        mSeekBar.setProgress(newprogress);
        if (mTvCurrentTime != null) {
            mTvCurrentTime.setText(generateTime(totalDuration / 1000));
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // A failed prepare or playback leaves the player in error, so the next press loads afresh.
        reset();
        return false;
    }


    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        L.e("what==" + what + "&&extra=" + extra);
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        isPrepare = true;
        doPauseResume();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        SystemUtil.logCurrentThread();
        updatePausePlay();
    }
}
