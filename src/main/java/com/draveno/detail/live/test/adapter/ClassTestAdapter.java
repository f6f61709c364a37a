/*
 * Builds the answer sheet for a list of questions, writing each answer straight into its
 * QuestionBean as the user taps or types. Every question type in range shares one row layout, and
 * convert clears and refills that row's option and input areas by type. Judgement and choice taps
 * change the bean and then redraw the whole list so selected states stay in step. Text boxes push
 * every edit into the blank option's name or the question's own answer.
 */
package com.draveno.detail.live.test.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.draveno.common.adapter.base.BaseMutiRecyclerAdapter;
import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.utils.ListUtil;
import com.draveno.common.utils.ViewUtil;
import com.draveno.detail.R;
import com.draveno.detail.live.test.bean.QuestionBean;
import com.draveno.detail.live.test.bean.QuestionOption;
import com.draveno.detail.live.test.busniess.OptionHelper;
import com.draveno.detail.live.test.busniess.QuestionHelper;

import java.util.List;

/**
 * 答题卡: one row per question to answer: its number and type, its picture, and the answer area by
 * type: 对/错 for judgement ("1"/"0"), option letters for single choice (one) and multiple choice
 * (any), a box per blank for fill-blank, and a text box for a written answer. The choices are kept
 * in the question (its options' select flags or its own answer), where OptionHelper.getAnswer
 * reads them.
 */
public class ClassTestAdapter extends BaseMutiRecyclerAdapter<QuestionBean, BaseReclyViewHolder> {
    /**
     * True by default; when false, -1 is passed as the title position.
     */
    private boolean mShouldShowNum = true;

    public ClassTestAdapter(@Nullable List<QuestionBean> data) {
        super(data);
        // Registers the same row layout for every type from JUDGEMENT_QUESTION to
        // MORE_CHOICE_UNDIRECTED; convert's switch decides what goes in it.
        for (int type = QuestionHelper.JUDGEMENT_QUESTION; type <= QuestionHelper.MORE_CHOICE_UNDIRECTED; type++) {
            addItemType(type, R.layout.item_class_test);
        }
    }

    /** Whether titles are numbered ("1."). */
    public void setShouldShowNum(boolean shouldShowNum) {
        mShouldShowNum = shouldShowNum;
    }

    @Override
    protected void convert(BaseReclyViewHolder helper, QuestionBean item) {
        // The position is counted past any header rows; with one header, the row at layout
        // position 3 passes 2.
        helper.setText(R.id.tv_title, QuestionHelper.getQuestionTitle(item.getType(),
                mShouldShowNum ? helper.getLayoutPosition() - getHeaderLayoutCount() : -1, "", true, false));
        ViewUtil.setVisibility(helper.getView(R.id.img_question), TextUtils.isEmpty(item.getImg()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(item.getImg())) {
            helper.setImageUrl(item.getImg(), R.id.img_question);
        }
        LinearLayout options = helper.getView(R.id.vp_options);
        LinearLayout inputs = helper.getView(R.id.vp_inputs);
        // Rows are recycled, so option and input views left by the previous question are removed
        // before new ones are added.
        options.removeAllViews();
        inputs.removeAllViews();
        Context context = helper.itemView.getContext();
        switch (item.getType()) {
            case QuestionHelper.JUDGEMENT_QUESTION:
                // A judgement button is selected when the question's answer equals its value.
                addJudge(context, options, item, QuestionBean.ANSWER_RIGHT, OptionHelper.INDEX_RIGHT);
                addJudge(context, options, item, QuestionBean.ANSWER_ERROR, OptionHelper.INDEX_ERROR);
                break;
            case QuestionHelper.SINGLE_CHOICE_QUESTION:
            case QuestionHelper.MORE_CHOICE_QUESTION:
            case QuestionHelper.MORE_CHOICE_UNDIRECTED:
                List<QuestionOption> list = item.getOptionList();
                for (int i = 0; i < ListUtil.size(list); i++) {
                    addChoice(context, options, item, list.get(i));
                }
                break;
            case QuestionHelper.FULL_BLANK:
                List<QuestionOption> blanks = item.getOptionList();
                for (int i = 0; i < ListUtil.size(blanks); i++) {
                    final QuestionOption blank = blanks.get(i);
                    // Each blank's typed text is written into that blank option's name, and its
                    // hint is numbered from 1.
                    addInput(context, inputs, blank.getName(), context.getString(R.string.test_blank_hint, i + 1), new Input() {
                        @Override
                        public void input(String text) {
                            blank.setName(text);
                        }
                    });
                }
                break;
            // Any other type, such as a written answer, keeps its text as the question's own
            // answer.
            default:
                final QuestionBean bean = item;
                addInput(context, inputs, item.getSelfAnswer(), context.getString(R.string.test_write_hint), new Input() {
                    @Override
                    public void input(String text) {
                        bean.setSelfAnswer(text);
                    }
                });
        }
    }

    private TextView addOption(Context context, LinearLayout parent, String label, boolean selected) {
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.item_test_option, parent, false);
        view.setText(label);
        view.setSelected(selected);
        parent.addView(view);
        return view;
    }

    private void addJudge(Context context, LinearLayout parent, final QuestionBean item, final String value, String label) {
        // Tapping stores the button's value as the answer, and the full redraw updates the
        // selected state of the other button.
        addOption(context, parent, label, value.equals(item.getSelfAnswer())).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setSelfAnswer(value);
                notifyDataSetChanged();
            }
        });
    }

    private void addChoice(Context context, LinearLayout parent, final QuestionBean item, final QuestionOption option) {
        addOption(context, parent, option.getName(), option.isSelect()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is taken before the single-choice reset, so tapping the already
                // selected option clears it: with A selected, tapping A gives select false, all
                // options are cleared, and none stays selected.
                boolean select = !option.isSelect();
                if (item.getType() == QuestionHelper.SINGLE_CHOICE_QUESTION) {
                    for (QuestionOption other : item.getOptionList()) {
                        other.setSelect(false);
                    }
                }
                option.setSelect(select);
                // The answer string is rebuilt from the checked options after every tap, so it
                // always matches the flags.
                item.setSelfAnswer(OptionHelper.getAnswerByAboutChecked(item.getOptionList()));
                notifyDataSetChanged();
            }
        });
    }

    private void addInput(Context context, LinearLayout parent, String text, String hint, final Input input) {
        EditText editText = (EditText) LayoutInflater.from(context).inflate(R.layout.item_test_input, parent, false);
        // The text is set before the watcher is attached, so filling in a stored answer does not
        // echo back into the bean.
        editText.setText(text);
        editText.setHint(hint);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is pushed to the bean at once; nothing waits for focus to leave the
                // box.
                input.input(s.toString());
            }
        });
        parent.addView(editText);
    }

    /**
     * Callback used by addInput to store text in the right place.
     */
    private interface Input {
        void input(String text);
    }
}
