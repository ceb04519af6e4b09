// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: the ad loader made by
// TTAdSdk.getAdManager().createAdNative(context). Every load answers on the main thread; an empty
// code id fails through onError, otherwise the placeholder ads are handed back (full-screen and
// rewarded video: load first, then cached).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import com.cynelin.weather.standin.AdStandIn;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    private static final int EMPTY_CODE_ID = 40006;
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    private boolean failed(AdSlot slot, final ErrorSink sink) {
        if (slot != null && !TextUtils.isEmpty(slot.codeId)) {
            return false;
        }
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                sink.onError(EMPTY_CODE_ID, "empty code id");
            }
        });
        return true;
    }

    private interface ErrorSink {
        void onError(int code, String message);
    }

    /**
     * timeoutMs is ignored and onTimeout is never called in this stub, whereas the SDK calls
     * onTimeout when the splash ad does not load within that time.
     */
    public void loadSplashAd(AdSlot slot, final SplashAdListener listener, int timeoutMs) {
        if (failed(slot, new ErrorSink() {
            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }
        })) {
            return;
        }
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdLoad(new TTSplashAd(context));
            }
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    private void loadExpress(final AdSlot slot, final NativeExpressAdListener listener) {
        if (failed(slot, new ErrorSink() {
            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }
        })) {
            return;
        }
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                    ads.add(new TTNativeExpressAd(context, slot.expressWidth, slot.expressHeight));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
        if (failed(slot, new ErrorSink() {
            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }
        })) {
            return;
        }
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached();
                listener.onFullScreenVideoCached(ad);
            }
        });
    }

    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
        if (failed(slot, new ErrorSink() {
            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }
        })) {
            return;
        }
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                TTRewardVideoAd ad = new TTRewardVideoAd();
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            }
        });
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }
}
