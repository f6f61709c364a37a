/*
 * Launch screen that fades in a cover image, then either shows the privacy dialog or goes straight
 * on. The dialog appears when the stored consent flag is false or the stored version code differs
 * from the installed one, so every version change asks again. Accepting or declining records the
 * current version code and the choice, and declining closes the screen. Once consent holds, app
 * init runs; after a one-second delay the config is fetched. The user is then sent to the study
 * stage screen when no grade id is set, or to the main screen otherwise, and this activity
 * finishes.
 */
package com.draveno.educationha;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.HtmlConfig;
import com.draveno.common.activity.BaseActivity;
import com.draveno.common.activity.WebViewActivity;
import com.draveno.common.api.CommonAPI;
import com.draveno.common.bean.ConfigBean;
import com.draveno.common.custom.viewanimator.ViewAnimator;
import com.draveno.common.glide.ImgLoader;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.common.utils.RouteUtil;
import com.draveno.main.view.activity.StudyStageActivity;
import com.zfg.privacyview.AppUtil;
import com.zfg.privacyview.PrivacyDialog;
import com.zfg.privacyview.SPUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * Registered with ARouter under this path so it can be opened by route.
 */
@Route(path = "/app/LauncherActivity")
public class LaunchActivity extends BaseActivity {

    @BindView(R.id.img_cover)
    ImageView mImgCover;

    private ViewAnimator mViewAnimator;
    /**
     * Preference keys for the consent flag and the version code stored when the dialog was last
     * answered.
     */
    private String SP_PRIVACY = "sp_privacy";
    private String SP_VERSION_CODE = "sp_version_code";
    //当前版本code
    private long currentVersionCode;
    //本地版本code
    private long versionCode;
    /**
     * Filled from preferences in check; false until then.
     */
    private boolean isCheckPrivacy = false;

    @Override
    public void init() {
        Intent intent = getIntent();
        // When the launcher starts this activity on top of a task that is already running, it
        // finishes at once. The task's current screen stays in front and the launch flow does not
        // repeat.
        if (!isTaskRoot() && intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && intent.getAction() != null
                && intent.getAction().equals(Intent.ACTION_MAIN)) {
            finish();
            return;
        }
        // The cover is loaded and its fade started before check, so the image shows while the
        // dialog or the delay runs.
        ImgLoader.display(this, R.mipmap.screen, mImgCover);
        startLauncherAnim();
        startLauncher();
    }

    /**
     * 检查隐私和版本号
     */
    private void check() {
        //当前版本号
        currentVersionCode = AppUtil.getAppVersionCode(this);
        //sp存储版本号
        versionCode = (long) SPUtil.get(this, SP_VERSION_CODE, 0l);
        //是否同意过隐私政策标志
        isCheckPrivacy = (boolean) SPUtil.get(this, SP_PRIVACY, false);

        // Example: a stored code of 0 (the default when nothing is saved) against an installed
        // code of 5 shows the dialog. A stored true with equal codes skips it.
        if (!isCheckPrivacy || versionCode != currentVersionCode) {
            //开始显示隐私view
            showPrivacy(this);
        } else {
            // On this path init runs before the timer. On the consent path it runs inside onNext,
            // after the config arrives.
            new InitHelper().startInit(EducationApplication.getApp());
            // Waits one second, switches to the main thread, then fetches the config before
            // navigating.
            Observable.timer(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(new Function<Long, ObservableSource<ConfigBean>>() {
                @Override
                public ObservableSource<ConfigBean> apply(Long aLong) throws Exception {
                    return CommonAPI.getConfig();
                }
            }).compose(this.<ConfigBean>bindUntilOnDestoryEvent())
            .subscribe(new DefaultObserver<ConfigBean>() {
                @Override
                public void onNext(ConfigBean configBean) {
                    // Whether a grade id is set decides the destination. finish takes the launch
                    // screen off the back stack so Back does not return to it.
                    if (CommonAppConfig.isNoGradeId()) {
                        startActivity(StudyStageActivity.class);
                    } else {
                        RouteUtil.forwardMain(LaunchActivity.this);
                    }
                    finish();
                }
            });
        }
    }

    /**
     * 显示隐私弹窗
     * @param context
     */
    private void showPrivacy(final Context context) {
        // Looks up the tips text and both buttons from the dialog, then shows it before styling
        // the text.
        final PrivacyDialog dialog = new PrivacyDialog(this);

        final TextView tvPrivacyTips = dialog.findViewById(R.id.tv_privacy_tips);
        final TextView btnExit = dialog.findViewById(R.id.btn_exit);
        final TextView btnEnter = dialog.findViewById(R.id.btn_enter);

        dialog.show();

        String privacyTips = context.getResources().getString(R.string.privacy_tips);
        String privacyTipsKey1 = context.getResources().getString(R.string.privacy_tips_key1);
        String privacyTipsKey2 = context.getResources().getString(R.string.privacy_tips_key2);

        // Both key strings must occur in the tips text, because a -1 index would give setSpan an
        // invalid range.
        final int keyIndex1 = privacyTips.indexOf(privacyTipsKey1);
        final int keyIndex2 = privacyTips.indexOf(privacyTipsKey2);

        SpannableString spannable = new SpannableString(privacyTips);
        // Each key range turns red. Example: a key found at index 10 with length 6 is styled over
        // 10 to 16, end exclusive.
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)),keyIndex1, keyIndex1+ privacyTipsKey1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red )),keyIndex2, keyIndex2+ privacyTipsKey2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Sets an 18-unit text size on both keys; true makes the size density-independent.
        spannable.setSpan(new AbsoluteSizeSpan(18,true),keyIndex1, keyIndex1+ privacyTipsKey1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(18,true),keyIndex2, keyIndex2+ privacyTipsKey2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        //点击打开对应隐私连接
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebViewActivity.forward(LaunchActivity.this, HtmlConfig.User_Agreement, false);
            }
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, keyIndex1, keyIndex1 + privacyTipsKey1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The second key opens the privacy policy page in the same way.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebViewActivity.forward(LaunchActivity.this, HtmlConfig.Privacy_Policy, false);
            }
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, keyIndex2, keyIndex2 + privacyTipsKey2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        //否则文字中的点击事件链接不能使用
        tvPrivacyTips.setHighlightColor(0);
        // LinkMovementMethod passes touches on the text to the ClickableSpans.
        tvPrivacyTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacyTips.setText(spannable);

        // The dialog takes 80% of the display width. Example: a 1080 px display gives 864 px, and
        // the cast drops any fraction.
        Display display = getWindowManager().getDefaultDisplay();
        //为获取屏幕宽、高
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (display.getWidth() * 0.8); //设置PrivacyDialog的宽
        dialog.getWindow().setAttributes(params);

        // Declining stores the current version code with consent false, so the next launch reads
        // false and shows the dialog again. It then closes the screen.
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                SPUtil.put(LaunchActivity.this, SP_VERSION_CODE, currentVersionCode);
                SPUtil.put(LaunchActivity.this, SP_PRIVACY, false);
                finish();
            }
        });
        // Accepting stores consent true with the current version code, so later launches of this
        // version skip the dialog. It then runs the same delayed config fetch and navigation.
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                SPUtil.put(LaunchActivity.this, SP_VERSION_CODE, currentVersionCode);
                SPUtil.put(LaunchActivity.this, SP_PRIVACY, true);
                Toast.makeText(LaunchActivity.this, getString(R.string.confirmed), Toast.LENGTH_SHORT).show();
                Observable.timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(new Function<Long, ObservableSource<ConfigBean>>() {
                            @Override
                            public ObservableSource<ConfigBean> apply(Long aLong) throws Exception {
                                return CommonAPI.getConfig();
                            }
                        }).compose(LaunchActivity.this.<ConfigBean>bindUntilOnDestoryEvent())
                        .subscribe(new DefaultObserver<ConfigBean>() {
                            @Override
                            public void onNext(ConfigBean configBean) {
                                // Here init waits until the config has arrived, and only then does
                                // navigation follow.
                                new InitHelper().startInit(EducationApplication.getApp());
                                if (CommonAppConfig.isNoGradeId()) {
                                    startActivity(StudyStageActivity.class);
                                } else {
                                    RouteUtil.forwardMain(LaunchActivity.this);
                                }
                                finish();
                            }
                        });


            }
        });

    }

    private void startLauncherAnim() {
        // A 500 ms fade from transparent to opaque, kept in a field so onDestroy can cancel it.
        mViewAnimator = ViewAnimator.animate(mImgCover).alpha(0, 1).duration(500).start();
    }

    private void startLauncher() {
        check();
    }

    /**
     * Returns true only when both the uid and the token are non-empty.
     */
    private boolean checkLogined() {
        String uid = CommonAppConfig.getUid();
        String token = CommonAppConfig.getToken();
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the fade if the activity is destroyed mid-animation.
        if (mViewAnimator != null) {
            mViewAnimator.cancel();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_launch;
    }
}
