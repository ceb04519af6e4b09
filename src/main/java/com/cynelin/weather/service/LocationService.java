/*
 * Runs an AMap location client for the life of a started service: onCreate builds the client,
 * attaches the listener and options, then starts locating. The client is shut down by either the
 * first location callback or onDestroy. onBind returns null, so nothing can bind to it.
 */
package com.cynelin.weather.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationService extends Service {

    public AMapLocationClient mLocationClient = null;

    /**
     * Destroys the shared client on the first callback, so locating stops after one result.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            aMapLocation.getErrorCode();
            mLocationClient.onDestroy();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mLocationClient = new AMapLocationClient(getApplicationContext());

        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Interval and timeout are in milliseconds, 10,000 and 20,000.
        option.setInterval(1000 * 10);
        option.setHttpTimeOut(20 * 1000);

        mLocationClient.setLocationListener(mLocationListener);
        mLocationClient.setLocationOption(option);
        mLocationClient.startLocation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLocationClient.onDestroy();
    }

}
