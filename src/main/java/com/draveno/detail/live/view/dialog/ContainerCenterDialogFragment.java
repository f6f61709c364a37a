package com.draveno.detail.live.view.dialog;

import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A view proxy in a dialog in the middle of the screen, as wide as the screen allows and as high
 * as its content.
 */
public class ContainerCenterDialogFragment extends AbsContainerDialogFragment {
    @Override
    public void setWindowManagerParams(Window window, WindowManager.LayoutParams params) {
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
    }
}
