package com.draveno.detail.live.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.draveno.common.adapter.base.BaseMutiRecyclerAdapter;
import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.utils.StringUtil;
import com.draveno.detail.R;
import com.draveno.detail.live.bean.LiveChatBean;
import com.draveno.im.custom.ChatVoiceLayout;
import com.draveno.im.utils.ImTextRender;

import java.util.List;

/**
 * A live room's chat list: others' and the host's messages on the left, the user's own on the
 * right (avatar, name, a lecturer tag, a question tag, text with faces or a voice bubble), system
 * and enter notices centred.
 */
public class LiveChatAdapter<T extends LiveChatBean> extends BaseMutiRecyclerAdapter<T, BaseReclyViewHolder> {
    private OnAdapterListner mOnAdapterListner;
    private RecyclerView mRecyclerView;

    public LiveChatAdapter(@Nullable List<T> data) {
        super(data);
        addItemType(LiveChatBean.ITEM_OTHER, R.layout.item_live_chat_other);
        addItemType(LiveChatBean.ITEM_HOST, R.layout.item_live_chat_other);
        addItemType(LiveChatBean.ITEM_SELF, R.layout.item_live_chat_self);
        addItemType(LiveChatBean.ITEM_SYSTEM, R.layout.item_live_chat_system);
        addItemType(LiveChatBean.ITEM_ENTER, R.layout.item_live_chat_system);
    }

    @Override
    protected void convert(BaseReclyViewHolder helper, T item) {
        int itemType = item.getItemType();
        if (itemType == LiveChatBean.ITEM_SYSTEM) {
            helper.setText(R.id.tv_content, item.getContent());
            return;
        }
        if (itemType == LiveChatBean.ITEM_ENTER) {
            helper.setText(R.id.tv_content, helper.itemView.getContext()
                    .getString(R.string.live_enter_tip, StringUtil.getNotNullString(item.getUserNickName())));
            return;
        }
        helper.setImageUrl(item.getAvatar(), R.id.img_avatar);
        helper.setText(R.id.tv_name, item.getUserNickName());
        gone(helper, R.id.tv_teacher, !(item.isTeacher() || itemType == LiveChatBean.ITEM_HOST));
        int status = item.getStatus();
        gone(helper, R.id.tv_question, !(status == 1 || status == 2));
        boolean voice = item.getType() == LiveChatBean.TYPE_VOICE;
        gone(helper, R.id.tv_content, voice);
        gone(helper, R.id.cl_voice, !voice);
        if (voice) {
            ChatVoiceLayout voiceLayout = helper.getView(R.id.cl_voice);
            voiceLayout.setSelf(itemType == LiveChatBean.ITEM_SELF);
            helper.setText(R.id.tv_voice_length, item.getVoiceLength() + "''");
        } else {
            helper.setText(R.id.tv_content, ImTextRender.renderChatMessage(item.getContent()));
        }
    }

    private static void gone(BaseReclyViewHolder helper, int id, boolean gone) {
        View view = helper.getView(id);
        if (view != null) {
            view.setVisibility(gone ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * A new list (a page of history) scrolls to its end through the listener.
     */
    @Override
    public void setNewData(@Nullable List<T> data) {
        super.setNewData(data);
        if (mOnAdapterListner != null && size() > 0) {
            mOnAdapterListner.newData();
        }
    }

    /**
     * The first message that came from the server (has an id): where the next older page ends.
     */
    public LiveChatBean getFirstNormalData() {
        for (T t : getData()) {
            if (!TextUtils.isEmpty(t.getId())) {
                return t;
            }
        }
        return null;
    }

    /**
     * Whether the list holds this message already: the same id, or the same object.
     */
    public boolean contain(T t) {
        for (T item : getData()) {
            if (item == t || (!TextUtils.isEmpty(t.getId()) && t.getId().equals(item.getId()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the list shows its end (or is not shown at all).
     */
    public boolean isScrollLast() {
        return mRecyclerView == null || !mRecyclerView.canScrollVertically(1);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mRecyclerView = null;
    }

    public void setOnAdapterListner(OnAdapterListner onAdapterListner) {
        mOnAdapterListner = onAdapterListner;
    }

    public interface OnAdapterListner {
        void newData();
    }
}
