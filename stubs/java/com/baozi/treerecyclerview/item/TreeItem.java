// Stand-in for the tree RecyclerView adapter library (com.baozi.treerecyclerview), which no registry serves:
// one row of the tree, made from its data.
package com.baozi.treerecyclerview.item;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

import com.baozi.treerecyclerview.adpater.TreeRecyclerAdapter;
import com.baozi.treerecyclerview.base.ViewHolder;

public abstract class TreeItem<D> {

    protected D data;
    private TreeItemGroup parentItem;
    private TreeRecyclerAdapter.ItemManager itemManager;

    public void setData(D data) {
        this.data = data;
    }

    public void setParentItem(TreeItemGroup parentItem) {
        this.parentItem = parentItem;
    }

    public void setItemManager(TreeRecyclerAdapter.ItemManager itemManager) {
        this.itemManager = itemManager;
    }

    public TreeRecyclerAdapter.ItemManager getItemManager() {
        return itemManager;
    }

    /** The row's layout, which is also its view type. */
    public abstract int getLayoutId();

    public abstract void onBindViewHolder(ViewHolder holder);

    public void getItemOffsets(Rect outRect, RecyclerView.LayoutParams layoutParams, int position) {
    }

    /** Spans taken in a grid; 0 is the whole row. */
    public int getSpanSize(int maxSpan) {
        return 0;
    }

    public void onClick(ViewHolder viewHolder) {
    }
}
