// Stand-in for XPopup 1.x (com.lxj.xpopup), written from its callers in this app: what an
// XPopup.Builder hands a popup (the anchor view and the callback).
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public View atView;
    public XPopupCallback xPopupCallback;
}
