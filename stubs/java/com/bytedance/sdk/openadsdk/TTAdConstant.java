// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: constants; the scene a full-screen ad is shown in.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public enum RitScenes {
        GAME_GIFT_BONUS
    }
}
