/*
 * One page of the day-by-day forecast, showing the month entry at its index for a city whose
 * cached WeatherDataResult it reads under "weatherData" plus the city id. onViewCreated reads the
 * arguments, binds views, fills them from the cached data and, if already visible, shows a native
 * ad. Ads come from the shared EveryDayAdManager list, picked by page index with wrap-around; they
 * are rendered when the page becomes visible or when an EveryDayAdLoadedEvent arrives while
 * visible. The inflated root view is cached and reused if the view is recreated, and EventBus
 * registration lasts from view setup to onDestroy.
 */
package com.cynelin.weather.everyday;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynelin.weather.R;
import com.cynelin.weather.adhelper.ADClubListener;
import com.cynelin.weather.adhelper.AdBusinessUtils;
import com.cynelin.weather.bean.WeatherDataResult;
import com.cynelin.weather.bean.WeatherMonthBean;
import com.cynelin.weather.bean.WeatherTodayBean;
import com.cynelin.weather.db.DbBusiness;
import com.cynelin.weather.eventbus.EveryDayAdLoadedEvent;
import com.cynelin.weather.home.adapter.HourlyAdapter;
import com.cynelin.weather.utils.ScreenUtil;
import com.cynelin.weather.utils.SpUtils;
import com.cynelin.weather.utils.TimeUtils;
import com.cynelin.weather.widget.skyview.SunView;
import com.qweather.sdk.bean.air.AirNowBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class EverydayFragment extends Fragment {


    /**
     * Argument keys shared with EverydayDetailActivity, which fills the bundle with them.
     */
    public static final String CITY_NAME = "cityName";
    public static final String CITY_ID = "cityId";
    public static final String POSITION = "position";
    private TextView tvWeatherDesc;
    private RecyclerView recyclerviewHourly;
    private LinearLayout llTopBg;
    private TextView tvMinMaxTmp;
    private TextView tvAirDesc;
    private TextView tvWindSpeed;
    private TextView tvWindDir;
    private TextView tvHumidity;
    private TextView tvUvindex;
    private TextView tvPressure;
    private TextView tvPrecip;
    private TextView tvVisible;
    private HourlyAdapter hourlyAdapter;
    private String mCityId;
    private int mPosition;
    private SunView sunView;
    private SunView moonView;
    private FrameLayout flNativeAd;
    private View line;
    private View rootView;
    /**
     * Fixed offset in hours used to compute the current time given to the sun and moon views,
     * independent of the city.
     */
    private final String tz = "+8.0";


    public EverydayFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached so a recreated view reuses the same tree; onDestroyView
        // detaches it from its parent so it can be added again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_everyday, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            mCityId = getArguments().getString(CITY_ID);
            mPosition = getArguments().getInt(POSITION);
            initView(view);
            initData();
            // The visibility hint of a page made on a jump came before its views.
            if (getUserVisibleHint()) {
                showNativeAd();
            }
        }
    }

    private void initView(View view) {
        // Registration here is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);

        llTopBg = view.findViewById(R.id.ll_top_bg);
        llTopBg.setBackgroundResource(R.drawable.shape_tran_background);

        tvMinMaxTmp = view.findViewById(R.id.tv_min_max_tmp);
        tvAirDesc = view.findViewById(R.id.tv_air_desc);
        tvWeatherDesc = view.findViewById(R.id.tv_weather_desc);
        tvWindSpeed = view.findViewById(R.id.tv_wind_speed);
        tvWindDir = view.findViewById(R.id.tv_wind_dir);
        tvHumidity = view.findViewById(R.id.tv_humidity);
        tvUvindex = view.findViewById(R.id.tv_uvindex);
        tvPressure = view.findViewById(R.id.tv_pressure);
        tvVisible = view.findViewById(R.id.tv_visible);
        tvPrecip = view.findViewById(R.id.tv_precip);

        recyclerviewHourly = view.findViewById(R.id.recyclerview_hourly);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerviewHourly.setLayoutManager(linearLayoutManager);
        hourlyAdapter = new HourlyAdapter(getContext(), mCityId);
        recyclerviewHourly.setAdapter(hourlyAdapter);
        moonView = view.findViewById(R.id.moon_view);
        sunView = view.findViewById(R.id.sun_view);
        flNativeAd = view.findViewById(R.id.fl_native_ad);
        line = view.findViewById(R.id.line);
    }

    /**
     * Any exception, such as an index past the month list or a missing day or night part, stops
     * filling the remaining views and is only printed.
     */
    private void initData() {
        try {
            WeatherDataResult weatherDataResult = DbBusiness.getInstance().getObject(
                    "weatherData" + mCityId,
                    WeatherDataResult.class);
            //获取数据不为null
            if (weatherDataResult != null && weatherDataResult.getMonth() != null) {
                // Day or night decides which half of the month entry supplies description, wind,
                // humidity, UV and precipitation.
                boolean isDay = TimeUtils.isDayBySunsetAndSunrise(mCityId);

                WeatherMonthBean monthBean = weatherDataResult.getMonth().get(mPosition);
                if (isDay) {
                    tvWeatherDesc.setText(monthBean.getDay().getPhrase());
                    tvWindDir.setText(monthBean.getDay().getWindDirCompass());
                    tvWindSpeed.setText(monthBean.getDay().getWindSpeed() + "km/h");
                    tvHumidity.setText(monthBean.getDay().getHumidity() + "%");
                    tvUvindex.setText(monthBean.getDay().getUvDescription());
                    tvPrecip.setText(monthBean.getDay().getPrecipPct() + "%");
                } else {
                    tvWeatherDesc.setText(monthBean.getNight().getPhrase());
                    tvWindDir.setText(monthBean.getNight().getWindDirCompass());
                    tvWindSpeed.setText(monthBean.getNight().getWindSpeed() + "km/h");
                    tvHumidity.setText(monthBean.getNight().getHumidity() + "%");
                    tvUvindex.setText(monthBean.getNight().getUvDescription());
                    tvPrecip.setText(monthBean.getNight().getPrecipPct() + "%");
                }

                // For page 0, today's values override wind, humidity and UV from the month entry;
                // pressure and visibility come from today's data on every page.
                WeatherTodayBean todayBean = weatherDataResult.getDay();
                if (todayBean != null) {
                    if (mPosition == 0) {
                        tvWindDir.setText(todayBean.getWindDirCompass());
                        tvWindSpeed.setText(todayBean.getWindSpeed() + "km/h");
                        tvHumidity.setText(todayBean.getHumidity() + "%");
                        tvUvindex.setText(todayBean.getUvDescription());
                    }
                    tvPressure.setText(todayBean.getAltimeter() + "hPa");
                    tvVisible.setText(todayBean.getVisibility() + "km");
                }

                // Night temperature is the minimum and day the maximum, e.g. "18" and "27" give
                // "18~27°".
                String minTmp = monthBean.getNight().getTemperature();
                String maxTmp = monthBean.getDay().getTemperature();
                tvMinMaxTmp.setText(minTmp + "~" + maxTmp + "°");

                // "+8.0" parses to 8.0, times 60 gives 480 minutes, so 01:30 UTC becomes "09:30".
                double newTimezone = Float.valueOf(tz) * 60;
                DateTime now = DateTime.now(DateTimeZone.UTC).plusMinutes((int) newTimezone);
                String nowTime = now.toString("HH:mm");

                String sunrise = monthBean.getSunrise();
                String sunset = monthBean.getSunset();
                String moonrise = monthBean.getMoonrise();
                String moonset = monthBean.getMoonset();

                sunView.setTimes(sunrise, sunset, nowTime);
                moonView.setTimes(moonrise, moonset, nowTime);
            }

            // Air quality is read separately from SpUtils and is set even when the weather data is
            // missing.
            AirNowBean airNowBean = SpUtils.getBean(getContext(), SpUtils.WEATHER_AIR_NOW + mCityId, AirNowBean.class);
            if (airNowBean != null) {
                tvAirDesc.setText(getString(R.string.air_quality) + "：" + airNowBean.getNow().getCategory());
            }

            // Every page shows the same hourly list regardless of its index.
            if (weatherDataResult != null && weatherDataResult.getHours() != null) {
                hourlyAdapter.addHourlyBeanList(weatherDataResult.getHours());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses an ad by page index and wraps when there are fewer ads than pages; the divider line
     * appears only once rendering succeeds.
     */
    private void showNativeAd() {
        //如果有广告
        List<Object> adDataList = EveryDayAdManager.getInstance().getNativeAds();
        int size = adDataList.size();
        if (size <= 0) {
            flNativeAd.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            return;
        }
        flNativeAd.setVisibility(View.VISIBLE);
        int index = mPosition;
        // Example: with 3 ads, page 4 uses index 1 and page 2 uses index 2.
        if (mPosition >= size) {
            //广告数量不够时 重复使用
            index = mPosition % size;
        }
        Object adData = adDataList.get(index);
        AdBusinessUtils.getInstance().renderNativeAd("everyDayNative", adData, new ADClubListener.ADNativeRenderListener() {
            @Override
            public void onRenderSuccess(int adType, View adView) {
                if (adView == null) {
                    return;
                }
                line.setVisibility(View.VISIBLE);
                // The same view is already shown here, so it is left in place rather than removed
                // and re-added.
                if (flNativeAd.getChildCount() > 0 && flNativeAd.getChildAt(0) == adView) {
                    return;
                }
                //移除广告
                if (flNativeAd.getChildCount() > 0) {
                    flNativeAd.removeAllViews();
                }
                //从父布局移除
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                // With wrap-around, pages 0 and 3 over three ads share ad 0, so the view may come
                // from another page's container; detaching it above lets it be added here, since a
                // view can have only one parent.
                setAdMargin(adType, flNativeAd);
                flNativeAd.addView(adView);
            }

            @Override
            public void onFailedToLoad(int errorCode, String message) {
                flNativeAd.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }

            @Override
            public void onClosed() {
                flNativeAd.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                // Removes the ad from the manager's live list, so later index picks use the
                // smaller size; with 3 ads reduced to 2, page 4 then uses index 0.
                adDataList.remove(adData);
            }

            @Override
            public void onClick() {

            }
        });
    }

    /**
     * The cast requires the container's parent to be a LinearLayout; type 4 gets no side margins,
     * any other type gets 16dp on each side.
     */
    private void setAdMargin(int adType, View container) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
        //类型4的广告 不需要margin
        if (adType == 4) {
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
        } else {
            layoutParams.leftMargin = ScreenUtil.dip2px(getActivity(), 16.0F);
            layoutParams.rightMargin = ScreenUtil.dip2px(getActivity(), 16.0F);
        }
        container.setLayoutParams(layoutParams);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the views are bound. In that case the page renders once
        // they are.
        if (flNativeAd == null) {
            return;
        }
        if (isVisibleToUser) {
            showNativeAd();
        }
    }

    //广告加载成功 重新展示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EveryDayAdLoadedEvent event) {
        if (flNativeAd == null) {
            return;
        }
        if (getUserVisibleHint()) {
            showNativeAd();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /**
     * Unregistering here rather than in onDestroyView fits keeping rootView and its views across
     * view recreation.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
