/*
 * Binds each row of a practice's score rank. A row shows the member's place, nickname, score, time
 * and avatar. The row whose uid matches the signed-in user is put in the selected state.
 */
package com.draveno.detail.live.test.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.draveno.common.CommonAppConfig;
import com.draveno.common.adapter.base.BaseRecyclerAdapter;
import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.utils.StringUtil;
import com.draveno.detail.R;
import com.draveno.detail.live.test.bean.ScoreRankBean;

import java.util.List;

/**
 * 练习排行: each row the place, the member (the signed-in user's row marked), their score and the
 * time they took.
 */
public class ClassTestingRankAdapter extends BaseRecyclerAdapter<ScoreRankBean, BaseReclyViewHolder> {

    public ClassTestingRankAdapter(@Nullable List<ScoreRankBean> data) {
        super(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_class_testing_rank;
    }

    @Override
    protected void convert(BaseReclyViewHolder helper, ScoreRankBean item) {
        Context context = helper.itemView.getContext();
        // Duration is in seconds and is split into whole minutes and the remainder, so 135 s gives
        // 2 and 15 for the time string. The score goes through StringUtil.getNotNullString before
        // it is formatted.
        helper.setText(R.id.tv_rank, String.valueOf(item.getRank()))
                .setText(R.id.tv_name, item.getUserNiceName())
                .setText(R.id.tv_score, context.getString(R.string.test_rank_score, StringUtil.getNotNullString(item.getScore())))
                .setText(R.id.tv_time, context.getString(R.string.test_rank_time, item.getDuration() / 60, item.getDuration() % 60));
        // setSelected drives the row's selected drawable state, so only the row whose uid equals
        // CommonAppConfig.getUid() is marked.
        helper.itemView.setSelected(StringUtil.equals(item.getUid(), CommonAppConfig.getUid()));
        helper.setImageUrl(item.getAvatar(), R.id.img_avatar);
    }
}
