/*
 * Plays an audio URL through a PLMediaPlayer while showing a cover image, and serves as the player
 * behind its MediaController through IMediaController.MediaPlayerControl. initView finds the
 * controller, creates and wires the player, binds the controller to this proxy and then applies
 * the inherited lock settings; startPlay sets the source and prepares asynchronously. Playback
 * begins in onPrepared, which sets mIsPrepare, and start, resume and canSeekForward all wait on
 * that flag. Player info events with code 10005 feed their extra value into the inherited
 * time-limit check. release tears down the controller and the player and nulls both, so later
 * callbacks test for null.
 */
package com.draveno.detail.content.video;

import android.os.PowerManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.draveno.common.glide.ImgLoader;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.common.utils.L;
import com.draveno.common.utils.ResourceUtil;
import com.draveno.common.utils.ToastUtil;
import com.draveno.detail.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class AudioPlayerViewProxy extends AbsLockPlayerViewProxy implements IPlayerViewProxy, IMediaController.MediaPlayerControl,
        PLOnPreparedListener, PLOnBufferingUpdateListener, PLOnCompletionListener {
    /**
     * Created once by prepare and set to null by release; most readers test it for null and fall
     * back to false or 0.
     */
    private PLMediaPlayer mMediaPlayer;
    private ImageView mImgThumb;
    /**
     * Last progress reported by onBufferingUpdate, returned unchanged by getBufferPercentage.
     */
    private int mBufferRate;
    /**
     * True from onPrepared until the next startPlay or release; start, resume and canSeekForward
     * depend on it.
     */
    private boolean mIsPrepare;

    @Override
    public int getLayoutId() {
        return R.layout.view_audio_player;
    }

    @Override
    public void startPlay(String url, String imgCover) {
        // The cover is loaded even when url is empty, because the URL check comes after it.
        if (!TextUtils.isEmpty(imgCover) && mImgThumb != null) {
            ImgLoader.display(getActivity(), imgCover, mImgThumb);
        }
        if (TextUtils.isEmpty(url)) return;
        // The current source is stopped before the new data source is set on the same player.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        try {
            // Cleared before the new source so start() cannot run until this source has been
            // prepared.
            mIsPrepare = false;
            Objects.requireNonNull(mMediaPlayer).setDataSource(url);
            // This replaces the completion listener set in prepare, so after the first startPlay
            // the class's own onCompletion is no longer called by the player.
            mMediaPlayer.setOnCompletionListener(new PLOnCompletionListener() {
                @Override
                public void onCompletion() {
                    seekTo(0);
                    // After rewinding to 0, the controller is toggled 300 ms later on the main
                    // thread.
                    Observable.timer(300, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new DefaultObserver<Long>() {
                                @Override
                                public void onNext(Long aLong) {
                                    // release() may have dropped the controller meanwhile.
                                    if (mMediaController != null) {
                                        mMediaController.doPauseResume();
                                    }
                                }
                            });
                }
            });
            // Returns at once; onPrepared starts playback when the source is ready.
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            // A source that cannot be set is said, as playback will not start.
            ToastUtil.show(e.getMessage());
            e.printStackTrace();
        }

    }

    @Override
    protected void initView(ViewGroup find) {
        super.initView(find);
        mMediaController = findViewById(R.id.media_controller);
        mMediaController.setDrawales(ResourceUtil.getDrawable(R.drawable.icon_audio_pause, false),
                ResourceUtil.getDrawable(R.drawable.icon_audio_play, false));
        prepare();
        mMediaController.setMediaPlayer(this);
        mMediaController.setPsistent(true);
        mImgThumb = findViewById(R.id.img_thumb);
        // Runs last so the controller exists when the lock state and limit stored by setShowLocked
        // are pushed into it, and the hint view goes into R.id.container.
        initSetting();
    }

    private void prepare() {
        // Guarded so repeated calls keep a single player and its listeners.
        if (mMediaPlayer == null) {
            mMediaPlayer = new PLMediaPlayer(getActivity());
            mMediaPlayer.setLooping(false);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnInfoListener(mOnInfoListener);
            mMediaPlayer.setOnErrorListener(null);
            mMediaPlayer.setOnBufferingUpdateListener(this);
            // A partial wake lock keeps the CPU running while audio plays with the screen off.
            mMediaPlayer.setWakeMode(getActivity(), PowerManager.PARTIAL_WAKE_LOCK);
        }
    }

    @Override
    public void setMediaControllerHide() {

    }

    @Override
    public void seekTo(long position) {
        L.e("position==" + position);
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(position);
        }
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer != null ? mMediaPlayer.isPlaying() : false;
    }

    @Override
    public int getBufferPercentage() {
        return mBufferRate;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return mIsPrepare;
    }

    @Override
    public boolean getIsComplete() {
        return false;
    }

    @Override
    public void resume() {
        if (!isPlaying() && mIsPrepare) {
            mMediaPlayer.start();
        }
    }

    @Override
    public void start() {
        if (!isPlaying() && mIsPrepare) {
            mMediaPlayer.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mMediaController.isClickFalse()) {
            // start() waits for onPrepared, which starts the player itself.
            start();
            mMediaController.refreshSendProgress();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    @Override
    public void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    @Override
    public long getDuration() {
        return mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mMediaController != null) {
            mMediaController.onStop();
        }
    }

    @Override
    public void release() {
        // Cleared first so start and resume do nothing after teardown.
        mIsPrepare = false;
        if (mMediaController != null) {
            mMediaController.release();
            mMediaController = null;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        release();
    }

    @Override
    public void onPrepared(int preparedTime) {
        // The flag is set before starting, then the controller is shown only if release has not
        // dropped it.
        mIsPrepare = true;
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
        if (mMediaController == null) {
            return;
        }
        mMediaController.show(0);
    }

    @Override
    public void onBufferingUpdate(int progress) {
        L.e("plvideo,onBufferingUpdate=" + progress);
        mBufferRate = progress;
    }

    @Override
    public void onCompletion() {
        L.e("plvideo,onCompletion=");
        if (mMediaController != null) {
            mMediaController.refreshProgress();
        }
    }

    @Override
    public ViewGroup getContainer() {
        return findViewById(R.id.container);
    }

    /**
     * Code 10005 passes extra to checkDurcationIsAllow as a position in ms: with
     * setShowLocked(true, 30) the limit is 30000, so an extra of 30500 makes the hint view
     * visible, and the controller's lock(position) runs either way.
     */
    private PLOnInfoListener mOnInfoListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
            if (what == 10005) {
                L.e("extra==" + extra);
                checkDurcationIsAllow(extra);
            }
        }
    };

}
