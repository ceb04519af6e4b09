/*
 * Loads one interstitial ad by walking the configured AdBean entries in list order across three
 * SDKs, and moves to the next entry whenever a platform reports an error, no ad or an empty
 * result. The constructor fills a queue once; loadAd polls an entry, records its platform in
 * mCurrentPlatform and starts that SDK's request. Every failure callback calls loadAd again until
 * a request succeeds or onFailedToLoad(-1, "no ad") ends the chain. On success, the SDK's
 * interaction callbacks are routed to the caller's ADInterstitialListener, and showInterstitialAd
 * then displays the ad of the last chosen platform.
 */
package com.cynelin.weather.adhelper;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.cynelin.weather.adhelper.adconfig.AdBean;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class AdInsHelper {
    private UnifiedInterstitialAD mUnifiedInterstitialAD;
    private KsInterstitialAd mKsInterstitialAd;
    private TTAdNative mTTAdNative;
    /**
     * Remaining entries; each attempt removes one, and nothing puts entries back, so repeated
     * loads consume the list.
     */
    private Queue<AdBean> mAdBeanQueue = new LinkedList<>();
    /**
     * Ad for the TODAYNEWS entry, stored only once the SDK hands over a cached ad.
     */
    private TTFullScreenVideoAd mTTAd;
    private Activity mActivity;
    /**
     * Platform of the most recently polled entry, written before its request begins;
     * showInterstitialAd branches on it.
     */
    private int mCurrentPlatform = 0;

    /**
     * A null or empty list leaves the queue empty, so loadAd fails at once with onFailedToLoad(-1,
     * "no ad").
     */
    public AdInsHelper(Activity activity , List<AdBean> adBeans) {
        if (adBeans != null && adBeans.size() > 0) {
            mAdBeanQueue.addAll(adBeans);
        }
        mActivity = activity;
    }

    /**
     * One attempt per call; a null entry or an unmatched platform recurses straight into the next
     * poll. Example: entries [null, TODAYNEWS] skip the null and request TODAYNEWS; if its onError
     * fires, the queue is empty and the listener gets onFailedToLoad(-1, "no ad").
     */
    public void loadAd(ADClubListener.ADInterstitialListener adInterstitialListener) {
        if (mAdBeanQueue != null && mAdBeanQueue.size() > 0) {
            AdBean adBean = mAdBeanQueue.poll();
            if (adBean == null) {
                loadAd(adInterstitialListener);
                return;
            }
            mCurrentPlatform = adBean.getAdPlatform();
            if (adBean.getAdPlatform() == ADClubEnum.Platform.TENCENT) {
                loadTencentAd(adBean.getAdId(), adInterstitialListener);
            } else if (adBean.getAdPlatform() == ADClubEnum.Platform.KUAIS) {
                loadKuaiShouAd(adBean.getAdId(), adInterstitialListener);
            } else if (adBean.getAdPlatform() == ADClubEnum.Platform.TODAYNEWS) {
                loadTodayNewsAd(adBean.getAdId(), adInterstitialListener);
            } else {
                loadAd(adInterstitialListener);
            }
        } else {
            if (adInterstitialListener != null) {
                adInterstitialListener.onFailedToLoad(-1, "no ad");
            }
        }
    }


    /**
     * Builds a new UnifiedInterstitialAD per attempt; onADReceive is the success signal and onNoAD
     * advances the queue.
     */
    private void loadTencentAd(String adId, ADClubListener.ADInterstitialListener adInterstitialListener) {
        mUnifiedInterstitialAD = new UnifiedInterstitialAD(mActivity, adId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // The pattern type is only known after receipt, so the media listener cannot be
                // attached earlier.
                addTencentMediaListener();
                if (adInterstitialListener != null) {
                    adInterstitialListener.onLoaded();
                }
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onNoAD(AdError adError) {
                loadAd(adInterstitialListener);
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {
                if (adInterstitialListener != null) {
                    adInterstitialListener.onShow();
                }
            }

            @Override
            public void onADClicked() {
                if (adInterstitialListener != null) {
                    adInterstitialListener.onClick();
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                if (adInterstitialListener != null) {
                    adInterstitialListener.onClosed();
                }
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        });
        // Video options go on before the request so they apply to the requested ad; this depends
        // on mUnifiedInterstitialAD having just been assigned.
        setVideoOption();
        // Uses the plain load call, which pairs with show() in showInterstitialAd.
        mUnifiedInterstitialAD.loadAD();
    }

    private void addTencentMediaListener() {
        if (null == mUnifiedInterstitialAD) {
            return;
        }
        if (mUnifiedInterstitialAD.getAdPatternType() == 2) { // 仅视频广告支持该回调
            mUnifiedInterstitialAD.setMediaListener(new UnifiedInterstitialMediaListener() {

                @Override
                public void onVideoInit() {

                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoReady(long duration) {

                }

                @Override
                public void onVideoStart() {

                }

                @Override
                public void onVideoPause() {

                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onVideoError(AdError error) {

                }

                @Override
                public void onVideoPageOpen() {

                }

                @Override
                public void onVideoPageClose() {

                }
            });
        }
    }

    /**
     * 设置视频广告的播放选项：自动播放时静音、详情页有声。
     */
    private void setVideoOption() {
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayMuted(true) //本次设置为true，含义：在视频可自动播放的情况下，自动播放视频时初始状态为静音
                .setAutoPlayPolicy(0)
                .setDetailPageMuted(false) //本次设置为false，含义：用户在视频 detail 页时看到的初始状态为有声
                .build();
        mUnifiedInterstitialAD.setVideoOption(option);
    }


    /**
     * Clears the old ad so a failed attempt cannot leave one behind for showInterstitialAd.
     * Long.valueOf throws NumberFormatException on a non-numeric id, and that exception escapes
     * instead of moving to the next entry.
     */
    public void loadKuaiShouAd(String adId, ADClubListener.ADInterstitialListener adInterstitialListener) {
        mKsInterstitialAd = null;
        KsScene scene = new KsScene.Builder(Long.valueOf(adId))
                .build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {

            @Override
            public void onError(int code, String msg) {
                loadAd(adInterstitialListener);
            }

            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> adList) {
                // A null or empty result is handled like an error and advances the queue.
                if (adList == null || adList.size() == 0) {
                    loadAd(adInterstitialListener);
                } else {
                    // Only the first ad is kept, and the interaction listener is attached before
                    // onLoaded so that an immediate show already reports its events.
                    mKsInterstitialAd = adList.get(0);
                    addAdInteractionListener(adInterstitialListener);
                    if (adInterstitialListener != null) {
                        adInterstitialListener.onLoaded();
                    }
                }
            }
        });
    }


    /**
     * onAdShow drives onShow and clicks drive onClick, while both onPageDismiss and onAdClosed
     * forward to onClosed, so the caller's onClosed can be reached from either SDK event.
     */
    private void addAdInteractionListener(ADClubListener.ADInterstitialListener adInterstitialListener) {
        // Guards against being called before an ad has been stored.
        if (mKsInterstitialAd == null) {
            return;
        }
        mKsInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (adInterstitialListener != null) {
                    adInterstitialListener.onClick();
                }
            }

            @Override
            public void onPageDismiss() {
                if (adInterstitialListener != null) {
                    adInterstitialListener.onClosed();
                }
            }

            @Override
            public void onVideoPlayError(int code, int extra) {

            }

            @Override
            public void onVideoPlayEnd() {

            }

            @Override
            public void onVideoPlayStart() {

            }

            @Override
            public void onAdShow() {
                if (adInterstitialListener != null) {
                    adInterstitialListener.onShow();
                }
            }

            @Override
            public void onAdClosed() {
                if (adInterstitialListener != null) {
                    adInterstitialListener.onClosed();
                }
            }

            @Override
            public void onSkippedAd() {

            }
        });
    }


    /**
     * Creates a fresh TTAdNative per attempt; the slot carries only the code id and the LOAD load
     * type.
     */
    private void loadTodayNewsAd(String adId, ADClubListener.ADInterstitialListener adInterstitialListener) {
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
        AdSlot mAdSlot = new AdSlot.Builder().setCodeId(adId).setAdLoadType(TTAdLoadType.LOAD).build();
        mTTAdNative.loadFullScreenVideoAd(mAdSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                loadAd(adInterstitialListener);
            }

            // The uncached load is not acted on; this path waits for the cached callback that
            // carries the ad.
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                // A null cached ad counts as a failure and advances the queue.
                if (ad == null) {
                    loadAd(adInterstitialListener);
                    return;
                }
                // Stored and bound before onLoaded so that a show issued from inside onLoaded
                // finds a ready ad.
                mTTAd = ad;
                bindAdListener(mTTAd, adInterstitialListener);
                if (adInterstitialListener != null) {
                    adInterstitialListener.onLoaded();
                }
            }

            @Override
            public void onFullScreenVideoCached() {

            }
        });
    }

    /**
     * Forwards bar-click, show and close events; the download listener that follows is attached
     * only when the interaction-type check passes.
     */
    private void bindAdListener(TTFullScreenVideoAd ad, ADClubListener.ADInterstitialListener adInterstitialListener) {
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdVideoBarClick() {
                if (adInterstitialListener != null) {
                    adInterstitialListener.onClick();
                }
            }

            @Override
            public void onAdShow() {
                if (adInterstitialListener != null) {
                    adInterstitialListener.onShow();
                }
            }

            @Override
            public void onAdClose() {
                if (adInterstitialListener != null) {
                    adInterstitialListener.onClosed();
                }
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onSkippedVideo() {

            }
        });
        // 仅下载类广告需要下载监听
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }
        });
    }

    /**
     * Shows the held ad of the platform from the last dispatch; if that ad is missing, the call
     * does nothing and no listener hears about it.
     */
    public void showInterstitialAd() {
        if (mCurrentPlatform == ADClubEnum.Platform.TENCENT) {
            if (mUnifiedInterstitialAD != null) {
                mUnifiedInterstitialAD.show();
            }
        } else if (mCurrentPlatform == ADClubEnum.Platform.KUAIS) {
            if (mKsInterstitialAd != null) {
                // Sound is enabled for the KsInterstitialAd video.
                KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                        .videoSoundEnable(true)
                        .build();
                mKsInterstitialAd.showInterstitialAd(mActivity, config);
            }
        } else if (mCurrentPlatform == ADClubEnum.Platform.TODAYNEWS) {
            // Passes the GAME_GIFT_BONUS scene with a null custom scene. mTTAd is kept after
            // showing, so a repeated call passes the same ad object again.
            if (mTTAd != null) {
                mTTAd.showFullScreenVideoAd(mActivity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            }
        }
    }

    /**
     * Only the UnifiedInterstitialAD gets a destroy call; the other two ads are released by
     * dropping their references, and the queue is left as it is.
     */
    public void onDestroy() {
        if (mUnifiedInterstitialAD != null) {
            mUnifiedInterstitialAD.destroy();
            mUnifiedInterstitialAD = null;
        }
        if (mTTAd != null) {
            mTTAd = null;
        }
        if (mKsInterstitialAd != null) {
            mKsInterstitialAd = null;
        }
    }
}
