/*
 * Shows a student's tile, turns video on as soon as it is built, and loads the default cover
 * image. Tapping the tile shows the full-screen button for two seconds. The switch-camera button
 * is shown as well when the tile belongs to the logged-in user. Two accepted taps less than
 * DOUBLE_TIME apart toggle the full-screen button instead, and subclasses receive the result
 * through selectIsFullScreen.
 */
package com.draveno.detail.live.smallclass.view.proxy.element;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draveno.common.CommonAppConfig;
import com.draveno.common.custom.CheckImageView;
import com.draveno.common.glide.ImgLoader;
import com.draveno.common.utils.ClickUtil;
import com.draveno.common.utils.ViewUtil;
import com.draveno.detail.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public abstract class StudentElementViewProxy extends BaseElementViewProxy
        implements CheckImageView.OnCheckClickListner, View.OnClickListener {

    private CheckImageView mBtnScreen;
    private ImageView mBtnSwitchCamera;
    /**
     * Double-tap window in milliseconds, compared against the gap between accepted clicks.
     */
    private static long DOUBLE_TIME = 500;
    private long lastClickTime;
    private Disposable mTimeDisposable;
    /**
     * User id captured in showTools so the delayed hide compares against the same user the tools
     * were shown for.
     */
    private String currentUserId;

    @Override
    protected void initView(ViewGroup contentView) {
        super.initView(contentView);
        // Runs inside initView, so presenter and user must already be set or this is a no-op.
        setShowVideo(true);
        mBtnScreen = findViewById(R.id.btn_all_full_screen);
        mBtnSwitchCamera = findViewById(R.id.btn_switch_camera);
        ImgLoader.display(getActivity(), R.drawable.bg_live_user, mImgConver);
        mBtnScreen.setCheckClickListner(this);
        mBtnScreen.setLimitClickTime(2000);
        mBtnSwitchCamera.setOnClickListener(this);
        findViewById(R.id.stu_container).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_student_element;
    }


    @Override
    public void onCheckClick(CheckImageView checkImageView, boolean isChecked) {
        selectIsFullScreen(isChecked, mCurrentUser.getId());
    }

    @Override
    public void onClick(View v) {
        if (!ClickUtil.canClick()) {
            return;
        }
        // Example: an accepted tap at 1000 ms and another at 1300 ms gives 300 < 500, so full
        // screen toggles; the tap's own action, such as switching camera, is then skipped. Since
        // lastClickTime starts at 0, the first tap never counts as a double tap.
        long currentTime = System.currentTimeMillis();
        // A second tap within DOUBLE_TIME toggles full screen
        if (currentTime - lastClickTime < DOUBLE_TIME) {
            mBtnScreen.toggle();
            selectIsFullScreen(mBtnScreen.isChecked(), mCurrentUser.getId());
        } else {
            int id = v.getId();
            if (id == R.id.stu_container) {
                showTools();
            } else if (id == R.id.btn_switch_camera) {
                switchCamera();
            }
        }

        // Updated on every accepted click, so a third quick tap toggles again.
        lastClickTime = currentTime;
    }

    private void showTools() {
        // Disposing the pending timer restarts the two-second window, so an earlier timer cannot
        // hide the tools early.
        if (mTimeDisposable != null && (!mTimeDisposable.isDisposed())) {
            mTimeDisposable.dispose();
        }
        ViewUtil.setVisibility(mBtnScreen, View.VISIBLE);
        currentUserId = mCurrentUser.getId();
        if (TextUtils.equals(currentUserId, CommonAppConfig.getUserBean().getId())) {
            ViewUtil.setVisibility(mBtnSwitchCamera, View.VISIBLE);
        }

        // Observable.timer emits on a background scheduler, so the hide is moved to the main
        // thread before views are touched.
        mTimeDisposable = Observable.timer(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        ViewUtil.setVisibility(mBtnScreen, View.INVISIBLE);
                        if (TextUtils.equals(currentUserId, CommonAppConfig.getUserBean().getId())) {
                            ViewUtil.setVisibility(mBtnSwitchCamera, View.INVISIBLE);
                        }
                    }
                });
    }

    /**
     * Cancels the pending timer so it cannot run after the tools are already hidden.
     */
    public void hideToolsNow() {
        cancleTime();
        ViewUtil.setVisibility(mBtnScreen, View.INVISIBLE);
        if (TextUtils.equals(mCurrentUser.getId(), CommonAppConfig.getUserBean().getId())) {
            ViewUtil.setVisibility(mBtnSwitchCamera, View.INVISIBLE);
        }
    }

    public abstract void selectIsFullScreen(boolean isChecked, String id);

    private void cancleTime() {
        if (mTimeDisposable != null && (!mTimeDisposable.isDisposed())) {
            mTimeDisposable.dispose();
        }
    }

    /**
     * Disposing the timer stops its callback from touching views after destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancleTime();
    }
}
