/*
 * Drop-down popup with three buttons that stand for types 0, 1 and 2 and shows which one is
 * selected. The selected button gets the global colour and the other two get textColor2. A click
 * stores that button's type, recolours the buttons and hands the button's text and type to the
 * listener before dismissing. The selected type lives in mSelectType, so a reused instance shows
 * its last choice again.
 */
package com.draveno.homework.wrongtopic.view.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.draveno.common.utils.ResourceUtil;
import com.draveno.homework.R;

/**
 * 选择错题类型
 */

public class SelectWrongTypePopView extends PartShadowPopupView implements View.OnClickListener {

    private TextView mBtn1;
    private TextView mBtn2;
    private TextView mBtn3;
    private SelectListner mSelectListner;
    /**
     * Defaults to 0, so the first button is highlighted until another is chosen or set.
     */
    private int mSelectType;//当前选中

    public SelectWrongTypePopView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        mBtn1 = findViewById(R.id.btn1);
        mBtn2 = findViewById(R.id.btn2);
        mBtn3 = findViewById(R.id.btn3);
        mBtn1.setOnClickListener(this);
        mBtn2.setOnClickListener(this);
        mBtn3.setOnClickListener(this);
        // Colours follow mSelectType here, including a value stored earlier through setSelectType.
        changeButtonColorBySelectType();
    }

    private void changeButtonColorBySelectType() {
        switch (mSelectType) {
            case 0:
                mBtn1.setTextColor(ResourceUtil.getColor(R.color.global));
                mBtn2.setTextColor(ResourceUtil.getColor(R.color.textColor2));
                mBtn3.setTextColor(ResourceUtil.getColor(R.color.textColor2));
                break;
            case 1:
                mBtn1.setTextColor(ResourceUtil.getColor(R.color.textColor2));
                mBtn2.setTextColor(ResourceUtil.getColor(R.color.global));
                mBtn3.setTextColor(ResourceUtil.getColor(R.color.textColor2));
                break;
            case 2:
                mBtn1.setTextColor(ResourceUtil.getColor(R.color.textColor2));
                mBtn2.setTextColor(ResourceUtil.getColor(R.color.textColor2));
                mBtn3.setTextColor(ResourceUtil.getColor(R.color.global));
                break;
            // Values outside 0 to 2 leave the buttons' colours unchanged.
            default:
                break;
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_select_wrong_type;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn1) {
            select(mBtn1.getText().toString(), 0);
        } else if (id == R.id.btn2) {
            select(mBtn2.getText().toString(), 1);
        } else if (id == R.id.btn3) {
            select(mBtn3.getText().toString(), 2);
        }
    }

    public void setSelectType(int selectType) {
        // Only stores the value; the colours change at the next init or selection.
        mSelectType = selectType;
    }

    private void select(String text, int type) {
        mSelectType = type;
        changeButtonColorBySelectType();
        // The popup dismisses itself only when a listener is set; without one the highlight
        // changes but the popup stays open.
        if (mSelectListner != null) {
            mSelectListner.select(text, type);
            dismiss();
        }
    }

    public void setSelectListner(SelectListner selectListner) {
        mSelectListner = selectListner;
    }

    /**
     * Receives the clicked button's label and its type, 0 to 2 in button order.
     */
    public interface SelectListner {
        void select(String text, int type);
    }
}
