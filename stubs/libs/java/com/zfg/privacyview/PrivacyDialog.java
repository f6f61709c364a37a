// Stand-in for the privacy-view library (com.zfg.privacyview), written from its callers in this app:
// a dialog showing R.layout.dialog_privacy (title, tips text, exit and enter buttons) that only its
// buttons can close.
package com.zfg.privacyview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;

public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privacy);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View panel = findViewById(R.id.privacy_panel);
        if (panel != null) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(10 * context.getResources().getDisplayMetrics().density);
            panel.setBackground(bg);
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
