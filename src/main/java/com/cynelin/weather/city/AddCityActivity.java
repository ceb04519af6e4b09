/*
 * Lets the user choose a city for weather in one of three ways: by a device location fix, by a
 * typed search, or from a fixed grid of hot cities. A location fix from AMap gives "lon,lat".
 * QWeather's geo lookup then turns that into a city id, and the name, location and id are saved to
 * SpUtils preferences. Typed text runs a separate geo lookup whose results replace the search
 * list. The screen closes through a FinishCityEvent on EventBus, which it posts itself after a
 * permission-driven locate. A native ad is loaded into a container keyed by the slot name
 * "addCityNative".
 */
package com.cynelin.weather.city;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.cynelin.weather.BaseActivity;
import com.cynelin.weather.R;
import com.cynelin.weather.adhelper.ADClubListener;
import com.cynelin.weather.adhelper.AdBusinessUtils;
import com.cynelin.weather.city.adapter.AddCityAdapter;
import com.cynelin.weather.city.adapter.DefaultCityAdapter;
import com.cynelin.weather.city.bean.CityBean;
import com.cynelin.weather.dataInterface.MainDataUtil;
import com.cynelin.weather.eventbus.FinishCityEvent;
import com.cynelin.weather.utils.PreferenceUtil;
import com.cynelin.weather.utils.ScreenUtil;
import com.cynelin.weather.utils.SpUtils;
import com.cynelin.weather.utils.TimeUtils;
import com.cynelin.weather.utils.Utility;
import com.qweather.sdk.bean.base.Code;
import com.qweather.sdk.bean.base.Lang;
import com.qweather.sdk.bean.base.Range;
import com.qweather.sdk.bean.geo.GeoBean;
import com.qweather.sdk.view.QWeather;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddCityActivity extends BaseActivity implements View.OnClickListener {
    private  final int CODE_ACCESS_FINE_LOCATION = 1000;
    private ImageView commonBack;
    private AutoCompleteTextView etSearch;
    private RecyclerView recycleSearch, recyclerView;
    private GridLayoutManager gridLayoutManager;
    private DefaultCityAdapter defaultCityAdapter;
    private LinearLayout llLocaltion;
    private TextView tvLocaltion;
    private ProgressBar progressBar;
    /**
     * Set by startLocation and read when the geo lookup succeeds. When true, a successful lookup
     * posts FinishCityEvent, which closes this screen.
     */
    private boolean isFinish;
    private FrameLayout flContainerNative;
    private NestedScrollView nestedscrollview;
    /**
     * Read from the launching intent. When true, the hot-city section is hidden and no automatic
     * location runs at start.
     */
    private boolean isFromDefault;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initView binds the views and reads isFromDefault. Everything after it
        // depends on those views, the adapter and that flag.
        super.onCreate(savedInstanceState);
        setUseTiniManagerUtils(false);
        setContentView(R.layout.activity_add_city);
        initView();
        initListener();
        initSearch();
        getHotCities();
        initLocation();
        loadNativeAd();
    }

    private void initView(){
        isFromDefault = getIntent().getBooleanExtra("isFromDefault",false);
        // EventBus registration happens here, and onDestroy unregisters it. This lets onEvent
        // close the screen when a FinishCityEvent is posted.
        EventBus.getDefault().register(this);
        etSearch = findViewById(R.id.et_search);
        recycleSearch = findViewById(R.id.recycle_search);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycleSearch.setLayoutManager(layoutManager);
        commonBack = findViewById(R.id.common_back);
        nestedscrollview = findViewById(R.id.nestedscrollview);
        if(isFromDefault){
            nestedscrollview.setVisibility(View.GONE);
        }
        recyclerView = findViewById(R.id.recyclerview);
        // The hot cities are laid out three per row.
        gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        defaultCityAdapter  = new DefaultCityAdapter(this);
        recyclerView.setAdapter(defaultCityAdapter);

        llLocaltion = findViewById(R.id.ll_localtion);
        tvLocaltion = findViewById(R.id.tv_location);
        progressBar = findViewById(R.id.progressBar);
        flContainerNative=findViewById(R.id.fl_container_native);
    }


    private void initListener(){
        commonBack.setOnClickListener(this);
        llLocaltion.setOnClickListener(this);
    }

    /**
     * Null until initLocation runs. startLocation returns early while it is null.
     */
    public AMapLocationClient mLocationClient = null;
    private void initLocation() {
        //初始化client
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //一分钟定位一次
        mLocationOption.setInterval(60*1000);
        //设置定位一次
        mLocationOption.setOnceLocation(true);
        //设置超时参数20s
        mLocationOption.setHttpTimeOut(20000);

        mLocationClient.setLocationListener(mLocationListener);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        if(!isFromDefault){
            // The automatic locate at start passes false, so a successful fix only updates the
            // saved location and the screen stays open. Only the location-row tap path, through
            // requestPermissions, passes true.
            startLocation(false);
        }
    }

    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation.getErrorCode() == 0) {
                String countyName = aMapLocation.getDistrict();//城区信息
                // The value is built longitude first, as "lon,lat". For example, a fix at 120.15,
                // 30.28 becomes "120.15,30.28", which is the format the QWeather lookup and the
                // hot-city entries use.
                String location = aMapLocation.getLongitude() + "," + aMapLocation.getLatitude();
                // District plus POI name. It is passed on as cityName, so it takes priority over
                // the geo lookup's own name.
                String cityName = aMapLocation.getDistrict()+aMapLocation.getPoiName();
                tvLocaltion.setText(cityName);
                getLocationCity(location,cityName,countyName);
            } else {
                // On any non-zero AMap error code, the spinner is hidden and the failure text is
                // shown. No geo lookup is made.
                progressBar.setVisibility(View.GONE);
                tvLocaltion.setText(getString(R.string.location_fail));
            }
        }
    };


    private void startLocation(boolean isFinish) {
        if(mLocationClient == null){
            return;
        }

        // The flag is stored before starting, because the result arrives later through
        // mLocationListener and then getLocationCity.
        this.isFinish = isFinish;
        // A client that is still running is stopped first, so each call starts one fresh
        // single-shot request.
        if(mLocationClient.isStarted()){
            mLocationClient.stopLocation();
        }
        tvLocaltion.setText(getString(R.string.get_location));
        progressBar.setVisibility(View.VISIBLE);
        mLocationClient.startLocation();
    }


    private void requestPermissions(boolean isToSetting) {
        XXPermissions.with(this)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                       // A grant always locates with finish set to true. The screen therefore
                       // closes once the geo lookup succeeds.
                       startLocation(true);

                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        // The system settings page opens only when the denial is permanent and the
                        // caller allows it. The retry from onActivityResult passes false, so a
                        // second permanent denial falls through to the toast instead of reopening
                        // settings.
                        if (doNotAskAgain && isToSetting) {
                            XXPermissions.startPermissionActivity(AddCityActivity.this,
                                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});

                        } else {
                            // The denial flag is stored under a key that includes the current
                            // date, so it is recorded separately for each day.
                            PreferenceUtil.putBoolean(AddCityActivity.this, "isDeniedLocation" + TimeUtils.getCurrentDate(), true);
                            Toast.makeText(AddCityActivity.this,getString(R.string.location_permis),Toast.LENGTH_LONG).show();
                            tvLocaltion.setText(getString(R.string.location_fail));
                        }
                    }
                });
    }

    private void getLocationCity(final String location, final String cityName, final String countyName) {
        // The lookup searches worldwide, asks for up to 3 matches and uses only the first. The
        // typed search instead uses China only with up to 10 matches.
        QWeather.getGeoCityLookup(this, location, Range.WORLD, 3, Lang.ZH_HANS, new QWeather.OnResultGeoListener() {
            @Override
            public void onError(Throwable throwable) {
                tvLocaltion.setText(getString(R.string.location_fail));
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(GeoBean geoBean) {
                progressBar.setVisibility(View.GONE);
                if (geoBean == null || geoBean.getLocationBean() == null || geoBean.getLocationBean().size()<=0) {
                    tvLocaltion.setText(getString(R.string.location_fail));
                    return;
                }
                GeoBean.LocationBean bean = geoBean.getLocationBean().get(0);
                String  cityId = bean.getId();
                String name = cityName;
                // The passed-in name wins whenever it is non-empty. The fallback chain of lookup
                // name, then adm2, then adm1 runs only when it is empty, for example when both the
                // district and the POI name were empty strings.
                if(TextUtils.isEmpty(cityName)){
                    name = bean.getName();
                    String adm2Name  = bean.getAdm2();
                    String adm1Name  = bean.getAdm1();
                    if(TextUtils.isEmpty(name)){
                        name = adm2Name;
                    }
                    if(TextUtils.isEmpty(name)){
                        name = adm1Name;
                    }
                }
                // All four values are written together on each successful lookup. They replace
                // whatever location was saved before, whether or not the screen then closes.
                SpUtils.putString(AddCityActivity.this,SpUtils.NOW_COUNTY_NAME,countyName);
                SpUtils.putString(AddCityActivity.this, SpUtils.NOW_CITY_NAME,name);
                SpUtils.putString(AddCityActivity.this, SpUtils.NOW_LOCATION,location);
                SpUtils.putString(AddCityActivity.this, SpUtils.NOW_CITY_ID,cityId);

                if(isFinish){
                    // This activity also subscribes to FinishCityEvent, so posting the event
                    // closes it through onEvent, as well as notifying any other subscriber.
                    EventBus.getDefault().post(new FinishCityEvent());
                    MainDataUtil.setCid(null);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // returning from the permission settings page
        if (requestCode == XXPermissions.REQUEST_CODE) {
            // The retry is posted 100 ms later on the main looper rather than run inline. Passing
            // false stops it from bouncing back to the settings page.
            new Handler(getMainLooper()).postDelayed(() -> {
                requestPermissions(false);
            }, 100);
        }
    }

    private void initSearch(){
        // The autocomplete threshold is 1, so suggestions can start from the first character.
        etSearch.setThreshold(1);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String textChar = etSearch.getText().toString();
                // Clearing the box starts no lookup. The search list keeps showing whatever it
                // showed before.
                if (!TextUtils.isEmpty(textChar)) {
                    recycleSearch.setVisibility(View.VISIBLE);
                    // One lookup per keystroke. Only the response for the text still in the box
                    // replaces the adapter.
                    getSearchResult(textChar);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void getSearchResult(String search) {

        // Failures are ignored. The list simply keeps its previous contents.
        QWeather.getGeoCityLookup(this, search, Range.CN, 10, Lang.ZH_HANS, new QWeather.OnResultGeoListener() {
            @Override
            public void onError(Throwable throwable) {
            }
            @Override
            public void onSuccess(GeoBean geoBean) {
                // A reply arrives for each keystroke, and replies can come back out of order. Any
                // reply whose query no longer matches the box is dropped. For example, if "杭"
                // returns after "杭州" has been typed, its results are discarded.
                if (!search.equals(etSearch.getText().toString())) {
                    return;
                }
                if (Code.OK.getCode().equalsIgnoreCase(geoBean.getCode().getCode())) {
                    List<GeoBean.LocationBean> locationBeans = geoBean.getLocationBean();
                    if(locationBeans != null && locationBeans.size() > 0){
                        List<CityBean> searchCityBeans = new ArrayList<>();
                        for (int i = 0; i < locationBeans.size(); i++) {
                            GeoBean.LocationBean bean = locationBeans.get(i);
                            String cityId = bean.getId();
                            String cityName = bean.getName();
                            String parentCity = bean.getAdm2();
                            String adminArea = bean.getAdm1();
                            String cnty = bean.getCountry();
                            String lon = bean.getLon();
                            String lat = bean.getLat();
                            String location = lon + "," + lat;
                            String name = cityName;
                            // This is the same fallback as the location path: empty name, then
                            // adm2, then adm1. Here the chain is always applied, because there is
                            // no name passed in.
                            if(TextUtils.isEmpty(name)){
                                name = parentCity;
                            }
                            if(TextUtils.isEmpty(name)){
                                name = adminArea;
                            }
                            CityBean searchCityBean = new CityBean();
                            searchCityBean.setCityName(name);
                            searchCityBean.setCityId(cityId);
                            searchCityBean.setLocation(location);
                            searchCityBean.setParentCity(parentCity);
                            searchCityBean.setAdminArea(adminArea);
                            searchCityBean.setCnty(cnty);
                            searchCityBeans.add(searchCityBean);
                        }
                        // A new adapter is built for each accepted reply. The current text is
                        // passed along with the rows, and at this point it equals the query.
                        AddCityAdapter addCityAdapter = new AddCityAdapter(AddCityActivity.this, searchCityBeans,etSearch.getText().toString());
                        recycleSearch.setAdapter(addCityAdapter);
                        addCityAdapter.notifyDataSetChanged();
                        recycleSearch.setBackgroundResource(R.drawable.shape_search_white);
                        // Showing results hides the hot-city section. The code never shows it
                        // again.
                        nestedscrollview.setVisibility(View.GONE);
                    }

                }
            }
        });
    }

    private void getHotCities(){
        // There are twenty fixed entries, each with a QWeather-style id, a display name and
        // "lon,lat". Unlike search results, these entries leave parentCity, adminArea and cnty
        // unset.
        List<CityBean> cityList = new ArrayList<>();
        cityList.add(getCity("101010100","北京","116.40528,39.90498"));
        cityList.add(getCity("101210101","杭州","120.15357,30.28745"));
        cityList.add(getCity("101280601","深圳","114.08594,22.54700"));
        cityList.add(getCity("101020100","上海","121.47264,31.23170"));
        cityList.add(getCity("101210106","余杭","120.30173,30.42118"));
        cityList.add(getCity("101020500","嘉定","121.25033,31.38352"));
        cityList.add(getCity("101010300","朝阳","116.48641,39.92148"));
        cityList.add(getCity("101210102","萧山","120.27069,30.16293"));
        cityList.add(getCity("101210111","江干","120.20263,30.26660"));
        cityList.add(getCity("101010200","海淀","116.31031,39.95607"));
        cityList.add(getCity("101180112","金水","113.68603,34.77583"));
        cityList.add(getCity("101210113","西湖","120.14737,30.27293"));
        cityList.add(getCity("101020300","宝山","121.48993,31.39889"));
        cityList.add(getCity("101190112","栖霞","118.80870,32.10214"));
        cityList.add(getCity("101210114","滨江","120.21061,30.20661"));
        cityList.add(getCity("101020600","浦东新区","121.56770,31.24594"));
        cityList.add(getCity("101170107","金凤","106.22848,38.47735"));
        cityList.add(getCity("101210112","拱墅","120.15005,30.31469"));
        cityList.add(getCity("101010900","丰台","116.28696,39.86364"));
        cityList.add(getCity("101200113","洪山","114.40071,30.50425"));
        defaultCityAdapter.addCityBeanList(cityList);
    }

    private CityBean getCity(String cityId,String cityName,String location){
        CityBean cityBean = new CityBean();
        cityBean.setCityId(cityId);
        cityBean.setCityName(cityName);
        cityBean.setLocation(location);
        return cityBean;
    }



    private void loadNativeAd() {
        // Nothing is loaded when ads are turned off, so the container keeps its layout default.
        if(!PreferenceUtil.isShowAd(this)){
            return;
        }
        // The ad width is the full screen width minus 58 dp, converted to pixels.
        int adWidth = ScreenUtil.getScreenWidth(this) - ScreenUtil.dip2px(this, 58);
        // The slot name "addCityNative" must match the one used in showAd and in onDestroy's
        // recovery call.
        AdBusinessUtils.getInstance().loadNativeAd(this, "addCityNative",adWidth,1, new ADClubListener.ADNativeListener() {
            @Override
            public void onLoaded(List<Object> ads) {
                showAd(ads);
            }

            @Override
            public void onFailedToLoad(int code, String message) {
                flContainerNative.setVisibility(View.GONE);
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onClosed() {

            }
        });
    }


    private void showAd(List<Object> ads) {
        if (ads == null || ads.size() <= 0) {
            return;
        }
        flContainerNative.setVisibility(View.VISIBLE);
        // Only the first ad returned is rendered. Any others are ignored.
        final Object adData = ads.get(0);
        AdBusinessUtils.getInstance().renderNativeAd("addCityNative", adData,new ADClubListener.ADNativeRenderListener(){

            @Override
            public void onFailedToLoad(int code, String message) {
                flContainerNative.setVisibility(View.GONE);
            }

            @Override
            public void onRenderSuccess(int style, View view) {

                if(view == null){
                    return;
                }
                // Re-rendering the view that is already shown is skipped, which avoids removing it
                // and then adding it back.
                if (flContainerNative.getChildCount() > 0&&flContainerNative.getChildAt(0)==view) {
                    return;
                }
                if (flContainerNative.getChildCount() > 0) {
                    flContainerNative.removeAllViews();
                }
                // An Android View can have only one parent, and addView throws if the view is
                // still attached elsewhere. So the view is first detached from any earlier parent.
                if(view.getParent()!=null){
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                setAdMargin(style, flContainerNative);
                flContainerNative.addView(view);
            }

            @Override
            public void onClosed() {
                flContainerNative.setVisibility(View.GONE);
            }

            @Override
            public void onClick() {

            }
        });
    }

    private void setAdMargin(int style, View adView) {
        // The cast requires the container to sit inside a LinearLayout. Under any other parent
        // layout it throws ClassCastException.
        LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) adView.getLayoutParams();
        // style 4 is shown without side margins
        if (style == 4) {
            mParams.leftMargin = 0;
            mParams.rightMargin = 0;
        } else {
            // Every style other than 4 gets 13 dp on each side.
            mParams.leftMargin = ScreenUtil.dip2px(this, 13);
            mParams.rightMargin = mParams.leftMargin;
        }
        adView.setLayoutParams(mParams);
    }



    public void finishActivity() {
        // The soft keyboard is hidden first, because the search box may still have focus.
        Utility.hideSoftKeyboard(this);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                finishActivity();
                break;
            case R.id.ll_localtion:
                // A tap on the location row passes true, so a permanent denial may send the user
                // to the settings page.
                requestPermissions(true);
                break;
            default:
        }
    }


    /**
     * This runs on the main thread. It handles every FinishCityEvent, including the one this
     * screen posts after a permission-driven locate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishCityEvent finishCityEvent) {
        finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The client exists only after initLocation, so it is null-checked before it is destroyed.
        if(mLocationClient != null){
            mLocationClient.onDestroy();
        }
        AdBusinessUtils.getInstance().onRecoveryNativeAd("addCityNative");
        // This matches the register call in initView. Without it, the bus would keep a reference
        // to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}
