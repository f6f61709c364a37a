/*
 * Makes the container dialog a full-width panel anchored to the bottom-left and as tall as its
 * content, entering with the bottomToTopAnim window animation and using the detail module's
 * inputDialog style.
 */
package com.draveno.detail.live.view.dialog;

import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.draveno.common.R;

public class ContainerBottmoDialogFragment extends AbsContainerDialogFragment {
    @Override
    public void setWindowManagerParams(Window window, WindowManager.LayoutParams params) {
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM|Gravity.LEFT;
        window.setWindowAnimations(R.style.bottomToTopAnim);
    }


    @Override
    protected int getDialogStyle() {
        return com.draveno.detail.R.style.inputDialog;
    }
}
