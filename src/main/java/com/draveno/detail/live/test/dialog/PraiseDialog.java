/*
 * Shows a centered, non-cancelable dialog with a praise tip for one nickname while the background
 * image swings for 700 ms. Each time a swing stops, the dialog asks the PraiseHelper for the next
 * nickname and swings again, so one dialog can play a whole queue of names. When no name is left,
 * it closes itself. setNickName may be called before init; the name is stored and shown once the
 * views are bound. Dismissing cancels the animator and drops it, so the next showing builds a new
 * one.
 */
package com.draveno.detail.live.test.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.draveno.common.custom.viewanimator.AnimationListener;
import com.draveno.common.custom.viewanimator.ViewAnimator;
import com.draveno.common.dialog.AbsDialogFragment;
import com.draveno.common.glide.ImgLoader;
import com.draveno.detail.R;
import com.draveno.detail.live.test.busniess.PraiseHelper;

public class PraiseDialog extends AbsDialogFragment implements View.OnClickListener {

    private ImageView mBtnClose;
    private TextView mTvTip;
    private ImageView mImgBg;
    /**
     * Built on the first animation and reused for later names; set back to null in onDismiss.
     */
    private ViewAnimator mViewAnimator;
    /**
     * Keeps the latest name even while the views are not yet bound, so init can show it.
     */
    private String mNickName;
    private PraiseHelper mPraiseHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_praise;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    public void init() {
        super.init();
        mImgBg = (ImageView) findViewById(R.id.img_bg);
        mTvTip = (TextView) findViewById(R.id.tv_tip);
        mBtnClose = (ImageView) findViewById(R.id.btn_close);
        ImgLoader.display(getContext(), R.drawable.icon_proise, mImgBg);
        mBtnClose.setOnClickListener(this);
        // Shows a name that was set before the views existed; that earlier call only stored it,
        // because mTvTip was still null.
        setNickName(mNickName);
    }

    /**
     * Builds the swing animator only once. Later calls restart that same instance rather than
     * stacking new animators on the image.
     */
    private void startAnim() {
        if (mViewAnimator == null) {

            mViewAnimator = ViewAnimator.animate(mImgBg)
                    .duration(700)
                    .swing()
                    .onStop(new AnimationListener.Stop() {
                        @Override
                        public void onStop() {
                            // Each finished swing pulls the next name from the helper. A null or
                            // empty name, or a missing helper, ends the chain by dismissing the
                            // dialog.
                            String nickName = mPraiseHelper == null ? null : mPraiseHelper.poll();
                            if (!TextUtils.isEmpty(nickName)) {
                                setNickName(nickName);
                            } else {
                                dismiss();
                            }
                        }
                    })
                    .start();
        } else {
            mViewAnimator.start();
        }
    }

    public void setPraiseHelper(PraiseHelper helper) {
        mPraiseHelper = helper;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
        // Before init the text view is null, so the name is only stored and no animation starts.
        if (mTvTip != null) {
            mTvTip.setText(getString(R.string.praise_tip, mNickName));
            startAnim();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mViewAnimator != null) {
            mViewAnimator.cancel();
            mViewAnimator = null;
        }
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.dialog_animation);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Lets the helper clear its pending offers before a manual close. Without a helper, the
        // dialog simply dismisses.
        if (mPraiseHelper != null) {
            mPraiseHelper.clearOffer();
        }
        dismiss();
    }

    /**
     * Reports the dialog as not cancelable to the base class; the close button and the empty queue
     * are what dismiss it.
     */
    @Override
    protected boolean canCancel() {
        return false;
    }

}
