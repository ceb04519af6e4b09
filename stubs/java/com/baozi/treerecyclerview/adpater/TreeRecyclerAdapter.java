// Stand-in for the tree RecyclerView adapter library (com.baozi.treerecyclerview), which no registry serves:
// a RecyclerView adapter over a tree of TreeItems, flattened into rows; the view type is the item's layout id.
package com.baozi.treerecyclerview.adpater;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.item.TreeItem;
import com.baozi.treerecyclerview.item.TreeItemGroup;

import java.util.ArrayList;
import java.util.List;

public class TreeRecyclerAdapter extends RecyclerView.Adapter<ViewHolder> {

    private final TreeRecyclerType type;
    private final ItemManager itemManager = new ItemManager();

    public TreeRecyclerAdapter(TreeRecyclerType type) {
        this.type = type;
    }

    public ItemManager getItemManager() {
        return itemManager;
    }

    @Override
    public int getItemViewType(int position) {
        return itemManager.rows.get(position).getLayoutId();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // A row whose layout brings no click handling of its own passes taps to its item.
        if (!view.hasOnClickListeners()) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position >= 0 && position < itemManager.rows.size()) {
                        itemManager.rows.get(position).onClick(holder);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TreeItem item = itemManager.rows.get(position);
        item.setItemManager(itemManager);
        item.onBindViewHolder(holder);
    }

    @Override
    public int getItemCount() {
        return itemManager.rows.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position >= 0 && position < itemManager.rows.size()) {
                    itemManager.rows.get(position).getItemOffsets(outRect, (RecyclerView.LayoutParams) view.getLayoutParams(), position);
                }
            }
        });
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int spanCount = grid.getSpanCount();
                    if (position < 0 || position >= itemManager.rows.size()) {
                        return spanCount;
                    }
                    int span = itemManager.rows.get(position).getSpanSize(spanCount);
                    return span <= 0 ? spanCount : span;
                }
            });
        }
    }

    /**
     * Holds the top-level items and the rows they flatten into.
     */
    public class ItemManager {
        private final List<TreeItem> roots = new ArrayList<>();
        private final List<TreeItem> rows = new ArrayList<>();

        public void replaceAllItem(List<TreeItem> items) {
            roots.clear();
            if (items != null) {
                roots.addAll(items);
            }
            notifyDataChanged();
        }

        public TreeRecyclerType getType() {
            return type;
        }

        /** Flattens the tree again (after a group expands or collapses) and redraws every row. */
        public void notifyDataChanged() {
            rows.clear();
            flatten(roots);
            notifyDataSetChanged();
        }

        private void flatten(List<TreeItem> items) {
            for (TreeItem item : items) {
                rows.add(item);
                if (item instanceof TreeItemGroup) {
                    TreeItemGroup group = (TreeItemGroup) item;
                    List<TreeItem> child = group.getChild();
                    if (child != null && (type == TreeRecyclerType.SHOW_ALL || group.isExpand())) {
                        flatten(child);
                    }
                }
            }
        }
    }
}
