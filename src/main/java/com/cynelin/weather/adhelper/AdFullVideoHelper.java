/*
 * Loads one full-screen video ad by trying the configured AdBean entries in list order across
 * three SDKs, and moves to the next entry whenever a platform reports an error or an empty result.
 * loadAd polls one entry from a queue that the constructor fills once, records its platform in
 * mCurrentPlatform and starts the matching SDK request. Each SDK failure callback calls loadAd
 * again, so attempts run one after another until one succeeds or the queue runs dry and
 * onFailedToLoad(-1, "no ad") is sent. On success, the SDK's show, click and close callbacks are
 * forwarded to the same ADFullVideoListener. showFullVideoAd is meant to follow onLoaded.
 */
package com.cynelin.weather.adhelper;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.cynelin.weather.adhelper.adconfig.AdBean;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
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

public class AdFullVideoHelper {

    private UnifiedInterstitialAD mUnifiedInterstitialAD;
    private TTAdNative mTTAdNative;
    /**
     * Entries still to try, polled one per attempt and never refilled; a later loadAd call starts
     * from the entries left after the one that succeeded, and an exhausted queue fails at once.
     */
    private Queue<AdBean> mAdBeanQueue = new LinkedList<>();
    private KsFullScreenVideoAd mKsFullScreenVideoAd;
    private TTFullScreenVideoAd mTtFullScreenVideoAd;
    private Activity mActivity;
    /**
     * Platform of the entry polled most recently, written before its request starts;
     * showFullVideoAd uses it to pick which held ad to show, so it tracks the request that finally
     * succeeded.
     */
    private int mCurrentPlatform = 0;

    /**
     * Copies the entries in their given order; a null or empty list leaves the queue empty, so the
     * first loadAd reports onFailedToLoad(-1, "no ad") immediately.
     */
    public AdFullVideoHelper(Activity activity , List<AdBean> adBeans) {
        if (adBeans != null && adBeans.size() > 0) {
            mAdBeanQueue.addAll(adBeans);
        }
        mActivity = activity;
    }


    /**
     * Makes one attempt; every failure path, including a null entry or an unmatched platform
     * value, re-enters this method either directly or from an SDK callback. Example: with entries
     * [TENCENT, KUAIS], an onNoAD leads to a KUAIS request, and if that request errors too, the
     * listener receives onFailedToLoad(-1, "no ad").
     */
    public void loadAd(ADClubListener.ADFullVideoListener adFullVideoListener) {
        if (mAdBeanQueue != null && mAdBeanQueue.size() > 0) {
            AdBean adBean = mAdBeanQueue.poll();
            if (adBean == null) {
                loadAd(adFullVideoListener);
                return;
            }
            // Recorded before dispatch so that a show call after onLoaded targets the platform
            // that produced the ad.
            mCurrentPlatform = adBean.getAdPlatform();
            if (adBean.getAdPlatform() == ADClubEnum.Platform.TENCENT) {
                loadTencentAd(adBean.getAdId(), adFullVideoListener);
            } else if (adBean.getAdPlatform() == ADClubEnum.Platform.KUAIS) {
                loadKuaiShouAd(adBean.getAdId(), adFullVideoListener);
            } else if (adBean.getAdPlatform() == ADClubEnum.Platform.TODAYNEWS) {
                loadTodayNewsAd(adBean.getAdId(), adFullVideoListener);
            } else {
                loadAd(adFullVideoListener);
            }
        } else {
            // The listener is optional throughout; when it is null, each outcome is dropped
            // without notice.
            if (adFullVideoListener != null) {
                adFullVideoListener.onFailedToLoad(-1, "no ad");
            }
        }
    }


    /**
     * Builds a new UnifiedInterstitialAD for each attempt and keeps it in mUnifiedInterstitialAD
     * for showFullVideoAd and onDestroy; onADReceive counts as success and onNoAD moves on to the
     * next entry.
     */
    private void loadTencentAd(String adId, ADClubListener.ADFullVideoListener adFullVideoListener) {
        mUnifiedInterstitialAD = new UnifiedInterstitialAD(mActivity, adId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // Attached only after receipt, because addTencentMediaListener reads the pattern
                // type of the received ad.
                addTencentMediaListener();
                if (adFullVideoListener != null) {
                    adFullVideoListener.onLoaded();
                }
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onNoAD(AdError adError) {
                loadAd(adFullVideoListener);
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {
                if (adFullVideoListener != null) {
                    adFullVideoListener.onShow();
                }
            }

            @Override
            public void onADClicked() {
                if (adFullVideoListener != null) {
                    adFullVideoListener.onClick();
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                if (adFullVideoListener != null) {
                    adFullVideoListener.onClosed();
                }
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        });
        // Options are applied before the request so they govern the requested ad; setVideoOption
        // depends on mUnifiedInterstitialAD having just been assigned above.
        setVideoOption();

        // Requests the full-screen variant, which pairs with showFullScreenAD in showFullVideoAd.
        mUnifiedInterstitialAD.loadFullScreenAD();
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
     * Clears the previous ad first so a failed attempt leaves nothing stale to show. The id must
     * parse as a long, because Long.valueOf throws NumberFormatException on other text, and that
     * exception leaves this method instead of advancing the queue.
     */
    public void loadKuaiShouAd(String adId, ADClubListener.ADFullVideoListener adFullVideoListener) {
        mKsFullScreenVideoAd = null;
        KsScene scene = new KsScene.Builder(Long.valueOf(adId))
                .build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                loadAd(adFullVideoListener);
            }

            @Override
            public void onFullScreenVideoResult(List<KsFullScreenVideoAd> result) {

            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList) {
                // A null or empty list is treated as a failure and moves on to the next entry.
                if (adList == null || adList.size() == 0) {
                    loadAd(adFullVideoListener);
                } else {
                    // Only the first returned ad is kept, and its listener is set before onLoaded
                    // so that a show issued right after loading already reports its events.
                    mKsFullScreenVideoAd = adList.get(0);
                    setFullScreenVideoAdInteractionListener(adFullVideoListener);
                    if (adFullVideoListener != null) {
                        adFullVideoListener.onLoaded();
                    }
                }
            }
        });
    }

    /**
     * Maps click to onClick, page dismissal to onClosed and video start to onShow; it requires
     * mKsFullScreenVideoAd to be non-null, which its caller has just ensured.
     */
    private void setFullScreenVideoAdInteractionListener(ADClubListener.ADFullVideoListener adFullVideoListener) {
        mKsFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (adFullVideoListener != null) {
                    adFullVideoListener.onClick();
                }
            }

            @Override
            public void onPageDismiss() {
                if (adFullVideoListener != null) {
                    adFullVideoListener.onClosed();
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
                if (adFullVideoListener != null) {
                    adFullVideoListener.onShow();
                }
            }

            @Override
            public void onSkippedVideo() {

            }
        });
    }


    /**
     * Creates a fresh TTAdNative for each attempt, with a slot that carries the code id, a 500 by
     * 500 express size, deep-link support and orientation 1.
     */
    private void loadTodayNewsAd(String adId, ADClubListener.ADFullVideoListener adFullVideoListener) {
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
        AdSlot ttFullAdSlot = new AdSlot.Builder()
                .setCodeId(adId) //广告位id
                .setExpressViewAcceptedSize(500,500)
                .setSupportDeepLink(true)
                .setOrientation(1)
                .build();
        mTTAdNative.loadFullScreenVideoAd(ttFullAdSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                loadAd(adFullVideoListener);
            }

            // Success reaches the caller from this no-argument caching callback, while the ad
            // itself is stored by bindAdListener from onFullScreenVideoAdLoad.
            @Override
            public void onFullScreenVideoCached() {
                if (adFullVideoListener != null) {
                    adFullVideoListener.onLoaded();
                }
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // A null ad counts as a failure and advances the queue.
                if (ttFullScreenVideoAd != null) {
                    bindAdListener(ttFullScreenVideoAd, adFullVideoListener);
                } else {
                    loadAd(adFullVideoListener);
                }
            }

        });
    }

    /**
     * Stores the ad for showFullVideoAd and forwards its bar-click, show and close events to the
     * caller's listener.
     */
    private void bindAdListener(TTFullScreenVideoAd ad, ADClubListener.ADFullVideoListener adFullVideoListener) {
        mTtFullScreenVideoAd = ad;
        mTtFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdVideoBarClick() {
                if (adFullVideoListener != null) {
                    adFullVideoListener.onClick();
                }
            }

            @Override
            public void onAdShow() {
                if (adFullVideoListener != null) {
                    adFullVideoListener.onShow();
                }
            }

            @Override
            public void onAdClose() {
                if (adFullVideoListener != null) {
                    adFullVideoListener.onClosed();
                }
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onSkippedVideo() {

            }
        });
    }


    /**
     * Shows only the ad of the platform recorded by the last dispatch; if that ad is missing or
     * fails its validity check, nothing is shown and no listener is called.
     */
    public void showFullVideoAd() {
        if (mCurrentPlatform == ADClubEnum.Platform.TENCENT) {
            if (mUnifiedInterstitialAD != null && mUnifiedInterstitialAD.isValid()) {
                mUnifiedInterstitialAD.showFullScreenAD(mActivity);
            }
        } else if (mCurrentPlatform == ADClubEnum.Platform.KUAIS) {
            if (mKsFullScreenVideoAd != null && mKsFullScreenVideoAd.isAdEnable()) {
                KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().showLandscape(false).build();
                mKsFullScreenVideoAd.showFullScreenVideoAd(mActivity, config);
            }
        } else if (mCurrentPlatform == ADClubEnum.Platform.TODAYNEWS) {
            // The reference is dropped after showing, so a second call shows nothing until another
            // load succeeds.
            if (mTTAdNative != null && mTtFullScreenVideoAd != null) {
                mTtFullScreenVideoAd.showFullScreenVideoAd(mActivity);
                mTtFullScreenVideoAd = null;
            }
        }
    }

    /**
     * Only the UnifiedInterstitialAD receives a destroy call; the other two ads are released by
     * clearing their references, and the queue and mTTAdNative keep their state.
     */
    public void onDestroy() {
        if (mUnifiedInterstitialAD != null) {
            mUnifiedInterstitialAD.destroy();
            mUnifiedInterstitialAD = null;
        }
        if (mTtFullScreenVideoAd != null) {
            mTtFullScreenVideoAd = null;
        }
        if (mKsFullScreenVideoAd != null) {
            mKsFullScreenVideoAd = null;
        }
    }
}
