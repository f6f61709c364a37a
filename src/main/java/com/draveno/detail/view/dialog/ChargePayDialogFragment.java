/*
 * Shows two payment rows in a bottom sheet and keeps exactly one of them checked. On the pay
 * button it closes itself and hands the checked bean to the listener. Row views and beans share an
 * index: row i carries i as its tag and mirrors bean i's checked flag through its selected state.
 */
package com.draveno.detail.view.dialog;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draveno.common.bean.CoinPayBean;
import com.draveno.common.dialog.AbsDialogFragment;
import com.draveno.detail.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses how to pay (Alipay or WeChat) at the bottom of the screen; "pay" reports the chosen
 * channel to the ActionListener and closes.
 */
public class ChargePayDialogFragment extends AbsDialogFragment implements View.OnClickListener {
    /**
     * Beans in display order. The constructor checks the first, and a row click checks only the
     * tapped one, so one bean is always checked.
     */
    private final List<CoinPayBean> mPayList = new ArrayList<>();
    private final List<View> mRows = new ArrayList<>();
    private ActionListener mActionListener;

    public ChargePayDialogFragment() {
        mPayList.add(new CoinPayBean("1", null));
        mPayList.add(new CoinPayBean("2", null));
        mPayList.get(0).setChecked(true);
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_charge_pay;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void init() {
        // Each bean takes its name from the same position of the pay_channels array, so that array
        // must have at least as many entries as mPayList.
        String[] names = getResources().getStringArray(R.array.pay_channels);
        LinearLayout container = (LinearLayout) findViewById(R.id.container);
        for (int i = 0; i < mPayList.size(); i++) {
            mPayList.get(i).setName(names[i]);
            TextView row = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_charge_pay, container, false);
            row.setText(names[i]);
            // The tag is the bean index that onClick reads back.
            row.setTag(i);
            row.setOnClickListener(this);
            container.addView(row);
            mRows.add(row);
        }
        findViewById(R.id.btn_pay).setOnClickListener(this);
        showChecked();
    }

    private void showChecked() {
        for (int i = 0; i < mRows.size(); i++) {
            mRows.get(i).setSelected(mPayList.get(i).isChecked());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_pay) {
            // Since one bean is always checked, the loop ends holding it; null would be passed
            // only if none were.
            CoinPayBean checked = null;
            for (CoinPayBean bean : mPayList) {
                if (bean.isChecked()) {
                    checked = bean;
                }
            }
            // Dismissal is requested before the listener is called.
            dismissAllowingStateLoss();
            if (mActionListener != null) {
                mActionListener.onChargeClick(checked);
            }
            return;
        }
        // Tapping row 1 unchecks bean 0 and checks bean 1, then the rows are redrawn.
        int index = (Integer) v.getTag();
        for (int i = 0; i < mPayList.size(); i++) {
            mPayList.get(i).setChecked(i == index);
        }
        showChecked();
    }

    public interface ActionListener {
        void onChargeClick(CoinPayBean bean);
    }
}
