// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: how an ad is requested.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}
