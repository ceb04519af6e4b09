/*
 * Shows current air quality for one city, whose id and name arrive as intent extras, with two
 * native ad slots around the readings. onCreate binds views through initView and stops if the
 * activity is already finishing. It then registers the WeatherImpl callback before getAirNow sends
 * the request, so the reply reaches the handler in initListener, which colours and fills the
 * readings. Each ad slot runs load, show, render, then places the rendered view in its own
 * container and divider line. onDestroy passes both placement keys back to AdBusinessUtils.
 */
package com.cynelin.weather.air;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynelin.weather.BaseActivity;
import com.cynelin.weather.R;
import com.cynelin.weather.adhelper.ADClubListener;
import com.cynelin.weather.adhelper.AdBusinessUtils;
import com.cynelin.weather.bean.WeatherDataResult;
import com.cynelin.weather.db.DbBusiness;
import com.cynelin.weather.presenters.WeatherInterface;
import com.cynelin.weather.presenters.impl.WeatherImpl;
import com.cynelin.weather.tools.utils.AnimUtil;
import com.cynelin.weather.umeng.UmConstant;
import com.cynelin.weather.umeng.UmengEvent;
import com.cynelin.weather.utils.AirUtils;
import com.cynelin.weather.utils.PreferenceUtil;
import com.cynelin.weather.utils.ScreenUtil;
import com.qweather.sdk.bean.air.AirNowBean;

import java.util.List;

import org.joda.time.DateTime;

/**
 * 空气质量页面
 */
public class AirActivity extends BaseActivity implements View.OnClickListener {
    private ImageView commonBack;
    private TextView commonTitle;
    private FrameLayout flContainerNative1;
    private LinearLayout llBackground;
    private RelativeLayout rlTop;
    private ImageView ivCurrentLogo;
    private TextView tvCurrentSugesst;
    private TextView tvPm10;
    private TextView tvPm2p5;
    private TextView tvSo2;
    private TextView tvNo2;
    private TextView tvCo;
    private TextView tvO3;
    private TextView tvAqi;
    private TextView tvCategory;
    private TextView tvTime;
    private ImageView ivWave;
    private View line1;
    private FrameLayout flContainerNative2;
    private View line2;
    private WeatherImpl mWeatherImpl;
    private String mCityId;
    private String mCityName;
    private String mAqi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setUseTiniManagerUtils(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air);
        initView();
        // initView calls finish() when the city id is missing, and in that case every view field
        // is still null. Returning here keeps initListener from dereferencing commonBack and skips
        // the animation, ad loads and request.
        if (isFinishing()) {
            return;
        }
        // The callback must be set before getAirNow() sends the request, or a reply could arrive
        // with no handler.
        initListener();
        AnimUtil.playWaveAnimator(ivWave);
        loadNativeAd1();
        loadNativeAd2();
        getAirNow();
    }

    /**
     * The event log and WeatherImpl creation come before the city-id check, so both run even when
     * the page closes at once.
     */
    private void initView() {
        UmengEvent.onEvent(this, UmConstant.OPEN_AIR);
        mCityId = getIntent().getStringExtra("cityId");
        mCityName = getIntent().getStringExtra("cityName");
        mAqi = getIntent().getStringExtra("aqi");
        mWeatherImpl = new WeatherImpl(this);
        // A null or empty id ends the activity before any view is looked up.
        if (TextUtils.isEmpty(mCityId)) {
            finish();
            return;
        }

        flContainerNative1 = findViewById(R.id.fl_container_native1);
        commonBack = findViewById(R.id.common_back);
        commonTitle = findViewById(R.id.common_title);
        // The title is the city name followed by the air_quality string. Without a name, it keeps
        // the layout's text.
        if (!TextUtils.isEmpty(mCityName)) {
            commonTitle.setText(mCityName + getString(R.string.air_quality));
        }
        commonTitle.requestFocus();
        llBackground = findViewById(R.id.ll_background);
        rlTop = findViewById(R.id.rl_top);
        ivCurrentLogo = findViewById(R.id.iv_current_logo);
        tvCurrentSugesst = findViewById(R.id.tv_current_sugesst);
        tvPm10 = findViewById(R.id.tv_pm10);
        tvPm2p5 = findViewById(R.id.tv_pm2p5);
        tvSo2 = findViewById(R.id.tv_so2);
        tvNo2 = findViewById(R.id.tv_no2);
        tvCo = findViewById(R.id.tv_co);
        tvO3 = findViewById(R.id.tv_o3);
        tvAqi = findViewById(R.id.tv_aqi);
        tvCategory = findViewById(R.id.tv_category);
        tvTime = findViewById(R.id.tv_time);
        ivWave = findViewById(R.id.iv_wave);
        line1 = findViewById(R.id.line1);
        flContainerNative2 = findViewById(R.id.fl_container_native2);
        line2 = findViewById(R.id.line2);
    }

    private void initListener() {
        // A null bean or null now block closes the page instead of showing empty readings.
        mWeatherImpl.setWeatherInterface(new WeatherInterface() {
            @Override
            public void getAirNow(AirNowBean airNowBean) {
                if (airNowBean != null && airNowBean.getNow() != null) {
                    // The cache key is "weatherData" plus the city id; for example, id "123" gives
                    // "weatherData123".
                    WeatherDataResult weatherDataResult = DbBusiness.getInstance().getObject("weatherData" + mCityId, WeatherDataResult.class);
                    String aqi = airNowBean.getNow().getAqi();
                    // 优先使用本地缓存天气数据中的空气指数
                    if (weatherDataResult != null && weatherDataResult.getDay() != null && !TextUtils.isEmpty(weatherDataResult.getDay().getAir())) {
                        aqi = weatherDataResult.getDay().getAir();
                    }
                    // Trace: live aqi "80" and cached day air "95". Then the colours, logo,
                    // suggestion, number and category all use "95", while the six pollutant
                    // numbers always come from the live response.
                    llBackground.setBackgroundColor(AirUtils.getAirColor(AirActivity.this, aqi));
                    rlTop.setBackgroundColor(AirUtils.getAirColor(AirActivity.this, aqi));
                    ivCurrentLogo.setImageDrawable(AirUtils.getAirCurrentAir(AirActivity.this, aqi));
                    tvCurrentSugesst.setText(AirUtils.getAirSuggest(aqi));
                    tvPm10.setTextColor(AirUtils.getAirColor(AirActivity.this, aqi));
                    tvPm10.setText(airNowBean.getNow().getPm10());
                    tvPm2p5.setTextColor(AirUtils.getAirColor(AirActivity.this, aqi));
                    tvPm2p5.setText(airNowBean.getNow().getPm2p5());
                    tvSo2.setTextColor(AirUtils.getAirColor(AirActivity.this, aqi));
                    tvSo2.setText(airNowBean.getNow().getSo2());
                    tvNo2.setTextColor(AirUtils.getAirColor(AirActivity.this, aqi));
                    tvNo2.setText(airNowBean.getNow().getNo2());
                    tvCo.setTextColor(AirUtils.getAirColor(AirActivity.this, aqi));
                    tvCo.setText(airNowBean.getNow().getCo());
                    tvO3.setTextColor(AirUtils.getAirColor(AirActivity.this, aqi));
                    tvO3.setText(airNowBean.getNow().getO3());
                    tvAqi.setText(aqi);
                    tvCategory.setText(AirUtils.getAirDesc(aqi));
                    // If there is no publish time, tvTime keeps its earlier text.
                    if (!TextUtils.isEmpty(airNowBean.getNow().getPubTime())) {
                        // Joda parses the string as ISO-8601 and throws IllegalArgumentException
                        // for other formats. The value is then shown as hours and minutes in the
                        // device's default zone.
                        DateTime dateTime = new DateTime(airNowBean.getNow().getPubTime());
                        tvTime.setText(dateTime.toString("HH:mm") + getString(R.string.pub));
                    }
                } else {
                    finish();
                }
            }
        });
        commonBack.setOnClickListener(this);
    }

    private void getAirNow() {
        // initView creates WeatherImpl before any early return, so on the onCreate path this check
        // always passes.
        if (mWeatherImpl != null) {
            mWeatherImpl.getAirNow(mCityId);
        }
    }

    private void loadNativeAd1() {
        // When the preference turns ads off, the container keeps its layout state and no request
        // is made.
        if (!PreferenceUtil.isShowAd(this)) {
            return;
        }
        // The width is the screen minus 32dp, matching the 16dp left and right margins from
        // setAdMargin. For example, a 1080px screen where 32dp converts to 96px gives 984px.
        int width = ScreenUtil.getScreenWidth(this) - ScreenUtil.dip2px(this, 32f);
        AdBusinessUtils.getInstance().loadNativeAd(this, "airNative", width, 1, new ADClubListener.ADNativeListener() {
            @Override
            public void onLoaded(List<Object> list) {
                // Only the first element of the list is used, in showAd1.
                showAd1(list);
            }

            @Override
            public void onFailedToLoad(int i, String s) {
                // A failed load hides both the slot and its divider, so no blank gap stays on
                // screen.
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

    private void showAd1(List<Object> listAds) {
        // A null or empty list does nothing. Otherwise the container is shown before rendering,
        // and a render failure or close hides it again.
        if (listAds != null && listAds.size() > 0) {
            flContainerNative1.setVisibility(View.VISIBLE);
            Object ad = listAds.get(0);
            AdBusinessUtils.getInstance().renderNativeAd("airNative", ad, new ADClubListener.ADNativeRenderListener() {
                @Override
                public void onFailedToLoad(int i, String s) {
                    flContainerNative1.setVisibility(View.GONE);
                    line1.setVisibility(View.GONE);
                }

                @Override
                public void onClosed() {
                    flContainerNative1.setVisibility(View.GONE);
                    line1.setVisibility(View.GONE);
                }

                @Override
                public void onRenderSuccess(int type, View view) {
                    // A successful render with a null view is ignored, and the divider stays as it
                    // was.
                    if (view == null) {
                        return;
                    }
                    line1.setVisibility(View.VISIBLE);
                    // If the same view fires success again, it is left in place, so margins are
                    // not reapplied and it is not removed and re-added.
                    if (flContainerNative1.getChildCount() > 0 && (flContainerNative1.getChildAt(0) == view)) {
                        return;
                    }
                    // Clearing older children keeps exactly one ad in the container.
                    if (flContainerNative1.getChildCount() > 0) {
                        flContainerNative1.removeAllViews();
                    }
                    // A View may have only one parent, and addView throws IllegalStateException if
                    // the view is still attached elsewhere.
                    if (view.getParent() != null) {
                        ((ViewGroup) (view.getParent())).removeView(view);
                    }
                    // Margins are set before the view is added, so the first layout already uses
                    // them.
                    setAdMargin(type, flContainerNative1);
                    flContainerNative1.addView(view);
                }

                @Override
                public void onClick() {

                }
            });
        }
    }

    /**
     * Mirrors loadNativeAd1 for the "airNative2" key, with the second container and line2. Changes
     * to one slot usually need the same change in the other.
     */
    private void loadNativeAd2() {
        if (!PreferenceUtil.isShowAd(this)) {
            return;
        }
        int width = ScreenUtil.getScreenWidth(this) - ScreenUtil.dip2px(this, 32f);
        AdBusinessUtils.getInstance().loadNativeAd(this, "airNative2", width, 1, new ADClubListener.ADNativeListener() {
            @Override
            public void onLoaded(List<Object> list) {
                showAd2(list);
            }

            @Override
            public void onFailedToLoad(int i, String s) {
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
     * Same flow as showAd1, but it touches only flContainerNative2 and line2, so the two slots
     * show and hide independently.
     */
    private void showAd2(List<Object> listAds) {
        if (listAds != null && listAds.size() > 0) {
            flContainerNative2.setVisibility(View.VISIBLE);
            Object ad = listAds.get(0);
            AdBusinessUtils.getInstance().renderNativeAd("airNative2", ad, new ADClubListener.ADNativeRenderListener() {
                @Override
                public void onFailedToLoad(int i, String s) {
                    flContainerNative2.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                }

                @Override
                public void onClosed() {
                    flContainerNative2.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                }

                @Override
                public void onRenderSuccess(int type, View view) {
                    if (view == null) {
                        return;
                    }
                    line2.setVisibility(View.VISIBLE);
                    // Repeated success for the view that is already in place returns before any
                    // removal.
                    if (flContainerNative2.getChildCount() > 0 && (flContainerNative2.getChildAt(0) == view)) {
                        return;
                    }
                    if (flContainerNative2.getChildCount() > 0) {
                        flContainerNative2.removeAllViews();
                    }
                    if (view.getParent() != null) {
                        ((ViewGroup) (view.getParent())).removeView(view);
                    }
                    setAdMargin(type, flContainerNative2);
                    flContainerNative2.addView(view);
                }

                @Override
                public void onClick() {

                }
            });
        }
    }

    // 渲染类型为4时不留左右边距
    private void setAdMargin(int type, View container) {
        // The cast needs the container to sit inside a LinearLayout, and throws ClassCastException
        // otherwise.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
        if (type == 4) {
            params.leftMargin = 0;
            params.rightMargin = 0;
        } else {
            // Both sides get the same 16dp value, which adds up to the 32dp the load width leaves
            // out.
            params.rightMargin = params.leftMargin = ScreenUtil.dip2px(this, 16f);
        }
        // Setting the params again requests a new layout. Changing the fields alone would not move
        // the view.
        container.setLayoutParams(params);
    }

    @Override
    public void onClick(View view) {
        // Only the back button is handled, and it simply closes the page.
        switch (view.getId()) {
            case R.id.common_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Both keys passed here are the ones used at load. This also runs after an early finish in
        // which no ad was ever requested.
        super.onDestroy();
        AdBusinessUtils.getInstance().onRecoveryNativeAd("airNative2");
        AdBusinessUtils.getInstance().onRecoveryNativeAd("airNative");
    }
}
