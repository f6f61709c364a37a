// Stand-in for XPopup 1.x (com.lxj.xpopup), written from its callers in this app: the builder that
// hands a custom popup its anchor and callback; show() on the popup then shows it.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class XPopup {

    public static class Builder {
        private final PopupInfo mPopupInfo = new PopupInfo();

        public Builder(Context context) {
        }

        public Builder setPopupCallback(XPopupCallback callback) {
            mPopupInfo.xPopupCallback = callback;
            return this;
        }

        /** The view the popup shows under (PartShadowPopupView). */
        public Builder atView(View view) {
            mPopupInfo.atView = view;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = mPopupInfo;
            return popupView;
        }
    }
}
