/*
 * Fetches minutely precipitation, life indices and current air quality from the QWeather SDK
 * behind a five-minute SpUtils cache. Each request reads the cached bean and a timestamp whose key
 * joins the current date and the location. A non-empty cached bean is delivered at once; if it is
 * fresh the network call is skipped, otherwise the call runs and may deliver a second time. OK
 * responses store the timestamp and bean before reaching the callback. mWeatherInterface must be
 * set, by constructor or setter, before any request.
 */
package com.cynelin.weather.presenters.impl;

import android.content.Context;
import android.text.TextUtils;

import com.cynelin.weather.presenters.WeatherInterface;
import com.cynelin.weather.presenters.WeatherPresenters;
import com.cynelin.weather.utils.SpUtils;
import com.cynelin.weather.utils.TimeUtils;
import com.qweather.sdk.bean.IndicesBean;
import com.qweather.sdk.bean.MinutelyBean;
import com.qweather.sdk.bean.air.AirNowBean;
import com.qweather.sdk.bean.base.Code;
import com.qweather.sdk.bean.base.IndicesType;
import com.qweather.sdk.bean.base.Lang;
import com.qweather.sdk.bean.base.Range;
import com.qweather.sdk.bean.geo.GeoBean;
import com.qweather.sdk.view.QWeather;

import java.util.ArrayList;
import java.util.List;

public class WeatherImpl implements WeatherPresenters {

    private WeatherInterface mWeatherInterface;
    /**
     * Five minutes in milliseconds, 300000.
     */
    private final int CACHE_TIME = 1000 * 60 * 5;

    private Context mContext;

    public WeatherImpl(Context context) {
        this.mContext = context;
    }

    public WeatherImpl(Context context, WeatherInterface weatherInterface) {
        this.mWeatherInterface = weatherInterface;
        this.mContext = context;
    }

    public void setWeatherInterface(WeatherInterface weatherInterface) {
        this.mWeatherInterface = weatherInterface;
    }

    //空气质量，如果该城市没有就取父级城市
    @Override
    public void getAirNow(final String id) {
        AirNowBean airNowBean = SpUtils.getBean(mContext, SpUtils.WEATHER_AIR_NOW + id, AirNowBean.class);
        // Because the timestamp key includes today's date, a time written on an earlier day is
        // looked up under a different key.
        long time = SpUtils.getLong(mContext, SpUtils.WEATHER_AIR_NOW + TimeUtils.getCurrentDate() + id);
        if (airNowBean != null && airNowBean.getNow() != null) {
            if (isUseCache(time)) {//5分钟内直接使用，5分钟后才去请求最新的
                mWeatherInterface.getAirNow(airNowBean);
                return;
            } else {
                // Stale data is still shown first while the fresh request runs, so the callback
                // can fire twice for one call.
                mWeatherInterface.getAirNow(airNowBean);
            }
        }

        QWeather.getAirNow(mContext, id, Lang.ZH_HANS, new QWeather.OnResultAirNowListener() {
            @Override
            public void onError(Throwable e) {
                // Only a transport error triggers the parent-area fallback; a non-OK code in
                // onSuccess delivers nothing.
                getParentAir(id);
            }

            @Override
            public void onSuccess(AirNowBean airNowBean) {
                // Non-OK responses are neither cached nor delivered.
                if (Code.OK.getCode().equalsIgnoreCase(airNowBean.getCode().getCode())) {
                    SpUtils.putLong(mContext, SpUtils.WEATHER_AIR_NOW + TimeUtils.getCurrentDate() + id, System.currentTimeMillis());
                    SpUtils.saveBean(mContext, SpUtils.WEATHER_AIR_NOW + id, airNowBean);
                    mWeatherInterface.getAirNow(airNowBean);
                }
            }
        });

    }

    /**
     * Looks the id up with a world-range geo search limited to 3 results, then takes the first
     * result's Adm2, or Adm1 if that is empty, as the area whose air quality to request.
     */
    private void getParentAir(final String id) {
        QWeather.getGeoCityLookup(mContext, id, Range.WORLD, 3, Lang.ZH_HANS, new QWeather.OnResultGeoListener() {
            @Override
            public void onError(Throwable throwable) {
                // null tells the callback that no air data could be obtained.
                mWeatherInterface.getAirNow(null);
            }

            @Override
            public void onSuccess(GeoBean geoBean) {
                if (geoBean != null && geoBean.getLocationBean() != null && geoBean.getLocationBean().size() > 0) {
                    String parentId = geoBean.getLocationBean().get(0).getAdm2();
                    if (TextUtils.isEmpty(parentId)) {
                        parentId = geoBean.getLocationBean().get(0).getAdm1();
                    }

                    QWeather.getAirNow(mContext, parentId, Lang.ZH_HANS, new QWeather.OnResultAirNowListener() {
                        @Override
                        public void onError(Throwable e) {
                            mWeatherInterface.getAirNow(null);
                        }

                        @Override
                        public void onSuccess(AirNowBean airNowBean) {
                            if (Code.OK.getCode().equalsIgnoreCase(airNowBean.getCode().getCode())) {
                                // The parent's data is saved under the original id, so the next
                                // getAirNow(id) finds it. No timestamp is written here, so
                                // freshness depends on whatever time that key already holds.
                                SpUtils.saveBean(mContext, SpUtils.WEATHER_AIR_NOW + id, airNowBean);
                                mWeatherInterface.getAirNow(airNowBean);
                            }
                        }
                    });
                } else {
                    mWeatherInterface.getAirNow(null);
                }
            }
        });
    }

    @Override
    public void getMinuteLy(final String location) {
        MinutelyBean minutelyBean = SpUtils.getBean(mContext, SpUtils.WEATHER_MINUTELY + location, MinutelyBean.class);
        long time = SpUtils.getLong(mContext, SpUtils.WEATHER_MINUTELY + TimeUtils.getCurrentDate() + location);
        if (minutelyBean != null && minutelyBean.getMinutelyList() != null && minutelyBean.getMinutelyList().size() > 0) {
            //5分钟内直接使用，5分钟后才去请求最新的
            if (isUseCache(time)) {
                mWeatherInterface.getMinuteLy(minutelyBean);
                return;
            } else {
                mWeatherInterface.getMinuteLy(minutelyBean);
            }
        }
        QWeather.getMinuteLy(mContext, location, Lang.ZH_HANS, new QWeather.OnResultMinutelyListener() {
            @Override
            public void onError(Throwable throwable) {
                // null is delivered on error even if stale cached data was already delivered.
                mWeatherInterface.getMinuteLy(null);
            }

            @Override
            public void onSuccess(MinutelyBean minutelyBean) {
                if (Code.OK.getCode().equalsIgnoreCase(minutelyBean.getCode().getCode())) {
                    SpUtils.putLong(mContext, SpUtils.WEATHER_MINUTELY + TimeUtils.getCurrentDate() + location, System.currentTimeMillis());
                    SpUtils.saveBean(mContext, SpUtils.WEATHER_MINUTELY + location, minutelyBean);
                    mWeatherInterface.getMinuteLy(minutelyBean);
                }
            }
        });

    }

    @Override
    public void getIndices1D(final String location) {
        IndicesBean indicesBean = SpUtils.getBean(mContext, SpUtils.WEATHER_INDICES + location, IndicesBean.class);
        long time = SpUtils.getLong(mContext, SpUtils.WEATHER_INDICES + TimeUtils.getCurrentDate() + location);
        if (indicesBean != null && indicesBean.getDailyList() != null && indicesBean.getDailyList().size() > 0) {
            //5分钟内直接使用，5分钟后才去请求最新的
            if (isUseCache(time)) {
                mWeatherInterface.getIndices1D(indicesBean);
                return;
            } else {
                mWeatherInterface.getIndices1D(indicesBean);
            }
        }
        // All nine index types are requested in a single call.
        List<IndicesType> type = new ArrayList<IndicesType>();
        type.add(IndicesType.DRSG);
        type.add(IndicesType.FLU);
        type.add(IndicesType.SPT);
        type.add(IndicesType.CW);
        type.add(IndicesType.FIS);
        type.add(IndicesType.UV);
        type.add(IndicesType.TRAV);
        type.add(IndicesType.AG);
        type.add(IndicesType.PTFC);
        QWeather.getIndices1D(mContext, location, Lang.ZH_HANS, type, new QWeather.OnResultIndicesListener() {
            @Override
            public void onError(Throwable throwable) {
                mWeatherInterface.getIndices1D(null);
            }

            @Override
            public void onSuccess(IndicesBean indicesBean) {
                if (Code.OK.getCode().equalsIgnoreCase(indicesBean.getCode().getCode())) {
                    //保存到sp中
                    SpUtils.putLong(mContext, SpUtils.WEATHER_INDICES + TimeUtils.getCurrentDate() + location, System.currentTimeMillis());
                    SpUtils.saveBean(mContext, SpUtils.WEATHER_INDICES + location, indicesBean);
                    mWeatherInterface.getIndices1D(indicesBean);
                }
            }
        });
    }

    //缓存是否仍可使用
    private boolean isUseCache(long oldTime) {
        // For example, a timestamp 4 minutes old gives 240000 < 300000, so the cache is used; at 6
        // minutes 360000 fails. A clock set backwards makes the difference negative, which also
        // counts as fresh.
        long currentTime = System.currentTimeMillis();
        if (currentTime - oldTime < CACHE_TIME) {//小于缓存时间
            return true;
        } else {
            return false;
        }
    }
}
