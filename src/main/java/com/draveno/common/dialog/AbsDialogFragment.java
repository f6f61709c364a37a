package com.draveno.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.draveno.common.R;

/**
 * A dialog fragment built from a layout: the dialog is made with {@link #getDialogStyle()}, its
 * content is {@link #getLayoutId()}, then it is made cancelable or not by {@link #canCancel()},
 * {@link #setWindowAttributes(Window)} shapes the window and {@link #init()} sets up the views.
 * A {@link DissMissLisnter} hears when it closes.
 */
public abstract class AbsDialogFragment extends DialogFragment {
    protected Context mContext;
    protected View mRootView;
    private DissMissLisnter mDissMissLisnter;

    protected abstract int getLayoutId();

    /** The dialog's theme. */
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    /** Whether back and a touch outside close the dialog. */
    protected boolean canCancel() {
        return true;
    }

    /** Shapes the window (size, gravity, animation); nothing by default. */
    protected void setWindowAttributes(Window window) {
    }

    /** Runs once the content view exists. */
    public void init() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        mContext = requireActivity();
        Dialog dialog = new Dialog(mContext, getDialogStyle());
        dialog.setContentView(getLayoutId());
        ViewGroup content = dialog.findViewById(android.R.id.content);
        mRootView = content.getChildCount() > 0 ? content.getChildAt(0) : content;
        boolean cancel = canCancel();
        setCancelable(cancel);
        dialog.setCancelable(cancel);
        dialog.setCanceledOnTouchOutside(cancel);
        Window window = dialog.getWindow();
        if (window != null) {
            setWindowAttributes(window);
        }
        init();
        return dialog;
    }

    /** A view of the dialog's content, or null before the content exists. */
    public View findViewById(@IdRes int id) {
        return mRootView == null ? null : mRootView.findViewById(id);
    }

    /** Shows the dialog under its class name; does nothing while it is already added. */
    public void show(FragmentManager manager) {
        if (manager == null || isAdded() || manager.isStateSaved()) {
            return;
        }
        show(manager, getClass().getSimpleName());
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mDissMissLisnter != null) {
            mDissMissLisnter.close();
        }
    }

    public void setDissMissLisnter(DissMissLisnter dissMissLisnter) {
        mDissMissLisnter = dissMissLisnter;
    }

    public interface DissMissLisnter {
        void close();
    }
}
