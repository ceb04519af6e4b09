// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which no registry serves: the ad loader. Every load answers on the
// main thread; a position id of 0 or less (no id) fails through onError, otherwise the requested
// number of placeholder ads is handed back.
package com.kwad.sdk.api;

import com.cynelin.weather.standin.AdStandIn;

import java.util.ArrayList;
import java.util.List;

public class KsLoadManager {
    private static final int NO_POS_ID = 40003;

    KsLoadManager() {
    }

    /**
     * Exactly max(1, adNum) ads come back, so adNum 0 or -2 yields 1 and 3 yields 3, while the
     * real SDK may return fewer than asked.
     */
    private static int count(KsScene scene) {
        return Math.max(1, scene.adNum);
    }

    /**
     * Nothing is fetched: any position id above 0 succeeds and 0 or less fails, whereas the real
     * SDK asks its server and can fail even for a valid-looking id.
     */
    private static void answer(final KsScene scene, final Runnable onError, final Runnable onLoad) {
        AdStandIn.post(scene == null || scene.posId <= 0 ? onError : onLoad);
    }

    public void loadSplashScreenAd(KsScene scene, final SplashScreenAdListener listener) {
        answer(scene, new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_POS_ID, "no position id");
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onRequestResult(1);
                listener.onSplashScreenAdLoad(new KsSplashScreenAd());
            }
        });
    }

    public void loadConfigFeedAd(final KsScene scene, final FeedAdListener listener) {
        answer(scene, new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_POS_ID, "no position id");
            }
        }, new Runnable() {
            @Override
            public void run() {
                List<KsFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < count(scene); i++) {
                    ads.add(new KsFeedAd());
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }

    public void loadInterstitialAd(final KsScene scene, final InterstitialAdListener listener) {
        answer(scene, new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_POS_ID, "no position id");
            }
        }, new Runnable() {
            @Override
            public void run() {
                List<KsInterstitialAd> ads = new ArrayList<>();
                for (int i = 0; i < count(scene); i++) {
                    ads.add(new KsInterstitialAd());
                }
                listener.onRequestResult(ads.size());
                listener.onInterstitialAdLoad(ads);
            }
        });
    }

    public void loadFullScreenVideoAd(final KsScene scene, final FullScreenVideoAdListener listener) {
        answer(scene, new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_POS_ID, "no position id");
            }
        }, new Runnable() {
            @Override
            public void run() {
                List<KsFullScreenVideoAd> ads = new ArrayList<>();
                for (int i = 0; i < count(scene); i++) {
                    ads.add(new KsFullScreenVideoAd());
                }
                listener.onFullScreenVideoResult(ads);
                listener.onFullScreenVideoAdLoad(ads);
            }
        });
    }

    public void loadNativeAd(final KsScene scene, final NativeAdListener listener) {
        answer(scene, new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_POS_ID, "no position id");
            }
        }, new Runnable() {
            @Override
            public void run() {
                List<KsNativeAd> ads = new ArrayList<>();
                for (int i = 0; i < count(scene); i++) {
                    ads.add(new KsNativeAd());
                }
                listener.onNativeAdLoad(ads);
            }
        });
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoResult(List<KsFullScreenVideoAd> ads);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> ads);
    }
}
