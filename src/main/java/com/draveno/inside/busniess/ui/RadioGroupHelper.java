/*
 * Lets several radio buttons, possibly in different parents, act as one group in which at most one
 * is checked, and reports which data object was checked or unchecked. Each button is registered
 * through addRadioButton and gets a shared check-change listener. When a different button becomes
 * checked, that listener unchecks the previous one, reads the data bound to the button tags and
 * passes it to the data listener. An item click listener is attached only to buttons added after
 * it was set.
 */
package com.draveno.inside.busniess.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

public class RadioGroupHelper<T extends IChecker> {

    private List<RadioButton> mRadioButtonList;
    private View.OnClickListener mOnClickListener;
    /**
     * The one button currently treated as checked across every registered button; it is replaced
     * on each new check.
     */
    private CompoundButton mCheckCompoundButton;
    private OnDataChangeListner<T> mOnDataChangeListner;
    private OnItemOnCLickListner mOnItemOnCLickListner;
    private CompoundButton.OnCheckedChangeListener mChildOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Reacts only when a button turns on and is not already the current one, so uncheck
            // events and re-checks of the same button do nothing.
            if (isChecked && compoundButton != mCheckCompoundButton) {

                if (mCheckCompoundButton != null) {
                    T t = getBundData(mCheckCompoundButton);
                    if (mOnDataChangeListner != null) {

                        mOnDataChangeListner.onUnCheckedData(t);
                    }
                    // This call fires the listener again with isChecked false, which the guard
                    // above ignores.
                    mCheckCompoundButton.setChecked(false);
                }
                mCheckCompoundButton = compoundButton;
                if (mOnDataChangeListner != null) {
                    T t = getBundData(mCheckCompoundButton);
                    // When the bound data already reports checked, for example when a row is
                    // rebound from stored state, onCheckedData is skipped, so it fires only for
                    // new selections.
                    if (t.isChecked()) {
                        return;
                    }
                    mOnDataChangeListner.onCheckedData(t);
                }
            }
        }
    };

    /**
     * Returns null for a null argument or a missing tag; the cast is unchecked, so a tag of
     * another type only fails where the result is used.
     */
    private T getBundData(CompoundButton compoundButton) {
        if (compoundButton == null) {
            return null;
        }
        Object tag = mCheckCompoundButton.getTag();
        if (tag != null) {
            return (T) tag;
        }
        return null;

    }

    public void addRadioButton(RadioButton radioButton) {
        if (mRadioButtonList == null) {
            mRadioButtonList = new ArrayList<>();
        }

        // Duplicate adds are ignored, so a view that is bound again keeps a single registration.
        if (mRadioButtonList == null || radioButton == null || mRadioButtonList.contains(radioButton)) {
            return;
        }
        radioButton.setOnCheckedChangeListener(mChildOnCheckedChangeListener);

        // The click listener is wired only if the item listener was set before this call; buttons
        // already added are not updated by a later setter.
        if (mOnItemOnCLickListner != null) {

            if (mOnClickListener == null) {

                // Created lazily once and shared by every button; it reads the current item
                // listener at click time.
                mOnClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemOnCLickListner != null) {
                            mOnItemOnCLickListner.onItemClick(v);
                        }
                    }
                };
            }

            radioButton.setOnClickListener(mOnClickListener);
        }

        mRadioButtonList.add(radioButton);
    }

    public void setOnItemOnCLickListner(OnItemOnCLickListner onItemOnCLickListner) {
        this.mOnItemOnCLickListner = onItemOnCLickListner;
    }

    public void setOnDataChangeListner(OnDataChangeListner<T> onDataChangeListner) {
        mOnDataChangeListner = onDataChangeListner;
    }

    public interface OnItemOnCLickListner {
        void onItemClick(View view);
    }

    public interface OnDataChangeListner<T> {
        void onCheckedData(T t);

        void onUnCheckedData(T t);
    }
}
