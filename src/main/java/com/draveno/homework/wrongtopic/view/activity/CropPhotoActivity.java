/*
 * Loads the photo at the path in extra "data", scaled down by a power of two, into a
 * CropFrameView; on confirm it cuts the frame's rect out of that bitmap, writes it as a JPEG in
 * the cache folder and opens the add-wrong-question screen with the new file's path, closing
 * itself. A missing or undecodable photo ends the screen with a toast.
 */
package com.draveno.homework.wrongtopic.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.View;

import com.draveno.common.activity.BaseActivity;
import com.draveno.common.utils.L;
import com.draveno.common.utils.ToastUtil;
import com.draveno.homework.R;
import com.draveno.homework.widet.CropFrameView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 裁剪错题照片：shows the photo (extra "data", its path) under a crop frame; on confirm the framed
 * part is saved as a new picture and goes on to the add-wrong-question screen.
 */
public class CropPhotoActivity extends BaseActivity implements View.OnClickListener {
    /** Longest side the photo is loaded at. */
    private static final int MAX_SIDE = 2048;
    private CropFrameView mCropView;
    private Bitmap mBitmap;

    public static void forward(Context context, String path) {
        Intent intent = new Intent(context, CropPhotoActivity.class);
        intent.putExtra("data", path);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_crop_photo;
    }

    @Override
    public void init() {
        setTabTitle(R.string.wrong_crop_photo);
        mCropView = findViewById(R.id.crop_view);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        mBitmap = decode(getIntent().getStringExtra("data"));
        if (mBitmap == null) {
            ToastUtil.show(R.string.wrong_photo_error);
            finish();
            return;
        }
        mCropView.setImageBitmap(mBitmap);
    }

    private static Bitmap decode(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until the longest side fits: a 5000x3000 photo gives 5000, 2500, then
        // 1250 at sample 4. If the bounds pass fails the sizes are -1 and the sample stays 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // Null when the file cannot be decoded, which init turns into a toast and finish.
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm && mBitmap != null) {
            Rect rect = mCropView.getCropRect();
            // getCropRect is in pixels of mBitmap, the sampled bitmap, so the rect is used without
            // rescaling.
            Bitmap cropped = Bitmap.createBitmap(mBitmap, rect.left, rect.top, rect.width(), rect.height());
            File dir = new File(getCacheDir(), "images");
            dir.mkdirs();
            // Each crop is named by the current time in milliseconds.
            File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (Exception e) {
                L.e("CropPhotoActivity", String.valueOf(e));
                ToastUtil.show(R.string.wrong_photo_error);
                // On a write failure the screen stays open, so the user can confirm again.
                return;
            }
            AddWrongQuestionActivity.forward(this, file.getAbsolutePath());
            finish();
        }
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }
}
