/*
 * Binds a list of WeatherMonthBean days into tab rows, each showing a day label, a date formatted
 * by TimeUtils.dateFormatMMDD and a weather icon, and ties every row to a page of a
 * CustomViewPager. addDailyBeanList replaces the data. mSelected holds the highlighted row;
 * setSelected changes it, and so does a row click, which also moves the pager to the same
 * position. Whether day or night icons are used is decided once, from the city id, in the
 * constructor.
 */
package com.cynelin.weather.everyday.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynelin.weather.R;
import com.cynelin.weather.bean.WeatherMonthBean;
import com.cynelin.weather.utils.IconUtils;
import com.cynelin.weather.utils.TimeUtils;
import com.cynelin.weather.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class EveryDayTabAdapter extends RecyclerView.Adapter<EveryDayTabAdapter.DailyBeanHolder> {

    private Context mContext;

    private List<WeatherMonthBean> mWeatherMonthBeanList = new ArrayList<>();

    private CustomViewPager mViewpager;
    private int mSelected;
    private String mCityId;

    /**
     * Computed once in the constructor from the city id, so every row bound later uses the same
     * day or night icon set even if the time of day changes while this adapter lives.
     */
    private boolean isDayBySunsetAndSunrise;

    public EveryDayTabAdapter(Context context, String cityId, int selected) {
        super();
        isDayBySunsetAndSunrise = TimeUtils.isDayBySunsetAndSunrise(cityId);
        mSelected = selected;
        mCityId = cityId;
        mContext = context;
    }

    @Override
    public DailyBeanHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DailyBeanHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_everyday_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(DailyBeanHolder holder, final int position) {
        // Only the row whose position equals mSelected shows the line view and the selected text
        // state; INVISIBLE rather than GONE keeps the line's layout space in unselected rows.
        if (mSelected == position) {
            holder.line.setVisibility(View.VISIBLE);
            holder.tvWeek.setSelected(true);
            holder.tvTime.setSelected(true);
        } else {
            holder.line.setVisibility(View.INVISIBLE);
            holder.tvWeek.setSelected(false);
            holder.tvTime.setSelected(false);
        }

        final WeatherMonthBean bean = mWeatherMonthBeanList.get(position);

        // Joda's DateTime.parse expects an ISO-format string and throws IllegalArgumentException
        // otherwise, so a malformed bean date fails the bind.
        DateTime dateTime = DateTime.parse(bean.getDate());
        // Positions 0 to 2 get relative labels. Later rows show the weekday of bean.getDate().
        if (position == 0) {
            holder.tvWeek.setText(mContext.getString(R.string.today));
        } else if (position == 1) {
            holder.tvWeek.setText(mContext.getString(R.string.tomorrow));
        } else if (position == 2) {
            holder.tvWeek.setText(mContext.getString(R.string.after_t));
        } else {
            holder.tvWeek.setText(TimeUtils.getWeek(dateTime.getDayOfWeek()));
        }

        holder.tvTime.setText(TimeUtils.dateFormatMMDD(bean.getDate()));

        // The choice applies to every row, not only today: a night result gives all rows the night
        // phrase icon with the night flag set to true.
        if (isDayBySunsetAndSunrise) {
            holder.ivIcon.setImageResource(
                    IconUtils.getWeatherIcon(bean.getDay().getPhrase_img(), bean.getDay().getPhrase(), false));
        } else {
            holder.ivIcon.setImageResource(
                    IconUtils.getWeatherIcon(bean.getNight().getPhrase_img(), bean.getNight().getPhrase(), true));
        }

        // The listener captures this bind's position. mSelected is updated here without notifying,
        // so the highlight is redrawn only when rows are bound again, for example through
        // setSelected. A click does nothing until setViewpager has been called.
        holder.llEveryday.setOnClickListener(view -> {
            if (mViewpager != null) {
                mSelected = position;
                mViewpager.setCurrentItem(position);
            }
        });

    }

    public void setSelected(int selected) {
        mSelected = selected;
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole list. A null or empty argument leaves the adapter empty. The first notify
     * tells the view the old rows are gone before any new ones are added.
     */
    public void addDailyBeanList(List<WeatherMonthBean> list) {
        mWeatherMonthBeanList.clear();
        notifyDataSetChanged();
        if (list != null && list.size() > 0) {
            mWeatherMonthBeanList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void setViewpager(CustomViewPager viewpager) {
        mViewpager = viewpager;
    }

    @Override
    public int getItemCount() {
        return mWeatherMonthBeanList.size();
    }

    class DailyBeanHolder extends RecyclerView.ViewHolder {

        LinearLayout llEveryday;
        TextView tvWeek;
        TextView tvTime;
        ImageView ivIcon;
        View line;

        DailyBeanHolder(View itemView) {
            super(itemView);
            llEveryday = itemView.findViewById(R.id.ll_everyday);
            tvWeek = itemView.findViewById(R.id.tv_week);
            tvTime = itemView.findViewById(R.id.tv_time);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            line = itemView.findViewById(R.id.line);
        }

    }

}
