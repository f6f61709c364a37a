/*
 * Turns a flat list of section headers and questions into three row kinds and keeps each user
 * answer on its QuestionBean. Choice and judgement rows rebuild their option views on every bind,
 * and a tap stores the option's answer string and refreshes the whole list. Written rows copy
 * typed text into the bean through a watcher that is swapped on each bind. Two flags, answering
 * locked and right answer shown, are read during binding, so their setters refresh the list.
 */
package com.draveno.detail.live.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.detail.R;
import com.draveno.detail.live.bean.QuestionBean;
import com.draveno.detail.live.bean.SectionQuestionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A test paper: section headers and questions. A choice question lists its options (A, B, ...), a
 * judgement question 对/错, a written one a text field. While answering is allowed a tap on an
 * option is the user's answer ("0"-based option index; "1" 对, "0" 错) and the written text is
 * kept as typed; with the right answers shown the right option is marked.
 */
public class LiveQuestionAdapter extends BaseQuickAdapter<SectionQuestionBean, BaseReclyViewHolder> {
    /**
     * View types returned by getDefItemViewType; judgement questions share the CHOICE layout.
     */
    private static final int HEADER = 1;
    private static final int CHOICE = 2;
    private static final int WRITE = 3;
    /** QuestionBean types. */
    private static final int TYPE_JUDGE = 0;
    /**
     * Compared with QuestionBean.getType(), not with the view types above, even though WRITE has
     * the same value.
     */
    private static final int TYPE_WRITE = 3;

    private final FragmentActivity mActivity;
    /**
     * Never null: setCurrentData swaps null for an empty list.
     */
    private List<QuestionBean> mCurrentData = new ArrayList<>();
    private boolean mCancleAnswer;
    private boolean mShowRightAnswer;
    private OnSelectLisner mOnSelectLisner;

    public LiveQuestionAdapter(@Nullable List<SectionQuestionBean> data, FragmentActivity activity) {
        super(data);
        mActivity = activity;
    }

    @Override
    protected int getDefItemViewType(int position) {
        SectionQuestionBean item = getData().get(position);
        if (item.isHeader) {
            return HEADER;
        }
        // A non-header item with no question gets the choice layout, and convert then returns
        // early, leaving that row unbound.
        return item.t != null && item.t.getType() == TYPE_WRITE ? WRITE : CHOICE;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        if (viewType == HEADER) {
            return R.layout.item_live_question_head;
        }
        return viewType == WRITE ? R.layout.item_live_question_write : R.layout.item_live_question_choice;
    }

    @Override
    protected void convert(BaseReclyViewHolder helper, SectionQuestionBean item) {
        if (item.isHeader) {
            helper.setText(R.id.tv_title, item.header);
            return;
        }
        final QuestionBean question = item.t;
        if (question == null) {
            return;
        }
        // Positions are 0-based, so position 0 with title "Q" shows "1. Q".
        helper.setText(R.id.tv_title, (question.getPosition() + 1) + ". " + question.getTitle());
        View img = helper.getView(R.id.img_question);
        if (img != null) {
            // Hidden when empty so a recycled row does not keep showing the previous question's
            // image, since setImageUrl is only called for a non-empty address.
            img.setVisibility(TextUtils.isEmpty(question.getImg()) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(question.getImg())) {
                helper.setImageUrl(question.getImg(), R.id.img_question);
            }
        }
        if (question.getType() == TYPE_WRITE) {
            bindWrite(helper, question);
        } else {
            bindOptions(helper, question);
        }
    }

    private void bindWrite(BaseReclyViewHolder helper, final QuestionBean question) {
        EditText edit = helper.getView(R.id.edit_answer);
        // The old watcher must go before setText, or setText would fire it and write this
        // question's text into the question the recycled row showed before.
        Object old = edit.getTag();
        if (old instanceof TextWatcher) {
            edit.removeTextChangedListener((TextWatcher) old);
        }
        // Done before the new watcher is added, so filling the field does not write the text back
        // through afterTextChanged.
        edit.setText(question.getSelfAnswer());
        edit.setEnabled(!mCancleAnswer);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored trimmed, so leading and trailing spaces stay in the field but not in the
                // saved answer.
                question.setSelfAnswer(s.toString().trim());
            }
        };
        edit.addTextChangedListener(watcher);
        // Kept in the tag so the next bind of this view can remove it.
        edit.setTag(watcher);
    }

    private void bindOptions(BaseReclyViewHolder helper, final QuestionBean question) {
        ViewGroup options = helper.getView(R.id.vp_options);
        // Rows are recycled and questions differ in option count, so old option views are dropped
        // before new ones are inflated.
        options.removeAllViews();
        List<String> texts = getOptionTexts(question);
        LayoutInflater inflater = LayoutInflater.from(options.getContext());
        for (int i = 0; i < texts.size(); i++) {
            final String answer = getAnswer(question, i);
            TextView option = (TextView) inflater.inflate(R.layout.item_live_question_option, options, false);
            option.setText(question.getType() == TYPE_JUDGE ? texts.get(i) : label(i) + ". " + texts.get(i));
            // Selected marks the user's answer and activated marks the right one, so both can show
            // on one option at once.
            option.setSelected(answer.equals(question.getSelfAnswer()));
            option.setActivated(mShowRightAnswer && answer.equals(question.getRightAnswer()));
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCancleAnswer) {
                        return;
                    }
                    // Only one answer string is kept, so a tap replaces any earlier choice; the
                    // full refresh then clears the old option's selected state.
                    question.setSelfAnswer(answer);
                    notifyDataSetChanged();
                    if (mOnSelectLisner != null) {
                        mOnSelectLisner.select(v, question);
                    }
                }
            });
            options.addView(option);
        }
    }

    private List<String> getOptionTexts(QuestionBean question) {
        if (question.getType() == TYPE_JUDGE) {
            List<String> judge = new ArrayList<>(2);
            judge.add(mActivity.getString(R.string.live_judge_right));
            judge.add(mActivity.getString(R.string.live_judge_wrong));
            return judge;
        }
        return question.getOptions() == null ? new ArrayList<String>() : question.getOptions();
    }

    /** The answer the option at index stands for: "1"/"0" for 对/错, else the index. */
    private static String getAnswer(QuestionBean question, int index) {
        if (question.getType() == TYPE_JUDGE) {
            // Judgement rows list 对 then 错, so index 0 gives "1" and index 1 gives "0", the
            // reverse of the index.
            return index == 0 ? "1" : "0";
        }
        return Integer.toString(index);
    }

    private static String label(int index) {
        // Character arithmetic: index 2 gives 'A' + 2, which is 'C'.
        return String.valueOf((char) ('A' + index));
    }

    /**
     * The letters of an answer of option indexes ("0" gives "A", "0,2" gives "A,C"); other text
     * as it is.
     */
    public String getAnswerLabel(String answer) {
        if (TextUtils.isEmpty(answer)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String part : answer.split(",")) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            String p = part.trim();
            // Only one- or two-digit parts below 26 become letters: "0, 12, x" gives "A,M,x"; "30"
            // and "123" are kept as text.
            builder.append(p.matches("\\d{1,2}") && Integer.parseInt(p) < 26 ? label(Integer.parseInt(p)) : p);
        }
        return builder.toString();
    }

    /** true: the answers are locked (no tap, no typing). */
    public void setCancleAnswer(boolean cancleAnswer) {
        mCancleAnswer = cancleAnswer;
        // The refresh rebinds every row, so text fields become disabled or enabled and the click
        // guard reads the new value.
        notifyDataSetChanged();
    }

    public void setShowRightAnswer(boolean showRightAnswer) {
        // Read only in bindOptions; written rows show no right answer.
        mShowRightAnswer = showRightAnswer;
        notifyDataSetChanged();
    }

    public void setData(@Nullable List<SectionQuestionBean> data) {
        setNewData(data);
    }

    /** The paper's questions in order, whose answers are sent. */
    public void setCurrentData(@Nullable List<QuestionBean> currentData) {
        // The list is stored as given, not copied, so later changes made by the caller show here
        // too.
        mCurrentData = currentData == null ? new ArrayList<QuestionBean>() : currentData;
    }

    public List<QuestionBean> getCurrentData() {
        return mCurrentData;
    }

    public int size() {
        // Counts header rows as well as questions.
        return getData().size();
    }

    public void setOnSelectLisner(OnSelectLisner onSelectLisner) {
        mOnSelectLisner = onSelectLisner;
    }

    public interface OnSelectLisner {
        void select(View view, QuestionBean questionBean);
    }
}
