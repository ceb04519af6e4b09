/*
 * Child row of the large-file list, bound to one FileInfo. It picks an icon from the file type and
 * shows the name and a checkbox. Each selection change is written into the FileInfo before the
 * hosting LargerFileActivity is asked to refresh. Both the checkbox and a tap anywhere on the row
 * container change the same selected flag.
 */
package com.cynelin.weather.tools.largefile;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.item.TreeItem;
import com.cynelin.weather.R;
import com.cynelin.weather.tools.bean.FileInfo;

public class TwoLargerFileHolder extends TreeItem<FileInfo> {

    @Override
    public int getLayoutId() {
        return R.layout.item_largerfile_child;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder) {
        // File type codes map to icons as 0 apk, 1 log and 2 temp; any other value gets the
        // unknown icon.
        if (data.getFileType() == 0) {
            holder.setImageResource(R.id.iv_file_icon, R.mipmap.icon_apk);
        } else if (data.getFileType() == 2) {
            holder.setImageResource(R.id.iv_file_icon, R.mipmap.icon_temp);
        } else if (data.getFileType() == 1) {
            holder.setImageResource(R.id.iv_file_icon, R.mipmap.icon_log);
        } else {
            holder.setImageResource(R.id.iv_file_icon, R.mipmap.icon_unknown);
        }
        holder.setText(R.id.tv_file_name, data.getName());
        holder.setChecked(R.id.checkbox, data.isSelected());
        holder.setOnClickListener(R.id.checkbox, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LargerFileActivity context = (LargerFileActivity) holder.itemView.getContext();
                switchSelectAll(context, ((CheckBox) v).isChecked());
            }
        });
        holder.setOnClickListener(R.id.ll_child, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap flips the state by hand. With the box unchecked, the model is set to
                // true first and the box is then checked, so the model and the checkbox end in the
                // same state.
                CheckBox cb = holder.getView(R.id.checkbox);
                LargerFileActivity context = (LargerFileActivity) holder.itemView.getContext();
                switchSelectAll(context, !cb.isChecked());
                cb.setChecked(!cb.isChecked());
            }
        });
    }

    private void switchSelectAll(LargerFileActivity activity, boolean isChecked) {
        data.setSelected(isChecked);
        activity.notifyData();
    }

    @Override
    public void getItemOffsets(Rect outRect, RecyclerView.LayoutParams param, int position) {
        super.getItemOffsets(outRect, param, position);
        // Same one-pixel bottom gap as the group rows.
        outRect.bottom = 1;
    }

}
