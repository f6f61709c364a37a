// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), written from its callers in this app:
// a list item that says which view type (and so which layout) it is shown with.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
