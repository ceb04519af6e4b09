// Stand-in for the tree RecyclerView adapter library (com.baozi.treerecyclerview), which no registry serves:
// a row whose children are built from its data and shown while it is expanded.
package com.baozi.treerecyclerview.item;

import com.baozi.treerecyclerview.adpater.TreeRecyclerAdapter;
import com.baozi.treerecyclerview.adpater.TreeRecyclerType;
import com.baozi.treerecyclerview.base.ViewHolder;

import java.util.List;

public abstract class TreeItemGroup<D> extends TreeItem<D> {

    private List<TreeItem> child;
    private boolean isExpand;

    /** The children are built here, as soon as the data is set. */
    @Override
    public void setData(D data) {
        super.setData(data);
        child = initChild(data);
    }

    protected abstract List<TreeItem> initChild(D data);

    public List<TreeItem> getChild() {
        return child;
    }

    public boolean isCanExpand() {
        return true;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * Does nothing if the group can't expand or is already in that state. A group without
     * children stays collapsed. Once the group is shown, its rows follow at once.
     */
    public void setExpand(boolean expand) {
        if (!isCanExpand() || expand == isExpand) {
            return;
        }
        TreeRecyclerAdapter.ItemManager manager = getItemManager();
        if (manager != null && manager.getType() == TreeRecyclerType.SHOW_ALL) {
            return;
        }
        isExpand = expand && child != null && !child.isEmpty();
        if (manager != null) {
            manager.notifyDataChanged();
        }
    }

    @Override
    public void onClick(ViewHolder viewHolder) {
        setExpand(!isExpand());
    }
}
