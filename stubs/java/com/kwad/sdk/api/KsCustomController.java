// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which no registry serves: what device data the app lets the SDK use.
package com.kwad.sdk.api;

public abstract class KsCustomController {
    public abstract boolean canUseMacAddress();

    public abstract boolean canUsePhoneState();

    public abstract String getImei();

    public abstract String getAndroidId();

    public abstract String getMacAddress();
}
