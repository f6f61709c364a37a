// Stand-in for XPopup 1.x (com.lxj.xpopup), written from its callers in this app: a popup shown as
// an overlay in its activity's decor view. The first show() inflates getImplLayoutId() into it and
// runs init() once (the instance can be shown again); the overlay dims what lies under it, and a
// tap on it outside the content, the back key (unless the callback's onBackPressed() returns true)
// or dismiss() takes it away. This base fills the window and centres the content.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.interfaces.XPopupCallback;

public abstract class BasePopupView extends FrameLayout {
    /** The dim colour over what lies under the popup. */
    protected static final int SHADOW_COLOR = 0x80000000;

    public PopupInfo popupInfo;
    private boolean mCreated;
    private boolean mShow;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(SHADOW_COLOR);
    }

    /** The content's layout; 0 for none. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Runs once, after the content was inflated, before the first show. Centres the content. */
    protected void init() {
        View content = getContent();
        if (content != null) {
            ((LayoutParams) content.getLayoutParams()).gravity = Gravity.CENTER;
        }
    }

    /** Where the overlay goes in the decor view; the whole window here. */
    protected LayoutParams createPopupLayoutParams(ViewGroup decor) {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public BasePopupView show() {
        if (mShow) {
            return this;
        }
        Activity activity = activityOf(getContext());
        if (activity == null || activity.isFinishing()) {
            return this;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (!mCreated) {
            mCreated = true;
            int layoutId = getImplLayoutId();
            if (layoutId != 0) {
                View content = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
                // taps on the content stay in the popup
                content.setClickable(true);
                addView(content);
            }
            init();
            if (callback() != null) {
                callback().onCreated();
            }
        }
        if (callback() != null) {
            callback().beforeShow();
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        decor.addView(this, createPopupLayoutParams(decor));
        mShow = true;
        setFocusableInTouchMode(true);
        requestFocus();
        post(new Runnable() {
            @Override
            public void run() {
                if (mShow && callback() != null) {
                    callback().onShow();
                }
            }
        });
        return this;
    }

    public void dismiss() {
        if (!mShow) {
            return;
        }
        mShow = false;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (callback() != null) {
            callback().onDismiss();
        }
    }

    public boolean isShow() {
        return mShow;
    }

    /** The inflated content, or null. */
    protected View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** A tap that reaches the overlay itself (the content keeps its own) dismisses it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mShow) {
            if (event.getAction() == KeyEvent.ACTION_UP
                    && (callback() == null || !callback().onBackPressed())) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private XPopupCallback callback() {
        return popupInfo == null ? null : popupInfo.xPopupCallback;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
