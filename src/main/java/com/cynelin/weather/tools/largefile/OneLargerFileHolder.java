/*
 * Group row of a two-level list of large files. Each group wraps one LargerFileBean and expands
 * into one TwoLargerFileHolder child per entry of its file list. Ticking the group checkbox
 * changes the selection of the whole bean, then asks the hosting LargerFileActivity to refresh so
 * the child rows redraw from the bean's state.
 */
package com.cynelin.weather.tools.largefile;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.factory.ItemHelperFactory;
import com.baozi.treerecyclerview.item.TreeItem;
import com.baozi.treerecyclerview.item.TreeItemGroup;
import com.cynelin.weather.R;

import java.util.List;

public class OneLargerFileHolder extends TreeItemGroup<LargerFileBean> {

    @Override
    public boolean isCanExpand() {
        return true;
    }

    @Override
    public List<TreeItem> initChild(LargerFileBean bean) {
        // Selection is set on the bean before the child items are built from its list, so the
        // children bind as selected.
        bean.selectAll(true);
        return ItemHelperFactory.createItems(bean.getFileInfoList(), TwoLargerFileHolder.class, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_largerfile_group;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder) {
        // The divider line is hidden only for the row at adapter position 0.
        holder.setVisible(R.id.line, holder.getAdapterPosition() != 0);
        holder.setText(R.id.tv_group_name, data.getName());
        holder.setChecked(R.id.checkbox, data.isAllChecked());
        holder.setOnClickListener(R.id.checkbox, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host context is cast to LargerFileActivity so the row can call its
                // notifyData after the bean changes.
                LargerFileActivity context = (LargerFileActivity) holder.itemView.getContext();
                switchSelectAll(context, ((CheckBox) v).isChecked());
            }
        });
    }

    private void switchSelectAll(LargerFileActivity activity, boolean isChecked) {
        data.selectAll(isChecked);
        activity.notifyData();
    }

    @Override
    public void getItemOffsets(Rect outRect, RecyclerView.LayoutParams param, int position) {
        super.getItemOffsets(outRect, param, position);
        // Leaves a one-pixel gap under each group row.
        outRect.bottom = 1;
    }
}
