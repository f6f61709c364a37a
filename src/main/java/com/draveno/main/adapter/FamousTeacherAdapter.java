/*
 * Binds LecturerBean items into teacher rows and handles their clicks. A row tap opens
 * TeacherHomeActivity for the item's id. A tap on the follow button sends the follow request
 * through CommonAPI.setAttention. When that succeeds, the returned state is stored on the bean and
 * only that row is rebound.
 */
package com.draveno.main.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.adapter.base.BaseRecyclerAdapter;
import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.api.CommonAPI;
import com.draveno.common.server.observer.LockClickObserver;
import com.draveno.inside.bean.LecturerBean;
import com.draveno.inside.busniess.ui.UIFactory;
import com.draveno.main.R;
import com.draveno.main.view.activity.TeacherHomeActivity;

import java.util.List;

/**
 * Teacher rows: avatar, name, tags, experience and the follow button (hidden on one's own row).
 * A tap opens the teacher's page; the button follows or unfollows.
 */
public class FamousTeacherAdapter extends BaseRecyclerAdapter<LecturerBean, BaseReclyViewHolder> {

    public FamousTeacherAdapter(List<LecturerBean> data) {
        super(data);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is used as an index into getData(), while the refresh after a
                // follow adds the header count back for the adapter position.
                TeacherHomeActivity.forward(view.getContext(), getData().get(position).getId());
            }
        });
        setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the follow button is registered for child clicks in convert, so every child
                // click here is a follow toggle.
                toggleFollow(view, getData().get(position));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_famous_teacher;
    }

    @Override
    protected void convert(BaseReclyViewHolder helper, LecturerBean item) {
        helper.setImageUrl(item.getAvatar(), R.id.img_avator);
        helper.setText(R.id.tv_name, item.getUserNiceName());
        helper.setText(R.id.tv_experience, item.getExperience());
        UIFactory.setTeacherTag((TextView) helper.getView(R.id.tv_tag), item.getIdentitys(), 0);
        TextView follow = helper.getView(R.id.btn_follow);
        // The current user's own row gets no follow button.
        follow.setVisibility(CommonAppConfig.isSelf(item) ? View.GONE : View.VISIBLE);
        UIFactory.setFollowTextView(follow, item.getIsFollow());
        // The button is registered on every bind, since without it the child-click listener never
        // fires for that view.
        helper.addOnClickListener(R.id.btn_follow);
    }

    /** The new state comes back in a FollowEvent too; the row shows it at once. */
    private void toggleFollow(View view, final LecturerBean bean) {
        CommonAPI.setAttention(bean.getId(), false).subscribe(new LockClickObserver<Integer>(view) {
            @Override
            public void onSucc(Integer attention) {
                bean.setIsFollow(attention);
                // The row is looked up again rather than kept from the click, because the list may
                // change while the request is pending; a bean that is no longer present gives -1
                // and no refresh.
                int index = getData().indexOf(bean);
                if (index >= 0) {
                    // notifyItemChanged takes the adapter position including headers, so with one
                    // header the item at index 2 refreshes position 3.
                    notifyItemChanged(index + getHeaderLayoutCount());
                }
            }
        });
    }
}
