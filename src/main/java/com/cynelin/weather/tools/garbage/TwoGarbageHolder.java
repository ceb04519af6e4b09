/*
 * Middle rows of the garbage tree, one per app's GarbageCacheInfo. Each shows the app icon, name
 * and total cache size, and expands into one ThreeGarbageHolder per FileInfo. The checkbox state
 * is not stored; it is recomputed on each bind from the files' selected flags. A click pushes the
 * new state down to the entry and all its files before asking GarbageActivity to refresh.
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
import com.cynelin.weather.tools.bean.FileInfo;
import com.cynelin.weather.tools.bean.GarbageCacheInfo;
import com.cynelin.weather.tools.utils.FormatUtil;

import java.util.List;

public class TwoGarbageHolder extends TreeItemGroup<GarbageCacheInfo> {

    @Override
    public List<TreeItem> initChild(GarbageCacheInfo data) {
        return ItemHelperFactory.createItems(data.getFileInfos(), ThreeGarbageHolder.class, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_garbage_two;
    }

    @Override
    public boolean isCanExpand() {
        return true;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder) {
        holder.setImageDrawable(R.id.iv_app_icon, data.getIcon());
        holder.setText(R.id.tv_app_name, data.getName());
        holder.setText(R.id.tv_garbage_size, FormatUtil.formatFileSize(data.getTotalSize()).toFullString());

        holder.setChecked(R.id.checkbox, isAllSelect());
        holder.setOnClickListener(R.id.checkbox, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GarbageActivity garbageActivity = (GarbageActivity) holder.itemView.getContext();
                switchSelectAll(garbageActivity, ((CheckBox) view).isChecked());
            }
        });
    }

    private void switchSelectAll(GarbageActivity garbageActivity, boolean isChecked) {
        // Both the entry's own flag and each file's flag are set, so the next bind of this row and
        // of its file rows agree on the new state.
        data.setSelected(isChecked);
        selectAll(isChecked);
        garbageActivity.notifyData();
    }

    private void selectAll(boolean isChecked) {
        List<FileInfo> fileInfos = data.getFileInfos();
        if (fileInfos != null && fileInfos.size() > 0) {
            for (int i = 0; i < fileInfos.size(); i++) {
                FileInfo fileInfo = fileInfos.get(i);
                fileInfo.setSelected(isChecked);
            }
        }
    }

    /**
     * True only when the list has at least one file and none is unselected. For example, with 3
     * files of which 2 are selected it returns false; a null or empty list also gives false.
     */
    private boolean isAllSelect() {
        List<FileInfo> fileInfos = data.getFileInfos();
        if (fileInfos != null && fileInfos.size() > 0) {
            for (int i = 0; i < fileInfos.size(); i++) {
                FileInfo fileInfo = fileInfos.get(i);
                if (!fileInfo.isSelected()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, RecyclerView.LayoutParams params, int position) {
        super.getItemOffsets(outRect, params, position);
        // One-pixel bottom offset, as on the other row types.
        outRect.bottom = 1;
    }

}
