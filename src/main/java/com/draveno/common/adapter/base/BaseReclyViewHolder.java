// Missing class of the app's common module, written from its callers: the item holder the app's
// adapters use, a BaseViewHolder (BaseRecyclerViewAdapterHelper stand-in) that can also load an image
// URL. It works on any item view, inside a RecyclerView or not.
package com.draveno.common.adapter.base;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.IdRes;

import com.chad.library.adapter.base.BaseViewHolder;
import com.draveno.common.glide.ImgLoader;

public class BaseReclyViewHolder extends BaseViewHolder {

    public BaseReclyViewHolder(View view) {
        super(view);
    }

    /** Loads the image at url into the ImageView with this id, if the item has one. */
    public BaseReclyViewHolder setImageUrl(String url, @IdRes int imageViewId) {
        ImageView imageView = getView(imageViewId);
        if (imageView != null) {
            ImgLoader.display(itemView.getContext(), url, imageView);
        }
        return this;
    }
}
