/*
 * Binds WeatherHoursBean entries to columns inflated from item_hourly. Each time the list is
 * replaced, addHourlyBeanList first reads this city's cached WeatherDataResult from DbBusiness and
 * takes today's sunrise and sunset from its first daily entry. onBindViewHolder then compares each
 * hour's HH:mm with those bounds to ask IconUtils for a night or day icon. minutes turns HH:mm
 * text into minutes of the day, with a fallback for empty or malformed input.
 */
package com.cynelin.weather.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelin.weather.R;
import com.cynelin.weather.bean.WeatherDataResult;
import com.cynelin.weather.bean.WeatherHoursBean;
import com.cynelin.weather.bean.WeatherMonthBean;
import com.cynelin.weather.db.DbBusiness;
import com.cynelin.weather.utils.IconUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The hourly forecast, one column an hour: time, condition icon (the night icon outside the
 * city's sunrise to sunset) and temperature.
 */
public class HourlyAdapter extends RecyclerView.Adapter<HourlyAdapter.HourlyHolder> {
    private final List<WeatherHoursBean> mHoursList = new ArrayList<>();
    private final Context mContext;
    private final String mCityId;
    /** Today's sunrise and sunset in minutes of the day, from the city's cached weather. */
    private int mSunrise = 6 * 60;
    /**
     * The defaults 360 and 1140 minutes (06:00 and 19:00) apply until cached weather with a first
     * daily entry is read; if a later read finds none, the values from the previous read stay.
     */
    private int mSunset = 19 * 60;

    public HourlyAdapter(Context context, String cityId) {
        this.mContext = context;
        this.mCityId = cityId;
    }

    /**
     * Replaces the list (null empties it).
     */
    public void addHourlyBeanList(List<WeatherHoursBean> hoursList) {
        // The SQLite read runs on the calling thread; the key is "weatherData" plus the city id
        // given to the constructor, so it finds data only if the weather was stored under that
        // same key.
        WeatherDataResult result = DbBusiness.getInstance().getObject("weatherData" + mCityId, WeatherDataResult.class);
        if (result != null && result.getMonth() != null && result.getMonth().size() > 0) {
            WeatherMonthBean today = result.getMonth().get(0);
            // A missing or malformed time falls back to the default even if an earlier read had a
            // value; e.g. sunrise "05:42" gives 5*60+42 = 342.
            mSunrise = minutes(today.getSunrise(), 6 * 60);
            mSunset = minutes(today.getSunset(), 19 * 60);
        }
        mHoursList.clear();
        if (hoursList != null) {
            mHoursList.addAll(hoursList);
        }
        notifyDataSetChanged();
    }

    @Override
    public HourlyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HourlyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_hourly, parent, false));
    }

    @Override
    public void onBindViewHolder(HourlyHolder holder, int position) {
        WeatherHoursBean bean = mHoursList.get(position);
        // "yyyy-MM-dd HH:mm": the column shows HH:mm
        String time = bean.getTime() == null ? "" : bean.getTime();
        // A time shorter than five characters is shown whole and, failing to parse below, takes
        // the noon fallback.
        String hhmm = time.length() >= 5 ? time.substring(time.length() - 5) : time;
        holder.tvTime.setText(hhmm);
        // An hour that cannot be parsed counts as 12:00, 720 minutes, which inside the default 360
        // to 1140 range is day.
        int minute = minutes(hhmm, 12 * 60);
        // Sunrise is inclusive and sunset exclusive: with bounds 390 (06:30) and 1140 (19:00),
        // 06:30 is day and 19:00 is night.
        boolean isNight = minute < mSunrise || minute >= mSunset;
        int icon = IconUtils.getWeatherIcon(bean.getPhrase_img(), bean.getPhrase(), isNight);
        if (icon != -1) {
            holder.ivIcon.setImageResource(icon);
        }
        holder.tvTemperature.setText(bean.getTemperature() + "°");
    }

    @Override
    public int getItemCount() {
        return mHoursList.size();
    }

    /**
     * Converts H:mm or HH:mm to minutes after midnight, e.g. "07:15" gives 7*60+15 = 435; empty or
     * null text returns the fallback.
     */
    private static int minutes(String hhmm, int fallback) {
        if (TextUtils.isEmpty(hhmm)) {
            return fallback;
        }
        String[] parts = hhmm.split(":");
        try {
            // Text without a colon makes parts[1] throw ArrayIndexOutOfBoundsException and
            // non-digits throw NumberFormatException, both RuntimeExceptions, so either returns
            // the fallback; extra parts such as the seconds in "07:15:00" are ignored.
            return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static class HourlyHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        ImageView ivIcon;
        TextView tvTemperature;

        HourlyHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_hourly_time);
            ivIcon = itemView.findViewById(R.id.iv_hourly_icon);
            tvTemperature = itemView.findViewById(R.id.tv_hourly_temperature);
        }
    }
}
