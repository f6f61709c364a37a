/*
 * Shows one tile per user on the mic: name, a cover while the user's video is hidden, and a video
 * surface that the provider puts into the row's view. Attaching a row to the window asks the
 * listener to receive that user's video, and detaching asks it to stop, so only rows on screen are
 * watched.
 */
package com.draveno.detail.live.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.draveno.common.adapter.base.BaseRecyclerAdapter;
import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.bean.UserBean;
import com.draveno.detail.R;
import com.draveno.detail.live.business.live.presenter.SufaceViewProvider;

import java.util.List;

/**
 * The row of users on the mic: each shows its video surface (from the provider), its name, and a
 * cover while its video is off. A user's video is watched only while the row is on screen.
 */
public class LiveViewAdapter extends BaseRecyclerAdapter<UserBean, BaseReclyViewHolder> {
    private final SufaceViewProvider mSufaceViewProvider;
    private final FragmentActivity mActivity;
    private OnLiveListner mOnLiveListner;

    public LiveViewAdapter(@Nullable List<UserBean> data, SufaceViewProvider provider, FragmentActivity activity) {
        super(data);
        mSufaceViewProvider = provider;
        mActivity = activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_live_view;
    }

    @Override
    protected void convert(BaseReclyViewHolder helper, UserBean item) {
        helper.setText(R.id.tv_name, item.getUserNiceName());
        // INVISIBLE rather than GONE keeps the cover's space in the layout when it is not shown.
        helper.getView(R.id.img_conver).setVisibility(item.isHide() ? View.VISIBLE : View.INVISIBLE);
        // Called on every bind with the row's root view as parent, so a recycled row gets the
        // surface for its new user.
        mSufaceViewProvider.addSufaceViewToParent((ViewGroup) helper.itemView, item.getId(), 0);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseReclyViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        watch(holder, true);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseReclyViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        watch(holder, false);
    }

    private void watch(BaseReclyViewHolder holder, boolean visible) {
        // The bean is found from the holder's adapter position minus any header rows; when no bean
        // is found, no call is made.
        UserBean user = getItem(holder.getBindingAdapterPosition() - getHeaderLayoutCount());
        // Skipped while the activity is finishing, so tearing down the list does not start or stop
        // any video.
        if (user != null && mOnLiveListner != null && mActivity != null && !mActivity.isFinishing()) {
            mOnLiveListner.watchUserByUid(user.getId(), visible);
        }
    }

    public void setOnLiveListner(OnLiveListner onLiveListner) {
        mOnLiveListner = onLiveListner;
    }

    public interface OnLiveListner {
        /**
         * Receive (visible true) or stop receiving this user's video.
         */
        void watchUserByUid(String uid, boolean visible);
    }
}
