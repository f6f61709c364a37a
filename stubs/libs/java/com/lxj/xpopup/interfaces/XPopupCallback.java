// Stand-in for XPopup 1.x (com.lxj.xpopup), written from its callers in this app: a popup's life,
// in the old shape whose methods take no arguments.
package com.lxj.xpopup.interfaces;

public interface XPopupCallback {
    /** Once, after the popup's content was inflated and its init() ran. */
    void onCreated();

    /** Before each show. */
    void beforeShow();

    /** After each show, once the popup is laid out. */
    void onShow();

    void onDismiss();

    /** The back key while the popup shows: true keeps it open, false lets it close. */
    boolean onBackPressed();
}
