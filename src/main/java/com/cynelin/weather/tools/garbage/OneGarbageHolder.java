/*
 * Top rows of the garbage tree. Each group row shows a GarbageBean's name, total size, expand
 * state and an all-selected checkbox. Its children are either one TwoGarbageHolder row per app
 * cache entry or ThreeGarbageHolder file rows. A checkbox click changes the selection in the bean
 * and then asks the hosting GarbageActivity to refresh, so every row rebinds from the shared data.
 */
package com.cynelin.weather.tools.garbage;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.factory.ItemHelperFactory;
import com.baozi.treerecyclerview.item.TreeItem;
import com.baozi.treerecyclerview.item.TreeItemGroup;
import com.cynelin.weather.R;
import com.cynelin.weather.tools.utils.FormatUtil;

import java.util.List;

public class OneGarbageHolder extends TreeItemGroup<GarbageBean> {

    @Override
    public List<TreeItem> initChild(GarbageBean data) {
        // Every group starts fully selected when its children are built. In the non-cache branch
        // only the first GarbageCacheInfo's files become children, so that list must not be empty
        // or get(0) throws.
        data.selectAll(true);
        return data.isCache() ?
                ItemHelperFactory.createItems(data.getGarbageCacheInfoList(), TwoGarbageHolder.class, this) :
                ItemHelperFactory.createItems(data.getGarbageCacheInfoList().get(0).getFileInfos(), ThreeGarbageHolder.class, this);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder) {
        holder.setText(R.id.tv_group_name, data.getName());
        holder.setText(R.id.tv_garbage_size, FormatUtil.formatFileSize(data.getAllSize()).toFullString());

        if (isExpand()) {
            holder.setImageResource(R.id.iv_expanded, R.mipmap.icon_expanded);
        } else {
            holder.setImageResource(R.id.iv_expanded, R.mipmap.icon_unexpanded);
        }

        holder.setChecked(R.id.checkbox, data.isAllChecked());
        holder.setOnClickListener(R.id.checkbox, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's context must be a GarbageActivity; any other host makes this cast
                // throw.
                GarbageActivity garbageActivity = (GarbageActivity) holder.itemView.getContext();
                switchSelectAll(garbageActivity, ((CheckBox) view).isChecked());
            }
        });
    }

    private void switchSelectAll(GarbageActivity garbageActivity, boolean isChecked) {
        data.selectAll(isChecked);
        garbageActivity.notifyData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_garbage_one;
    }

    @Override
    public boolean isCanExpand() {
        return true;
    }

    @Override
    public void getItemOffsets(Rect outRect, RecyclerView.LayoutParams params, int position) {
        super.getItemOffsets(outRect, params, position);
        outRect.bottom = 1;
    }

}
