/*
 * Binds IndicesBean.DailyBean entries from the QWeather SDK to cells inflated from item_live.
 * addDetailBeanList copies the given list into the adapter's own list and redraws every cell;
 * onBindViewHolder asks LiveUtils for an icon by the entry's type and level and shows its category
 * and name as given.
 */
package com.cynelin.weather.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelin.weather.R;
import com.cynelin.weather.utils.LiveUtils;
import com.qweather.sdk.bean.IndicesBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The life indices, one cell each: the icon for its kind and level, its category and its name.
 */
public class LiveAdapter extends RecyclerView.Adapter<LiveAdapter.LiveHolder> {
    private final List<IndicesBean.DailyBean> mDailyList = new ArrayList<>();
    private final Context mContext;

    public LiveAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces the list (null empties it).
     */
    public void addDetailBeanList(List<IndicesBean.DailyBean> dailyList) {
        // Clearing before adding means a null argument leaves the grid empty rather than showing
        // the previous indices.
        mDailyList.clear();
        if (dailyList != null) {
            mDailyList.addAll(dailyList);
        }
        notifyDataSetChanged();
    }

    @Override
    public LiveHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LiveHolder(LayoutInflater.from(mContext).inflate(R.layout.item_live, parent, false));
    }

    @Override
    public void onBindViewHolder(LiveHolder holder, int position) {
        IndicesBean.DailyBean bean = mDailyList.get(position);
        // The context lets LiveUtils resolve the icon from the pair of type and level; the result
        // is a drawable resource id.
        int icon = LiveUtils.getLiveIcon(mContext, bean.getType(), bean.getLevel());
        // Only a non-zero id is set, since 0 is not a valid Android resource id; the weather
        // adapters test for -1 instead, and here too the old image stays when nothing matches.
        if (icon != 0) {
            holder.ivIcon.setImageResource(icon);
        }
        holder.tvCategory.setText(bean.getCategory());
        holder.tvName.setText(bean.getName());
    }

    @Override
    public int getItemCount() {
        return mDailyList.size();
    }

    static class LiveHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvCategory;
        TextView tvName;

        LiveHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_live_icon);
            tvCategory = itemView.findViewById(R.id.tv_live_category);
            tvName = itemView.findViewById(R.id.tv_live_name);
        }
    }
}
