// Stand-in for XPopup 1.x (com.lxj.xpopup), written from its callers in this app: a popup that
// drops down under its anchor (XPopup.Builder.atView): the overlay covers the window from the
// anchor's bottom edge down, with the content at its top across the width and the dim shadow below.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.lxj.xpopup.core.BasePopupView;

public class PartShadowPopupView extends BasePopupView {

    public PartShadowPopupView(Context context) {
        super(context);
    }

    /** Puts the content at the top of the overlay. */
    @Override
    protected void init() {
        super.init();
        View content = getContent();
        if (content != null) {
            ((LayoutParams) content.getLayoutParams()).gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        }
    }

    @Override
    protected LayoutParams createPopupLayoutParams(ViewGroup decor) {
        LayoutParams params = super.createPopupLayoutParams(decor);
        View anchor = popupInfo == null ? null : popupInfo.atView;
        if (anchor != null) {
            int[] anchorAt = new int[2];
            int[] decorAt = new int[2];
            anchor.getLocationInWindow(anchorAt);
            decor.getLocationInWindow(decorAt);
            params.topMargin = Math.max(0, anchorAt[1] + anchor.getHeight() - decorAt[1]);
        }
        return params;
    }
}
