/*
 * Renders answered questions read-only: each row shows the title, an optional picture, and the
 * user's answer formatted by type. A result block with the right answer, a right-or-wrong state
 * and the score appears only when the bean carries a user answer or an answer. selfAnswer picks
 * what the user gave, and showAnswer turns comma-separated option indices or judgement values into
 * display labels.
 */
package com.draveno.detail.live.test.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.draveno.common.adapter.base.BaseMutiRecyclerAdapter;
import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.utils.ListUtil;
import com.draveno.common.utils.StringUtil;
import com.draveno.common.utils.ViewUtil;
import com.draveno.detail.R;
import com.draveno.detail.live.test.bean.QuestionBean;
import com.draveno.detail.live.test.bean.QuestionOption;
import com.draveno.detail.live.test.busniess.OptionHelper;
import com.draveno.detail.live.test.busniess.QuestionHelper;

import java.util.List;

/**
 * 答题结果: one read-only row per answered question: its number and type, the user's answer, and
 * once the server has judged it the right answer, right or wrong and the score got.
 */
public class ClassTestingAnswerAdapter extends BaseMutiRecyclerAdapter<QuestionBean, BaseReclyViewHolder> {
    /**
     * True by default; when false, -1 is passed as the title position.
     */
    private boolean mShouldShowNum = true;

    public ClassTestingAnswerAdapter(@Nullable List<QuestionBean> data) {
        super(data);
        for (int type = QuestionHelper.JUDGEMENT_QUESTION; type <= QuestionHelper.MORE_CHOICE_UNDIRECTED; type++) {
            addItemType(type, R.layout.item_class_test_answer);
        }
    }

    /** Whether titles are numbered ("1."). */
    public void setShouldShowNum(boolean shouldShowNum) {
        mShouldShowNum = shouldShowNum;
    }

    @Override
    protected void convert(BaseReclyViewHolder helper, QuestionBean item) {
        Context context = helper.itemView.getContext();
        helper.setText(R.id.tv_title, QuestionHelper.getQuestionTitle(item.getType(),
                mShouldShowNum ? helper.getLayoutPosition() - getHeaderLayoutCount() : -1, "", true, false));
        ViewUtil.setVisibility(helper.getView(R.id.img_question), TextUtils.isEmpty(item.getImg()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(item.getImg())) {
            helper.setImageUrl(item.getImg(), R.id.img_question);
        }
        // An empty or missing answer shows the test_no_answer text instead.
        String self = showAnswer(selfAnswer(item), item.getType());
        helper.setText(R.id.tv_self_answer, context.getString(R.string.test_self_answer,
                TextUtils.isEmpty(self) ? context.getString(R.string.test_no_answer) : self));
        // The result block is shown only once the bean carries a user answer or an answer.
        boolean judged = item.getUserAnswer() != null || item.getAnswer() != null;
        ViewUtil.setVisibility(helper.getView(R.id.vp_result), judged ? View.VISIBLE : View.GONE);
        if (judged) {
            // Fill-blank answers go through getFullBankRightAnswer, and other types use the same
            // label mapping as the user's answer; a null result shows as empty text.
            String right = item.getType() == QuestionHelper.FULL_BLANK
                    ? QuestionHelper.getFullBankRightAnswer(item.getAnswer()) : showAnswer(item.getAnswer(), item.getType());
            helper.setText(R.id.tv_right_answer, context.getString(R.string.test_right_answer, right == null ? "" : right.trim()))
                    .setText(R.id.tv_state, context.getString(item.isRight() ? R.string.test_answer_right : R.string.test_answer_wrong))
                    .setText(R.id.tv_score, context.getString(R.string.test_answer_score, StringUtil.getFormatFloat(item.getScore())));
            // The state view is selected for a right answer, so its look can differ from a wrong
            // one.
            helper.getView(R.id.tv_state).setSelected(item.isRight());
        }
    }

    /** The user's answer: theirs as kept, or a fill-blank's texts one a line. */
    private static String selfAnswer(QuestionBean item) {
        if (item.getType() != QuestionHelper.FULL_BLANK) {
            // Prefers the locally kept answer; otherwise falls back to the user answer's rs field,
            // and gives null if neither exists.
            return item.getSelfAnswer() != null ? item.getSelfAnswer()
                    : item.getUserAnswer() == null ? null : item.getUserAnswer().getRs();
        }
        StringBuilder sb = new StringBuilder();
        List<QuestionOption> blanks = item.getOptionList();
        // Blanks are numbered from 1 and separated by spaces; for blanks "cat" and "dog" this
        // gives "1.cat 2.dog" after the trailing space is trimmed.
        for (int i = 0; i < ListUtil.size(blanks); i++) {
            sb.append(i + 1).append('.').append(StringUtil.getNotNullString(blanks.get(i).getName())).append(' ');
        }
        return sb.toString().trim();
    }

    /** Option indices "0,2" as letters "A,C", judgement "1"/"0" as 对/错, other answers as they are. */
    private static String showAnswer(String answer, int type) {
        // Empty answers and fill-blank or written answers have no option labels, so they are
        // returned unchanged.
        if (TextUtils.isEmpty(answer) || type == QuestionHelper.FULL_BLANK || type == QuestionHelper.WIRTE_QUESTION) {
            return answer;
        }
        StringBuilder sb = new StringBuilder();
        for (String part : answer.split(",")) {
            // Empty pieces are skipped; "0,,2" yields two labels joined by one comma.
            if (part.trim().isEmpty()) {
                continue;
            }
            String label = OptionHelper.mappingShowAnswer(part.trim(), type);
            // A piece with no mapped label is kept as written.
            sb.append(sb.length() > 0 ? "," : "").append(label == null ? part : label);
        }
        return sb.toString();
    }
}
