package com.draveno.common.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Builds styled text piece by piece: each style setter applies to the piece appended last
 * (or the first piece, before any append).
 */
public class SpannableStringUtils {

    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    public static class Builder {
        private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
        private CharSequence mText;
        private int mForegroundColor;
        private boolean mHasForegroundColor;
        private int mTextSize;

        private Builder(CharSequence text) {
            mText = text;
        }

        /** Ends the current piece and starts a new one with no style. */
        public Builder append(CharSequence text) {
            flush();
            mText = text;
            return this;
        }

        public Builder setForegroundColor(int color) {
            mForegroundColor = color;
            mHasForegroundColor = true;
            return this;
        }

        /** Text size of the current piece, in sp. */
        public Builder setTextSize(int size) {
            mTextSize = size;
            return this;
        }

        public SpannableStringBuilder create() {
            flush();
            return mBuilder;
        }

        private void flush() {
            if (mText == null) {
                return;
            }
            int start = mBuilder.length();
            mBuilder.append(mText);
            int end = mBuilder.length();
            if (end > start) {
                int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
                if (mHasForegroundColor) {
                    mBuilder.setSpan(new ForegroundColorSpan(mForegroundColor), start, end, flag);
                }
                if (mTextSize > 0) {
                    mBuilder.setSpan(new AbsoluteSizeSpan(mTextSize, true), start, end, flag);
                }
            }
            mText = null;
            mHasForegroundColor = false;
            mTextSize = 0;
        }
    }
}
