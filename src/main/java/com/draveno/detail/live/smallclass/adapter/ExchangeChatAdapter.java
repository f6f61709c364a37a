package com.draveno.detail.live.smallclass.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.detail.R;
import com.draveno.detail.live.adapter.LiveChatAdapter;
import com.draveno.detail.live.bean.LiveChatBean;

import java.util.List;

/**
 * 课堂交流: the small class's chat list, the live chat's rows (the teacher's messages marked,
 * enter notices centred) without the question tag, which the exchange does not use.
 */
public class ExchangeChatAdapter extends LiveChatAdapter<LiveChatBean> {

    public ExchangeChatAdapter(@Nullable List<LiveChatBean> data) {
        super(data);
    }

    @Override
    protected void convert(BaseReclyViewHolder helper, LiveChatBean item) {
        super.convert(helper, item);
        View question = helper.getView(R.id.tv_question);
        if (question != null) {
            question.setVisibility(View.GONE);
        }
    }
}
