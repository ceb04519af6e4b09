/*
 * Builds and posts a custom weather notification from the record cached in DbBusiness under
 * "weatherData" plus the current city id. showNotification checks that the record has day data,
 * then getRemoteViews fills the custom layout with temperature, condition, icon, air quality,
 * publish time, min/max range and county name, plus a click intent. NotificationUtil posts the
 * result on channel "channel_weather". The singleton owns a single NotificationUtil, so every post
 * goes through the same instance.
 */
package com.cynelin.weather.notify;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.cynelin.weather.EntranceActivity;
import com.cynelin.weather.R;
import com.cynelin.weather.bean.WeatherDataResult;
import com.cynelin.weather.bean.WeatherMonthBean;
import com.cynelin.weather.db.DbBusiness;
import com.cynelin.weather.utils.AirUtils;
import com.cynelin.weather.utils.ConstantsUtil;
import com.cynelin.weather.utils.IconUtils;
import com.cynelin.weather.utils.NotificationCompatColor;
import com.cynelin.weather.utils.NotificationUtil;
import com.cynelin.weather.utils.TimeUtils;

public class WeatherNotifyManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile WeatherNotifyManager instance;

    private NotificationUtil mNotificationUtil = new NotificationUtil();

    public static WeatherNotifyManager getInstance() {
        if (instance == null) {
            synchronized (WeatherNotifyManager.class) {
                if (instance == null) {
                    instance = new WeatherNotifyManager();
                }
            }
        }
        return instance;
    }

    private WeatherNotifyManager() {

    }

    public void showNotification(Context context) {
        WeatherDataResult weatherNow =
                DbBusiness.getInstance().getObject("weatherData" + ConstantsUtil.getNowCityId(), WeatherDataResult.class);
        if (weatherNow == null || weatherNow.getDay() == null) {//没有数据，不显示通知
            return;
        }
        // Exceptions from building or sending are printed and swallowed, so a notification failure
        // never reaches the caller.
        try {
            RemoteViews mRemoteViews = getRemoteViews(context);
            mNotificationUtil.getBuilder("channel_weather", "通知栏天气").setContent(mRemoteViews);
            // The same id, 1, is passed on every call.
            mNotificationUtil.sendNotification(1);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The cached record is read again here, and each section is filled only if its data exists;
     * views left untouched keep the layout's defaults.
     */
    private static RemoteViews getRemoteViews(Context context) {
        RemoteViews setupRemoteView = new RemoteViews(context.getPackageName(), R.layout.layout_custom_notify);

        // Title and text colours for the four text views are chosen by NotificationCompatColor for
        // this context.
        NotificationCompatColor.AutomationUse(context).setContentTitleColor(setupRemoteView, R.id.tv_current_temp)
                .setContentTextColor(setupRemoteView, R.id.tv_today_cond)
                .setContentTextColor(setupRemoteView, R.id.tv_today_min_max)
                .setContentTitleColor(setupRemoteView, R.id.tv_city_name);


        WeatherDataResult mWeatherResult = DbBusiness.getInstance().getObject("weatherData" + ConstantsUtil.getNowCityId(), WeatherDataResult.class);

        if (mWeatherResult != null && mWeatherResult.getDay() != null) {
            setupRemoteView.setTextViewText(R.id.tv_current_temp, mWeatherResult.getDay().getTemperature() + "°C");
            String currentCond = mWeatherResult.getDay().getPhrase();
            setupRemoteView.setTextViewText(R.id.tv_today_cond, currentCond);

            // The third argument is a night flag, the negation of the sunrise/sunset day check for
            // the current city.
            setupRemoteView.setImageViewResource(R.id.iv_icon,
                    IconUtils.getWeatherIcon(mWeatherResult.getDay().getPhrase_img(), currentCond,
                            !TimeUtils.isDayBySunsetAndSunrise(ConstantsUtil.getNowCityId())));

            String airQuality = mWeatherResult.getDay().getAir();

            // RemoteViews cannot hold view references, so the background is set by naming the
            // setBackgroundResource method to call remotely.
            setupRemoteView.setInt(R.id.tv_air_desc, "setBackgroundResource",
                    AirUtils.getAirDrawable(airQuality));
            String airDesc = AirUtils.getAirDesc(airQuality);
            // The label is the description followed by the raw air value, for example the
            // description text and then "45".
            setupRemoteView.setTextViewText(R.id.tv_air_desc, airDesc + airQuality);
            setupRemoteView.setTextColor(R.id.tv_air_desc, AirUtils.getAirColor(context, airQuality));

            // Reformats the update time from yyyy-MM-dd HH:mm:ss to HH:mm, so an update at
            // 08:30:15 shows 08:30.
            setupRemoteView.setTextViewText(R.id.tv_pub_time, context.getString(R.string.pub_time,
                    TimeUtils.strFormatMMDD(mWeatherResult.getUpdateTimeFormat(), "yyyy-MM-dd HH:mm:ss", "HH:mm")));
        }

        if (mWeatherResult != null && mWeatherResult.getMonth() != null
                && mWeatherResult.getMonth().size() > 0) {
            // The first month entry is used as today: its night temperature is the low and its day
            // temperature the high, so 12 and 20 render as "12°~20°C".
            WeatherMonthBean weatherMonth = mWeatherResult.getMonth().get(0);
            setupRemoteView.setTextViewText(R.id.tv_today_min_max, weatherMonth.getNight().getTemperature() + "°" +
                    "~" + weatherMonth.getDay().getTemperature() + "°C");
        }


        // The city name is overwritten only when a county is known; otherwise the layout text
        // stays.
        if (!TextUtils.isEmpty(ConstantsUtil.getNowCounty())) {
            setupRemoteView.setTextViewText(R.id.tv_city_name, ConstantsUtil.getNowCounty());
        }

        // Falls back to EntranceActivity when the package has no launcher intent.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent == null) {
            launchIntent = new Intent(context, EntranceActivity.class);
        }
        // NEW_TASK lets the activity start from the notification, outside any existing activity
        // context.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_CANCEL_CURRENT cancels any existing pending intent with request code 0 first, so
        // the new intent and flags take effect.
        setupRemoteView.setOnClickPendingIntent(R.id.ll_close,
                PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT));

        return setupRemoteView;
    }


}
