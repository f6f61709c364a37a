/*
 * Plays an ended lesson's recording. The LiveBean from the intent supplies the title, teacher and
 * ids, and a video player proxy fills the top container. The playback URL is then fetched and
 * passed to the player together with the cover. Rotation switches the player between full screen
 * and a fixed height and hides the text below it.
 */
package com.draveno.detail.live.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draveno.common.activity.BaseActivity;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.common.utils.DpUtil;
import com.draveno.detail.R;
import com.draveno.detail.content.video.VideoPlayerViewProxy;
import com.draveno.detail.live.api.LiveAPI;
import com.draveno.inside.bean.LiveBean;

/**
 * 回放: an ended lesson (intent extra "data", a LiveBean) played from its recording in the video
 * player, with its title and teacher below. The player fills the screen in landscape.
 */
public class PlaybackActivity extends BaseActivity {
    /**
     * Portrait height of the player container in dp; it is converted to pixels on each rotation.
     */
    private static final int PLAYER_HEIGHT_DP = 211;
    private LiveBean mLiveBean;
    private VideoPlayerViewProxy mVideoPlayerViewProxy;
    private ViewGroup mVpContainer;

    public static void forward(Context context, LiveBean liveBean) {
        Intent intent = new Intent(context, PlaybackActivity.class);
        intent.putExtra("data", liveBean);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_playback;
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }

    @Override
    public void init() {
        // Without the bean nothing can be shown or fetched, so the screen closes and mVpContainer
        // stays null, which onConfigurationChanged checks.
        mLiveBean = getIntent().getParcelableExtra("data");
        if (mLiveBean == null) {
            finish();
            return;
        }
        mVpContainer = findViewById(R.id.vp_container);
        ((TextView) findViewById(R.id.tv_title)).setText(mLiveBean.getTitle());
        if (mLiveBean.getLecturerBean() != null) {
            ((TextView) findViewById(R.id.tv_teacher)).setText(mLiveBean.getLecturerBean().getUserNiceName());
        }
        mVideoPlayerViewProxy = new VideoPlayerViewProxy();
        mVideoPlayerViewProxy.setShowTitle(true);
        mVideoPlayerViewProxy.putArgs("title", mLiveBean.getTitle());
        getViewProxyMannger().addViewProxy(mVpContainer, mVideoPlayerViewProxy, mVideoPlayerViewProxy.getDefaultTag());
        // The URL is requested only after the player proxy has been added, so startPlay reaches a
        // player. The subscription is tied to the screen's destroy.
        LiveAPI.getPlayback(mLiveBean.getLiveUid(), mLiveBean.getId(), mLiveBean.getLessionId())
                .compose(this.<String>bindUntilOnDestoryEvent())
                .subscribe(new DefaultObserver<String>() {
                    @Override
                    public void onNext(String url) {
                        mVideoPlayerViewProxy.startPlay(url, mLiveBean.getThumb());
                    }
                });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mVpContainer == null) {
            return;
        }
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // The cast holds only while the container's parent in this layout is a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mVpContainer.getLayoutParams();
        // In landscape MATCH_PARENT fills the screen; in portrait the height goes back to 211 dp
        // in pixels.
        params.height = landscape ? ViewGroup.LayoutParams.MATCH_PARENT : DpUtil.dp2px(PLAYER_HEIGHT_DP);
        mVpContainer.setLayoutParams(params);
        // The title and teacher are hidden in landscape so that the player takes the whole screen.
        int others = landscape ? View.GONE : View.VISIBLE;
        findViewById(R.id.tv_title).setVisibility(others);
        findViewById(R.id.tv_teacher).setVisibility(others);
    }
}
