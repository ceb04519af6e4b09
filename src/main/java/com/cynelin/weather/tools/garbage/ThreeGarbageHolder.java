/*
 * Leaf rows of the garbage tree, one per FileInfo. Each row shows a type icon, the file name, the
 * formatted size, and a checkbox bound to the file's own selected flag. A click writes the flag
 * back into the FileInfo and asks GarbageActivity to refresh. Parent rows then rebind, computing
 * their checkbox state from their files.
 */
package com.cynelin.weather.tools.garbage;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.item.TreeItem;
import com.cynelin.weather.R;
import com.cynelin.weather.tools.bean.FileInfo;
import com.cynelin.weather.tools.utils.FormatUtil;

public class ThreeGarbageHolder extends TreeItem<FileInfo> {

    @Override
    public int getLayoutId() {
        return R.layout.item_garbage_three;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder) {
        // file types: 0 = apk, 2 = temp, 1 = log
        if (data.getFileType() == 0) {
            holder.setImageResource(R.id.iv_file_icon, R.mipmap.icon_apk);
        }
        else if (data.getFileType() == 2) {
            holder.setImageResource(R.id.iv_file_icon, R.mipmap.icon_temp);
        }
        else if (data.getFileType() == 1) {
            holder.setImageResource(R.id.iv_file_icon, R.mipmap.icon_log);
        }
        else {
            // Any other value, for example -1, shows the unknown icon.
            holder.setImageResource(R.id.iv_file_icon, R.mipmap.icon_unknown);
        }
        holder.setChecked(R.id.checkbox, data.isSelected());
        holder.setText(R.id.tv_file_name, data.getName());
        holder.setText(R.id.tv_garbage_size, FormatUtil.formatFileSize(data.getSize()).toFullString());

        holder.setOnClickListener(R.id.checkbox, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GarbageActivity garbageActivity = (GarbageActivity) holder.itemView.getContext();
                switchSelectAll(garbageActivity, ((CheckBox) view).isChecked());
            }
        });
    }

    private void switchSelectAll(GarbageActivity garbageActivity, boolean isChecked) {
        // Only this file's flag changes. The parent app row's checkbox picks up the change on its
        // next bind through its own all-selected check.
        data.setSelected(isChecked);
        garbageActivity.notifyData();
    }

    @Override
    public void getItemOffsets(Rect outRect, RecyclerView.LayoutParams params, int position) {
        super.getItemOffsets(outRect, params, position);
        // Reserves one pixel below the row, the same offset the group rows use, which leaves a
        // thin gap between rows.
        outRect.bottom = 1;
    }

}
