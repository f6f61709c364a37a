/*
 * Holds the whiteboard brush state (stroke colour, stroke width, current tool) for an activity and
 * keeps it in one lazily built MemberState that every change mutates in place. Changes go out
 * through two LiveData objects, which are created only when first asked for; before that a change
 * only updates the fields. A colour or width change pushes the MemberState only once a tool name
 * has been set, while a tool change pushes it whenever the LiveData exists. The colour is also
 * published on its own LiveData as a packed int for UI tinting.
 */
package com.draveno.detail.live.whitebroad;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.herewhite.sdk.domain.MemberState;
import com.draveno.common.utils.L;
import com.draveno.detail.live.util.ColorUtil;

public class PaintModel extends ViewModel {


    public static final String COLOR_BLACK = "#323232";
    public static final String COLOR_RED = "#f45166";
    public static final String COLOR_BLUE = "#33a1f6";
    public static final String COLOR_GREEN = "#38daa6";
    /**
     * changeStokeSize ignores any width outside STROKE_MIN..STROKE_MAX, so 1 or 21 is dropped and
     * the last accepted width stays.
     */
    public static final int STROKE_MIN=2;
    public static final int STROKE_MAX=20;
    public static final int STROKE_DEFAULT=5;
    private MutableLiveData<MemberState> mStateMutableLiveData;
    private MutableLiveData<Integer> mColorLiveData;
    /**
     * The one value used for both stroke width and text size.
     */
    private double mStrokeSize=STROKE_DEFAULT;
    /**
     * Channel order is red, green, blue; 0x32 is 50, so this matches COLOR_BLACK.
     */
    private int[] mPaintColor={50,50,50};//默认颜色黑色
    /**
     * Packed colour int for tinting the UI; changeColor keeps it in step with mPaintColor.
     */
    private int mShowColor= Color.parseColor(COLOR_BLACK);//默认颜色黑色
    /**
     * Stays null until a tool is chosen; while null, colour and width changes update the state
     * without publishing it.
     */
    private String mApplianceName;
    /**
     * Built on first need and then mutated in place, so each publish hands observers the same
     * instance.
     */
    private MemberState mMemberState;

    public MemberState getMemberState() {
        initMemberModel();
        return mMemberState;
    }

    public double getStrokeSize() {
        return mStrokeSize;
    }


    /**
     * Seeds a new state from whatever colour and width the fields hold at that moment, so values
     * set earlier are not lost.
     */
    private void initMemberModel() {
        if (mMemberState == null) {
            mMemberState = new MemberState();
            mMemberState.setStrokeColor(mPaintColor);
            mMemberState.setStrokeWidth(mStrokeSize);
            mMemberState.setTextSize(mStrokeSize);
        }
    }

    /*
    * 改变颜色
    * RGB转换：颜色16进制数//
                    十六进制颜色会被转换为rgb颜色。//
                    十六进制颜色值的语法规则\"#RRGGBB\"，其中\"RR\”（红色），\GG\"（绿色）和\"BB\"（蓝色）
                    十六进制整数规定颜色的强度，范围从00到FF。比如，#FF0000（纯红色），就会被转换为RGB形式的：[255，0，0]
    * */
    public void changeColor(String color) {
        // A null or empty string leaves every field unchanged.
        if (TextUtils.isEmpty(color))
            return;

        // First the packed int for the UI, then the channel array the stroke colour takes, derived
        // from that int.
        mShowColor = ColorUtil.hex2Int(color);
        mPaintColor = ColorUtil.int2Rgb(mShowColor);
        initMemberModel();
        mMemberState.setStrokeColor(mPaintColor);
        // LiveData.setValue must run on the main thread, so callers of every change method must be
        // there too.
        if (mApplianceName != null&&mStateMutableLiveData!=null) {
            mStateMutableLiveData.setValue(mMemberState);
        }
        // The colour LiveData is updated even when no tool is set, so UI tints follow every colour
        // pick.
        if (mColorLiveData!=null){
            mColorLiveData.setValue(mShowColor);
        }
    }

    /**
     * A null name is stored too, which turns off the publishing gate for later colour and width
     * changes.
     */
    public void changeCurrentApplianceName(@Nullable String applianceName) {
        initMemberModel();
        mMemberState.setCurrentApplianceName(applianceName);
        mApplianceName = applianceName;
        if (mStateMutableLiveData!=null) {
            mStateMutableLiveData.setValue(mMemberState);
        }
    }

    public void changeStokeSize(int strokeSize) {
        L.e("strokeSize==" + strokeSize);
        // The int is compared with the stored double, so passing 5 while the width is still 5.0
        // returns without publishing.
        if (mStrokeSize == strokeSize)
            return;

        if (strokeSize>=STROKE_MIN&&strokeSize<=STROKE_MAX){
            initMemberModel();
            // The field changes only inside the range, so a rejected value leaves both the field
            // and the state as they were.
            mStrokeSize= strokeSize;
            mMemberState.setTextSize(mStrokeSize);
            mMemberState.setStrokeWidth(mStrokeSize);
            if (mApplianceName != null && mStateMutableLiveData!=null) {
                mStateMutableLiveData.setValue(mMemberState);
            }
        }
    }

    /**
     * Builds the LiveData on first call and returns the same instance afterwards.
     */
    public MutableLiveData<MemberState> getMemberStateLiveData() {
        initMemberStateLiveData();
        return mStateMutableLiveData;
    }

    public MutableLiveData<Integer> getColorLiveData() {
        if (mColorLiveData==null){
            mColorLiveData=new MutableLiveData<>();
        }
        return mColorLiveData;
    }


    private void initMemberStateLiveData() {
        if (mStateMutableLiveData==null){
            mStateMutableLiveData=new MutableLiveData<>();
        }
    }
}
