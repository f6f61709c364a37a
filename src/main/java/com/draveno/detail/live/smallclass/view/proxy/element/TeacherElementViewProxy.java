/*
 * Shows the teacher's tile with three tools: a full-screen check button, a big-screen check button
 * and a camera button that turns video on or off. Unlike the student tile, initView does not call
 * setShowVideo, so video stays off until the camera button is used. A tap on the container shows
 * all three tools for two seconds. Two accepted taps less than DOUBLE_TIME apart toggle full
 * screen instead. Subclasses handle layout through selectIsFullScreen and selectIsBigScreen.
 */
package com.draveno.detail.live.smallclass.view.proxy.element;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

public abstract class TeacherElementViewProxy extends BaseElementViewProxy
        implements CheckImageView.OnCheckClickListner, View.OnClickListener {

    private CheckImageView mBtnFullScreen;
    private CheckImageView mBtnScreen;
    private ImageView mBtnCamera;
    /**
     * Double-tap window in milliseconds between accepted clicks.
     */
    private static long DOUBLE_TIME = 500;
    private long lastClickTime;
    private Disposable mTimeDisposable;

    @Override
    protected void initView(ViewGroup contentView) {
        super.initView(contentView);
        mBtnFullScreen = findViewById(R.id.btn_all_full_screen);
        mBtnScreen = findViewById(R.id.btn_screen);
        mBtnCamera = findViewById(R.id.btn_camera);
        ImgLoader.display(getActivity(), R.drawable.bg_live_user, mImgConver);
        // Both check buttons share this listener; onCheckClick tells them apart by view id.
        mBtnFullScreen.setCheckClickListner(this);
        mBtnScreen.setCheckClickListner(this);
        mBtnScreen.setLimitClickTime(2000);
        mBtnCamera.setOnClickListener(this);
        findViewById(R.id.container).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_live_element_teacher;
    }


    @Override
    public void onCheckClick(CheckImageView checkImageView, boolean isChecked) {
        // The button's id picks the callback, and both callbacks receive the tile user's id.
        int id = checkImageView.getId();
        if (id == R.id.btn_all_full_screen) {
            selectIsFullScreen(isChecked, mCurrentUser.getId());
        } else if (id == R.id.btn_screen) {
            selectIsBigScreen(isChecked, mCurrentUser.getId());
        }
    }

    @Override
    public void onClick(View v) {
        if (!ClickUtil.canClick()) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // A second tap within DOUBLE_TIME toggles full screen
        if (currentTime - lastClickTime < DOUBLE_TIME) {
            mBtnFullScreen.toggle();
            selectIsFullScreen(mBtnFullScreen.isChecked(), mCurrentUser.getId());
        } else {
            int id = v.getId();
            if (id == R.id.container) {
                showTools();
            } else if (id == R.id.btn_camera) {
                // Flips video through the base setShowVideo, which does nothing until presenter
                // and user are set.
                toggleVideoShow();
            }
        }

        // Every accepted click becomes the new reference, so rapid taps keep toggling full screen.
        lastClickTime = currentTime;
    }

    private void showTools() {
        // Each new tap disposes the old timer, so the tools stay visible for two seconds after the
        // latest tap.
        if (mTimeDisposable != null && (!mTimeDisposable.isDisposed())) {
            mTimeDisposable.dispose();
        }
        ViewUtil.setVisibility(mBtnFullScreen, View.VISIBLE);
        ViewUtil.setVisibility(mBtnScreen, View.VISIBLE);
        ViewUtil.setVisibility(mBtnCamera, View.VISIBLE);

        // The timer emits off the main thread, so hiding is observed on the main thread before
        // views change.
        mTimeDisposable = Observable.timer(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        ViewUtil.setVisibility(mBtnFullScreen, View.INVISIBLE);
                        ViewUtil.setVisibility(mBtnScreen, View.INVISIBLE);
                        ViewUtil.setVisibility(mBtnCamera, View.INVISIBLE);
                    }
                });
    }

    /**
     * Cancels any pending timer first, so it cannot fire after the tools are hidden.
     */
    public void hideToolsNow() {
        cancleTime();
        ViewUtil.setVisibility(mBtnFullScreen, View.INVISIBLE);
        ViewUtil.setVisibility(mBtnScreen, View.INVISIBLE);
        ViewUtil.setVisibility(mBtnCamera, View.INVISIBLE);
    }

    public abstract void selectIsFullScreen(boolean isChecked, String id);

    public abstract void selectIsBigScreen(boolean isChecked, String id);

    private void cancleTime() {
        if (mTimeDisposable != null && (!mTimeDisposable.isDisposed())) {
            mTimeDisposable.dispose();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancleTime();
    }
}
