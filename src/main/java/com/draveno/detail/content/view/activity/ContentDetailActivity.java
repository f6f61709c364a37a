/*
 * Shows one content taken from the Intent's parcelable "data" extra. If the bean already carries
 * its body it is shown at once; otherwise it is fetched by id through DetailApi and shown when the
 * request returns. show works out the lock from the trial extra and the bean's ifBuy. It then
 * either loads the body as HTML into a new web view, or builds an audio or video player proxy,
 * adds it to mVpPlayer and starts it with the body as the media address and the thumb as the
 * cover. The player box resizes when the orientation changes.
 */
package com.draveno.detail.content.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.draveno.common.CommonAppConfig;
import com.draveno.common.activity.BaseActivity;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.common.utils.DpUtil;
import com.draveno.detail.R;
import com.draveno.detail.api.DetailApi;
import com.draveno.detail.content.video.AbsLockPlayerViewProxy;
import com.draveno.detail.content.video.AudioPlayerViewProxy;
import com.draveno.detail.content.video.VideoPlayerViewProxy;
import com.draveno.inside.bean.ContentBean;
import com.draveno.inside.busniess.ui.UIFactory;

/**
 * Reads or plays a content: an image-text in a web view, a video or an audio in its player. A
 * content opened for a trial (forwardByTrip) that the user has not bought is locked: the player
 * stops at the trial length (seconds) and shows the trial hint; an image-text shows what the
 * server gives for a trial.
 */
public class ContentDetailActivity extends BaseActivity {
    /**
     * Extra keys for the trial. A plain forward sets neither, so the page reads trial as false and
     * trialval as 0.
     */
    private static final String TRIAL = "trial";
    private static final String TRIAL_VAL = "trialval";
    private ContentBean mContentBean;
    private FrameLayout mVpPlayer;
    private AbsLockPlayerViewProxy mPlayerViewProxy;

    public static void forward(Context context, ContentBean bean) {
        Intent intent = new Intent(context, ContentDetailActivity.class);
        intent.putExtra("data", bean);
        context.startActivity(intent);
    }

    /** Opens the content for a trial of trialval seconds. */
    public static void forwardByTrip(Context context, ContentBean bean, int trialval) {
        Intent intent = new Intent(context, ContentDetailActivity.class);
        intent.putExtra("data", bean);
        intent.putExtra(TRIAL, true);
        intent.putExtra(TRIAL_VAL, trialval);
        context.startActivity(intent);
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_content_detail;
    }

    @Override
    public void init() {
        mContentBean = getIntent().getParcelableExtra("data");
        // Without a bean the page closes before any view is touched.
        if (mContentBean == null) {
            finish();
            return;
        }
        mVpPlayer = findViewById(R.id.vp_player);
        setTabTitle(mContentBean.getTitle());
        // A bean that already holds its body needs no request.
        if (!TextUtils.isEmpty(mContentBean.getContent())) {
            show(mContentBean);
            return;
        }
        DetailApi.getContent(mContentBean.getId()).compose(this.<ContentBean>bindUntilOnDestoryEvent())
                .subscribe(new DefaultObserver<ContentBean>() {
                    @Override
                    public void onNext(ContentBean bean) {
                        show(bean);
                    }
                });
    }

    private void show(ContentBean bean) {
        ((TextView) findViewById(R.id.tv_title)).setText(bean.getTitle());
        // Decided on the bean passed in, which may be the fetched one rather than the Intent's, so
        // its ifBuy value is the one that counts.
        boolean locked = getIntent().getBooleanExtra(TRIAL, false) && !bean.ifBuy();
        int trialval = getIntent().getIntExtra(TRIAL_VAL, 0);
        TextView tip = findViewById(R.id.tv_trial_tip);
        if (locked) {
            // trialval is the format argument of both hints; a 60-second trial passes 60.
            tip.setText(getString(bean.getContentType() == ContentBean.CONTENT_IMAGE_TEXT
                    ? R.string.trial_read_tip : R.string.trial_play_tip, trialval));
            tip.setVisibility(View.VISIBLE);
        }
        if (bean.getContentType() == ContentBean.CONTENT_IMAGE_TEXT) {
            // Image-text needs no player: the player box is hidden and no player proxy is created.
            mVpPlayer.setVisibility(View.GONE);
            WebView webView = UIFactory.createWebView(this);
            ((ViewGroup) findViewById(R.id.web_container)).addView(webView);
            // The app host is the base URL, so relative addresses in the HTML resolve against it.
            webView.loadDataWithBaseURL(CommonAppConfig.getHost(), bean.getContent(), "text/html", "utf-8", null);
            return;
        }
        if (bean.getContentType() == ContentBean.CONTENT_AUDIO) {
            mPlayerViewProxy = new AudioPlayerViewProxy();
        } else {
            VideoPlayerViewProxy video = new VideoPlayerViewProxy();
            video.setShowTitle(true);
            video.putArgs("title", bean.getTitle());
            mPlayerViewProxy = video;
        }
        if (locked) {
            // Inflated with mVpPlayer as parent only for its layout params; it is not attached
            // here but handed to the proxy.
            View hint = getLayoutInflater().inflate(R.layout.view_trial_hint, mVpPlayer, false);
            hint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the trial hint closes the page.
                    finish();
                }
            });
            // The trial length goes to the proxy in seconds, as received.
            mPlayerViewProxy.setShowLocked(true, trialval);
            mPlayerViewProxy.addTintView(hint, -1);
        }
        // The proxy is registered with the page's proxy manager under its default tag before
        // playback starts.
        getViewProxyMannger().addViewProxy(mVpPlayer, mPlayerViewProxy, mPlayerViewProxy.getDefaultTag());
        mPlayerViewProxy.startPlay(bean.getContent(), bean.getThumb());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // In landscape the title bar is hidden and the player fills the screen; in portrait the
        // player goes back to a 220 dp height.
        findViewById(R.id.vp_title).setVisibility(landscape ? View.GONE : View.VISIBLE);
        ViewGroup.LayoutParams params = mVpPlayer.getLayoutParams();
        params.height = landscape ? ViewGroup.LayoutParams.MATCH_PARENT : DpUtil.dp2px(220);
        mVpPlayer.setLayoutParams(params);
    }
}
