/*
 * Binds study-stage rows, each holding a title and up to two choice buttons, and makes every
 * button in the list act as one radio group through a single RadioGroupHelper. On bind, the
 * buttons are registered with the helper, tagged with their StudyStageBean and checked from the
 * bean's stored flag. The helper's callbacks write the checked state back into the beans and pass
 * new selections to the subclass through onCheckedData.
 */
package com.draveno.main.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.RadioButton;

import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.adapter.base.BaseRecyclerAdapter;
import com.draveno.inside.busniess.ui.RadioGroupHelper;
import com.draveno.main.R;
import com.draveno.main.bean.StudyStageBean;
import com.draveno.main.bean.StudyStageDataBean;

import java.util.List;

public abstract class StudyStageAdapter extends BaseRecyclerAdapter<StudyStageDataBean, BaseReclyViewHolder> {
    /**
     * Shared by all rows, so at most one button in the whole list is checked at a time.
     */
    private RadioGroupHelper<StudyStageBean> mRadioGroupHelper = new RadioGroupHelper<>();

    public void setRadioGroupOnItemListner(RadioGroupHelper.OnItemOnCLickListner listner){
        if (mRadioGroupHelper!=null){
            mRadioGroupHelper.setOnItemOnCLickListner(listner);
        }
    }
    public StudyStageAdapter(List<StudyStageDataBean> data) {
        super(data);
        // Keeping the bean flags in sync lets a rebound row restore its state; only a check is
        // forwarded to the subclass.
        mRadioGroupHelper.setOnDataChangeListner(new RadioGroupHelper.OnDataChangeListner<StudyStageBean>() {
            @Override
            public void onCheckedData(StudyStageBean studyStageBean) {
                studyStageBean.setChecked(true);
                StudyStageAdapter.this.onCheckedData(studyStageBean);
            }

            @Override
            public void onUnCheckedData(StudyStageBean studyStageBean) {
                studyStageBean.setChecked(false);
            }
        });
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseReclyViewHolder helper, StudyStageDataBean item) {
        helper.setText(R.id.tv_title,item.getTitle());
        StudyStageBean[] studyStageBean = item.getStudyStageBean();
        RadioButton radioButton1 = helper.getView(R.id.checkbox1);
        RadioButton radioButton2 = helper.getView(R.id.checkbox2);
        // Registered on every bind; the helper ignores repeats, so a recycled holder is added only
        // once.
        mRadioGroupHelper.addRadioButton(radioButton1);
        mRadioGroupHelper.addRadioButton(radioButton2);
        if (studyStageBean==null){
            radioButton1.setVisibility(View.INVISIBLE);
            radioButton2.setVisibility(View.INVISIBLE);
            return;
        }
        // The array is read at indexes 0 and 1 without a length check, so it needs at least two
        // slots, with null marking an absent choice.
        StudyStageBean stageBean1 = studyStageBean[0];
        if (stageBean1==null) {
            radioButton1.setVisibility(View.INVISIBLE);
        } else {
            radioButton1.setVisibility(View.VISIBLE);
            radioButton1.setText(stageBean1.getName());
            // The tag is set before setChecked because the helper reads the bean from the tag
            // inside the check callback.
            radioButton1.setTag(stageBean1);
            // For a bean already marked checked, this fires the helper, which unchecks the
            // previous button but skips onCheckedData.
            radioButton1.setChecked(stageBean1.isChecked());
        }

        StudyStageBean stageBean2 = studyStageBean[1];
        if (stageBean2==null) {
            radioButton2.setVisibility(View.INVISIBLE);
        } else {
            radioButton2.setVisibility(View.VISIBLE);
            radioButton2.setText(stageBean2.getName());
            radioButton2.setTag(stageBean2);
            radioButton2.setChecked(stageBean2.isChecked());
        }

    }

    public abstract void onCheckedData(StudyStageBean studyStageBean);
    @Override
    public int getLayoutId() {
        return R.layout.item_recly_study_stage;
    }
}
