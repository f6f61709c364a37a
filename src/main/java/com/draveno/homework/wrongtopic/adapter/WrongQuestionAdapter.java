/*
 * Binds wrong-question entries into two row layouts chosen by item type. Type 0 is an entry the
 * user added, shown as a thumbnail of content0. Type 1 is a question-bank entry, rendered as
 * question text from content1 through QuestionTitleAdapter. convert dispatches on the holder's
 * view type, and both paths first fill the shared time and mastery fields through converCommon.
 */
package com.draveno.homework.wrongtopic.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.draveno.common.adapter.base.BaseMutiRecyclerAdapter;
import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.utils.ResourceUtil;
import com.draveno.common.utils.ViewUtil;
import com.draveno.detail.live.test.adapter.QuestionTitleAdapter;
import com.draveno.homework.R;
import com.draveno.homework.wrongtopic.bean.WrongQuestionBean;

import java.util.List;

public class WrongQuestionAdapter extends BaseMutiRecyclerAdapter<WrongQuestionBean, BaseReclyViewHolder> {
    public WrongQuestionAdapter(List<WrongQuestionBean> data) {
        super(data);

        // 0: added by the user, 1: from the question bank
        addItemType(0, R.layout.item_recly_wrong_question_from_self);
        addItemType(1, R.layout.item_recly_wrong_question_from_bank);

    }

    @Override
    protected void convert(@NonNull BaseReclyViewHolder helper, WrongQuestionBean item) {
        // Only types 0 and 1 have layouts registered in the constructor; any other type is not
        // bound here.
        switch (helper.getItemViewType()) {
            case 0: {

                convertFromSelf(helper, item);
            }
            break;
            case 1: {
                convertFromBank(helper, item);
            }
            break;
            default:
        }
    }

    private void converCommon(BaseReclyViewHolder help, WrongQuestionBean item) {

        // Shared by both row types, so both layouts must contain tv_add_time and tv_state.
        help.setText(R.id.tv_add_time, item.getAddtime());
        TextView tvState = help.getView(R.id.tv_state);

        // status 1 means mastered
        if (item.getStatus() == 1) {
            // Any status other than 1, including 0 or an unknown value, falls to the not-mastered
            // text with the grey background.
            tvState.setText(R.string.mastered);

            tvState.setBackground(ResourceUtil.getDrawable(R.drawable.bg_color_global_radius_13, true));
        } else {
            tvState.setText(R.string.not_mastered);

            tvState.setBackground(ResourceUtil.getDrawable(R.drawable.bg_color_grayf0_radius_13, true));

        }
    }

    /**
     * 来自题库的
     */
    private void convertFromBank(BaseReclyViewHolder helper, WrongQuestionBean item) {

        converCommon(helper, item);

        // Reuses the question-title binder so bank rows are drawn the same way as question titles
        // elsewhere.
        QuestionTitleAdapter.staticConvert(helper, item.getContent1(), false, true);

        // INVISIBLE rather than GONE keeps the line's space, so the row keeps its height.
        ViewUtil.setVisibility(helper.getView(R.id.line), View.INVISIBLE);

    }

    private void convertFromSelf(BaseReclyViewHolder helper, WrongQuestionBean item) {

        converCommon(helper, item);
        helper.setImageUrl(item.getContent0(), R.id.img_thumb);
    }
}
