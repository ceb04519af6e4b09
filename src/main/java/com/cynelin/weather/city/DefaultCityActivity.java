/*
 * Lets the user pick a starting city, either from a fixed grid of preset cities or by locating the
 * device. onCreate builds the views, registers with EventBus, fills the grid and configures the
 * location client, but no fix is requested yet. Tapping the location row asks for location
 * permissions. Once they are granted, startLocation runs, and the listener turns the fix into a
 * "longitude,latitude" string and an address for getLocationCity. getLocationCity does a QWeather
 * reverse lookup, saves four preference values and posts FinishCityEvent, which this activity also
 * receives and finishes on. Back must be pressed twice within 1500 ms to leave.
 */
package com.cynelin.weather.city;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.cynelin.weather.city.adapter.DefaultCityAdapter;
import com.cynelin.weather.city.bean.CityBean;
import com.cynelin.weather.dataInterface.MainDataUtil;
import com.cynelin.weather.eventbus.FinishCityEvent;
import com.cynelin.weather.utils.FastJsonUtils;
import com.cynelin.weather.utils.PreferenceUtil;
import com.cynelin.weather.utils.SpUtils;
import com.cynelin.weather.utils.TimeUtils;
import com.qweather.sdk.bean.base.Lang;
import com.qweather.sdk.bean.base.Range;
import com.qweather.sdk.bean.geo.GeoBean;
import com.qweather.sdk.view.QWeather;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DefaultCityActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlSearch;
    private RecyclerView recyclerView;
    private DefaultCityAdapter defaultCityAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Armed by the first back press and reset by a Timer 1500 ms later; read by doubleClickExit.
     */
    private boolean isExit;
    private LinearLayout llLocaltion;
    private TextView tvLocaltion;
    private ProgressBar progressBar;
    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    /**
     * Receives the single fix. An error code of 0 means success and hands off to the QWeather
     * lookup; any other code ends the attempt here.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            Log.i("cfr", "data:" + FastJsonUtils.getBeanToJson(amapLocation));
            if (amapLocation.getErrorCode() == 0) {
                String county = amapLocation.getDistrict();
                // Longitude comes first, matching the preset format, e.g. "120.15357,30.28745".
                String location = amapLocation.getLongitude() + "," + amapLocation.getLatitude();
                // District and POI name are joined with no separator and shown at once, before the
                // lookup finishes.
                String address = amapLocation.getDistrict() + amapLocation.getPoiName();
                tvLocaltion.setText(address);
                getLocationCity(location, address, county);
            } else {
                // Only this failure branch hides the progress bar; on success it stays visible
                // until getLocationCity's callback hides it.
                progressBar.setVisibility(View.GONE);
                tvLocaltion.setText(getString(R.string.location_fail));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setUseTiniManagerUtils(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_city);
        initView();
        initListener();
        // Must follow initView, because it fills defaultCityAdapter, which initView creates.
        getHotCities();
        // Only configures the client; nothing is located until permissions are granted through the
        // location row.
        initLocation();
    }

    private void initView() {
        // Paired with the unregister in onDestroy; without it, FinishCityEvent would not close
        // this screen.
        EventBus.getDefault().register(this);
        rlSearch = findViewById(R.id.rl_search);
        llLocaltion = findViewById(R.id.ll_localtion);
        tvLocaltion = findViewById(R.id.tv_location);
        recyclerView = findViewById(R.id.recyclerview);
        // Three columns, so the 20 preset cities fill 7 rows, with 2 in the last.
        gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        defaultCityAdapter = new DefaultCityAdapter(this);
        recyclerView.setAdapter(defaultCityAdapter);
        progressBar = findViewById(R.id.progressBar);
    }

    private void initListener() {
        rlSearch.setOnClickListener(this);
        llLocaltion.setOnClickListener(this);
    }

    private void initLocation() {
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //初始化AMapLocationClientOption对象
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setInterval(60 * 1000);
        // A single fix per startLocation call, with a 20 s HTTP timeout.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setHttpTimeOut(20000);
        mLocationClient.setLocationListener(mLocationListener);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
    }

    private void startLocation() {
        // Guards against a call before initLocation has created the client.
        if (mLocationClient == null) {
            return;
        }
        // Stops a request still running so that repeated taps restart it rather than overlap.
        if (mLocationClient.isStarted()) {
            mLocationClient.stopLocation();
        }

        tvLocaltion.setText(getString(R.string.get_location));
        progressBar.setVisibility(View.VISIBLE);
        mLocationClient.startLocation();
    }


    /**
     * isToSetting is true only for a tap on the location row. Only that path opens the system
     * permission settings on a permanent denial. The retry after returning passes false, so a
     * second permanent denial shows the toast instead of reopening settings.
     */
    private void requestPermissions(boolean isToSetting) {
        // Both coarse and fine location are requested together; granting them goes straight to
        // startLocation.
        XXPermissions.with(this)
                .permission("android.permission.ACCESS_COARSE_LOCATION")
                .permission("android.permission.ACCESS_FINE_LOCATION")
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        startLocation();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        if (doNotAskAgain && isToSetting) {
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(DefaultCityActivity.this, new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"});
                        } else {
                            Toast.makeText(DefaultCityActivity.this, getString(R.string.location_permis), Toast.LENGTH_LONG).show();
                            // The flag key has the current date appended, so a denial is recorded
                            // once per day rather than permanently.
                            PreferenceUtil.putBoolean(DefaultCityActivity.this, "isDeniedLocation" + TimeUtils.getCurrentDate(), true);
                            tvLocaltion.setText(getString(R.string.location_fail));
                        }
                    }
                });
    }

    /**
     * Each preset is built from a QWeather city id, a display name and a "longitude,latitude"
     * string, and the whole list is handed to the adapter in one call.
     */
    private void getHotCities() {
        List<CityBean> mCityBeanList = new ArrayList<>();
        mCityBeanList.add(getCity("101010100", "北京", "116.40528,39.90498"));
        mCityBeanList.add(getCity("101210101", "杭州", "120.15357,30.28745"));
        mCityBeanList.add(getCity("101280601", "深圳", "114.08594,22.54700"));
        mCityBeanList.add(getCity("101020100", "上海", "121.47264,31.23170"));
        mCityBeanList.add(getCity("101210106", "余杭", "120.30173,30.42118"));
        mCityBeanList.add(getCity("101020500", "嘉定", "121.25033,31.38352"));
        mCityBeanList.add(getCity("101010300", "朝阳", "116.48641,39.92148"));
        mCityBeanList.add(getCity("101210102", "萧山", "120.27069,30.16293"));
        mCityBeanList.add(getCity("101210111", "江干", "120.20263,30.26660"));
        mCityBeanList.add(getCity("101010200", "海淀", "116.31031,39.95607"));
        mCityBeanList.add(getCity("101180112", "金水", "113.68603,34.77583"));
        mCityBeanList.add(getCity("101210113", "西湖", "120.14737,30.27293"));
        mCityBeanList.add(getCity("101020300", "宝山", "121.48993,31.39889"));
        mCityBeanList.add(getCity("101190112", "栖霞", "118.80870,32.10214"));
        mCityBeanList.add(getCity("101210114", "滨江", "120.21061,30.20661"));
        mCityBeanList.add(getCity("101020600", "浦东新区", "121.56770,31.24594"));
        mCityBeanList.add(getCity("101170107", "金凤", "106.22848,38.47735"));
        mCityBeanList.add(getCity("101210112", "拱墅", "120.15005,30.31469"));
        mCityBeanList.add(getCity("101010900", "丰台", "116.28696,39.86364"));
        mCityBeanList.add(getCity("101200113", "洪山", "114.40071,30.50425"));
        defaultCityAdapter.addCityBeanList(mCityBeanList);
    }

    private CityBean getCity(String cid, String cityName, String cityLocation) {
        CityBean cityBean = new CityBean();
        cityBean.setCityId(cid);
        cityBean.setCityName(cityName);
        cityBean.setLocation(cityLocation);
        return cityBean;
    }

    /**
     * Reverse-geocodes the fix with QWeather, asking for up to 3 matches worldwide in simplified
     * Chinese, and uses only the first. The display name prefers the device address, then falls
     * back to the result's name, then adm2, then adm1, taking the first non-empty one. On an empty
     * result or an error, only the failure text is shown and nothing is stored.
     */
    private void getLocationCity(String location, String address, String county) {

        QWeather.getGeoCityLookup(this, location, Range.WORLD, 3, Lang.ZH_HANS, new QWeather.OnResultGeoListener() {
            @Override
            public void onSuccess(GeoBean geoBean) {
                progressBar.setVisibility(View.GONE);
                if (geoBean != null && geoBean.getLocationBean() != null && geoBean.getLocationBean().size() > 0) {
                    GeoBean.LocationBean locationBean = geoBean.getLocationBean().get(0);
                    String cityCode = locationBean.getId();
                    String cityName = address;
                    if (TextUtils.isEmpty(cityName)) {
                        cityName = locationBean.getName();
                        String adm2Name = locationBean.getAdm2();
                        String adm1Name = locationBean.getAdm1();
                        if (TextUtils.isEmpty(cityName)) {
                            cityName = adm2Name;
                        }
                        if (TextUtils.isEmpty(cityName)) {
                            cityName = adm1Name;
                        }
                    }
                    // All four values are written before the event is posted, so code that reacts
                    // to FinishCityEvent already sees the new county, name, location and id.
                    SpUtils.putString(DefaultCityActivity.this, SpUtils.NOW_COUNTY_NAME, county);
                    SpUtils.putString(DefaultCityActivity.this, SpUtils.NOW_CITY_NAME, cityName);
                    SpUtils.putString(DefaultCityActivity.this, SpUtils.NOW_LOCATION, location);
                    SpUtils.putString(DefaultCityActivity.this, SpUtils.NOW_CITY_ID, cityCode);
                    // This activity is itself a subscriber, so posting here also finishes it
                    // through onEvent.
                    EventBus.getDefault().post(new FinishCityEvent());
                    MainDataUtil.setCid(null);
                } else {
                    tvLocaltion.setText(getString(R.string.location_fail));
                }
            }

            @Override
            public void onError(Throwable e) {
                tvLocaltion.setText(getString(R.string.location_fail));
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return with XXPermissions.REQUEST_CODE, permissions are asked again after a 100 ms
        // delay with isToSetting = false.
        if (requestCode == XXPermissions.REQUEST_CODE) {
            // Runs on the main looper; passing false means a second permanent denial shows the
            // toast instead of reopening settings.
            new Handler(getMainLooper()).postDelayed(() -> requestPermissions(false), 100);
        }
    }

    @Override
    public void onClick(View view) {
        // The search row opens AddCityActivity with isFromDefault set to true; the location row
        // starts the permission flow, allowed to open settings.
        switch (view.getId()) {
            case R.id.rl_search:
                Intent intent = new Intent(this, AddCityActivity.class);
                intent.putExtra("isFromDefault", true);
                startActivity(intent);
                break;
            case R.id.ll_localtion:
                requestPermissions(true);
                break;
            default:
                break;
        }
    }


    /**
     * Delivered on the main thread, so finish() is safe whether the event was posted here or
     * elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishCityEvent event) {
        finish();
    }

    /**
     * On the first press, shows the exit toast and starts a 1500 ms window; a second press inside
     * that window calls MainDataUtil.defaultClosed and then finishes. For example, presses at 0 ms
     * and 1000 ms exit, while presses at 0 ms and 2000 ms only show the toast twice.
     */
    private void doubleClickExit() {
        if (isExit == false) {
            isExit = true;
            Toast.makeText(this, getString(R.string.exit), Toast.LENGTH_SHORT).show();
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 1500);
        } else {
            MainDataUtil.defaultClosed();
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        // Back is routed through the double-press check, so a single press never closes this
        // screen.
        doubleClickExit();
    }

    @Override
    public void onDestroy() {
        //销毁定位客户端，同时销毁本地定位服务。
        if (mLocationClient != null) {
            // Releases the location client before EventBus is unregistered and the base class
            // tears down.
            mLocationClient.onDestroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
