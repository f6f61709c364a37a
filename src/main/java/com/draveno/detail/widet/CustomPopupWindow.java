/*
 * Wraps a PopupWindow built from Builder settings. The constructor inflates the layout and sizes
 * and configures the window once; the other methods show, query or dismiss that same window.
 * Builder.setContentView must be called first, since the layout id otherwise stays 0.
 */
package com.draveno.detail.widet;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup window of one layout, set up through its Builder and shown against an anchor view.
 */
public class CustomPopupWindow {
    private final PopupWindow mPopupWindow;
    private final View mContentView;

    public CustomPopupWindow(Builder builder) {
        // Inflated without a parent, so the size comes from the builder's width and height, not
        // from the layout root.
        mContentView = LayoutInflater.from(builder.mContext).inflate(builder.mLayoutId, null);
        mPopupWindow = new PopupWindow(mContentView, builder.mWidth, builder.mHeight, builder.mFouse);
        mPopupWindow.setOutsideTouchable(builder.mOutSideCancel);
        // A background, here fully transparent, is needed for outside touches to dismiss the
        // window on older platform versions.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    /** Shows it below the anchor, moved by the offsets and aligned to it by gravity. */
    public void showAsLaction(View anchor, int gravity, int xoff, int yoff) {
        mPopupWindow.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    public void setDisMissListner(PopupWindow.OnDismissListener listener) {
        mPopupWindow.setOnDismissListener(listener);
    }

    /**
     * Looks inside the inflated layout and gives null for an id it does not hold.
     */
    public View getItemView(int id) {
        return mContentView.findViewById(id);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public static class Builder {
        private final Context mContext;
        private int mLayoutId;
        /**
         * Passed to the PopupWindow as its focusable flag.
         */
        private boolean mFouse;
        private boolean mOutSideCancel;
        /**
         * Width and height default to wrapping the content.
         */
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setContentView(int layoutId) {
            mLayoutId = layoutId;
            return this;
        }

        public Builder setFouse(boolean fouse) {
            mFouse = fouse;
            return this;
        }

        public Builder setOutSideCancel(boolean outSideCancel) {
            mOutSideCancel = outSideCancel;
            return this;
        }

        public Builder setwidth(int width) {
            mWidth = width;
            return this;
        }

        public Builder setheight(int height) {
            mHeight = height;
            return this;
        }
    }
}
