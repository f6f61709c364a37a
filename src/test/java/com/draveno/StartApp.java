/*
 * Runs the app's launcher activity under Robolectric with native graphics, against the stub server
 * set up by AppTest. It waits until the cover image has a drawable, then renders the window into a
 * bitmap. Visible texts are printed. A showing dialog is also printed and drawn centred over a
 * dimmed screen, and the result is saved as a PNG.
 */
package com.draveno;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draveno.educationha.LaunchActivity;
import com.draveno.educationha.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start command (README): brings up the stub server, launches the app's launcher activity
 * through its Application, prints the texts on the screen and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        final LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        // A cover drawable marks the launch screen as loaded; without it the test fails on
        // timeout.
        waitFor(() -> ((ImageView) activity.findViewById(R.id.img_cover)).getDrawable() != null);
        View root = activity.getWindow().getDecorView();
        // Sized from the decor view after setup(), once layout has given it real dimensions.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        System.out.println("Stub server: " + server.baseUrl());
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            System.out.println("Dialog: " + dialog.getClass().getSimpleName());
            printTexts(window);
            // ARGB with alpha 0x99, that is 153 of 255 or about 60 percent opaque black, dims the
            // screen behind the dialog.
            canvas.drawColor(0x99000000);
            // Centres the dialog: a 1080-pixel-wide screen and a 900-pixel dialog give an x offset
            // of (1080 - 900) / 2 = 90.
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    private static void printTexts(View view) {
        // Prints only shown, non-empty TextViews, buttons and edit fields included; the recursion
        // below visits every child, so nested texts print in layout order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
