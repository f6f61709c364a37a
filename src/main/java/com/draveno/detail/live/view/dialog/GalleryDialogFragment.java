/*
 * Shows a list of pictures full screen in a dialog. setGalleryViewProxy has to be called before
 * the dialog is shown, to give the list, the starting position and the caller's proxy manager.
 * init builds a zoomable GalleryViewProxy into the container through that manager, and onDismiss
 * removes it again.
 */
package com.draveno.detail.live.view.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draveno.common.dialog.AbsDialogFragment;
import com.draveno.common.proxy.BaseProxyMannger;
import com.draveno.detail.R;
import com.draveno.detail.view.proxy.GalleryViewProxy;
import com.draveno.inside.bean.GalleryBean;

import java.util.List;

/**
 * Pictures shown full screen (zoomable, swiped through), from the given one; a tap closes it. The
 * pictures are a GalleryViewProxy added through the caller's proxy manager while it is open.
 */
public class GalleryDialogFragment extends AbsDialogFragment {
    private List<GalleryBean> mList;
    private int mPosition;
    /**
     * Owned by the caller; while it is unset, init closes the dialog at once and adds nothing.
     */
    private BaseProxyMannger mMannger;
    private GalleryViewProxy<GalleryBean> mGalleryViewProxy;

    public void setGalleryViewProxy(List<GalleryBean> list, int position, BaseProxyMannger mannger) {
        mList = list;
        mPosition = position;
        mMannger = mannger;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_gallery;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        // Full width and height, so the pictures cover the screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void init() {
        if (mMannger == null) {
            dismissAllowingStateLoss();
            return;
        }
        mGalleryViewProxy = new GalleryViewProxy<>();
        mGalleryViewProxy.putArgs("data", mList);
        mGalleryViewProxy.putArgs("position", mPosition);
        mGalleryViewProxy.enableZoom(true);
        // A tap on any picture closes the dialog, whatever its position.
        mGalleryViewProxy.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                dismissAllowingStateLoss();
            }
        });
        mMannger.addViewProxy((ViewGroup) findViewById(R.id.container), mGalleryViewProxy, mGalleryViewProxy.getDefaultTag());
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The proxy is removed once and the field cleared, so a second dismiss does not remove it
        // again.
        if (mMannger != null && mGalleryViewProxy != null) {
            mMannger.removeViewProxy(mGalleryViewProxy);
            mGalleryViewProxy = null;
        }
    }
}
