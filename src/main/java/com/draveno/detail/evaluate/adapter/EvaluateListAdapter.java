/*
 * Binds each evaluation row: the avatar image by URL, the name, time and text, and a RatingStar
 * filled to the item's star count. The two star bitmaps are set on the adapter once and then
 * pushed into every row's RatingStar on each bind.
 */
package com.draveno.detail.evaluate.adapter;

import android.graphics.Bitmap;

import com.draveno.common.adapter.base.BaseRecyclerAdapter;
import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.detail.R;
import com.draveno.detail.bean.EvaluateBean;
import com.draveno.detail.widet.RatingStar;

import java.util.List;

/**
 * The evaluations of a project: the user, the stars, the words and the time.
 */
public class EvaluateListAdapter extends BaseRecyclerAdapter<EvaluateBean, BaseReclyViewHolder> {
    /**
     * Shared by all rows. The setters do not refresh the list, so set both before the first bind;
     * otherwise only rows bound later use the new bitmaps.
     */
    private Bitmap mNormalStarBitmap;
    private Bitmap mSelectStarBitmap;

    public EvaluateListAdapter(List<EvaluateBean> data) {
        super(data);
    }

    public void setNormalStarBitmap(Bitmap normalStarBitmap) {
        mNormalStarBitmap = normalStarBitmap;
    }

    public void setSelectStarBitmap(Bitmap selectStarBitmap) {
        mSelectStarBitmap = selectStarBitmap;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_evaluate;
    }

    @Override
    protected void convert(BaseReclyViewHolder helper, EvaluateBean item) {
        helper.setImageUrl(item.getAvatar(), R.id.img_avator);
        helper.setText(R.id.tv_name, item.getUserNiceName());
        helper.setText(R.id.tv_time, item.getAddTime());
        helper.setText(R.id.tv_content, item.getContent());
        RatingStar ratingStar = helper.getView(R.id.rs);
        // Set on every bind because a recycled RatingStar may have been built with other bitmaps.
        ratingStar.setNormalImg(mNormalStarBitmap);
        ratingStar.setFocusImg(mSelectStarBitmap);
        ratingStar.setNumber(item.getStar());
    }
}
