package com.draveno.im.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draveno.im.R;

/**
 * A chat row's voice bubble: the speaker picture (facing left for others' messages, right for the
 * user's own) and the clip's length. While the clip plays the picture steps through its three
 * frames.
 */
public class ChatVoiceLayout extends LinearLayout {
    private static final int[] LEFT = {R.mipmap.icon_voice_left_1, R.mipmap.icon_voice_left_2, R.mipmap.icon_voice_left_3};
    private static final int[] RIGHT = {R.mipmap.icon_voice_right_1, R.mipmap.icon_voice_right_2, R.mipmap.icon_voice_right_3};
    private boolean mSelf;
    private int mFrame = -1;

    public ChatVoiceLayout(Context context) {
        this(context, null);
    }

    public ChatVoiceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Whether the bubble belongs to the user's own message (picture facing right).
     */
    public void setSelf(boolean self) {
        mSelf = self;
        cancelAnim();
    }

    /**
     * Shows frame (0, 1, 2; larger values wrap).
     */
    public void animate(int frame) {
        int index = Math.max(frame, 0) % 3;
        if (index == mFrame) {
            return;
        }
        mFrame = index;
        ImageView image = getVoiceImage();
        if (image != null) {
            image.setImageResource((mSelf ? RIGHT : LEFT)[index]);
        }
    }

    /**
     * Back to the still picture (the last frame).
     */
    public void cancelAnim() {
        mFrame = -1;
        ImageView image = getVoiceImage();
        if (image != null) {
            image.setImageResource((mSelf ? RIGHT : LEFT)[2]);
        }
    }

    private ImageView getVoiceImage() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ImageView) {
                return (ImageView) child;
            }
        }
        return null;
    }
}
