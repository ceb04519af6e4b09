// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: the SDK entry point.
// init keeps the config and reports success on the main thread (failure for an empty app id);
// getAdManager hands out the loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import com.cynelin.weather.standin.AdStandIn;

public class TTAdSdk {
    private static TTAdConfig sConfig;
    private static final AdManager MANAGER = new AdManager();

    public static void init(Context context, final TTAdConfig config, final InitCallback callback) {
        sConfig = config;
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (config == null || TextUtils.isEmpty(config.appId)) {
                    callback.fail(4000, "empty app id");
                } else {
                    callback.success();
                }
            }
        });
    }

    public static AdManager getAdManager() {
        return MANAGER;
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static class AdManager {
        public TTAdNative createAdNative(Context context) {
            return new TTAdNative(context);
        }
    }
}
