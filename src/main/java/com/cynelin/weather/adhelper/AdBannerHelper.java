/*
 * Loads one banner ad by trying the configured ad sources in turn, as a fallback chain. loadAd
 * takes the next AdBean from the queue and sends it to the loader for that platform. A load error,
 * an empty result or a render failure calls loadAd again with the next bean. When the queue is
 * empty, the listener gets onFailedToLoad(-1, "no ad"). A success hands the listener a View
 * through onLoaded. The Tencent view and the express ad are kept in fields so a later load or
 * onDestroy can release them.
 */
package com.cynelin.weather.adhelper;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cynelin.weather.adhelper.adconfig.AdBean;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class AdBannerHelper {
    /**
     * Holds the pending sources in list order. Each attempt removes one, and only the constructor
     * adds to it, so one helper can walk its fallback chain only once.
     */
    private Queue<AdBean> mAdBeanQueue = new LinkedList<>();
    private Activity mActivity;
    private UnifiedBannerView mUnifiedBannerView;
    private TTNativeExpressAd mTTAd;
    private TTAdNative mTTAdNative;

    /**
     * A null or empty list leaves the queue empty, so the first loadAd fails at once. The activity
     * is kept because every SDK view here is built from it.
     */
    public AdBannerHelper(Activity activity, List<AdBean> adBeanList) {
        if (adBeanList != null && adBeanList.size() > 0) {
            mAdBeanQueue.addAll(adBeanList);
        }
        mActivity = activity;
    }

    /**
     * Example: with beans [TENCENT, KUAIS], a Tencent onNoAD calls this again, which polls KUAIS.
     * If that source also errors, the queue is empty and the listener gets failure -1. A bean with
     * an unknown platform code is skipped by recursing.
     */
    public void loadAd(final int width, final ADClubListener.ADBannerListener listener) {
        if (mAdBeanQueue == null || mAdBeanQueue.size() <= 0) {
            if (listener != null) {
                listener.onFailedToLoad(-1, "no ad");
            }
            return;
        }
        AdBean adBean = mAdBeanQueue.poll();
        // LinkedList accepts null elements, so a null entry in the list is skipped here instead of
        // being dereferenced.
        if (adBean == null) {
            loadAd(width, listener);
            return;
        }
        if (adBean.getAdPlatform() == ADClubEnum.Platform.TENCENT) {
            loadTencentAd(adBean.getAdId(), width, listener);
        } else if (adBean.getAdPlatform() == ADClubEnum.Platform.KUAIS) {
            loadKuaiShouAd(adBean.getAdId(), width, listener);
        } else if (adBean.getAdPlatform() == ADClubEnum.Platform.TODAYNEWS) {
            loadTodayNewsAd(adBean.getAdId(), width, listener);
        } else {
            loadAd(width, listener);
        }
    }

    /**
     * Destroys any previous banner view before replacing it, so only one Tencent view is alive at
     * a time.
     */
    private void loadTencentAd(final String adId, final int width, final ADClubListener.ADBannerListener listener) {
        //展示广点通 Banner 广告前需要实例化一个 BannerView
        if (mUnifiedBannerView != null) {
            mUnifiedBannerView.destroy();
        }
        mUnifiedBannerView = new UnifiedBannerView(mActivity, adId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                loadAd(width, listener);
            }

            @Override
            public void onADReceive() {
                if (listener != null) {
                    // The UnifiedBannerView itself is handed over as the banner, so the caller
                    // must add it to its layout.
                    listener.onLoaded(mUnifiedBannerView);
                }
            }

            @Override
            public void onADExposure() {
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onADClosed() {
                if (listener != null) {
                    listener.onClosed();
                }
            }

            @Override
            public void onADClicked() {
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onADLeftApplication() {

            }
        });
        mUnifiedBannerView.setRefresh(0);

        mUnifiedBannerView.loadAD();
    }

    private void loadKuaiShouAd(String adId, final int width, final ADClubListener.ADBannerListener listener) {
        // A non-numeric id throws NumberFormatException here; the helper does not move on to the
        // next source in that case.
        KsScene.Builder builder = new KsScene.Builder(Long.valueOf(adId));
        // Requests exactly one feed ad at the caller's width.
        KsScene scene = builder.width(width).adNum(1).build();
        KsLoadManager manager = KsAdSDK.getLoadManager();
        manager.loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                loadAd(width, listener);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                if (list == null || list.size() == 0) {
                    loadAd(width, listener);
                    return;
                }
                // Only the first returned ad is used; any others are ignored.
                renderKuaiShouAd(list.get(0), listener);
            }
        });
    }

    /**
     * Unlike the load failures, a null ad here reports failure straight to the listener and does
     * not try the next source. A dislike is reported to the listener as a close.
     */
    private void renderKuaiShouAd(KsFeedAd ksFeedAd, final ADClubListener.ADBannerListener listener) {
        if (ksFeedAd == null) {
            if (listener != null) {
                listener.onFailedToLoad(-1, "renderFail");
            }
            return;
        }
        ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onDislikeClicked() {
                if (listener != null) {
                    listener.onClosed();
                }

            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }
        });

        // The feed view is delivered at once, without waiting for any render callback, so onLoaded
        // follows the load on the same call path.
        View expressAdView = ksFeedAd.getFeedView(mActivity);
        if (listener != null) {
            listener.onLoaded(expressAdView);
        }
    }

    private void loadTodayNewsAd(String adId, final int width, final ADClubListener.ADBannerListener listener) {
        // Builds a new TTAdNative on each attempt, using the stored activity.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
        //创建TTAdNative对象，createAdNative(Context context) banner广告context需要传入Activity对象

        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, 50)
                .build();
        //调用loadBannerExpressAd()进行广告加载
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                loadAd(width, listener);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list == null || list.size() == 0) {
                    loadAd(width, listener);
                    return;
                }
                // Stored in a field so onDestroy can destroy it; this replaces any earlier ad
                // without destroying it.
                mTTAd = list.get(0);
                // Sets the slide interval to 30 * 1000 = 30000.
                mTTAd.setSlideIntervalTime(30 * 1000);
                // The listeners are bound before render() so the render success or failure
                // callbacks have a receiver.
                bindAdListener(mTTAd, width, listener);
                mTTAd.render();
            }
        });
    }

    /**
     * Here a successful render is the point where the listener gets its view; a failed render
     * moves the chain on to the next source.
     */
    private void bindAdListener(TTNativeExpressAd ad, final int width, final ADClubListener.ADBannerListener listener) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onAdShow(View view, int i) {
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                loadAd(width, listener);
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                if (listener != null) {
                    listener.onLoaded(view);
                }
            }
        });
        // The dislike callback is bound for every ad, before the interaction-type check can return
        // early.
        bindDislike(ad, listener);
        // 仅下载类广告需要设置下载监听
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
     * Only choosing a dislike reason reaches the listener, as onClosed; showing or cancelling the
     * dislike dialog is ignored.
     */
    private void bindDislike(TTNativeExpressAd ad, final ADClubListener.ADBannerListener listener) {
        ad.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int i, String s, boolean b) {
                if (listener != null) {
                    listener.onClosed();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Releases the Tencent view and the express ad and nulls both, so a second call does nothing.
     * The Kuaishou ad and the queue are left untouched.
     */
    public void onDestroy() {
        if (mUnifiedBannerView != null) {
            mUnifiedBannerView.destroy();
            mUnifiedBannerView = null;
        }
        if (mTTAd != null) {
            mTTAd.destroy();
            mTTAd = null;
        }
    }
}
