/*
 * Shows a city's current conditions, a minute-by-minute precipitation timeline, air readings and
 * two optional native ad slots. onCreate first reads the intent extras and binds the views, then
 * fills weather and rain from stored data. It then registers the air callback on WeatherImpl, and
 * only after that starts both ad loads and the air request, so every callback finds its views and
 * listener already set. Stored weather is looked up in DbBusiness under "weatherData" plus the
 * city id, and the minutely data in SpUtils under WEATHER_MINUTELY plus the location. Each ad slot
 * pairs a container with a divider line, and both are hidden when the ad fails or is closed. Both
 * ad names are released in onDestroy.
 */
package com.cynelin.weather.minutely;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynelin.weather.BaseActivity;
import com.cynelin.weather.R;
import com.cynelin.weather.adhelper.ADClubListener;
import com.cynelin.weather.adhelper.AdBusinessUtils;
import com.cynelin.weather.bean.WeatherDataResult;
import com.cynelin.weather.bean.WeatherMonthBean;
import com.cynelin.weather.bean.WeatherTodayBean;
import com.cynelin.weather.db.DbBusiness;
import com.cynelin.weather.minutely.adapter.MinutelyAdapter;
import com.cynelin.weather.presenters.WeatherInterface;
import com.cynelin.weather.presenters.impl.WeatherImpl;
import com.cynelin.weather.umeng.UmConstant;
import com.cynelin.weather.umeng.UmengEvent;
import com.cynelin.weather.utils.IconUtils;
import com.cynelin.weather.utils.PreferenceUtil;
import com.cynelin.weather.utils.ScreenUtil;
import com.cynelin.weather.utils.SpUtils;
import com.cynelin.weather.utils.TimeUtils;
import com.qweather.sdk.bean.MinutelyBean;
import com.qweather.sdk.bean.air.AirNowBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 预测雨情界面
 */
public class MinutelyActivity extends BaseActivity implements View.OnClickListener {
    private ImageView commonBack;
    private FrameLayout flContainerNative1;
    private FrameLayout flContainerNative2;
    private TextView commonTitle;
    private WeatherImpl mWeatherImpl;
    private RecyclerView recyclerview;
    private MinutelyAdapter minutelyAdapter;
    private TextView tvPrecipDesc;
    /**
     * Key suffix for the stored minutely data; it is not used for any other lookup.
     */
    private String mLocation;
    private View line1;
    /**
     * Key suffix for the stored weather data, input to the day/night check and the id sent with
     * the air request.
     */
    private String mCityId;
    private String mCityName;
    private TextView tvTmp;
    private TextView tvWeatherDesc;
    private TextView tvWindSpeed;
    private TextView tvWindDir;
    private TextView tvHumidity;
    private TextView tvUvindex;
    private TextView tvPressure;
    private TextView tvVisible;
    private TextView tvPrecip;
    private TextView tvPm10;
    private TextView tvPm2p5;
    private TextView tvSo2;
    private TextView tvNo2;
    private TextView tvCo;
    private TextView tvO3;
    private ImageView ivIcon;
    /**
     * Axis labels for the rain timeline: the peak value and half of it.
     */
    private TextView tvMaxPrecip;
    private TextView tvMidPrecip;
    private View line2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minutely);
        // initView must run first because initData and initListener write to the fields it
        // assigns. initListener runs before getAirNow so the air response has a listener to reach.
        initView();
        initData();
        initListener();
        loadNativeAd1();
        loadNativeAd2();
        getAirNow();
    }

    private void initView() {
        // Logs an open event each time this screen is created.
        UmengEvent.onEvent(this, UmConstant.OPEN_MINUTELY);
        Intent intent = getIntent();
        mLocation = intent.getStringExtra("location");
        mCityId = intent.getStringExtra("cityId");
        mCityName = intent.getStringExtra("cityName");
        commonBack = findViewById(R.id.common_back);
        commonTitle = findViewById(R.id.common_title);
        // When no city name is passed, the title keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(mCityName)) {
            commonTitle.setText(mCityName);
        }
        mWeatherImpl = new WeatherImpl(this);
        commonTitle.requestFocus();

        flContainerNative1 = findViewById(R.id.fl_container_native1);
        tvPrecipDesc = findViewById(R.id.tv_precip_desc);
        recyclerview = findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal orientation lays the minute entries out as a sideways-scrolling timeline.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        minutelyAdapter = new MinutelyAdapter(this);
        recyclerview.setAdapter(minutelyAdapter);
        tvTmp = findViewById(R.id.tv_tmp);

        tvWeatherDesc = findViewById(R.id.tv_weather_desc);
        tvWindSpeed = findViewById(R.id.tv_wind_speed);
        tvWindDir = findViewById(R.id.tv_wind_dir);
        tvHumidity = findViewById(R.id.tv_humidity);
        tvUvindex = findViewById(R.id.tv_uvindex);
        tvPressure = findViewById(R.id.tv_pressure);
        tvVisible = findViewById(R.id.tv_visible);
        tvPrecip = findViewById(R.id.tv_precip);
        tvPm10 = findViewById(R.id.tv_pm10);
        tvPm2p5 = findViewById(R.id.tv_pm2p5);
        tvSo2 = findViewById(R.id.tv_so2);
        tvNo2 = findViewById(R.id.tv_no2);
        tvCo = findViewById(R.id.tv_co);
        tvO3 = findViewById(R.id.tv_o3);
        tvMaxPrecip = findViewById(R.id.tv_max_precip);
        tvMidPrecip = findViewById(R.id.tv_mid_precip);
        ivIcon = findViewById(R.id.iv_icon);
        line1 = findViewById(R.id.line1);
        flContainerNative2 = findViewById(R.id.fl_container_native2);
        line2 = findViewById(R.id.line2);
    }

    private void initListener() {
        commonBack.setOnClickListener(this);
        // Only the air callback is supplied. It copies the six pollutant strings into their views
        // exactly as received.
        mWeatherImpl.setWeatherInterface(new WeatherInterface() {
            @Override
            public void getAirNow(AirNowBean airNowBean) {
                // A missing response or one without current readings leaves the air readings
                // blank; the weather and rain already shown stay.
                if (airNowBean == null || airNowBean.getNow() == null) {
                    return;
                }
                if (airNowBean != null && airNowBean.getNow() != null) {
                    AirNowBean.NowBean now = airNowBean.getNow();
                    tvPm10.setText(now.getPm10());
                    tvPm2p5.setText(now.getPm2p5());
                    tvSo2.setText(now.getSo2());
                    tvNo2.setText(now.getNo2());
                    tvCo.setText(now.getCo());
                    tvO3.setText(now.getO3());
                }
            }
        });
    }

    /**
     * mWeatherImpl is assigned in initView, so the guard only matters if this is called before
     * that. The city id is passed on as is, even when the extra was missing.
     */
    private void getAirNow() {
        if (mWeatherImpl != null) {
            mWeatherImpl.getAirNow(mCityId);
        }
    }

    private void initData() {

        // With nothing stored for this city, the method returns before touching any view, so the
        // texts keep their layout defaults and both rain axis labels stay visible.
        WeatherDataResult result = DbBusiness.getInstance().getObject("weatherData" + mCityId, WeatherDataResult.class);
        if (result == null) return;
        // isDay decides two things: whether the icon uses its night form (passed as !isDay), and
        // whether the day or the night precipitation chance of today's entry is shown.
        boolean isDay = TimeUtils.isDayBySunsetAndSunrise(mCityId);
        // The try block turns a failure in any getter or parse into a logged stack trace. Fields
        // set before the failure stay filled, and later ones are left untouched.
        try {
            WeatherTodayBean weatherTodayBean = result.getDay();
            if (weatherTodayBean != null) {
                tvWeatherDesc.setText(weatherTodayBean.getPhrase());
                tvTmp.setText(weatherTodayBean.getTemperature() + "°");
                int weatherIcon = IconUtils.getWeatherIcon(weatherTodayBean.getPhrase_img(), weatherTodayBean.getPhrase(), !isDay);
                ivIcon.setImageResource(weatherIcon);
                tvWindDir.setText(weatherTodayBean.getWindDirCompass());
                tvWindSpeed.setText(weatherTodayBean.getWindSpeed() + "km/h");
                tvPressure.setText(weatherTodayBean.getAltimeter() + "hPa");
                tvVisible.setText(weatherTodayBean.getVisibility() + "km");
                tvHumidity.setText(weatherTodayBean.getHumidity() + "%");
                tvUvindex.setText(weatherTodayBean.getUvDescription());
            }

            List<WeatherMonthBean> weatherMonthBeanList = result.getMonth();
            if (weatherMonthBeanList != null && weatherMonthBeanList.size() > 0) {
                // The first month entry is treated as today.
                WeatherMonthBean weatherDailyBean = weatherMonthBeanList.get(0);
                if (isDay) {
                    tvPrecip.setText(weatherDailyBean.getDay().getPrecipPct() + "%");
                } else {
                    tvPrecip.setText(weatherDailyBean.getNight().getPrecipPct() + "%");
                }
            }

            // The summary text is shown whenever a bean is stored, even if its minute list is
            // null.
            MinutelyBean bean = SpUtils.getBean(this, SpUtils.WEATHER_MINUTELY + mLocation, MinutelyBean.class);
            if (bean != null) {
                tvPrecipDesc.setText(bean.getSummary());
            }
            if (bean != null && bean.getMinutelyList() != null) {
                // For a peak of 2.4, the labels read "2.4" and "1.2". When every entry is 0, both
                // labels are hidden, but the adapter is still filled with a maximum of 0.
                float maxPrecip = getMaxPrecip(bean.getMinutelyList());
                if (maxPrecip > 0) {
                    tvMaxPrecip.setText(String.valueOf(maxPrecip));
                    tvMidPrecip.setText(String.valueOf(maxPrecip / 2));
                } else {
                    tvMaxPrecip.setVisibility(View.INVISIBLE);
                    tvMidPrecip.setVisibility(View.INVISIBLE);
                }
                // The adapter receives the peak value together with the list.
                minutelyAdapter.addMinutelyList(maxPrecip, bean.getMinutelyList());
                int index = getFirstPrecip(bean.getMinutelyList());
                // Starts the timeline at the first minute with rain, or at the start when there is
                // none.
                recyclerview.scrollToPosition(index);

            } else {
                tvMaxPrecip.setVisibility(View.INVISIBLE);
                tvMidPrecip.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Returns the index of the first entry whose precipitation parses above 0. For "0", "0", "0.3"
     * the result is 2. A null list, or a list with no rain, gives 0, the same as when the first
     * entry rains. A non-numeric value makes Float.valueOf throw, and initData catches that.
     */
    private int getFirstPrecip(List<MinutelyBean.Minutely> minutelyBeanList) {

        if (minutelyBeanList == null) return 0;

        for (int i = 0; i < minutelyBeanList.size(); i++) {
            if (Float.valueOf(minutelyBeanList.get(i).getPrecip()) > 0) {
                return i;
            }
        }
        return 0;
    }


    /**
     * Returns the largest precipitation value in the list, 0 for a null list. An empty list makes
     * Collections.max throw NoSuchElementException, which initData catches before the adapter is
     * filled.
     */
    private float getMaxPrecip(List<MinutelyBean.Minutely> minutelyBeanList) {
        if (minutelyBeanList == null) {
            return 0f;
        }
        // Each precipitation string is parsed before the maximum is taken. For "0.1", "0.8", "0.3"
        // the result is 0.8.
        List<Float> precipList = new ArrayList<>();
        for (int i = 0; i < minutelyBeanList.size(); i++) {
            precipList.add(Float.valueOf(minutelyBeanList.get(i).getPrecip()));
        }
        return Collections.max(precipList);
    }

    private void loadNativeAd1() {
        // When ads are turned off, the container and divider keep their layout visibility, because
        // no callback ever changes them.
        if (!PreferenceUtil.isShowAd(this)) {
            return;
        }
        // The requested width is the screen width minus 32dp, which equals the 16dp left and right
        // margins that setAdMargin applies for any type other than 4.
        int adWidth = ScreenUtil.getScreenWidth(this) - ScreenUtil.dip2px(this, 32);

        AdBusinessUtils.getInstance().loadNativeAd(this, "mintelyNative", adWidth, 1, new ADClubListener.ADNativeListener() {

            @Override
            public void onLoaded(List<Object> list) {
                // Rendering and placement happen in showAd1.
                showAd1(list);
            }

            @Override
            public void onFailedToLoad(int code, String message) {
                // A load failure hides both the container and its divider line, so no empty slot
                // remains.
                flContainerNative1.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onClosed() {

            }
        });
    }

    private void showAd1(List<Object> list) {
        // A null or empty list returns without changing visibility. Only the first ad in the list
        // is rendered.
        if (list == null || list.size() <= 0) return;
        flContainerNative1.setVisibility(View.VISIBLE);
        Object adData = list.get(0);
        AdBusinessUtils.getInstance().renderNativeAd("mintelyNative", adData, new ADClubListener.ADNativeRenderListener() {

            @Override
            public void onFailedToLoad(int code, String message) {
                flContainerNative1.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
            }

            @Override
            public void onClosed() {
                flContainerNative1.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);

            }

            @Override
            public void onRenderSuccess(int type, View expressAdView) {
                if (expressAdView == null) return;
                // The divider is shown only once an ad view actually exists.
                line1.setVisibility(View.VISIBLE);
                // If this view is already the first child, return now, so that a repeated render
                // callback neither removes nor re-adds it.
                if (flContainerNative1.getChildCount() > 0 && flContainerNative1.getChildAt(0) == expressAdView) {
                    return;
                }

                if (flContainerNative1.getChildCount() > 0) {
                    flContainerNative1.removeAllViews();
                }

                // A view can belong to only one parent, and addView throws IllegalStateException
                // otherwise, so the view is detached from any previous parent first.
                if (expressAdView.getParent() != null) {
                    ((ViewGroup) expressAdView.getParent()).removeView(expressAdView);
                }
                // Margins are applied to the container before the ad view is added.
                setAdMargin(type, flContainerNative1);
                flContainerNative1.addView(expressAdView);
            }

            @Override
            public void onClick() {

            }
        });

    }


    /**
     * Same flow as loadNativeAd1, but under the name "mintelyNative2" and with the second
     * container and line.
     */
    private void loadNativeAd2() {
        if (!PreferenceUtil.isShowAd(this)) {
            return;
        }
        int adWidth = ScreenUtil.getScreenWidth(this) - ScreenUtil.dip2px(this, 32);

        AdBusinessUtils.getInstance().loadNativeAd(this, "mintelyNative2", adWidth, 1, new ADClubListener.ADNativeListener() {

            @Override
            public void onLoaded(List<Object> list) {
                showAd2(list);
            }

            @Override
            public void onFailedToLoad(int code, String message) {
                flContainerNative2.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onClosed() {

            }
        });
    }

    /**
     * Same as showAd1, but for the second slot and its divider.
     */
    private void showAd2(List<Object> list) {
        if (list == null || list.size() <= 0) return;
        flContainerNative2.setVisibility(View.VISIBLE);
        Object adData = list.get(0);
        AdBusinessUtils.getInstance().renderNativeAd("mintelyNative2", adData, new ADClubListener.ADNativeRenderListener() {

            @Override
            public void onFailedToLoad(int code, String message) {
                flContainerNative2.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
            }

            @Override
            public void onClosed() {
                flContainerNative2.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);

            }

            @Override
            public void onRenderSuccess(int type, View expressAdView) {
                if (expressAdView == null) return;
                line2.setVisibility(View.VISIBLE);
                if (flContainerNative2.getChildCount() > 0 && flContainerNative2.getChildAt(0) == expressAdView) {
                    return;
                }

                if (flContainerNative2.getChildCount() > 0) {
                    flContainerNative2.removeAllViews();
                }

                if (expressAdView.getParent() != null) {
                    ((ViewGroup) expressAdView.getParent()).removeView(expressAdView);
                }
                setAdMargin(type, flContainerNative2);
                flContainerNative2.addView(expressAdView);
            }

            @Override
            public void onClick() {

            }
        });

    }

    private void setAdMargin(int type, View container) {
        // The cast requires the container's parent to be a LinearLayout. Any other parent type
        // throws ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
        // A type of 4 gets no side margins. Any other value gets 16dp on each side.
        if (type == 4) {
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
        } else {
            layoutParams.leftMargin = ScreenUtil.dip2px(this, 16);
            layoutParams.rightMargin = ScreenUtil.dip2px(this, 16);
        }
        container.setLayoutParams(layoutParams);
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The back button is the only view registered with this listener.
        if (viewId == R.id.common_back) {
            finish();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases both ad names used by the two load calls.
        AdBusinessUtils.getInstance().onRecoveryNativeAd("mintelyNative2");
        AdBusinessUtils.getInstance().onRecoveryNativeAd("mintelyNative");
    }

}
