/*
 * Binds answer-photo slots from item_add_question_thumb: a slot with a file loads it with
 * ImgLoader and shows the delete button, a slot without one shows the add-photo icon with the
 * delete button hidden.
 */
package com.draveno.homework.wrongtopic.adapter;

import android.view.View;
import android.widget.ImageView;

import com.draveno.common.glide.ImgLoader;
import com.draveno.homework.R;
import com.draveno.homework.wrongtopic.bean.AddQuestionThumBean;
import com.draveno.inside.widet.linear.ViewGroupLayoutBaseAdapter;

import java.util.List;

/**
 * The answer-photo slots of the add-wrong-question screen: a filled slot shows its photo and a
 * delete button, an empty slot shows the add mark.
 */
public class AddQuestionAdapter extends ViewGroupLayoutBaseAdapter<AddQuestionThumBean> {

    public AddQuestionAdapter(List<AddQuestionThumBean> data) {
        super(data);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_add_question_thumb;
    }

    @Override
    public void convert(View convertView, AddQuestionThumBean item, int position) {
        ImageView img = convertView.findViewById(R.id.img_answer);
        View delete = convertView.findViewById(R.id.btn_delete);
        // Both branches set the image and the delete button's visibility, since a view can be
        // bound again with another slot.
        if (item.mThumb == null) {
            img.setImageResource(R.drawable.icon_add_question_photo);
            delete.setVisibility(View.GONE);
        } else {
            ImgLoader.display(convertView.getContext(), item.mThumb, img);
            delete.setVisibility(View.VISIBLE);
        }
        // Registered on every bind, also for empty slots where the button is hidden.
        addChildClickViewIds(convertView, R.id.btn_delete);
    }
}
