/*
 * Shows one city's weather page. onViewCreated reads the city id, name, location string and page
 * position from the arguments, binds the views, then requests the combined weather result through
 * HttpUtils and the indices and minutely rain through WeatherImpl, filling text views, the sun and
 * moon views and three adapters. Each weather result is cached in DbBusiness under "weatherData"
 * plus the city id, so setUserVisibleHint can restore the background from it later. Four native ad
 * slots and one KS self-rendered slot take ads from HomeAdManager and render again when EventBus
 * load events arrive while the page is visible. EventBus registration in initView and
 * unregistration in onDestroy bracket every subscriber method.
 */
package com.cynelin.weather.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.cynelin.weather.R;
import com.cynelin.weather.adhelper.ADClubListener;
import com.cynelin.weather.adhelper.AdBusinessUtils;
import com.cynelin.weather.air.AirActivity;
import com.cynelin.weather.bean.WeatherAlarmBean;
import com.cynelin.weather.bean.WeatherDataResult;
import com.cynelin.weather.bean.WeatherHoursBean;
import com.cynelin.weather.bean.WeatherMonthBean;
import com.cynelin.weather.bean.WeatherTodayBean;
import com.cynelin.weather.dataInterface.MainDataUtil;
import com.cynelin.weather.db.DbBusiness;
import com.cynelin.weather.eventbus.CloseKsAdEvent;
import com.cynelin.weather.eventbus.DataLoadedEvent;
import com.cynelin.weather.eventbus.HomeKsCusNativeLoadedEvent;
import com.cynelin.weather.eventbus.HomeNative1LoadedEvent;
import com.cynelin.weather.eventbus.HomeNative2LoadedEvent;
import com.cynelin.weather.eventbus.HomeNative4LoadedEvent;
import com.cynelin.weather.eventbus.HomeNative5LoadedEvent;
import com.cynelin.weather.eventbus.RefreshKsAdEvent;
import com.cynelin.weather.eventbus.RefreshLocationEvent;
import com.cynelin.weather.eventbus.RefreshWeatherDataEvent;
import com.cynelin.weather.eventbus.ScrollStatusEvent;
import com.cynelin.weather.eventbus.VerticalOffsetEvent;
import com.cynelin.weather.eventbus.ViewPageSwitchEvent;
import com.cynelin.weather.everyday.EverydayDetailActivity;
import com.cynelin.weather.home.adapter.ForecastAdapter;
import com.cynelin.weather.home.adapter.HourlyAdapter;
import com.cynelin.weather.home.adapter.LiveAdapter;
import com.cynelin.weather.http.HttpUtils;
import com.cynelin.weather.minutely.MinutelyActivity;
import com.cynelin.weather.presenters.WeatherInterface;
import com.cynelin.weather.presenters.impl.WeatherImpl;
import com.cynelin.weather.umeng.UmConstant;
import com.cynelin.weather.umeng.UmengEvent;
import com.cynelin.weather.utils.AirUtils;
import com.cynelin.weather.utils.AlarmUtils;
import com.cynelin.weather.utils.GlideImageLoader;
import com.cynelin.weather.utils.IconUtils;
import com.cynelin.weather.utils.ScreenUtil;
import com.cynelin.weather.utils.TimeUtils;
import com.cynelin.weather.utils.Utility;
import com.cynelin.weather.warning.WarningDialog;
import com.cynelin.weather.widget.MySwipeRefreshLayout;
import com.cynelin.weather.widget.VideoPlayerView;
import com.cynelin.weather.widget.skyview.SunView;
import com.kwad.sdk.api.KsNativeAd;
import com.qweather.sdk.bean.IndicesBean;
import com.qweather.sdk.bean.MinutelyBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * 功能：天气详情列表
 */

public class WeatherFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys for the arguments; the same strings are reused as Intent extra keys in onClick,
     * so the detail screens read the city id, name, location and day index under these names.
     */
    private static final String LOCATION = "location";
    private static final String CITY_ID = "cityId";
    private static final String CITY_NAME = "cityName";
    private static final String POSITION = "position";
    /**
     * Key for the located-city flag; newInstance stores the caller's value and resetBundle always
     * writes true under it.
     */
    private static final String IS_FLAG = "isFlag";
    private String mLocation;
    private String mCityId;
    private String mCityName;
    private int mPosition;
    /**
     * True for the page of the device's located city; only that page posts RefreshLocationEvent on
     * pull-to-refresh and reacts to RefreshWeatherDataEvent.
     */
    private boolean mIsLocatedCity;
    private AppBarLayout appBarLayout;
    private TextView tvTodayTmp;
    private TextView tvTodayCond;
    private TextView tvWindDir;
    private TextView tvWindScal;
    private TextView tvHumidity;
    private LinearLayout llAirAqi;
    private ImageView ivAirLogo;
    private TextView tvAirDesc;
    private LinearLayout llAlarm;
    private ImageView ivAlarmLogo;
    private TextView tvAlarmDesc;
    private LinearLayout llMinutely;
    private TextView tvMinutely;
    private RecyclerView recyclerviewHourly;
    private RecyclerView recyclerviewDays;
    private TextView tvLookEveryday;
    private RecyclerView recyclerviewLive;
    private TextView tvSunrise;
    private TextView tvSunset;
    private SunView sunView;
    private LinearLayout llToday;
    private ImageView ivTodayLogo;
    private TextView tvTodayMinMax;
    private TextView tvTodayDesc;
    private LinearLayout llTomorrow;
    private ImageView ivTomorrowLogo;
    private TextView tvTomorrowMinMax;
    private TextView tvTomorrowDesc;
    private FrameLayout flHomeNative1;
    private FrameLayout flHomeNative2;
    private View rootView;
    private ImageView ivBackground;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private WarningDialog mWarningDialog;
    private View line1;
    private View line2;
    private VideoPlayerView videplayer;
    private HourlyAdapter hourlyAdapter;
    private ForecastAdapter forecastAdapter;
    private LiveAdapter liveAdapter;
    private WeatherImpl mWeatherImpl;
    /**
     * UTC offset in hours, as text; getWeatherData parses it and turns it into minutes to build
     * the "HH:mm" clock time handed to the sun and moon views.
     */
    private final String tz = "+8.0";
    private SunView moonView;
    /**
     * Set only after onSuccess completes its whole try block; until then setUserVisibleHint
     * returns at once, restoring no background and rendering no ads.
     */
    private boolean isDataLoaded = false;
    /**
     * True while an expansion requested by a page-switch event is running; the offset listener
     * still records the offset but posts no scroll events and leaves swipe refresh alone until the
     * bar is back at offset 0.
     */
    private boolean isAutoExpanded;
    /**
     * Latest app bar offset, 0 when fully expanded and negative as it collapses; the page-switch
     * handler expands the bar only when this is not 0.
     */
    private int mCurVerticalOffset;
    /**
     * ViewSwitcher holding the KS ad view; showKsCusNative adds the rendered view and calls
     * showNext to flip to it.
     */
    private ViewSwitcher flKsCusNative;
    private FrameLayout flHomeNative4;
    private View line4;
    private FrameLayout flHomeNative3;
    private View line5;

    public WeatherFragment() {
        // Required empty public constructor
    }

    /**
     * 创建对象
     */
    public static WeatherFragment newInstance(int position, String cityId, String cityName, String location, boolean isLocatedCity) {
        // The arguments are the only carrier of these values; onViewCreated reads them back, so a
        // fragment made with the empty constructor and no arguments binds no views and loads
        // nothing.
        WeatherFragment fragment = new WeatherFragment();
        Bundle args = new Bundle();
        args.putString(LOCATION, location);
        args.putString(CITY_ID, cityId);
        args.putString(CITY_NAME, cityName);
        args.putInt(POSITION, position);
        args.putBoolean(IS_FLAG, isLocatedCity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned again on later onCreateView calls; onDestroyView
        // detaches it from its old parent so it can be attached again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_weather_other, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // View binding, EventBus registration, data loading and ad rendering all sit inside this
        // check, so without arguments none of them happen.
        if (getArguments() != null) {
            mLocation = getArguments().getString(LOCATION);
            mCityId = getArguments().getString(CITY_ID);
            mCityName = getArguments().getString(CITY_NAME);
            mPosition = getArguments().getInt(POSITION);
            mIsLocatedCity = getArguments().getBoolean(IS_FLAG);
            // initView must run first: initListener and both load callbacks use the view fields
            // and adapters it creates.
            initView(view);
            initListener();
            getWeatherData();
            initData();
            initNews();
        }
    }

    private void initView(View view) {
        // 统计
        UmengEvent.onEvent(getActivity(), UmConstant.WEATHER_LIST);
        // Registration happens here, before any subscriber method can be called; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_1489e3);
        swipeRefreshLayout.setTouchSlop(ScreenUtil.dip2px(getContext(), 150));
        appBarLayout = view.findViewById(R.id.appBarLayout);
        ivBackground = view.findViewById(R.id.iv_background);
        ivBackground.setImageResource(R.drawable.shape_tran_background);
        tvTodayTmp = view.findViewById(R.id.tv_today_tmp);
        tvTodayCond = view.findViewById(R.id.tv_today_cond);
        tvWindDir = view.findViewById(R.id.tv_wind_dir);
        tvWindScal = view.findViewById(R.id.tv_wind_scal);
        tvHumidity = view.findViewById(R.id.tv_humidity);
        llAirAqi = view.findViewById(R.id.ll_air_aqi);
        ivAirLogo = view.findViewById(R.id.iv_air_logo);

        tvAirDesc = view.findViewById(R.id.tv_air_desc);
        llAlarm = view.findViewById(R.id.ll_alarm);
        ivAlarmLogo = view.findViewById(R.id.iv_alarm_logo);

        tvAlarmDesc = view.findViewById(R.id.tv_alarm_desc);
        llMinutely = view.findViewById(R.id.ll_minutely);
        tvMinutely = view.findViewById(R.id.tv_minutely);
        llToday = view.findViewById(R.id.ll_today);
        ivTodayLogo = view.findViewById(R.id.iv_iv_today_logo);

        tvTodayMinMax = view.findViewById(R.id.tv_today_min_max);
        tvTodayDesc = view.findViewById(R.id.tv_today_desc);
        llTomorrow = view.findViewById(R.id.ll_tomorrow);
        ivTomorrowLogo = view.findViewById(R.id.iv_iv_tomorrow_logo);

        tvTomorrowMinMax = view.findViewById(R.id.tv_tomorrow_min_max);
        tvTomorrowDesc = view.findViewById(R.id.tv_tomorrow_desc);
        recyclerviewHourly = view.findViewById(R.id.recyclerview_hourly);
        // Hourly items scroll horizontally, the daily forecast vertically, and the indices fill a
        // three-column grid below.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerviewHourly.setLayoutManager(layoutManager);
        // The hourly and forecast adapters receive the city id (and name) at construction, each
        // time initView runs.
        hourlyAdapter = new HourlyAdapter(getContext(), mCityId);
        recyclerviewHourly.setAdapter(hourlyAdapter);

        recyclerviewDays = view.findViewById(R.id.recyclerview_days);
        forecastAdapter = new ForecastAdapter(getActivity(), mCityId, mCityName);
        LinearLayoutManager daysLayoutManager = new LinearLayoutManager(getActivity());
        daysLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerviewDays.setLayoutManager(daysLayoutManager);
        recyclerviewDays.setAdapter(forecastAdapter);

        tvLookEveryday = view.findViewById(R.id.tv_look_everyday);
        recyclerviewLive = view.findViewById(R.id.recyclerview_live);
        liveAdapter = new LiveAdapter(getActivity());
        recyclerviewLive.setAdapter(liveAdapter);
        GridLayoutManager liveLayoutManager = new GridLayoutManager(getActivity(),3);
        recyclerviewLive.setLayoutManager(liveLayoutManager);
        tvSunrise = view.findViewById(R.id.tv_sunrise);
        tvSunset = view.findViewById(R.id.tv_sunset);
        sunView = view.findViewById(R.id.sun_view);
        moonView = view.findViewById(R.id.moon_view);

        flHomeNative1 = view.findViewById(R.id.fl_home_native1);
        line1 = view.findViewById(R.id.line1);
        flHomeNative2 = view.findViewById(R.id.fl_home_native2);
        line2 = view.findViewById(R.id.line2);
        videplayer = view.findViewById(R.id.videplayer);
        flHomeNative4 = view.findViewById(R.id.fl_home_native4);
        line4 = view.findViewById(R.id.line4);
        flHomeNative3 = view.findViewById(R.id.fl_home_native3);
        line5 = view.findViewById(R.id.line5);
        flKsCusNative = view.findViewById(R.id.fl_ks_cus_native);
        // Ads render on bind without waiting for weather data; each show method hides its own slot
        // and divider when HomeAdManager has nothing for it.
        initWeatherVideo();
        showHomeNative1();
        showHomeNative2();
        showHomeNative4();
        showHomeNative3();
        showKsCusNative();
    }

    private void initListener() {
        // Pull-to-refresh repeats both loads for the current city; for the located city it also
        // posts RefreshLocationEvent first.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (mIsLocatedCity) {
                EventBus.getDefault().post(new RefreshLocationEvent());
            }
            getWeatherData();
            initData();

        });
        // The offset listener is installed only when Utility.isShowNews is true; otherwise no
        // scroll events are posted and nothing in this class disables swipe refresh.
        if (Utility.isShowNews(getContext())) {
            appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout1, verticalOffset) -> {
                // Reaching offset 0 ends any auto-expansion, so this callback and later ones post
                // events again.
                if (verticalOffset == 0) {
                    isAutoExpanded = false;
                }
                mCurVerticalOffset = verticalOffset;
                if (isAutoExpanded) return;
                int totalScrollRange = appBarLayout1.getTotalScrollRange();
                EventBus.getDefault().post(new VerticalOffsetEvent(totalScrollRange, verticalOffset));
                // Posts true at either end of travel: with a scroll range of 600, offsets 0 and
                // -600 give true, while -300 gives false.
                EventBus.getDefault().post(new ScrollStatusEvent(verticalOffset == 0 || -verticalOffset >= totalScrollRange));
                // Refresh is allowed only when the bar is fully expanded; any collapse, even an
                // offset of -1, disables it so the drag scrolls the content instead.
                if (verticalOffset >= 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            });
        }
        llAirAqi.setOnClickListener(this);
        llAlarm.setOnClickListener(this);
        llToday.setOnClickListener(this);
        llTomorrow.setOnClickListener(this);
        tvLookEveryday.setOnClickListener(this);
        llMinutely.setOnClickListener(this);
    }

    // 获取当前天气
    private void getWeatherData() {
        // The callback can arrive after the page is gone, which is why each branch checks the
        // activity and attachment before touching views.
        HttpUtils.getInstance().getWeatherData(getContext(), mCityId, new HttpUtils.WeatherDataCallBack() {
            @Override
            public void onSuccess(WeatherDataResult result) {
                if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                    return;
                }

                // Cached before any view work, so the result is stored even if rendering below
                // throws; setUserVisibleHint reads it back under the same key.
                DbBusiness.getInstance().insertObject("weatherData" + mCityId, result);
                WeatherTodayBean weatherDayBean = result.getDay();
                // Any exception in this block skips everything after it, so isDataLoaded = true
                // happens only on a full pass; the spinner stops either way.
                try {
                    if (weatherDayBean != null) {
                        tvTodayTmp.setText(weatherDayBean.getTemperature() + "°");
                        tvTodayCond.setText(weatherDayBean.getPhrase());
                        tvWindDir.setText(weatherDayBean.getWindDirCompass());

                        tvWindScal.setText(weatherDayBean.getWindSpeed() + "km/h");
                        tvHumidity.setText(weatherDayBean.getHumidity() + "%");
                        // The air value picks the badge drawable and is also appended to its
                        // description text, so the label shows the description followed by the raw
                        // value.
                        String air = weatherDayBean.getAir();
                        Drawable airBackground = AirUtils.getAirBackground(getContext(), air);
                        ivAirLogo.setImageDrawable(airBackground);
                        tvAirDesc.setText(AirUtils.getAirDesc(air) + air);

                        List<WeatherAlarmBean> alarmList = weatherDayBean.getAlarm();
                        // Only the first alarm in the list is shown; INVISIBLE rather than GONE
                        // keeps the row's space in the layout when there is none.
                        if (alarmList != null && alarmList.size() > 0) {
                            WeatherAlarmBean weatherAlarmBean = alarmList.get(0);
                            String level = weatherAlarmBean.getAlarm_level();
                            String type = weatherAlarmBean.getAlarm_type();
                            tvAlarmDesc.setText(type + getString(R.string.alarm));

                            // A level for which AlarmUtils returns no drawable hides the row even
                            // though its text was already set above.
                            Drawable alarmBackground = AlarmUtils.getAlarmBackground(getContext(), level);
                            if (alarmBackground != null) {
                                ivAlarmLogo.setImageDrawable(alarmBackground);
                                llAlarm.setVisibility(View.VISIBLE);
                            } else {
                                llAlarm.setVisibility(View.INVISIBLE);
                            }

                        } else {
                            llAlarm.setVisibility(View.INVISIBLE);
                        }


                        List<WeatherHoursBean> weatherHoursBeanList = result.getHours();
                        // 处理逐小时天气
                        hourlyAdapter.addHourlyBeanList(weatherHoursBeanList);

                        // 当前时间（东八区）
                        DateTime dateTime = DateTime.now(DateTimeZone.UTC);
                        // Float.valueOf("+8.0") is 8.0, times 60 gives 480 minutes added to the
                        // UTC time, so 01:30 UTC becomes "09:30".
                        String time = dateTime.plusMinutes((int) (Float.valueOf(tz) * 60)).toString("HH:mm");

                        // 处理逐日预报
                        List<WeatherMonthBean> weatherMonthBeanList = result.getMonth();
                        // The sun and moon views, today and tomorrow cards and the daily list all
                        // depend on a non-empty month list; when it is null or empty these views
                        // keep their previous content.
                        if (weatherMonthBeanList != null && weatherMonthBeanList.size() > 0) {
                            // Computed once and applied to both today and tomorrow, so at night
                            // both cards show their night phrase and night icon.
                            boolean isDay = TimeUtils.isDayBySunsetAndSunrise(mCityId);

                            WeatherMonthBean todayWeatherDailyBean = weatherMonthBeanList.get(0);
                            if (todayWeatherDailyBean != null) {
                                String sunrise = todayWeatherDailyBean.getSunrise();
                                tvSunrise.setText(sunrise);
                                String sunset = todayWeatherDailyBean.getSunset();
                                tvSunset.setText(sunset);
                                String moonrise = todayWeatherDailyBean.getMoonrise();
                                String moonset = todayWeatherDailyBean.getMoonset();

                                // Both views get the same current time; the moon view is driven by
                                // moonrise and moonset in place of sunrise and sunset.
                                sunView.setTimes(sunrise, sunset, time);
                                moonView.setTimes(moonrise, moonset, time);

                                // 处理温度
                                tvTodayMinMax.setText(todayWeatherDailyBean.getNight().getTemperature()
                                        + "°" + "~"
                                        + todayWeatherDailyBean.getDay().getTemperature() + "°");
                                // The range above lists the night temperature first: night 18 and
                                // day 26 give "18°~26°". The last argument to getWeatherIcon is
                                // false for the day half and true for the night half.
                                if (isDay) {
                                    ivTodayLogo.setImageResource(IconUtils.getWeatherIcon(todayWeatherDailyBean.getDay().getPhrase_img(), todayWeatherDailyBean.getDay().getPhrase(), false));
                                    tvTodayDesc.setText(todayWeatherDailyBean.getDay().getPhrase());
                                } else {
                                    ivTodayLogo.setImageResource(IconUtils.getWeatherIcon(todayWeatherDailyBean.getNight().getPhrase_img(), todayWeatherDailyBean.getNight().getPhrase(), true));
                                    tvTodayDesc.setText(todayWeatherDailyBean.getNight().getPhrase());
                                }
                            }

                            // Tomorrow is index 1; a list holding only today leaves the tomorrow
                            // card unchanged.
                            WeatherMonthBean tomorrowWeatherDailyBean = weatherMonthBeanList.size() > 1 ? weatherMonthBeanList.get(1) : null;
                            if (tomorrowWeatherDailyBean != null) {
                                tvTomorrowMinMax.setText(tomorrowWeatherDailyBean.getNight().getTemperature()
                                        + "°" + "~"
                                        + tomorrowWeatherDailyBean.getDay().getTemperature() + "°");
                                if (isDay) {
                                    ivTomorrowLogo.setImageResource(IconUtils.getWeatherIcon(tomorrowWeatherDailyBean.getDay().getPhrase_img(), tomorrowWeatherDailyBean.getDay().getPhrase(), false));
                                    tvTomorrowDesc.setText(tomorrowWeatherDailyBean.getDay().getPhrase());
                                } else {
                                    ivTomorrowLogo.setImageResource(IconUtils.getWeatherIcon(tomorrowWeatherDailyBean.getNight().getPhrase_img(), tomorrowWeatherDailyBean.getNight().getPhrase(), true));
                                    tvTomorrowDesc.setText(tomorrowWeatherDailyBean.getNight().getPhrase());
                                }
                            }
                            // The adapter receives the full list, today included.
                            forecastAdapter.addDetailBeanList(weatherMonthBeanList);

                        }

                    }
                    // Only the first page reports: true here, false from onError, and an exception
                    // earlier in the block skips this post.
                    if (mPosition == 0) {
                        // 第一个城市的数据加载完成时通知
                        EventBus.getDefault().post(new DataLoadedEvent(true));
                    }
                    // Only the page the user is looking at calls changeBack, so a load finishing
                    // on an off-screen page does not call it.
                    if (weatherDayBean != null && getUserVisibleHint()) {
                        MainDataUtil.changeBack(result.getDay().getPhrase_img(), result.getDay().getPhrase(), mCityId);
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    isDataLoaded = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError() {
                // Same lifecycle guard as onSuccess.
                if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                    return;
                }
                // On failure the views keep whatever they last showed and isDataLoaded is left
                // unchanged.
                Toast.makeText(getContext(), getString(R.string.loading_error), Toast.LENGTH_LONG).show();
                if (mPosition == 0) {
                    EventBus.getDefault().post(new DataLoadedEvent(false));
                }
                swipeRefreshLayout.setRefreshing(false);

            }
        });
    }

    private void initData() {
        try {
            // A new WeatherImpl is created on every load and refresh; it asks for the indices and
            // the minutely rain.
            mWeatherImpl = new WeatherImpl(getActivity(), new WeatherInterface() {
                @Override
                public void getMinuteLy(MinutelyBean minutelyBean) {
                    if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                        return;
                    }
                    if (minutelyBean != null && !TextUtils.isEmpty(minutelyBean.getSummary())) {
                        // The row is only switched from INVISIBLE to VISIBLE here; a null bean or
                        // empty summary hides it while keeping its space.
                        if (llMinutely.getVisibility() == View.INVISIBLE) {
                            llMinutely.setVisibility(View.VISIBLE);
                        }
                        tvMinutely.setText(minutelyBean.getSummary());
                    } else {
                        llMinutely.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void getIndices1D(IndicesBean indicesBean) {
                    if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                        return;
                    }
                    // A null or empty daily list leaves the grid's previous items in place.
                    if (indicesBean != null && indicesBean.getDailyList() != null && indicesBean.getDailyList().size() > 0) {
                        liveAdapter.addDetailBeanList(indicesBean.getDailyList());
                    }
                }

            });
            // Both requests use the location string, not the city id.
            mWeatherImpl.getIndices1D(mLocation);
            mWeatherImpl.getMinuteLy(mLocation);
        } catch (Exception e) {
            // Any exception while building or starting the requests is printed, and the page goes
            // on without indices or minutely data.
            e.printStackTrace();
        }
    }

    private void initWeatherVideo() {
        //拉流的视频地址
        try {
            // The cover image loads only when the player exposes a thumbnail view; any exception
            // is printed and the player may stay unset.
            String videoUrl = getString(R.string.weather_video_url);
            if (videplayer.thumbImageView != null) {
                String url = getString(R.string.video_cover);
                GlideImageLoader.getInstance().loadImage(getContext(), videplayer.thumbImageView, url);
            }
            videplayer.setUp(videoUrl, "");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 展示原生广告
     */
    private void showHomeNative1() {
        // The ad is chosen by page position, wrapping around the list: with 2 ads, positions 0, 1,
        // 2, 3 take ads 0, 1, 0, 1, and position 5 takes 5 % 2 = 1.
        List nativeAds1 = HomeAdManager.getInstance().getHomeNative1Ads();
        int adIndex;
        int adLen = nativeAds1.size();
        // With no ads the slot and its divider are hidden and nothing is rendered.
        if (adLen <= 0) {
            flHomeNative1.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            return;
        } else {
            // The divider is set visible only once rendering succeeds.
            flHomeNative1.setVisibility(View.VISIBLE);
            adIndex = mPosition;
            if (mPosition >= adLen) {
                adIndex = mPosition % adLen;
            }
        }

        Object adData = nativeAds1.get(adIndex);
        AdBusinessUtils.getInstance().renderNativeAd("homeNative1", adData, new ADClubListener.ADNativeRenderListener() {
            @Override
            public void onFailedToLoad(int errCode, String errMsg) {
                flHomeNative1.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
            }

            @Override
            public void onClosed() {
                flHomeNative1.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
                // The closed ad is removed from the list HomeAdManager returned, so later
                // selections index into a shorter list.
                nativeAds1.remove(adData);
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onRenderSuccess(int adType, View view) {
                if (view == null) return;
                line1.setVisibility(View.VISIBLE);
                // The same view already in place means a repeat callback, so it returns early
                // instead of detaching and re-adding it.
                if (flHomeNative1.getChildCount() > 0 && flHomeNative1.getChildAt(0) == view) {
                    return;
                }
                // The container holds at most one ad view; any earlier ad is removed before the
                // new one goes in.
                if (flHomeNative1.getChildCount() > 0) {
                    flHomeNative1.removeAllViews();
                }
                //可能已经添加在列表并且业务方没有destroy，广告平台不会在回调了直接会走余下的流程，没有移除会一直添加
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }

                // Margins are set before the view is added; the slot's layout params must be
                // LinearLayout.LayoutParams for the cast in setAdMargin.
                setAdMargin(adType, flHomeNative1);
                flHomeNative1.addView(view);
            }
        });
    }

    /**
     * 展示原生广告
     */
    private void showHomeNative2() {
        // Same selection, close and render steps as showHomeNative1, applied to the second slot
        // and line2.
        List nativeAds2 = HomeAdManager.getInstance().getHomeNative2Ads();
        int adIndex;
        int adLen = nativeAds2.size();
        if (adLen <= 0) {
            flHomeNative2.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            return;
        } else {
            flHomeNative2.setVisibility(View.VISIBLE);
            adIndex = mPosition;
            if (mPosition >= adLen) {
                adIndex = mPosition % adLen;
            }
        }

        Object adData = nativeAds2.get(adIndex);
        AdBusinessUtils.getInstance().renderNativeAd("homeNative2", adData, new ADClubListener.ADNativeRenderListener() {
            @Override
            public void onFailedToLoad(int errCode, String errMsg) {
                flHomeNative2.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
            }

            @Override
            public void onClosed() {
                flHomeNative2.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                nativeAds2.remove(adData);
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onRenderSuccess(int adType, View view) {
                if (view == null) return;
                line2.setVisibility(View.VISIBLE);
                if (flHomeNative2.getChildCount() > 0 && flHomeNative2.getChildAt(0) == view) {
                    return;
                }
                if (flHomeNative2.getChildCount() > 0) {
                    flHomeNative2.removeAllViews();
                }
                //可能已经添加在列表并且业务方没有destroy，广告平台不会在回调了直接会走余下的流程，没有移除会一直添加
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                setAdMargin(adType, flHomeNative2);
                flHomeNative2.addView(view);
            }
        });
    }

    /**
     * 展示原生广告
     */
    private void showHomeNative4() {
        // Same selection, close and render steps as showHomeNative1, applied to the fourth slot
        // and line4.
        List nativeAds4 = HomeAdManager.getInstance().getHomeNative4Ads();
        int adIndex;
        int adLen = nativeAds4.size();
        if (adLen <= 0) {
            flHomeNative4.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
            return;
        } else {
            flHomeNative4.setVisibility(View.VISIBLE);
            adIndex = mPosition;
            if (mPosition >= adLen) {
                adIndex = mPosition % adLen;
            }
        }

        Object adData = nativeAds4.get(adIndex);
        AdBusinessUtils.getInstance().renderNativeAd("homeNative4", adData, new ADClubListener.ADNativeRenderListener() {
            @Override
            public void onFailedToLoad(int errCode, String errMsg) {
                flHomeNative4.setVisibility(View.GONE);
                line4.setVisibility(View.GONE);
            }

            @Override
            public void onClosed() {
                flHomeNative4.setVisibility(View.GONE);
                line4.setVisibility(View.GONE);
                nativeAds4.remove(adData);
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onRenderSuccess(int adType, View view) {
                if (view == null) return;
                line4.setVisibility(View.VISIBLE);
                if (flHomeNative4.getChildCount() > 0 && flHomeNative4.getChildAt(0) == view) {
                    return;
                }
                if (flHomeNative4.getChildCount() > 0) {
                    flHomeNative4.removeAllViews();
                }
                //可能已经添加在列表并且业务方没有destroy，广告平台不会在回调了直接会走余下的流程，没有移除会一直添加
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                setAdMargin(adType, flHomeNative4);
                flHomeNative4.addView(view);
            }
        });
    }

    /**
     * 展示原生广告
     */
    private void showHomeNative3() {
        // This slot reads getHomeNative5Ads, renders under the name "homeNative3" and uses line5
        // as its divider; otherwise it follows showHomeNative1.
        List nativeAds5 = HomeAdManager.getInstance().getHomeNative5Ads();
        int adIndex;
        int adLen = nativeAds5.size();
        if (adLen <= 0) {
            flHomeNative3.setVisibility(View.GONE);
            line5.setVisibility(View.GONE);
            return;
        } else {
            flHomeNative3.setVisibility(View.VISIBLE);
            adIndex = mPosition;
            if (mPosition >= adLen) {
                adIndex = mPosition % adLen;
            }
        }

        Object adData = nativeAds5.get(adIndex);
        AdBusinessUtils.getInstance().renderNativeAd("homeNative3", adData, new ADClubListener.ADNativeRenderListener() {
            @Override
            public void onFailedToLoad(int errCode, String errMsg) {
                flHomeNative3.setVisibility(View.GONE);
                line5.setVisibility(View.GONE);
            }

            @Override
            public void onClosed() {
                flHomeNative3.setVisibility(View.GONE);
                line5.setVisibility(View.GONE);
                nativeAds5.remove(adData);
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onRenderSuccess(int adType, View view) {
                if (view == null) return;
                line5.setVisibility(View.VISIBLE);
                if (flHomeNative3.getChildCount() > 0 && flHomeNative3.getChildAt(0) == view) {
                    return;
                }
                if (flHomeNative3.getChildCount() > 0) {
                    flHomeNative3.removeAllViews();
                }
                //可能已经添加在列表并且业务方没有destroy，广告平台不会在回调了直接会走余下的流程，没有移除会一直添加
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }

                setAdMargin(adType, flHomeNative3);
                flHomeNative3.addView(view);
            }
        });
    }

    /**
     * Type 4 fills the width with no side margins; any other type gets 16 dp on both sides,
     * converted to pixels for the device.
     */
    private void setAdMargin(int adType, View view) {
        // The cast requires the view to sit inside a LinearLayout; any other parent type throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (adType == 4) {
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
        } else {
            layoutParams.rightMargin = layoutParams.leftMargin = ScreenUtil.dip2px(getActivity(), 16);
        }
        view.setLayoutParams(layoutParams);
    }

    /***
     * 展示快手自渲染原生广告
     */
    private void showKsCusNative() {
        // Unlike the other slots, the KS ad is picked with an index from Utility.getRandom for the
        // list size rather than by page position.
        List<KsNativeAd> ksNativeAds = HomeAdManager.getInstance().getKsNativeAds();
        if (ksNativeAds.size() <= 0) {
            flKsCusNative.setVisibility(View.GONE);
            return;
        }
        // The visibility is only changed from GONE, which covers a slot hidden by an earlier
        // close, error or empty list.
        if (flKsCusNative.getVisibility() == View.GONE) {
            flKsCusNative.setVisibility(View.VISIBLE);
        }
        KsNativeAd ksNativeAd = ksNativeAds.get(Utility.getRandom(ksNativeAds.size()));
        AdBusinessUtils.getInstance().renderKsCusNativeAd("ksCusNative", R.layout.layout_custom_ks_native_ad, ksNativeAd, new ADClubListener.ADCusNativeRenderListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onError() {
                flKsCusNative.setVisibility(View.GONE);
            }

            @Override
            public void onRenderSuccess(View view) {
                if (view == null) {
                    return;
                }
                // The ad is recorded for this page position before the duplicate check, so it is
                // recorded even when the view is already shown.
                HomeAdManager.getInstance().putAdData(mPosition, ksNativeAd);
                //防止重复添加
                if (flKsCusNative.getChildCount() > 0 && flKsCusNative.getChildAt(0) == view) {
                    return;
                }

                if (flKsCusNative.getChildCount() > 0) {
                    flKsCusNative.removeAllViews();
                }
                //可能已经添加在列表并且业务方没有destroy，广告平台不会在回调了直接会走余下的流程，没有移除会一直添加
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // 业务方捕获异常
                try {
                    // Adding and switching are wrapped so any exception hides the slot instead of
                    // ending the page.
                    flKsCusNative.addView(view);
                    flKsCusNative.showNext();
                } catch (Exception e) {
                    flKsCusNative.setVisibility(View.GONE);
                }

            }

            @Override
            public void onClose() {
                // The event goes to every registered page; each one's handler below hides its KS
                // slot and clears HomeAdManager's KS ads.
                EventBus.getDefault().post(new CloseKsAdEvent());
            }
        });
    }

    /***
     * 关闭快手广告
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseKsAdEvent closeKsAdEvent) {
        // Same lifecycle guard as the other handlers.
        if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
            return;
        }
        // Hides this page's KS slot, then empties HomeAdManager's KS ad list and its per-position
        // ad map.
        flKsCusNative.setVisibility(View.GONE);
        HomeAdManager.getInstance().clearKsNativeAds();
        HomeAdManager.getInstance().clearAdDataMap();
    }

    // 监听页面切换事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ViewPageSwitchEvent event) {
        if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
            return;
        }
        // Only a page not at the top is expanded; isAutoExpanded mutes scroll events and refresh
        // toggling during the expansion, until the offset is back at 0.
        if (mCurVerticalOffset != 0) {
            isAutoExpanded = true;
            // 当前不在顶部时展开AppBar
            appBarLayout.postDelayed(() -> appBarLayout.setExpanded(true, event.isAnim), event.delayTime);
        }
    }

    @Override
    public void onClick(View v) {
        // Each detail screen receives the city id and name under the same keys used for this
        // fragment's arguments.
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_air_aqi:
                intent = new Intent(getContext(), AirActivity.class);
                intent.putExtra(CITY_ID, mCityId);
                intent.putExtra(CITY_NAME, mCityName);
                startActivity(intent);
                break;
            case R.id.ll_alarm:
                // Any open dialog is dismissed before a new one for the current city is created,
                // so at most one is shown.
                if (mWarningDialog != null && mWarningDialog.isShowing()) {
                    mWarningDialog.dismiss();
                }
                mWarningDialog = new WarningDialog(getActivity(), mCityId);
                mWarningDialog.show();
                break;
            case R.id.ll_minutely:
                intent = new Intent(getContext(), MinutelyActivity.class);
                intent.putExtra(CITY_ID, mCityId);
                intent.putExtra(CITY_NAME, mCityName);
                intent.putExtra(LOCATION, mLocation);
                startActivity(intent);
                break;
            // Today's row and the "look everyday" text both open the detail screen at day 0;
            // tomorrow's row opens it at day 1.
            case R.id.ll_today:
            case R.id.tv_look_everyday:
                intent = new Intent(getContext(), EverydayDetailActivity.class);
                intent.putExtra(POSITION, 0);
                intent.putExtra(CITY_ID, mCityId);
                intent.putExtra(CITY_NAME, mCityName);
                startActivity(intent);
                break;
            case R.id.ll_tomorrow:
                intent = new Intent(getContext(), EverydayDetailActivity.class);
                intent.putExtra(POSITION, 1);
                intent.putExtra(CITY_ID, mCityId);
                intent.putExtra(CITY_NAME, mCityName);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can call this before any data has loaded; the guard also means the views
        // exist, since isDataLoaded is set only after a full render.
        if (!isDataLoaded) {
            return;
        }
        if (isVisibleToUser) {
            // Restores the background from the cache written in onSuccess instead of fetching
            // again.
            WeatherDataResult weatherDataResult = DbBusiness.getInstance().getObject("weatherData" + mCityId, WeatherDataResult.class);
            if (weatherDataResult != null) {
                if (weatherDataResult.getDay() != null) {
                    MainDataUtil.changeBack(weatherDataResult.getDay().getPhrase_img(), weatherDataResult.getDay().getPhrase(), mCityId);
                }
            }
            // Every ad slot is rendered again, picking by position afresh, so ads removed on close
            // are no longer chosen.
            showHomeNative1();
            showHomeNative2();
            showHomeNative4();
            showHomeNative3();
            showKsCusNative();
        } else {
            // When the page is hidden only the first two dividers are set GONE; the other slots
            // keep their state.
            if (line1 != null && line2 != null) {
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 信息流加载成功后
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeNative1LoadedEvent homeNative1LoadedEvent) {
        if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
            return;
        }
        // Load events reach every registered page; only the one on screen renders its slot again.
        if (getUserVisibleHint()) {
            showHomeNative1();
        }
    }

    /**
     * 信息流加载成功后
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeNative2LoadedEvent homeNative2LoadedEvent) {
        if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
            return;
        }
        // Same pattern for the second slot.
        if (getUserVisibleHint()) {
            showHomeNative2();
        }
    }

    /**
     * 刷新快手广告
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshKsAdEvent refreshKsAdEvent) {
        if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
            return;
        }
        // Same pattern for the KS slot, triggered by a refresh request.
        if (getUserVisibleHint()) {
            showKsCusNative();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeNative4LoadedEvent homeNative4LoadedEvent) {
        if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
            return;
        }

        // Fourth-slot load event re-renders showHomeNative4 on the visible page only.
        if (getUserVisibleHint()) {
            showHomeNative4();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeNative5LoadedEvent homeNative5LoadedEvent) {
        if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
            return;
        }

        // The fifth-set load event drives showHomeNative3, which reads getHomeNative5Ads.
        if (getUserVisibleHint()) {
            showHomeNative3();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeKsCusNativeLoadedEvent homeCusNativeLoadedEvent) {
        if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
            return;
        }

        // A KS load event re-renders the KS slot on the visible page only.
        if (getUserVisibleHint()) {
            showKsCusNative();
        }
    }

    /**
     * 重设bundle
     */
    private void resetBundle(RefreshWeatherDataEvent refreshWeatherDataEvent) {
        // The new values replace the fields the next loads use; mPosition and mIsLocatedCity stay
        // as they were.
        mLocation = refreshWeatherDataEvent.getLocation();
        mCityId = refreshWeatherDataEvent.getCityId();
        mCityName = refreshWeatherDataEvent.getCityName();

        // The rebuilt arguments carry position 0 and the located flag true, and onViewCreated
        // reads them if the view is created again.
        Bundle args = new Bundle();
        args.putString(LOCATION, mLocation);
        args.putString(CITY_ID, mCityId);
        args.putString(CITY_NAME, mCityName);
        args.putInt(POSITION, 0);
        args.putBoolean(IS_FLAG, true);
        setArguments(args);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshWeatherDataEvent refreshWeatherDataEvent) {
        if (refreshWeatherDataEvent == null) {
            return;
        }

        if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
            return;
        }
        // Only the located-city page switches to the event's city and reloads both data sources;
        // other pages ignore the event.
        if (mIsLocatedCity) {
            resetBundle(refreshWeatherDataEvent);
            getWeatherData();
            initData();

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the kept root view so onCreateView can hand it out again without it already
        // having a parent.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subscriptions stay live from initView until here, covering the span when the view is
        // destroyed but the fragment is kept; each handler checks the activity state first.
        EventBus.getDefault().unregister(this);
        // A warning dialog still open is dismissed along with the fragment.
        if (mWarningDialog != null && mWarningDialog.isShowing()) {
            mWarningDialog.dismiss();
        }
    }

    private void initNews() {
    }

}
