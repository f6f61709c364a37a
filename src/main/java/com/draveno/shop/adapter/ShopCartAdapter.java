/*
 * Lists cart projects with a check box and a delete control on each row. It stores the unchecked
 * project ids rather than the checked ones, so every newly loaded project starts out chosen.
 * convert draws each box from that set, and toggle flips one id and redraws its row. getChecked
 * and getCheckedPrice compare the set against the adapter's current data.
 */
package com.draveno.shop.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.draveno.common.adapter.base.BaseRecyclerAdapter;
import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.inside.bean.ProjectBean;
import com.draveno.inside.busniess.ui.UIFactory;
import com.draveno.shop.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The cart's projects, each with a check box (chosen for paying, all at first) and a delete button.
 */
public class ShopCartAdapter extends BaseRecyclerAdapter<ProjectBean, BaseReclyViewHolder> {
    /**
     * Keyed by project id, not by position, so a choice follows its project across reloads; ids no
     * longer in the data never match anything.
     */
    private final Set<String> mUnchecked = new HashSet<>();

    public ShopCartAdapter(List<ProjectBean> data) {
        super(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_shop_cart;
    }

    @Override
    protected void convert(BaseReclyViewHolder helper, ProjectBean item) {
        ((CheckBox) helper.getView(R.id.btn_check)).setChecked(!mUnchecked.contains(item.getId()));
        helper.setImageUrl(item.getThumb(), R.id.img_thumb);
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_price, item.getHandlePrice());
        ((TextView) helper.getView(R.id.tv_price)).setTextColor(UIFactory.getPriceViewColor(item.getPaytype()));
        // Both controls report to the item-child click listener set by the owner, which tells them
        // apart by view id.
        helper.addOnClickListener(R.id.btn_check, R.id.btn_delete);
    }

    public void toggle(int position) {
        ProjectBean item = getItem(position);
        // Set.remove returns false when the id was absent, so one id flips each call: unchecked
        // 'a' is removed (now chosen), chosen 'b' fails removal and is added (now unchecked).
        if (item != null && !mUnchecked.remove(item.getId())) {
            mUnchecked.add(item.getId());
        }
        notifyItemChanged(position);
    }

    public List<ProjectBean> getChecked() {
        List<ProjectBean> list = new ArrayList<>();
        for (ProjectBean bean : getData()) {
            if (!mUnchecked.contains(bean.getId())) {
                list.add(bean);
            }
        }
        return list;
    }

    /** The sum of the chosen projects' prices. */
    public double getCheckedPrice() {
        double price = 0;
        for (ProjectBean bean : getChecked()) {
            // A plain double sum, so 9.9 + 19.9 need not be exactly 29.8; the caller formats to
            // two decimals.
            price += bean.getNumberPrice();
        }
        return price;
    }
}
