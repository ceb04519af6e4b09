// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which no registry serves: the SDK entry point.
// init keeps the config (true when it has an app id); getLoadManager hands out the loader.
package com.kwad.sdk.api;

import android.content.Context;
import android.text.TextUtils;

public class KsAdSDK {
    private static SdkConfig sConfig;
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static boolean init(Context context, SdkConfig config) {
        sConfig = config;
        return config != null && !TextUtils.isEmpty(config.appId);
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
