// Stand-in for the Tencent GDT ad SDK (com.qq.e), which no registry serves: the SDK entry point.
// It keeps the app id; the stand-in ads need no network and no further set-up.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    private static String sAppId;

    public static void init(Context context, String appId) {
        sAppId = appId;
    }
}
