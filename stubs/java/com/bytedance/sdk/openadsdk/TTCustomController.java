// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: what device data the app lets the SDK use.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public abstract String getMacAddress();

    public abstract String getDevImei();

    public abstract String getAndroidId();

    public abstract boolean isCanUseAndroidId();

    public abstract boolean isCanUsePhoneState();
}
