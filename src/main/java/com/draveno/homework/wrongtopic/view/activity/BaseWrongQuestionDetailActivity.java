/*
 * Shared base for wrong-question detail screens. It sets the title and a right-hand delete icon
 * whose clicks go to this activity's onClick. It also offers mastering, deleting and revealing the
 * answer for mData. Both server actions do nothing while mData is null, and on a true result they
 * post "change_wrong_question" so listeners can refresh; deleting also closes the screen.
 */
package com.draveno.homework.wrongtopic.view.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.draveno.common.activity.BaseActivity;
import com.draveno.common.server.observer.DialogObserver;
import com.draveno.common.utils.ResourceUtil;
import com.draveno.common.utils.ViewUtil;
import com.draveno.homework.R;
import com.draveno.homework.wrongtopic.api.WrongQuestionAPI;
import com.draveno.homework.wrongtopic.bean.WrongQuestionBean;

/**
 * Declares View.OnClickListener without defining onClick, so each concrete subclass supplies the
 * click handling.
 */
public abstract class BaseWrongQuestionDetailActivity extends BaseActivity implements View.OnClickListener {


    protected TextView mBtnKnow;
    protected ViewGroup mVpAnswerOverlap;
    protected WrongQuestionBean mData;


    @Override
    public void init() {
        setTabTitle(getString(R.string.wrong_question_detail));

        setImageRight(R.id.img_title_right, ResourceUtil.getDrawable(R.drawable.icon_wrong_delete, false), this);

    }

    protected void master(){

        if(mData == null) return;

        // bindToLifecycle ties the request to this activity's lifecycle. Local state changes only
        // when the server answers true.
        WrongQuestionAPI.setGrasp(mData.getId())
                .compose(bindToLifecycle())
                .subscribe(new DialogObserver<Boolean>(this) {
                    @Override
                    public void onNextTo(Boolean date) {
                        if(date){

                            // status 1 means mastered
                            mData.setStatus(1);
                            // The know button is hidden with INVISIBLE, which keeps its space in
                            // the layout.
                            ViewUtil.setVisibility(mBtnKnow, View.INVISIBLE);

                            LiveEventBus.get("change_wrong_question").post(true);

                        }

                    }
                });
    }

    protected void deleteWrongQuestion() {


        if(mData == null) return;

        WrongQuestionAPI.delWrongQuestion(mData.getId())
                .compose(bindToLifecycle())
                .subscribe(new DialogObserver<Boolean>(this) {
                    @Override
                    public void onNextTo(Boolean date) {
                        if(date){
                            LiveEventBus.get("change_wrong_question").post(true);

                            finish();
                        }

                    }
                });
    }

    public void reviewAnswer(View view) {


        // Revealing the answer removes the overlay entirely with GONE.
        ViewUtil.setVisibility(mVpAnswerOverlap, View.GONE);
    }

}
