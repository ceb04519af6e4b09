/*
 * Runs the home screen: a ViewPager with one WeatherFragment per city, a header with the city name
 * and page dots, a layered weather background with a Lottie animation, and timed ad slots. init
 * sets up views, listeners and the location client, then initData chooses one of three paths: open
 * the default-city screen, locate the device, or build pages from the saved cities plus the
 * located city. A location result goes through a QWeather geo lookup that stores the located id
 * and names, then either rebuilds the pages or posts a RefreshWeatherDataEvent. EventBus events
 * from the pages drive the loading state, header fade and banner ad, and three Handler loops
 * refresh ads and delay the notification. The DataInterface callbacks are registered through
 * MainDataUtil on every resume, and onDestroy removes pending callbacks and unregisters from
 * EventBus.
 */
package com.cynelin.weather.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.airbnb.lottie.LottieAnimationView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.hjq.permissions.XXPermissions;
import com.cynelin.weather.BaseFragment;
import com.cynelin.weather.R;
import com.cynelin.weather.adhelper.ADClubListener;
import com.cynelin.weather.adhelper.AdBusinessUtils;
import com.cynelin.weather.city.AddCityActivity;
import com.cynelin.weather.city.DefaultCityActivity;
import com.cynelin.weather.city.bean.CityBean;
import com.cynelin.weather.city.bean.CityBeanResult;
import com.cynelin.weather.dataInterface.DataInterface;
import com.cynelin.weather.dataInterface.MainDataUtil;
import com.cynelin.weather.eventbus.DataLoadedEvent;
import com.cynelin.weather.eventbus.HomeNative3LoadedEvent;
import com.cynelin.weather.eventbus.RefreshKsAdEvent;
import com.cynelin.weather.eventbus.RefreshLocationEvent;
import com.cynelin.weather.eventbus.RefreshTitleAdEvent;
import com.cynelin.weather.eventbus.RefreshWeatherDataEvent;
import com.cynelin.weather.eventbus.ScrollStatusEvent;
import com.cynelin.weather.eventbus.VerticalOffsetEvent;
import com.cynelin.weather.eventbus.ViewPageSwitchEvent;
import com.cynelin.weather.home.adapter.HomePagerAdapter;
import com.cynelin.weather.notify.WeatherNotifyManager;
import com.cynelin.weather.tools.port.SimpleAnimListener;
import com.cynelin.weather.umeng.UmConstant;
import com.cynelin.weather.umeng.UmengEvent;
import com.cynelin.weather.utils.ConstantsUtil;
import com.cynelin.weather.utils.IconUtils;
import com.cynelin.weather.utils.PreferenceUtil;
import com.cynelin.weather.utils.ScreenUtil;
import com.cynelin.weather.utils.SpUtils;
import com.cynelin.weather.utils.TimeUtils;
import com.cynelin.weather.utils.TiniManagerUtils;
import com.cynelin.weather.utils.Utility;
import com.cynelin.weather.web.WebViewActivity;
import com.cynelin.weather.widget.LoadingView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qweather.sdk.bean.base.Lang;
import com.qweather.sdk.bean.base.Range;
import com.qweather.sdk.bean.geo.GeoBean;
import com.qweather.sdk.view.QWeather;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页天气碎片控件
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, DataInterface {
    /**
     * Delay in ms before the weather notification is shown; delayNotifyWeather removes any pending
     * run first, so several calls close together fire only once, five seconds after the last.
     */
    private static final long DELAY_NOTIFY = 5000L;
    /**
     * mAdRunnable re-posts itself with this delay on every run, so the title ad refresh repeats
     * every 10 s for as long as the fragment lives.
     */
    private static final long REFRESH_AD = 10000L;  //刷新时间

    /**
     * Period of the mKsAdRunnable loop, which only posts RefreshKsAdEvent for other subscribers
     * and renders nothing here.
     */
    private static final long REFRESH_AD_KS = 12000L;  //刷新时间

    private Activity mActivity;

    /**
     * Top background layer: a new image is set here and faded in from alpha 0 over ivAnimationBg.
     */
    private ImageView ivWeatherBg; //为渐变过渡的上面的图片
    /**
     * Bottom layer: once the fade ends or is cancelled it gets the same image, so the next fade
     * starts from the current background.
     */
    private ImageView ivAnimationBg; //为渐变过渡的下面的图片
    private LottieAnimationView mLottieView;
    /**
     * Asset folder of the last Lottie animation started; while it is empty the first background is
     * set without a fade, and changeBack compares it to skip restarting an animation that is still
     * running.
     */
    private String mLastAnimDir;
    private ImageView ivAddCity;
    private View line;
    private LinearLayout llRound;
    private LinearLayout llHeader;
    private ImageView ivTythoon;
    private TextView tvBackWeather;

    /**
     * Cities in page order: when a located city id exists it is at index 0 with flag true,
     * followed by the saved cities; page i, dot i and WeatherFragment index i all refer to entry
     * i.
     */
    private List<CityBean> mCityBeanList = new ArrayList<>();

    private TextView tvCityName;
    private ImageView ivLocation;
    /**
     * Static instance handed out by getInstance and set back to null in onDestroy, so the next
     * getInstance call builds a new fragment.
     */
    private static BaseFragment mInstance;
    private ViewPager viewPager;

    /**
     * Same order and size as mCityBeanList after createFragments; the adapter and the page dots
     * are built from it.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    public AMapLocationClient mLocationClient = null;
    private HomePagerAdapter mHomePagerAdapter;
    /**
     * Used both as the height of the statusBar spacer view and as part of the pager and banner top
     * margins.
     */
    private int mStatusBarHeight;
    /**
     * setState receives 1 before a load starts, 2 when there is no network, no city or a failed
     * load, and 4 once data or a location result has been handled.
     */
    private LoadingView mLoadingView;
    /**
     * Holds the title banner ad; GONE marks it closed or empty, INVISIBLE marks it hidden during a
     * scroll.
     */
    private ViewSwitcher flHomeNative3;
    /**
     * Each Handler schedules one Runnable of this class; onDestroy removes all four so none runs
     * after the fragment is gone.
     */
    private Handler mShowOrHideAdHandler = new Handler();
    private Handler mNotifyHandler = new Handler();
    private Handler mKsAdHandler = new Handler();
    private Handler mAdHandler = new Handler();

    /**
     * Index of the selected page and of the enabled dot; createFragments keeps it across rebuilds
     * through setCurrentItem.
     */
    private int mLastPosition = 0;


    /**
     * Set by the location listener even when locating fails; while it is false and location
     * permission is granted, a DataLoadedEvent starts a location request instead of finishing the
     * load.
     */
    private boolean isLocationed; //标识是否已经定位


    private boolean isAdLoaded; //标识广告是否已加载

    private boolean isAdShowed; //标识广告是否已展示

    private boolean isDataCompleted;  //数据是否已经加载完成

    /**
     * Set only in the banner's onClose; nothing in this class sets it back to false, so a closed
     * banner stays hidden for the life of this instance.
     */
    private boolean isClosedAd;  //广告是否被手动关闭

    /**
     * While true, the ad loops keep rescheduling themselves but post no refresh events.
     */
    private boolean isOnPause; //是否处于页面onPause

    /**
     * Lazily creates the shared HomeFragment on the first call and returns that same object until
     * onDestroy clears it.
     */
    public static BaseFragment getInstance() {
        if (mInstance == null) {
            mInstance = new HomeFragment();
        }
        return mInstance;
    }


    /**
     * Order matters: initView registers with EventBus and finds every view the listeners use, and
     * initLocation must run before initData because startLocation returns early while
     * mLocationClient is null.
     */
    @Override
    public void init(View contentView) {
        initView();

        initListener();

        initLocation();

        initData();
    }

    /**
     * Binds the views, sizes the status bar spacer, lays out the pager and banner below the
     * header, and starts the interstitial load, the icon rotation and both ad refresh loops.
     */
    private void initView() {
        //注册EventBus
        EventBus.getDefault().register(this);
        mActivity = getActivity();

        flHomeNative3 = mContentView.findViewById(R.id.fl_home_native3);
        mLoadingView = mContentView.findViewById(R.id.loading_view);

        mLottieView = mContentView.findViewById(R.id.lottie_view);
        mLottieView.useHardwareAcceleration(true);

        // Read once here; the spacer height and both margins below depend on it.
        mStatusBarHeight = Utility.getStatusBarHeight(mActivity);

        ivAnimationBg = mContentView.findViewById(R.id.iv_animation_bg);

        ivWeatherBg = mContentView.findViewById(R.id.iv_weather_bg);

        line = mContentView.findViewById(R.id.line);

        llHeader = mContentView.findViewById(R.id.ll_header);
        View statusBar = mContentView.findViewById(R.id.statusBar);
        // The spacer takes the status bar's height so the header content starts below it.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBar.getLayoutParams();
        layoutParams.height = mStatusBarHeight;
        statusBar.setLayoutParams(layoutParams);

        ivAddCity = mContentView.findViewById(R.id.iv_add_city);

        tvCityName = mContentView.findViewById(R.id.tv_city_name);
        tvCityName.requestFocus(); //获取焦点

        llRound = mContentView.findViewById(R.id.ll_round);

        ivLocation = mContentView.findViewById(R.id.iv_location); //定位图标

        ivTythoon = mContentView.findViewById(R.id.iv_tythoon); //台风图标
        tvBackWeather = mContentView.findViewById(R.id.tv_back_weather); //返回天气

        viewPager = mContentView.findViewById(R.id.view_pager);
        // Keeps one page on each side of the current page alive while swiping.
        viewPager.setOffscreenPageLimit(1); //缓存页面

        // Pager starts below the status bar plus a 50 dp header; for example a 60 px status bar
        // and a 50 dp header of 150 px put the pager 210 px from the top.
        int pagerTopMargin = mStatusBarHeight + ScreenUtil.dip2px(mActivity, 50);
        Utility.setMargins(viewPager, 0, pagerTopMargin, 0, 0);

        // The banner sits 209 dp below the top of the pager and 5 dp in from the left, so it
        // overlays the current weather page.
        int topMargin = pagerTopMargin + ScreenUtil.dip2px(mActivity, 209);
        int leftMargin = ScreenUtil.dip2px(mActivity, 5);

        Utility.setMargins(flHomeNative3, leftMargin, topMargin, 0, 0);

        //加载插屏广告
        loadInterstitialAD();

        startAnimator();

        // Starts the title ad loop, which first runs after REFRESH_AD.
        refreshTitleAd();

        // Starts the second ad loop, which first runs after REFRESH_AD_KS.
        refreshKsAd();
    }

    /**
     * Wires page selection to the header, dots and ad timer, the three header buttons, and retry
     * on the loading view.
     */
    private void initListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Ignores a position that has no city entry, which would otherwise throw on get.
                if (position >= mCityBeanList.size()) {
                    return;
                }
                CityBean cityBean = mCityBeanList.get(position);
                // The location icon is shown only on the page whose city id matches the located
                // id, compared case-insensitively.
                if (cityBean.getCityId().equalsIgnoreCase(ConstantsUtil.getNowCityId())) {
                    ivLocation.setVisibility(View.VISIBLE);
                } else {
                    ivLocation.setVisibility(View.INVISIBLE);
                }
                // Moves the enabled dot; this depends on llRound having one child per page and on
                // mLastPosition still being in range.
                llRound.getChildAt(mLastPosition).setEnabled(false);
                llRound.getChildAt(position).setEnabled(true);
                mLastPosition = position;
                tvCityName.setText(cityBean.getCityName());

                // Restarts the 10 s title ad timer, so each newly selected page gets the full
                // interval before the next refresh.
                refreshTitleAd();

                // Each page switch resets the header to transparent with light text, and the 300
                // ms ViewPageSwitchEvent tells subscribers that the page changed.
                llHeader.setBackgroundColor(getResources().getColor(R.color.transparent));
                switchHeaderAndStatusBar(false);
                EventBus.getDefault().post(new ViewPageSwitchEvent(false, 300L));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ivTythoon.setOnClickListener(this);
        tvBackWeather.setOnClickListener(this);
        ivAddCity.setOnClickListener(this);

        // Retry clears isLocationed, so the next DataLoadedEvent triggers a fresh location, and
        // returns to the first page before reloading.
        mLoadingView.setOnRetryListener(() -> {
                    isLocationed = false;
                    mLastPosition = 0;
                    initData();
                }
        );
    }

    /**
     * Rotates the typhoon icon 0 to 360 degrees every 5 s, linearly and without end; the early
     * returns keep a second animator from stacking on a running one and skip the call before the
     * view exists.
     */
    private void startAnimator() {
        if (mObjectAnimator != null && mObjectAnimator.isRunning()) {
            return;
        }
        if (ivTythoon == null) {
            return;
        }
        mObjectAnimator = ObjectAnimator.ofFloat(ivTythoon, "rotation", 0f, 360f);
        mObjectAnimator.setInterpolator(new LinearInterpolator());
        mObjectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        mObjectAnimator.setRepeatMode(ObjectAnimator.RESTART);
        mObjectAnimator.setDuration(5000);
        mObjectAnimator.start();
    }

    /**
     * Configures a single high-accuracy request with a 20 s HTTP timeout; results reach
     * mLocationListener only after startLocation.
     */
    private void initLocation() {
        mLocationClient = new AMapLocationClient(getContext());
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();

        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);   //高精度
        mLocationOption.setInterval(60000);    //60秒定位
        mLocationOption.setOnceLocation(true);

        mLocationOption.setHttpTimeOut(20000);
        mLocationClient.setLocationListener(mLocationListener);
        mLocationClient.setLocationOption(mLocationOption);
    }

    /**
     * Shows the loader only when asked, then stops any active request before starting again, so
     * one request runs at a time; the loader state is set even when the client is missing.
     */
    private void startLocation(boolean showLoad) {
        if (showLoad) {
            mLoadingView.setState(1);
        }
        if (mLocationClient == null) {
            return;
        }
        if (mLocationClient.isStarted()) {
            mLocationClient.stopLocation();
        }
        mLocationClient.startLocation();
    }

    /**
     * Handles one location result: it stops the client, marks the attempt done and passes the
     * result, or empty strings on failure, to getLocationCity.
     */
    private AMapLocationListener mLocationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            mLocationClient.stopLocation();
            isLocationed = true;
            String locationInfo = "";
            String poiName = "";
            String district = "";
            // Error code 0 is success; the coordinates become "longitude,latitude", for example
            // "116.4,39.9", which is the form the geo lookup takes.
            if (aMapLocation.getErrorCode() == 0) {
                district = aMapLocation.getDistrict();
                locationInfo = aMapLocation.getLongitude() + "," + aMapLocation.getLatitude();

                // poiName joins the district and point-of-interest names and becomes the display
                // name when it is not empty.
                poiName = aMapLocation.getDistrict() + aMapLocation.getPoiName();
            } else {
                // On failure the loader is hidden and every string stays empty, so getLocationCity
                // takes its failure branch.
                mLoadingView.setState(4);
            }
            getLocationCity(locationInfo, poiName, district);
        }
    };

    /**
     * Chooses the start path. With no network the loader is set to state 2. With no location
     * permission, no located id and no saved city, the default-city screen opens. With no located
     * id and no saved city but permission granted, the device is located with the loader shown.
     * Otherwise pages are built from what is stored.
     */
    private void initData() {

        if (!Utility.isNetWorkEnabled(mActivity)) {
            mLoadingView.setState(2);
            return;
        }

        boolean hasLocation = XXPermissions.isGranted(mActivity, "android.permission.ACCESS_FINE_LOCATION");

        List<CityBean> savedCities = getCityBeanList();

        if (!hasLocation && TextUtils.isEmpty(ConstantsUtil.getNowCityId())
                && (savedCities == null || savedCities.size() <= 0)) {
            jumpToDefaultCityActivity();
            return;
        }

        // Reached with permission granted when nothing is stored, since the case without
        // permission returned above; for example a first launch with permission granted goes to
        // startLocation(true).
        if (TextUtils.isEmpty(ConstantsUtil.getNowCityId()) && savedCities.size() <= 0) {
            //重新定位
            startLocation(true);
        } else {
            createFragments(false);
        }
    }


    /**
     * 通过经纬度获取城市
     *
     * @param location
     */
    private void getLocationCity(String location, String poiName, String district) {
        //如果location为空 则定位失败
        if (TextUtils.isEmpty(location)) {
            // An empty location means locating failed; the default-city screen opens only when
            // there is neither a located id nor a saved city to show.
            if (TextUtils.isEmpty(ConstantsUtil.getNowCityId()) && getCityBeanList().size() <= 0) {
                jumpToDefaultCityActivity();
            }
            return;
        }
        // Looks up to three matches worldwide in simplified Chinese for the "longitude,latitude"
        // string; only the first match is used.
        QWeather.getGeoCityLookup(mActivity, location, Range.WORLD, 3, Lang.ZH_HANS, new QWeather.OnResultGeoListener() {
            @Override
            public void onSuccess(GeoBean geoBean) {
                // An empty lookup result uses the same fallback as a failed location.
                if (geoBean == null || geoBean.getLocationBean() == null || geoBean.getLocationBean().size() <= 0) {
                    if (TextUtils.isEmpty(ConstantsUtil.getNowCityId()) && getCityBeanList().size() <= 0) {
                        jumpToDefaultCityActivity();
                    }
                    return;
                }
                GeoBean.LocationBean locationBean = geoBean.getLocationBean().get(0);
                String cid = locationBean.getId();
                // The display name is poiName when present, otherwise the match's name, then its
                // adm2, then its adm1; for example an empty poiName and name with adm2 "X" gives
                // "X".
                String cityName = poiName;
                if (TextUtils.isEmpty(poiName)) {

                    String name = locationBean.getName();
                    // 地级市
                    String adm2Name = locationBean.getAdm2();
                    // 省
                    String admName = locationBean.getAdm1();

                    cityName = name;
                    if (TextUtils.isEmpty(cityName)) {
                        cityName = adm2Name;
                    }
                    if (TextUtils.isEmpty(cityName)) {
                        cityName = admName;
                    }
                }
                // Stores the district, display name and coordinates; the title changes only while
                // page 0 is selected, since the located city is page 0.
                SpUtils.putString(mActivity, SpUtils.NOW_COUNTY_NAME, district);
                SpUtils.putString(mActivity, SpUtils.NOW_CITY_NAME, cityName);
                if (mLastPosition == 0 && tvCityName != null) {
                    tvCityName.setText(cityName);
                }
                SpUtils.putString(mActivity, SpUtils.NOW_LOCATION, location);
                //如果定位ID等于当前ID 则去掉等待 直接展示
                if (TextUtils.equals(ConstantsUtil.getNowCityId(), cid)) {

                    // Same city as before: the pages are not rebuilt; the loader is hidden, the
                    // pages are told to refresh, page 0 is synced and the notification is
                    // scheduled.
                    mLoadingView.setState(4);

                    EventBus.getDefault().post(new RefreshWeatherDataEvent(cid, cityName, location));

                    updateLocationCityBean();

                    delayNotifyWeather();

                    return;
                }

                //重新加载数据
                if (!TextUtils.isEmpty(ConstantsUtil.getNowCityId())) {
                    // A different city replaces a stored one: the new id is saved and a refresh
                    // event is posted, and page 0's entry is updated in place rather than rebuilt.
                    SpUtils.putString(mActivity, SpUtils.NOW_CITY_ID, cid);

                    EventBus.getDefault().post(new RefreshWeatherDataEvent(cid, cityName, location));
                    updateLocationCityBean();
                } else {
                    // First located id: saving it lets createFragments insert the located city as
                    // page 0.
                    SpUtils.putString(mActivity, SpUtils.NOW_CITY_ID, cid);
                    createFragments(false);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Lookup failure hides the loader and falls back to the default-city screen only
                // when nothing else can be shown.
                mLoadingView.setState(4);
                if (TextUtils.isEmpty(ConstantsUtil.getNowCityId()) && getCityBeanList().size() <= 0) {
                    jumpToDefaultCityActivity();
                }
            }
        });
    }

    /**
     * Rebuilds the city list, ad requests, adapter and dots from stored data each time. Any
     * in-memory change to an entry is discarded. The selected page is kept through mLastPosition,
     * and setState(2) is used when no city remains.
     */
    private void createFragments(boolean showLoad) {
        if (mActivity == null || mActivity.isFinishing() || isDetached()) {
            return;
        }
        List<CityBean> savedCities = getCityBeanList();
        mCityBeanList.clear();
        mCityBeanList.addAll(savedCities);
        //若当前定位城市有数据 则添加
        if (!TextUtils.isEmpty(ConstantsUtil.getNowCityId())) {
            // Synthetic entry for the located city; flag true is what later marks it as the
            // located page.
            CityBean cityBean = new CityBean();
            cityBean.setCityName(ConstantsUtil.getAddress());
            cityBean.setLocation(ConstantsUtil.getLocation());
            cityBean.setCityId(ConstantsUtil.getNowCityId());
            cityBean.setFlag(true);

            // Both branches place the located city first; on an empty list add and add(0, …) give
            // the same result.
            if (mCityBeanList.size() > 0) {
                mCityBeanList.add(0, cityBean);
            } else {
                mCityBeanList.add(cityBean);
            }
            if (mLastPosition == 0) {
                tvCityName.setText(ConstantsUtil.getAddress());
            }
        }

        // No located city and no saved city: the loader is set to state 2 and the pager is left as
        // it was.
        if (mCityBeanList.size() <= 0) {
            mLoadingView.setState(2);
            return;
        }
        if (showLoad) {
            mLoadingView.setState(1);
        }

        // Each ad slot is requested with the page count.
        HomeAdManager.getInstance().loadHomeNative1(mActivity, mCityBeanList.size());

        HomeAdManager.getInstance().loadHomeNative2(mActivity, mCityBeanList.size());

        HomeAdManager.getInstance().loadHomeNative4(mActivity, mCityBeanList.size());

        HomeAdManager.getInstance().loadHomeNative3(mActivity, mCityBeanList.size());

        if (mHomePagerAdapter != null) {
            // Old page fragments are cleared from the previous adapter before a new adapter
            // replaces it.
            mHomePagerAdapter.clearFragment();
        }
        mFragmentList.clear();
        //加入Fragment
        for (int i = 0; i < mCityBeanList.size(); i++) {
            CityBean cityBean = mCityBeanList.get(i);
            String cityId = cityBean.getCityId();
            String cityName = cityBean.getCityName();
            String location = cityBean.getLocation();
            boolean isLocatedCity = cityBean.isFlag();

            // Each page gets its index, so page i refers to mCityBeanList entry i.
            mFragmentList.add(WeatherFragment.newInstance(i, cityId, cityName, location, isLocatedCity));

            if (mLastPosition == i) {
                tvCityName.setText(cityName);
            }
        }

        // A new adapter is created on every rebuild instead of updating the old one.
        mHomePagerAdapter = new HomePagerAdapter(getChildFragmentManager(), mFragmentList);
        viewPager.setAdapter(mHomePagerAdapter);
        llRound.removeAllViews();

        // Checks only entry 0, where the located city is placed.
        if (mCityBeanList.size() > 0 && mCityBeanList.get(0).getCityId().equalsIgnoreCase(ConstantsUtil.getNowCityId())) {
            ivLocation.setVisibility(View.VISIBLE);
        } else {
            ivLocation.setVisibility(View.INVISIBLE);
        }

        // One 5 dp dot per page; the background drawable shows the enabled dot as the current
        // page.
        for (int i = 0; i < mFragmentList.size(); i++) {
            View view = new View(mActivity);
            //图片选择器
            view.setBackgroundResource(R.drawable.background);
            view.setEnabled(false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.dip2px(mActivity, 5), ScreenUtil.dip2px(mActivity, 5));

            // Compares fragment references, so every dot except the first gets a 10 px left gap.
            if (mFragmentList.get(i) != mFragmentList.get(0)) {
                params.leftMargin = 10;
            }
            llRound.addView(view, params);
        }

        // Guards the case where the remembered position is past the new page count, for example
        // after a city is removed.
        if (mLastPosition < llRound.getChildCount()) {
            llRound.getChildAt(mLastPosition).setEnabled(true);
        }

        // A single page hides the dots.
        if (mFragmentList.size() == 1) {
            llRound.setVisibility(View.GONE);
        } else {
            llRound.setVisibility(View.VISIBLE);
        }
        viewPager.setCurrentItem(mLastPosition);
    }

    /**
     * Called after a city is added: when both a located city and saved cities exist it selects
     * page 1, the first page after the located city; otherwise page 0. It then records the event
     * and rebuilds with the loader shown.
     */
    @Override
    public void setCid(CityBean cityBean) {
        if (mActivity == null || mActivity.isFinishing() || isDetached()) {
            return;
        }
        List<CityBean> savedCities = getCityBeanList();
        if (!TextUtils.isEmpty(ConstantsUtil.getNowCityId()) && savedCities.size() > 0 && cityBean != null) {
            mLastPosition = 1;
        } else {
            mLastPosition = 0;
        }
        UmengEvent.onEvent(getActivity(), UmConstant.ADD_CITY);
        createFragments(true);
    }

    /**
     * Returns to page 0 and rebuilds from storage; the removed city disappears only if it is
     * already gone from the stored list.
     */
    @Override
    public void deleteID(String cid) {
        if (mActivity == null || mActivity.isFinishing() || isDetached()) {
            return;
        }
        UmengEvent.onEvent(getActivity(), UmConstant.DELETE_CITY);
        mLastPosition = 0;
        createFragments(false);
    }

    /**
     * Never returns null: with nothing stored it returns an empty list, otherwise the deserialized
     * list itself.
     */
    private List<CityBean> getCityBeanList() {
        List<CityBean> cityBeanList = new ArrayList<>();
        CityBeanResult cityBeanResult = SpUtils.getBean(mActivity, SpUtils.CITY_BEAN_RESULT, CityBeanResult.class);
        if (cityBeanResult == null || cityBeanResult.getCityBeans() == null) {
            return cityBeanList;
        }
        cityBeanList = cityBeanResult.getCityBeans();
        return cityBeanList;
    }

    /**
     * Renames page 0 in place when it is the located entry and its name differs from the current
     * address, copying address, location and id; existing WeatherFragment instances are not
     * recreated.
     */
    private void updateLocationCityBean() {
        if (mCityBeanList == null || mCityBeanList.size() <= 0 || isDetached()) {
            return;
        }
        CityBean firstCity = mCityBeanList.get(0);
        if (!TextUtils.equals(firstCity.getCityName(), ConstantsUtil.getAddress()) && firstCity.isFlag()) {
            firstCity.setCityName(ConstantsUtil.getAddress());
            firstCity.setLocation(ConstantsUtil.getLocation());
            firstCity.setCityId(ConstantsUtil.getNowCityId());
        }
    }
    /**
     * Rotation animator for the typhoon icon; startAnimator reads it to avoid starting a second
     * one, and onDestroy cancels it.
     */
    private ObjectAnimator mObjectAnimator;
    /**
     * Picks day or night from the sunrise and sunset string, then shows a static background with
     * the Lottie view hidden when no animation folder applies. It returns early when the same
     * folder is already playing and otherwise fades in the background and restarts the animation.
     */
    @Override
    public void changeBack(String weather, String code, String sunSsetRise) {
        if (mActivity == null || mActivity.isFinishing() || isDetached()) {
            return;
        }
        String animDir;
        int resourceId;
        // 有日出和日落时间 那么根据该时间去判断
        if (TimeUtils.isDayBySunsetAndSunrise(sunSsetRise)) {
            // 白天
            animDir = IconUtils.getWeatherAnimDir(weather, code, false);
            resourceId = IconUtils.getWeatherBack(weather, code, false);
        } else {
            animDir = IconUtils.getWeatherAnimDir(weather, code, true);
            resourceId = IconUtils.getWeatherBack(weather, code, true);
        }

        // 没有动画
        if (TextUtils.isEmpty(animDir)) {
            ivAnimationBg.setImageResource(resourceId);
            ivWeatherBg.setImageResource(resourceId);

            if (mLottieView.isAnimating()) {
                mLottieView.cancelAnimation();
            }
            mLottieView.setVisibility(View.GONE);
        } else {
            // 有动画 停止动画 重新播放
            // 需要重新播放的条件, 同一个天气动画已经停了
            if (TextUtils.equals(mLastAnimDir, animDir) && mLottieView.isAnimating()) {
                return;
            }
            if (mLottieView.getVisibility() == View.GONE) {
                mLottieView.setVisibility(View.VISIBLE);
            }

            playBgAnimation(resourceId, animDir);
        }
    }


    /**
     * 渐变切换背景图 并播放对应的Lottie天气动画
     *
     * @param currentBack 背景图资源
     * @param animDir     动画资源目录
     */
    private void playBgAnimation(final int currentBack, final String animDir) {
        // Any exception from setting images or loading the animation assets is printed and
        // ignored, so a bad asset folder does not crash the screen.
        try {
            ivWeatherBg.setImageResource(currentBack);

            // With no previous animation there is nothing to fade from, so the bottom layer gets
            // the image directly.
            if (!TextUtils.isEmpty(mLastAnimDir)) {
                // A 300 ms fade of the top layer from 0 to 1; the bottom layer takes the same
                // image on end or cancel, so both layers match afterwards.
                ObjectAnimator alpha = ObjectAnimator.ofFloat(ivWeatherBg, "alpha", new float[]{0f, 1f});
                alpha.addListener(new SimpleAnimListener() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if(ivAnimationBg != null) {
                            ivAnimationBg.setImageResource(currentBack);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if(ivAnimationBg!=null) {
                            ivAnimationBg.setImageResource(currentBack);
                        }
                    }
                });
                alpha.setDuration(300);
                alpha.start();
            } else {
                ivAnimationBg.setImageResource(currentBack);
            }

            if (mLottieView != null && mLottieView.isAnimating()) {
                mLottieView.cancelAnimation();
            }

            // animDir must end with a separator: for example "a/" gives "a/data.json" and images
            // under "a/images/".
            final String animPath = animDir + "data.json";
            String images = animDir + "images/";
            mLottieView.setAnimation(animPath);
            // A repeat count of Integer.MAX_VALUE keeps the animation looping for as long as the
            // screen is shown.
            mLottieView.setRepeatCount(Integer.MAX_VALUE);
            mLottieView.setImageAssetsFolder(images);
            mLottieView.playAnimation();

            mLastAnimDir = animDir;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Finishes the host activity when the default-city screen is closed without a choice.
     */
    @Override
    public void defaultClosed() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mActivity.finish();
    }

    /**
     * 跳转到添加默认城市页面
     */
    private void jumpToDefaultCityActivity() {
        startActivity(new Intent(mActivity, DefaultCityActivity.class));
    }

    /**
     * Gives focus back to the city name whenever the fragment becomes visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && tvCityName != null) {
            tvCityName.requestFocus();
        }
    }

    /**
     * Runs when a page reports a load. If permission is granted and no location attempt has been
     * made yet, it starts one and ignores this event. On success it preloads ads, hides the
     * loader, marks data complete, schedules the notification and tries the interstitial. On
     * failure it sets state 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DataLoadedEvent dataLoadedEvent) {
        if (mLoadingView == null || dataLoadedEvent == null) {
            return;
        }

        if (mActivity == null || mActivity.isFinishing() || isDetached()) {
            return;
        }

        boolean hasLocation = XXPermissions.isGranted(mActivity, "android.permission.ACCESS_FINE_LOCATION");

        if (!isLocationed && hasLocation) {
            startLocation(true);
            return;
        }

        if (dataLoadedEvent.isSuccess()) {

            HomeAdManager.getInstance().loadTitleNativeAds(mActivity);  //预加载

            HomeAdManager.getInstance().loadKsNativeAds(mActivity);  //预加载

            mLoadingView.setState(4);
            isDataCompleted = true;
            delayNotifyWeather();
            showInsAd();
        } else {
            mLoadingView.setState(2);
        }
    }

    /**
     * Re-locates without showing the loader, and only when location permission is granted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshLocationEvent refreshLocationEvent) {
        // 判断权限
        boolean hasLocation = XXPermissions.isGranted(mActivity, "android.permission.ACCESS_FINE_LOCATION");
        if (!hasLocation) {
            return;
        }
        if (mLoadingView == null || refreshLocationEvent == null) {
            return;
        }

        if (mActivity == null || mActivity.isFinishing() || isDetached()) {
            return;
        }

        startLocation(false);
    }

    /**
     * Shows or hides the title banner. An INVISIBLE banner is mid-scroll and is left alone, a
     * closed banner or an empty cache makes it GONE, and a GONE banner with ads slides back in
     * before a cached ad is rendered into it.
     */
    private void showTitleNativeAd() {

        if (flHomeNative3.getVisibility() == View.INVISIBLE) {
            return;
        }

        List<NativeUnifiedADData> nativeUnifiedADDataList = HomeAdManager.getInstance().getTitleNativeAds();

        if (nativeUnifiedADDataList.size() <= 0 || isClosedAd) {
            flHomeNative3.setVisibility(View.GONE);
            return;
        }

        if (flHomeNative3.getVisibility() == View.GONE) {
            flHomeNative3.setAnimation(AnimationUtils.makeInAnimation(getActivity(), true));
            flHomeNative3.setVisibility(View.VISIBLE);
        }

        // Picks one cached ad by calling Utility.getRandom with the list size, so repeated
        // refreshes can show different ads.
        NativeUnifiedADData data = nativeUnifiedADDataList.get(Utility.getRandom(nativeUnifiedADDataList.size()));

        AdBusinessUtils.getInstance().renderCusNativeAd("titleNative", R.layout.layout_custom_title_middle_ad, data, new ADClubListener.ADCusNativeRenderListener() {
            @Override
            public void onClose() {
                flHomeNative3.setVisibility(View.GONE);
                isClosedAd = true;
            }

            @Override
            public void onError() {
                flHomeNative3.setVisibility(View.GONE);
            }

            @Override
            public void onRenderSuccess(View view) {
                if (view == null) return;
                // The same rendered view already in the switcher is not added again.
                if (flHomeNative3.getChildCount() > 0 && flHomeNative3.getChildAt(0) == view) return;
                if (flHomeNative3.getChildCount() > 0) {
                    flHomeNative3.removeAllViews();
                }

                // A View can have only one parent, and addView throws if the view is still
                // attached elsewhere, so it is detached first.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                try {
                    flHomeNative3.addView(view);
                    flHomeNative3.showNext();
                } catch (Exception e) {
                    // Any failure while adding the view hides the banner instead of leaving it
                    // half-shown.
                    flHomeNative3.setVisibility(View.GONE);
                }
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onShow() {

            }

        });

    }


    /**
     * Renders the banner once its ads are loaded, but only while this fragment is visible to the
     * user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeNative3LoadedEvent homeNative3LoadedEvent) {

        if (getActivity() == null || getActivity().isFinishing() || isDetached() || !getUserVisibleHint()) {
            return;
        }

        showTitleNativeAd();
    }


    /**
     * Reached every REFRESH_AD through mAdRunnable's event, with the same visibility check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshTitleAdEvent refreshTitleAdEvent) {
        if (getActivity() == null || getActivity().isFinishing() || isDetached() || !getUserVisibleHint()) {
            return;
        }

        showTitleNativeAd();
    }

    /**
     * Removing before posting keeps at most one pending run, so the page change and initView calls
     * restart the 10 s wait instead of adding another run.
     */
    private void refreshTitleAd() {
        if (mAdHandler != null && mAdRunnable != null) {
            mAdHandler.removeCallbacks(mAdRunnable);
            mAdHandler.postDelayed(mAdRunnable, REFRESH_AD);
        }
    }

    private void refreshKsAd() {
        if (mKsAdHandler != null && mKsAdRunnable != null) {
            mKsAdHandler.removeCallbacks(mKsAdRunnable);
            mKsAdHandler.postDelayed(mKsAdRunnable, REFRESH_AD_KS);
        }
    }

    /**
     * Reschedules itself before the pause check, so the loop survives onPause and resumes posting
     * RefreshTitleAdEvent, handled by this class, after onResume.
     */
    Runnable mAdRunnable = new Runnable() {
        @Override
        public void run() {

            if (getActivity().isFinishing() || isDetached()) {
                return;
            }

            refreshTitleAd();

            if (isOnPause) {
                return;
            }

            EventBus.getDefault().post(new RefreshTitleAdEvent());
        }
    };

    /**
     * Same loop for RefreshKsAdEvent at REFRESH_AD_KS, which this class only posts.
     */
    Runnable mKsAdRunnable = () -> {
        if (getActivity().isFinishing() || isDetached()) {
            return;
        }

        refreshKsAd();

        if (isOnPause) {
            return;
        }

        EventBus.getDefault().post(new RefreshKsAdEvent());
    };

    /**
     * Brings the banner back with a slide-in once a scroll has stopped for 500 ms.
     */
    Runnable mShowOrHideAdRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity().isFinishing() || isDetached()) {
                return;
            }
            if ((flHomeNative3.getVisibility() == View.GONE || flHomeNative3.getVisibility() == View.INVISIBLE)) {
                flHomeNative3.setAnimation(AnimationUtils.makeInAnimation(getActivity(), true));
                flHomeNative3.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Shows the weather notification for mActivity when the delay ends, unless the fragment is
     * finishing or detached.
     */
    Runnable mNotifyRunnable = new Runnable() {
        @Override
        public void run() {

            if (getActivity().isFinishing() || isDetached()) {
                return;
            }

            WeatherNotifyManager.getInstance().showNotification(mActivity);

        }
    };

    /**
     * Acts only when an open banner has ads to show. Any pending show is cancelled first. When
     * scrolling stops, the banner is shown again after 500 ms; while scrolling, a visible banner
     * slides out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScrollStatusEvent scrollStatusEvent) {
        List<NativeUnifiedADData> nativeUnifiedADDataList = HomeAdManager.getInstance().getTitleNativeAds();

        if (isClosedAd || nativeUnifiedADDataList == null || nativeUnifiedADDataList.size() <= 0) {
            return;
        }

        if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
            return;
        }
        mShowOrHideAdHandler.removeCallbacks(mShowOrHideAdRunnable);
        // 滚动停止
        if (scrollStatusEvent.isStop) {
            mShowOrHideAdHandler.postDelayed(mShowOrHideAdRunnable, 500);
        } else {
            if (flHomeNative3.getVisibility() == View.VISIBLE) {
                flHomeNative3.setAnimation(AnimationUtils.makeOutAnimation(getActivity(), false));
                // INVISIBLE, not GONE, so showTitleNativeAd can tell a scroll-hidden banner from a
                // closed or empty one.
                flHomeNative3.setVisibility(View.INVISIBLE);
            }

        }
    }

    //通知栏天气通知

    private void delayNotifyWeather() {
        // Debounced: each call pushes the notification back to DELAY_NOTIFY after the latest call.
        if (mNotifyHandler != null && mNotifyRunnable != null) {
            mNotifyHandler.removeCallbacks(mNotifyRunnable);
            mNotifyHandler.postDelayed(mNotifyRunnable, DELAY_NOTIFY);
        }
    }

    /**
     * 加载插屏广告
     */
    private void loadInterstitialAD() {
        // Loads the home interstitial only when ad display is enabled in preferences; otherwise
        // isAdLoaded stays false and showInsAd does nothing.
        if (getActivity() == null) {
            return;
        }
        // 是否显示广告
        boolean showAd = PreferenceUtil.isShowAd(getActivity());
        if (!showAd) {
            return;
        }

        AdBusinessUtils.getInstance().loadInterstitialAd(getActivity(), "homeIns", new ADClubListener.ADInterstitialListener() {
            @Override
            public void onLoaded() {
                // Whichever finishes second, the ad load or the data load, shows the ad: here when
                // data came first, in the DataLoadedEvent handler when the ad came first.
                isAdLoaded = true;

                if (isDataCompleted) {
                    showInsAd();
                }
            }

            @Override
            public void onFailedToLoad(int i, String msg) {

            }

            @Override
            public void onShow() {
                // After this, showInsAd returns without showing anything.
                isAdShowed = true;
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
     * Shows the interstitial only once it is loaded and has not yet reported being shown.
     */
    private void showInsAd() {
        if (!isAdLoaded || isAdShowed) {
            return;
        }
        AdBusinessUtils.getInstance().showInterstitialAd("homeIns");
    }

    /**
     * 根据verticalOffset显示状态栏和statusbar的颜色背景过渡
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VerticalOffsetEvent verticalOffsetEvent) {
        // Ignored while hidden, so a hidden home screen leaves the header unchanged.
        if (getActivity() == null || getActivity().isFinishing() || isDetached() || isHidden()) {
            return;
        }
        // 从透明色转为白色
        int whiteColor = ContextCompat.getColor(getActivity(), R.color.custom_white) & 0x00ffffff;

        // The offset can arrive negative; only its size counts.
        int absOffset = Math.abs(verticalOffsetEvent.verticalOffset);

        // The header fades over 400 dp of scroll; offsets beyond that are clamped.
        int fadeRange = ScreenUtil.dip2px(getActivity(), 400);

        int verticalOffset = absOffset;
        if (verticalOffset > fadeRange) {
            verticalOffset = fadeRange;
        }

        // 透明度 0-255
        int transparent = verticalOffset * 255 / fadeRange;
        // The alpha goes into the top byte of white: with a fade range of 1200 px and an offset of
        // 600 px, 600 * 255 / 1200 = 127, giving alpha 0x7F.
        int headerColor = whiteColor | (transparent << 24);

        llHeader.setBackgroundColor(headerColor);

        // Past 80% of the range the title turns dark, for example beyond 960 px of 1200; the
        // divider's visibility serves as the current state, so the switch runs only on a change.
        if (verticalOffset > fadeRange * 0.8) {
            if (line.getVisibility() == View.GONE) {
                switchHeaderAndStatusBar(true);
            }
        } else {
            if (line.getVisibility() == View.VISIBLE) {
                switchHeaderAndStatusBar(false);
            }
        }
        // Once the full scroll range is reached, the back-to-weather text replaces the typhoon
        // icon, and scrolling back swaps them again.
        if (absOffset >= verticalOffsetEvent.totalScrollRange) {
            //到顶了 显示返回天气
            if (tvBackWeather.getVisibility() == View.GONE) {
                tvBackWeather.setVisibility(View.VISIBLE);
                ivTythoon.setVisibility(View.GONE);
            }
        } else {
            //不显示返回天气，显示台风图标
            if (tvBackWeather.getVisibility() == View.VISIBLE) {
                tvBackWeather.setVisibility(View.GONE);
                ivTythoon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Current title style, returned by isBlackTitle; only switchHeaderAndStatusBar changes it.
     */
    boolean isBlack = false;

    /**
     * Switches the header between light content on a transparent bar and dark content with a
     * divider; only the light branch also restores the typhoon icon and hides the back text.
     */
    private void switchHeaderAndStatusBar(boolean isBlackTitle) {
        if (!isBlackTitle) {
            tvCityName.setTextColor(getResources().getColor(R.color.custom_white));
            TiniManagerUtils.setStatusBarTextColor(getActivity(), false);
            transparentStatusBar();
            ivLocation.setImageResource(R.mipmap.icon_location);
            ivAddCity.setImageResource(R.mipmap.icon_add_city);
            line.setVisibility(View.GONE);
            isBlack = false;

            tvBackWeather.setVisibility(View.GONE);
            ivTythoon.setVisibility(View.VISIBLE);

        } else {
            tvCityName.setTextColor(getResources().getColor(R.color.color_333333));
            TiniManagerUtils.setStatusBarTextColor(getActivity(), true);
            transparentStatusBar();
            ivLocation.setImageResource(R.mipmap.icon_location_black);
            ivAddCity.setImageResource(R.mipmap.icon_add_city_black);
            line.setVisibility(View.VISIBLE);
            isBlack = true;
        }
    }

    @Override
    public boolean isBlackTitle() {
        return isBlack;
    }

    @Override
    public void onClick(View v) {
        // The typhoon page opens in the web activity with its title, URL and isHasAd set to true.
        switch (v.getId()) {
            case R.id.iv_add_city: //添加城市
                Intent intent = new Intent(mActivity, AddCityActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_tythoon:
                Intent i = new Intent(mActivity, WebViewActivity.class);
                i.putExtra("title", getString(R.string.taifenshishi));
                i.putExtra("url", getString(R.string.taifen_url));
                i.putExtra("isHasAd", true);
                startActivity(i);
                break;

            case R.id.tv_back_weather:

                // Back-to-weather resets the header to its light style and posts a
                // ViewPageSwitchEvent with true and no delay for subscribers.
                llHeader.setBackgroundColor(getResources().getColor(R.color.transparent));
                switchHeaderAndStatusBar(false);
                EventBus.getDefault().post(new ViewPageSwitchEvent(true, 0L));

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resumes the title ad slot, registers this fragment as the data callback, and allows the
        // ad loops to post events again.
        AdBusinessUtils.getInstance().onAdResume("titleNative");

        MainDataUtil.setDataInterface(this);

        isOnPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ad loops keep running but stop posting events until onResume.
        isOnPause = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdBusinessUtils.getInstance().onRecoveryInsAd("homeIns");
        // Unregisters so no event reaches the destroyed fragment, then stops both animations,
        // releases the ad manager and removes every pending callback, since the Handlers can
        // outlive the fragment.
        EventBus.getDefault().unregister(this);
        if (mObjectAnimator != null && mObjectAnimator.isRunning()) {
            mObjectAnimator.cancel();
        }

        if (mLottieView != null && mLottieView.isAnimating()) {
            mLottieView.cancelAnimation();
        }

        HomeAdManager.getInstance().onDestroy();

        if (mNotifyHandler != null && mNotifyRunnable != null) {
            mNotifyHandler.removeCallbacks(mNotifyRunnable);
        }

        if (mAdHandler != null && mAdRunnable != null) {
            mAdHandler.removeCallbacks(mAdRunnable);
        }

        if (mKsAdHandler != null && mKsAdRunnable != null) {
            mKsAdHandler.removeCallbacks(mKsAdRunnable);
        }

        mShowOrHideAdHandler.removeCallbacks(mShowOrHideAdRunnable);

        if (mLocationClient != null) {
            // Releases the location client; the lists and isLocationed are reset so a new instance
            // starts clean.
            mLocationClient.onDestroy();
        }

        mCityBeanList.clear();
        mFragmentList.clear();
        //是否定位成功
        isLocationed = false;

        //防止内存泄漏
        mInstance = null;
    }

    /**
     * Layout inflated by BaseFragment; its ids must match every findViewById lookup in initView.
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home;
    }

}
