// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): a row whose view type picks its layout in a
// BaseMultiItemQuickAdapter.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    int getItemType();
}
