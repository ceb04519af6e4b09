// Stand-in for the AMap location SDK, which no registry serves: locates through Android's
// LocationManager and names the place through Android's Geocoder.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Locates the device: the newest last-known fix of the enabled providers, or else the first
 * fresh fix any of them reports before the option's timeout. The district and place name come
 * from the platform Geocoder when it has them. Results reach the listener on the main thread;
 * without location permission the result is ERROR_NO_PERMISSION, without a fix ERROR_NO_FIX.
 * With onceLocation the client stops after one result, otherwise it locates again every interval
 * until stopLocation.
 */
public class AMapLocationClient {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private boolean mStarted;
    /** Counts starts and stops, so that a result of an earlier run is dropped. */
    private int mRun;
    private final List<LocationListener> mPending = new ArrayList<>();
    private Runnable mTimeout;

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void startLocation() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        locate(++mRun);
    }

    public void stopLocation() {
        mStarted = false;
        mRun++;
        cancelPending();
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private void locate(final int run) {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            post(run, new AMapLocation(AMapLocation.ERROR_NO_PERMISSION));
            return;
        }
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = manager == null ? new ArrayList<>() : manager.getProviders(true);
        try {
            Location last = null;
            for (String provider : providers) {
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            }
            if (last != null) {
                name(run, last);
                return;
            }
            for (String provider : providers) {
                LocationListener listener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        cancelPending();
                        name(run, location);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                };
                mPending.add(listener);
                manager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            cancelPending();
            post(run, new AMapLocation(AMapLocation.ERROR_NO_PERMISSION));
            return;
        }
        if (mPending.isEmpty()) {
            post(run, new AMapLocation(AMapLocation.ERROR_NO_FIX));
            return;
        }
        mTimeout = () -> {
            cancelPending();
            deliver(run, new AMapLocation(AMapLocation.ERROR_NO_FIX));
        };
        mHandler.postDelayed(mTimeout, mOption.getHttpTimeOut());
    }

    private void cancelPending() {
        if (mTimeout != null) {
            mHandler.removeCallbacks(mTimeout);
            mTimeout = null;
        }
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        for (LocationListener listener : mPending) {
            manager.removeUpdates(listener);
        }
        mPending.clear();
    }

    /**
     * Asks the Geocoder (a blocking call) on a worker thread for the district and place name.
     */
    private void name(final int run, final Location fix) {
        new Thread(() -> {
            String district = "";
            String poiName = "";
            try {
                if (Geocoder.isPresent()) {
                    List<Address> addresses = new Geocoder(mContext, Locale.SIMPLIFIED_CHINESE)
                            .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        Address address = addresses.get(0);
                        district = address.getSubLocality() == null ? "" : address.getSubLocality();
                        poiName = address.getFeatureName() == null ? "" : address.getFeatureName();
                    }
                }
            } catch (Exception e) {
                // no names: the fix is still good
            }
            AMapLocation location = new AMapLocation(fix.getLongitude(), fix.getLatitude(), district, poiName);
            post(run, location);
        }, "amap-geocoder").start();
    }

    private void post(final int run, final AMapLocation location) {
        mHandler.post(() -> deliver(run, location));
    }

    private void deliver(final int run, AMapLocation location) {
        if (run != mRun || !mStarted) {
            return;
        }
        if (mOption.isOnceLocation()) {
            mStarted = false;
        } else {
            mHandler.postDelayed(() -> {
                if (run == mRun && mStarted) {
                    locate(run);
                }
            }, mOption.getInterval());
        }
        if (mListener != null) {
            mListener.onLocationChanged(location);
        }
    }
}
