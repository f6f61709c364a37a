/*
 * Loads one user-added question of the wrong-question book by the "id" extra and, once the request
 * returns, shows the question photo, the add time, one image view per answer photo and the remark.
 * Like the bank-question screen, it sets the base class's answer cover and mastered button from
 * its own layout and sends title-right and mastered clicks to the base's delete and master
 * actions.
 */
package com.draveno.homework.wrongtopic.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.glide.ImgLoader;
import com.draveno.common.server.observer.DialogObserver;
import com.draveno.common.utils.DpUtil;
import com.draveno.common.utils.ViewUtil;
import com.draveno.homework.R;
import com.draveno.homework.wrongtopic.api.WrongQuestionAPI;
import com.draveno.homework.wrongtopic.bean.WrongQuestionBean;

import java.util.List;

/**
 * 错题详情（自己添加的）：the question photo, and under a cover until revealed the answer photos and
 * the remark; mastered and delete.
 */
public class SelfWrongQuestionDetailActivity extends BaseWrongQuestionDetailActivity {
    private ImageView mImgThumb;
    private TextView mTvAddTime;
    private LinearLayout mVpAnswerImgs;
    private TextView mTvRemark;

    public static void forward(Context context, String id) {
        Intent intent = new Intent(context, SelfWrongQuestionDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_self_wrong_detail;
    }

    @Override
    public void init() {
        super.init();
        mImgThumb = findViewById(R.id.img_thumb);
        mTvAddTime = findViewById(R.id.tv_add_time);
        mVpAnswerImgs = findViewById(R.id.vp_answer_imgs);
        mTvRemark = findViewById(R.id.tv_remark);
        mVpAnswerOverlap = findViewById(R.id.vp_answer_overlap);
        mBtnKnow = findViewById(R.id.btn_know);
        mBtnKnow.setOnClickListener(this);
        // Bound to the activity lifecycle, so a reply after the screen ends is not delivered.
        WrongQuestionAPI.getWrongQuestionDetail(getIntent().getStringExtra("id"))
                .compose(this.<JSONObject>bindToLifecycle())
                .subscribe(new DialogObserver<JSONObject>(this) {
                    @Override
                    public void onNextTo(JSONObject json) {
                        showData(WrongQuestionBean.parse(json));
                    }
                });
    }

    private void showData(WrongQuestionBean data) {
        mData = data;
        // content0 holds the photo address that parse puts there for user-added questions (type
        // 0).
        ImgLoader.display(this, data.getContent0(), mImgThumb);
        mTvAddTime.setText(data.getAddtime());
        // Status 1 (mastered) hides the button but keeps its space.
        ViewUtil.setVisibility(mBtnKnow, data.getStatus() == 1 ? View.INVISIBLE : View.VISIBLE);
        List<String> imgs = data.getAnswerImgs();
        // Clearing first keeps a second call from adding the photos twice.
        mVpAnswerImgs.removeAllViews();
        // A null list adds no views.
        for (int i = 0; imgs != null && i < imgs.size(); i++) {
            ImageView img = new ImageView(this);
            img.setScaleType(ImageView.ScaleType.FIT_START);
            img.setAdjustViewBounds(true);
            // Each photo gets a full-width view 160dp tall, 8dp below the one before, scaled to
            // fit and aligned to its top start.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DpUtil.dp2px(160));
            params.topMargin = DpUtil.dp2px(8);
            mVpAnswerImgs.addView(img, params);
            ImgLoader.display(this, imgs.get(i), img);
        }
        String remark = data.getRemark();
        // An empty or null remark shows the "no remark" text in the template instead.
        mTvRemark.setText(getString(R.string.wrong_remark, TextUtils.isEmpty(remark) ? getString(R.string.wrong_no_remark) : remark));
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
