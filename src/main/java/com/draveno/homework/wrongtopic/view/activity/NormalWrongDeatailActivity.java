/*
 * Loads one bank question of the wrong-question book by the "id" extra and fills this layout once
 * the request returns: the stem from content1, the add time, the user's text, picture and voice
 * answer, and the standard answer with its analysis. The answer cover and mastered button are
 * base-class fields set from this layout; clicks on the title's right image and on the mastered
 * button go to the base's delete and master actions.
 */
package com.draveno.homework.wrongtopic.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.glide.ImgLoader;
import com.draveno.common.server.observer.DialogObserver;
import com.draveno.common.utils.ViewUtil;
import com.draveno.detail.live.test.adapter.QuestionTitleAdapter;
import com.draveno.homework.R;
import com.draveno.homework.bean.HomeWorkQuestionBean;
import com.draveno.homework.busniess.HomeWorkHelper;
import com.draveno.homework.view.viewproxy.audio.AudioPlayerViewProxy;
import com.draveno.homework.wrongtopic.api.WrongQuestionAPI;
import com.draveno.homework.wrongtopic.bean.WrongQuestionBean;

/**
 * 错题详情（题库）：the stem, the user's answer (text, picture, recorded voice), and under a cover
 * until revealed the standard answer with its analysis; mastered and delete.
 */
public class NormalWrongDeatailActivity extends BaseWrongQuestionDetailActivity {
    private ViewGroup mVpQuestion;
    private TextView mTvAddTime;
    private TextView mTvSelfAnswer;
    private ImageView mImgSelfAnswer;
    private ViewGroup mVpAudio;
    private TextView mTvAnswer;
    private TextView mTvDes;

    public static void forward(Context context, String id) {
        Intent intent = new Intent(context, NormalWrongDeatailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_normal_wrong_detail;
    }

    @Override
    public void init() {
        super.init();
        mVpQuestion = findViewById(R.id.vp_question);
        mTvAddTime = findViewById(R.id.tv_add_time);
        mTvSelfAnswer = findViewById(R.id.tv_self_answer);
        mImgSelfAnswer = findViewById(R.id.img_self_answer);
        mVpAudio = findViewById(R.id.vp_audio);
        mTvAnswer = findViewById(R.id.tv_answer);
        mTvDes = findViewById(R.id.tv_des);
        mVpAnswerOverlap = findViewById(R.id.vp_answer_overlap);
        mBtnKnow = findViewById(R.id.btn_know);
        mBtnKnow.setOnClickListener(this);
        // Bound to the activity lifecycle, so a reply arriving after the screen ends is not
        // delivered.
        WrongQuestionAPI.getWrongQuestionDetail(getIntent().getStringExtra("id"))
                .compose(this.<JSONObject>bindToLifecycle())
                .subscribe(new DialogObserver<JSONObject>(this) {
                    @Override
                    public void onNextTo(JSONObject json) {
                        showData(json);
                    }
                });
    }

    private void showData(JSONObject json) {
        mData = WrongQuestionBean.parse(json);
        QuestionTitleAdapter.staticConvert(new BaseReclyViewHolder(mVpQuestion), mData.getContent1(), false, false);
        mTvAddTime.setText(mData.getAddtime());
        // Mastered questions (status 1) hide the button but keep its space.
        ViewUtil.setVisibility(mBtnKnow, mData.getStatus() == 1 ? View.INVISIBLE : View.VISIBLE);
        HomeWorkQuestionBean answer = mData.getAnswer();
        // Without an answer object only the stem, the time and the button are filled.
        if (answer == null) {
            return;
        }
        // Called with the bean and the raw JSON before any answer field is read.
        HomeWorkHelper.standardAnswer(mData, json);
        int type = answer.getType();
        String self = HomeWorkHelper.getAnswerTip2(answer.getSelfAnswer(), type, true);
        // An empty own answer shows the "no answer" text in the template; otherwise it is trimmed.
        mTvSelfAnswer.setText(getString(R.string.wrong_self_answer, TextUtils.isEmpty(self) ? getString(R.string.wrong_no_answer) : self.trim()));
        String standard = HomeWorkHelper.getAnswerTip2(answer.getAnswer(), type, false);
        // A null standard answer fills the template with an empty string.
        mTvAnswer.setText(getString(R.string.wrong_standard_answer, standard == null ? "" : standard.trim()));
        // The analysis line is hidden when empty, but its text is set either way.
        ViewUtil.setVisibility(mTvDes, TextUtils.isEmpty(answer.getDes()) ? View.GONE : View.VISIBLE);
        mTvDes.setText(getString(R.string.wrong_analysis, answer.getDes()));
        // The picture and voice views are only made visible here; an answer without them leaves
        // their layout visibility as it is.
        if (!TextUtils.isEmpty(answer.getSelfImage())) {
            ViewUtil.setVisibility(mImgSelfAnswer, View.VISIBLE);
            ImgLoader.display(this, answer.getSelfImage(), mImgSelfAnswer);
        }
        if (!TextUtils.isEmpty(answer.getSelfAudioUrl())) {
            //作答的录音，只可播放
            AudioPlayerViewProxy player = new AudioPlayerViewProxy();
            // The player proxy is made on each load and attached to mVpAudio under its default tag
            // before its state and data are set.
            getViewProxyMannger().addViewProxy(mVpAudio, player, player.getDefaultTag());
            player.changeState(4);
            player.setData(answer);
            ViewUtil.setVisibility(mVpAudio, View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_title_right) {
            deleteWrongQuestion();
        } else if (id == R.id.btn_know) {
            master();
        }
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }
}
