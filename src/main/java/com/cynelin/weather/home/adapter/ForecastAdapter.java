/*
 * Binds a list of WeatherMonthBean to rows inflated from item_forecast. addDetailBeanList copies
 * the given days into the adapter's own list and redraws all rows; onBindViewHolder then turns
 * each row's position into a label (today, tomorrow, else the weekday of its date) and reads the
 * day and night parts for icon, text and temperature range. The list changes only through
 * addDetailBeanList, which like any RecyclerView update belongs on the main thread.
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
import com.cynelin.weather.bean.WeatherMonthBean;
import com.cynelin.weather.utils.IconUtils;
import com.cynelin.weather.utils.TimeUtils;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * The daily forecast, one row a day: date and weekday, the day's icon and text, and the night's
 * low to the day's high.
 */
public class ForecastAdapter extends RecyclerView.Adapter<ForecastAdapter.ForecastHolder> {
    private final List<WeatherMonthBean> mMonthList = new ArrayList<>();
    private final Context mContext;

    public ForecastAdapter(Context context, String cityId, String cityName) {
        this.mContext = context;
    }

    /**
     * Replaces the list (null empties it).
     */
    public void addDetailBeanList(List<WeatherMonthBean> monthList) {
        // Copying rather than keeping the caller's list means later changes to that list reach the
        // adapter only when this is called again.
        mMonthList.clear();
        if (monthList != null) {
            mMonthList.addAll(monthList);
        }
        notifyDataSetChanged();
    }

    @Override
    public ForecastHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ForecastHolder(LayoutInflater.from(mContext).inflate(R.layout.item_forecast, parent, false));
    }

    @Override
    public void onBindViewHolder(ForecastHolder holder, int position) {
        WeatherMonthBean bean = mMonthList.get(position);
        String week;
        // The first two labels come from the position, not the date, so the list must begin with
        // today for rows 0 and 1 to read correctly.
        if (position == 0) {
            week = mContext.getString(R.string.weather_today);
        } else if (position == 1) {
            week = mContext.getString(R.string.weather_tomorrow);
        } else {
            // LocalDate.parse expects ISO yyyy-MM-dd and throws on anything else, so from the
            // third row on a malformed date breaks binding; getDayOfWeek gives 1 for Monday
            // through 7 for Sunday.
            week = TimeUtils.getWeek(LocalDate.parse(bean.getDate()).getDayOfWeek());
        }
        holder.tvDate.setText(TimeUtils.dateFormatMMDD(bean.getDate()) + " " + week);
        if (bean.getDay() != null) {
            // The day part's icon is always asked for as daytime (last argument false); -1 means
            // no icon matched, and then the image view is left as it is.
            int icon = IconUtils.getWeatherIcon(bean.getDay().getPhrase_img(), bean.getDay().getPhrase(), false);
            if (icon != -1) {
                holder.ivIcon.setImageResource(icon);
            }
            holder.tvDesc.setText(bean.getDay().getPhrase());
        }
        // The range reads night to day, e.g. night "12" and day "20" show "12°~20°"; with either
        // part missing the text is not set.
        if (bean.getDay() != null && bean.getNight() != null) {
            holder.tvMinMax.setText(bean.getNight().getTemperature() + "°~" + bean.getDay().getTemperature() + "°");
        }
    }

    @Override
    public int getItemCount() {
        return mMonthList.size();
    }

    static class ForecastHolder extends RecyclerView.ViewHolder {
        TextView tvDate;
        ImageView ivIcon;
        TextView tvDesc;
        TextView tvMinMax;

        ForecastHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tv_forecast_date);
            ivIcon = itemView.findViewById(R.id.iv_forecast_icon);
            tvDesc = itemView.findViewById(R.id.tv_forecast_desc);
            tvMinMax = itemView.findViewById(R.id.tv_forecast_min_max);
        }
    }
}
