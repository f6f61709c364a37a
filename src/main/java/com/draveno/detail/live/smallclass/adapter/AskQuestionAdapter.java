/*
 * Binds every question to a single row layout and reports presses on the same-question button as
 * child clicks to whatever listener is set on the adapter.
 */
package com.draveno.detail.live.smallclass.adapter;

import androidx.annotation.Nullable;

import com.draveno.common.CommonAppConfig;
import com.draveno.common.adapter.base.BaseMutiRecyclerAdapter;
import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.utils.StringUtil;
import com.draveno.detail.R;
import com.draveno.detail.live.smallclass.bean.AskQuestionBean;

import java.util.List;

/**
 * 课堂提问列表: each question with its asker; on others' questions a "same question" button
 * (btn_same, a child click) that reads as done once the user marked it.
 */
public class AskQuestionAdapter extends BaseMutiRecyclerAdapter<AskQuestionBean, BaseReclyViewHolder> {

    public AskQuestionAdapter(@Nullable List<AskQuestionBean> data) {
        super(data);
        // Type 0 matches AskQuestionBean.getItemType, which always returns 0; any other type would
        // have no layout to inflate.
        addItemType(0, R.layout.item_ask_question);
    }

    @Override
    protected void convert(BaseReclyViewHolder helper, AskQuestionBean item) {
        // Only the value 1 counts as marked; 0 or any other value shows the plain label.
        boolean same = item.getSameQuestion() == 1;
        helper.setText(R.id.tv_name, item.getUserNickName())
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.btn_same, helper.itemView.getContext().getString(same ? R.string.ask_same_done : R.string.ask_same))
                .setVisible(R.id.btn_same, !StringUtil.equals(item.getUid(), CommonAppConfig.getUid()));
        // Set on every bind because rows are reused, so a row shown for a marked question does not
        // leave a disabled button on an unmarked one.
        helper.getView(R.id.btn_same).setEnabled(!same);
        helper.setImageUrl(item.getAvatar(), R.id.img_avatar);
        helper.addOnClickListener(R.id.btn_same);
    }
}
