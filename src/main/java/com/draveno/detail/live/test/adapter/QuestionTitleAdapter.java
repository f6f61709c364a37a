package com.draveno.detail.live.test.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draveno.common.adapter.base.BaseRecyclerAdapter;
import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.detail.R;
import com.draveno.detail.live.test.bean.QuestionStemBean;
import com.draveno.detail.live.test.busniess.QuestionHelper;

import java.util.List;

/**
 * 题干列表：each row a numbered question stem (type, title, options, picture). Other lists show a
 * stem in their own rows through {@link #staticConvert}.
 */
public class QuestionTitleAdapter extends BaseRecyclerAdapter<QuestionStemBean, BaseReclyViewHolder> {

    public QuestionTitleAdapter(List<QuestionStemBean> data) {
        super(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recly_question_title;
    }

    @Override
    protected void convert(BaseReclyViewHolder helper, QuestionStemBean item) {
        staticConvert(helper, item, true, false);
    }

    /**
     * Fills the stem views of a row (any view holding tv_title, and optionally tv_option and
     * img_question): the title through QuestionHelper.getQuestionTitle at the holder's position
     * (none outside a list), the options one a line, the picture when there is one.
     *
     * @param needDisplayIndexText number the title ("1.") — honoured by the cached form; the
     *                             uncached form numbers every title in a list
     * @param openCache            keep the title by position in QuestionHelper's cache (cleared by
     *                             QuestionHelper.clear)
     */
    public static void staticConvert(BaseReclyViewHolder helper, QuestionStemBean item, boolean needDisplayIndexText, boolean openCache) {
        if (item == null) {
            helper.setText(R.id.tv_title, null);
            helper.setText(R.id.tv_option, null);
            return;
        }
        helper.setText(R.id.tv_title, QuestionHelper.getQuestionTitle(item.getType(), helper.getLayoutPosition(),
                item.getTitle() == null ? "" : item.getTitle(), needDisplayIndexText, openCache));
        TextView tvOption = helper.getView(R.id.tv_option);
        if (tvOption != null) {
            CharSequence option = QuestionHelper.getQuestionOption(item.getOptions());
            tvOption.setText(option);
            tvOption.setVisibility(TextUtils.isEmpty(option) ? View.GONE : View.VISIBLE);
        }
        ImageView img = helper.getView(R.id.img_question);
        if (img != null) {
            boolean hasImg = !TextUtils.isEmpty(item.getImg());
            img.setVisibility(hasImg ? View.VISIBLE : View.GONE);
            if (hasImg) {
                helper.setImageUrl(item.getImg(), R.id.img_question);
            }
        }
    }
}
