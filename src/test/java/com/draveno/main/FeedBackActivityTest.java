/*
 * Robolectric tests of the feedback screen: the commit button's enabled state, picking a picture
 * from the album or the camera, and sending the text with the uploaded picture to the test server.
 * choose opens the picture chooser and confirms a permission tip if one appears; pickFromAlbum
 * answers the album pick request with a temporary file holding known bytes. The tests check the
 * result through the server's stored feedback and uploaded files, or through the screen staying
 * open when the upload fails.
 */
package com.draveno.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.draveno.AppTest;
import com.draveno.main.view.activity.FeedBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest extends AppTest {
    /**
     * Known content for every picked or shot picture, so the upload can be compared byte for byte
     * with what the server received.
     */
    private static final byte[] PICTURE = "picture bytes".getBytes(StandardCharsets.UTF_8);

    /** Chooses camera or album in the list; the permission tip, if shown, is confirmed and returned. */
    private static Dialog choose(FeedBackActivity activity, int option) {
        // Idles the looper first so earlier results and posted work are handled before the image
        // is tapped.
        shadowOf(activity.getMainLooper()).idle();
        activity.findViewById(R.id.img).performClick();
        LinearLayout items = ShadowDialog.getLatestDialog().findViewById(R.id.container);
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView item = (TextView) items.getChildAt(i);
            if (item.getText().toString().equals(activity.getString(option))) {
                item.performClick();
            }
        }
        // With no tip, the latest dialog is still the chooser, which no longer shows after the
        // click, so null comes back.
        Dialog tip = ShadowDialog.getLatestDialog();
        if (!tip.isShowing()) {
            return null;
        }
        tip.findViewById(R.id.btn_confirm).performClick();
        return tip;
    }

    private File pickFromAlbum(FeedBackActivity activity) throws Exception {
        choose(activity, R.string.alumb);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The album option must start a pick intent; it is answered with RESULT_OK and a file uri
        // pointing at the picture written here.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = File.createTempFile("album", ".jpg");
        try (OutputStream out = new FileOutputStream(picture)) {
            out.write(PICTURE);
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return picture;
    }

    @Test
    public void commitEnablesOnlyWithContentAndSendsTheUploadedPictureWithTheText() throws Exception {
        final FeedBackActivity activity = Robolectric.setupActivity(FeedBackActivity.class);
        EditText content = activity.findViewById(R.id.et_content);
        TextView commit = activity.findViewById(R.id.btn_commit);
        // Commit stays disabled for empty text and for text that is only spaces.
        assertFalse(commit.isEnabled());
        content.setText("  ");
        assertFalse(commit.isEnabled());
        content.setText("播放卡顿");
        assertTrue(commit.isEnabled());

        pickFromAlbum(activity);
        waitFor(() -> ((ImageView) activity.findViewById(R.id.img)).getDrawable() != null);
        commit.performClick();
        waitFor(activity::isFinishing);

        JSONObject feedback = server.state().getJSONArray("feedback").getJSONObject(0);
        assertEquals("播放卡顿", feedback.getString("content"));
        // The feedback's thumb names an uploaded file whose bytes must equal the picked picture.
        assertArrayEquals(PICTURE, server.files().get(feedback.getString("thumb")));
    }

    @Test
    public void failedUploadLeavesTheScreenOpenWithNothingSent() throws Exception {
        FeedBackActivity activity = Robolectric.setupActivity(FeedBackActivity.class);
        ((EditText) activity.findViewById(R.id.et_content)).setText("无法登录");
        File picked = new File(activity.getCacheDir(), "images");
        pickFromAlbum(activity);
        // Deleting the copies the screen made under the cache images folder makes the upload fail;
        // listFiles must find that folder, or the loop throws.
        for (File copy : picked.listFiles()) {
            assertTrue(copy.delete());
        }
        activity.findViewById(R.id.btn_commit).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        // No feedback array exists on the server, so nothing was sent.
        assertNull(server.state().getJSONArray("feedback"));
    }

    @Test
    public void cameraTipShowsOnceThenThePhotoIsShown() throws Exception {
        final FeedBackActivity activity = Robolectric.setupActivity(FeedBackActivity.class);
        // With the camera permission granted, the first camera choice still shows a tip, which
        // must mention taking photos.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Dialog tip = choose(activity, R.string.camera);
        assertTrue(((TextView) tip.findViewById(R.id.content)).getText().toString().contains("拍摄照片"));
        ShadowActivity.IntentForResult shot = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written to the output uri the capture intent asked for, and the result
        // carries no data intent, as a camera returns.
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            out.write(PICTURE);
        }
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_OK, null);
        waitFor(() -> ((ImageView) activity.findViewById(R.id.img)).getDrawable() != null);

        // A second camera choice shows no tip and goes straight to the capture intent.
        assertNull(choose(activity, R.string.camera));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }
}
