/*
 * Binds minutely precipitation entries to RecyclerView rows, each showing the precipitation text,
 * a bar scaled against a shared maximum, and the forecast time as HH:mm. Callers pass the list and
 * its maximum together through addMinutelyList, which replaces the contents and refreshes.
 * onBindViewHolder then reads both. The context is kept only to convert the 140dp bar ceiling to
 * pixels.
 */
package com.cynelin.weather.minutely.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynelin.weather.R;
import com.cynelin.weather.utils.ScreenUtil;
import com.qweather.sdk.bean.MinutelyBean;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Shows one column per minutely precipitation entry. Each bar's height is scaled against the
 * maximum set in addMinutelyList.
 */
public class MinutelyAdapter extends RecyclerView.Adapter<MinutelyAdapter.MinutelyHolder> {

    /**
     * The adapter's own list; addMinutelyList copies entries into it rather than keeping the
     * caller's list.
     */
    private List<MinutelyBean.Minutely> mMinutelyList = new ArrayList<>();

    /**
     * Divisor for every bar height; it is set only by addMinutelyList, so it must be positive
     * whenever an entry has positive precipitation.
     */
    private float mMaxPrecip;
    private Context mContext;

    public MinutelyAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public MinutelyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_minutely, parent, false);
        return new MinutelyHolder(v);
    }

    @Override
    public void onBindViewHolder(MinutelyHolder holder, int position) {
        MinutelyBean.Minutely minutely = mMinutelyList.get(position);
        if(minutely == null){
            return;
        }

        holder.tvPrecip.setText(minutely.getPrecip());

        // The precipitation string must be numeric, since Float.valueOf throws
        // NumberFormatException on anything else.
        float precip = Float.valueOf(minutely.getPrecip());
        if (precip > 0) {
            LinearLayout.LayoutParams barParams = (LinearLayout.LayoutParams) holder.barChart.getLayoutParams();
            // The height is a fraction of 140dp converted to pixels; for example precip 2.0 with
            // max 4.0 gives half of that height, and precip equal to the max fills it.
            barParams.height = (int) ((precip / mMaxPrecip) * (ScreenUtil.dip2px(mContext, 140)));
            holder.barChart.setLayoutParams(barParams);
            holder.tvPrecip.setVisibility(View.VISIBLE);
            holder.barChart.setVisibility(View.VISIBLE);
        } else {
            // Zero or negative values hide the text and bar with INVISIBLE rather than GONE, so
            // the column keeps its space and the time labels stay aligned.
            holder.tvPrecip.setVisibility(View.INVISIBLE);
            holder.barChart.setVisibility(View.INVISIBLE);
        }

        // Joda parses fxTime from its string form, and only the hour and minute are shown.
        DateTime dateTime = new DateTime(minutely.getFxTime());
        holder.tvTime.setText(dateTime.toString("HH:mm"));
    }

    /**
     * Clears and notifies even when the new list is null or empty, so stale columns disappear
     * instead of lingering.
     */
    public void addMinutelyList(float maxPrecip, List<MinutelyBean.Minutely> minutelyBeanList) {
        this.mMaxPrecip = maxPrecip;
        mMinutelyList.clear();
        notifyDataSetChanged();
        if (minutelyBeanList != null && minutelyBeanList.size() > 0) {
            mMinutelyList.addAll(minutelyBeanList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mMinutelyList.size();
    }

    class MinutelyHolder extends RecyclerView.ViewHolder {
        TextView tvPrecip;
        View barChart;
        TextView tvTime;

        MinutelyHolder(View itemView) {
            super(itemView);

            tvPrecip = itemView.findViewById(R.id.tv_precip);
            barChart = itemView.findViewById(R.id.bar_chart);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }

}
