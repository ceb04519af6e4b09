/*
 * Renders one app tile inside a category group, showing its icon and name; tapping the tile asks
 * the hosting SoftSpeedActivity to boost that app.
 */
package com.cynelin.weather.tools.soft.holder;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.item.TreeItem;
import com.cynelin.weather.R;
import com.cynelin.weather.tools.bean.AppInfo;
import com.cynelin.weather.tools.soft.SoftSpeedActivity;

public class TwoSoftHolder extends TreeItem<AppInfo> {

    @Override
    public int getSpanSize(int maxSpan) {
        // Gives three tiles per row when maxSpan divides by 3, e.g. 6 gives 2; with integer
        // division a maxSpan of 4 gives 1, so four tiles fit per row.
        return maxSpan / 3;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        holder.setImageDrawable(R.id.iv_app_icon, data.getIcon());
        holder.setText(R.id.tv_file_name, data.getName());

        holder.setOnClickListener(R.id.ll_child, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the tile's context to be a SoftSpeedActivity.
                SoftSpeedActivity activity = (SoftSpeedActivity) holder.itemView.getContext();
                if (activity != null) {
                    activity.boostApp(data);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_soft_child;
    }

    @Override
    public void getItemOffsets(Rect outRect, RecyclerView.LayoutParams layoutParams, int parentAdapterPosition) {
        super.getItemOffsets(outRect, layoutParams, parentAdapterPosition);
        outRect.bottom = 1;
    }
}
