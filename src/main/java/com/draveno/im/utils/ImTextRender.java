/*
 * Turns chat text into spannable text in which each bracketed face name is covered by an ImageSpan
 * of its picture. Both public methods build the span through faceSpan, which loads the drawable
 * from the app context's resources and sizes it to a 20dp square. A name whose resource is 0 gets
 * no span and stays as plain text.
 */
package com.draveno.im.utils;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.draveno.common.CommonAppContext;
import com.draveno.common.adapter.ImChatFacePagerAdapter;
import com.draveno.common.utils.DpUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Chat text with faces: a face name such as "[微笑]" shown as its picture.
 */
public class ImTextRender {
    /**
     * One '[', then one or more characters that are not brackets, then ']'; "[]" never matches and
     * "[[a]]" matches only "[a]". For "hi[a][b]" it finds "[a]" at 2–5 and "[b]" at 5–8.
     */
    private static final Pattern FACE = Pattern.compile("\\[[^\\[\\]]+\\]");
    private static final int FACE_SIZE_DP = 20;

    /**
     * The face name as text that shows the face's drawable.
     */
    public static CharSequence getFaceImageSpan(String faceName, int faceRes) {
        SpannableStringBuilder builder = new SpannableStringBuilder(faceName);
        ImageSpan span = faceSpan(faceRes);
        if (span != null) {
            // The span covers the whole name, so the text still holds the name while the picture
            // is drawn in its place.
            builder.setSpan(span, 0, faceName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * A message's text with every known face name shown as its picture.
     */
    public static CharSequence renderChatMessage(String content) {
        // Null or empty content gives "" rather than a builder.
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        Matcher matcher = FACE.matcher(content);
        while (matcher.find()) {
            // Each match is looked up separately; an unknown name leaves that match as text and
            // the loop goes on.
            ImageSpan span = faceSpan(ImChatFacePagerAdapter.getFaceRes(matcher.group()));
            if (span != null) {
                builder.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    private static ImageSpan faceSpan(int faceRes) {
        // Android never assigns resource id 0, so 0 means no face.
        if (faceRes == 0) {
            return null;
        }
        Drawable drawable = CommonAppContext.sInstance.getResources().getDrawable(faceRes, null);
        if (drawable == null) {
            return null;
        }
        int size = DpUtil.dp2px(FACE_SIZE_DP);
        // A new drawable has empty bounds, and ImageSpan draws it at its bounds; without this the
        // face would take no space.
        drawable.setBounds(0, 0, size, size);
        return new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
    }
}
