/*
 * Initializes the com.kwad ad SDK with the app id, the app name and a custom controller, but only
 * when the running package name matches. The controller denies MAC address and phone state access.
 * It answers the IMEI, Android ID and MAC address queries with the same Android ID from Utility.
 */
package com.cynelin.weather.adhelper;

import android.content.Context;
import android.text.TextUtils;

import com.cynelin.weather.R;
import com.cynelin.weather.utils.ConstantsUtil;
import com.cynelin.weather.utils.Utility;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsCustomController;
import com.kwad.sdk.api.SdkConfig;

public final class AdSDKInitUtil {

    /**
     * Does nothing unless the package name is exactly com.cynelin.weather.
     */
    public static void initSDK(final Context context) {
        // TextUtils.equals also accepts null, which simply fails the match and skips
        // initialization.
        if (!TextUtils.equals(context.getPackageName(), "com.cynelin.weather")) {
            return;
        }
        KsAdSDK.init(context, new SdkConfig.Builder()
                .appId(ConstantsUtil.KUAIS_APP_ID)
                .appName(context.getString(R.string.weather_name))
                .showNotification(true) // 是否在通知栏显示下载通知
                .customController(new KsCustomController() {
                    @Override
                    public boolean canUseMacAddress() {
                        return false;
                    }
                    @Override
                    public boolean canUsePhoneState() { return false; }
                    @Override
                    public String getImei() {
                        // All three identifier getters return the same Android ID string, so IMEI
                        // and MAC queries never receive a real IMEI or MAC address.
                        return Utility.getAndroidID(context);
                    }
                    @Override
                    public String getAndroidId() {
                        return Utility.getAndroidID(context);
                    }
                    @Override
                    public String getMacAddress() {
                        return Utility.getAndroidID(context);
                    }
                })
                .debug(false) // 是否开启sdk调试日志
                .build());
    }
}
