/*
 * Renders one category header in a tree-structured recycler list: each SoftSpeedBean becomes a
 * group whose children are TwoSoftHolder tiles built from its app list. The header shows the
 * category icon and name. Its add button opens the add-app screen, passing the category name.
 */
package com.cynelin.weather.tools.soft.holder;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.factory.ItemHelperFactory;
import com.baozi.treerecyclerview.item.TreeItem;
import com.baozi.treerecyclerview.item.TreeItemGroup;
import com.cynelin.weather.R;
import com.cynelin.weather.tools.soft.bean.SoftSpeedBean;
import com.cynelin.weather.tools.utils.JumpUtil;

import java.util.List;

public class OneSoftHolder extends TreeItemGroup<SoftSpeedBean> {

    @Override
    public List<TreeItem> initChild(SoftSpeedBean data) {
        // ItemHelperFactory wraps each AppInfo in a TwoSoftHolder and ties it to this group as its
        // parent.
        return ItemHelperFactory.createItems(data.getAppInfoList(), TwoSoftHolder.class, this);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        // The divider is hidden only for the item at adapter position 0, so the top header has no
        // line above it.
        holder.setVisible(R.id.line, holder.getAdapterPosition() != 0);

        holder.setImageResource(R.id.iv_icon, data.getIcon());
        holder.setText(R.id.tv_group_name, data.getName());

        holder.setOnClickListener(R.id.iv_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.startAddSoftActivity((Activity) holder.itemView.getContext(), data.getName());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_soft_group;
    }

    @Override
    public void getItemOffsets(Rect outRect, RecyclerView.LayoutParams layoutParams, int parentAdapterPosition) {
        super.getItemOffsets(outRect, layoutParams, parentAdapterPosition);
        outRect.bottom = 1;
    }

    @Override
    public boolean isCanExpand() {
        return false;
    }
}
