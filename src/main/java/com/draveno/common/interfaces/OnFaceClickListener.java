package com.draveno.common.interfaces;

/**
 * Taps on the face panel: a face cell gives its name (such as "[微笑]") and drawable, the delete
 * cell asks to remove what is before the cursor.
 */
public interface OnFaceClickListener {
    void onFaceClick(String faceName, int faceRes);

    void onFaceDeleteClick();
}
