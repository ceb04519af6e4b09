/*
 * Loads template feed ads from three ad SDKs in a fallback order and renders them into views. The
 * AdBean queue sets the order: loadAd polls a bean and dispatches by platform to the com.qq.e,
 * com.kwad or com.bytedance loader. Each loader's error or empty result re-enters loadAd with the
 * next bean, ending in onFailedToLoad(-1, "no ad") once the queue is empty. A successful load
 * refills the shared mAdData list and hands it to the listener. The caller then passes each
 * element to renderAd, which picks a renderer by runtime type. An Integer tag of 200 on an ad view
 * marks it as rendered, and onDestroy destroys the held ad objects.
 */
package com.cynelin.weather.adhelper;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cynelin.weather.adhelper.adconfig.AdBean;
import com.cynelin.weather.adhelper.gdt.GdtNativeAdListener;
import com.cynelin.weather.utils.ScreenUtil;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * <pre>
 *     @description: 信息流广告
 * </pre>
 */
public class AdNativeHelper {
    private Activity mActivity;
    private Queue<AdBean> mAdBeanQueue = new LinkedList<>();
    /**
     * Shared by all three loaders. The listener receives this same list instance, so a later
     * successful load or onDestroy changes the contents the caller holds.
     */
    private List<Object> mAdData = new ArrayList<>();

    /**
     * Replaced with a new instance on every com.bytedance load.
     */
    private TTAdNative mTTAdNative;

    public AdNativeHelper(Activity activity, List<AdBean> beanList) {
        if (beanList != null && beanList.size() > 0) {
            mAdBeanQueue.addAll(beanList);
        }
        this.mActivity = activity;
    }

    /**
     * width is in pixels and only the com.bytedance path uses it, after converting it to dp.
     * adCount is passed on to every SDK request.
     */
    public void loadAd(final int width, final int adCount, final ADClubListener.ADNativeListener listener) {
        if (mAdBeanQueue == null || mAdBeanQueue.size() <= 0) {
            if (listener != null) {
                listener.onFailedToLoad(-1, "no ad");
            }
            return;
        }

        // The bean is removed before its request starts, so async retries always advance to the
        // next entry. Recursion depth is bounded by the queue size.
        AdBean bean = mAdBeanQueue.poll();
        if (bean == null) {
            loadAd(width, adCount, listener);
            return;
        }

        int adPlatform = bean.getAdPlatform();
        if (adPlatform == ADClubEnum.Platform.TENCENT) {
            loadTencentAd(bean.getAdId(), width, adCount, listener);
        } else if (adPlatform == ADClubEnum.Platform.KUAIS) {
            loadKuaiShouAd(bean.getAdId(), width, adCount, listener);
        } else if (adPlatform == ADClubEnum.Platform.TODAYNEWS) {
            loadTodayNewsAd(bean.getAdId(), width, adCount, listener);
        } else {
            // Beans for any other platform are skipped without a request.
            loadAd(width, adCount, listener);
        }
    }

    /**
     * Objects of any other type are ignored, and no callback fires.
     */
    public void renderAd(Object object, ADClubListener.ADNativeRenderListener nativeRenderListener) {
        if (object instanceof NativeExpressADView) {
            renderTencentAd((NativeExpressADView) object, nativeRenderListener);
        } else if (object instanceof TTNativeExpressAd) {
            renderTodayNewsAd((TTNativeExpressAd) object, nativeRenderListener);
        } else if (object instanceof KsFeedAd) {
            renderKuaiShouAd((KsFeedAd) object, nativeRenderListener);
        }
    }

    /**
     * Only these two types have a view here; any other object, a KsFeedAd included, yields null.
     */
    public View getNativeView(Object object) {
        if (object instanceof NativeExpressADView) {
            return (NativeExpressADView) object;
        } else if (object instanceof TTNativeExpressAd) {
            return ((TTNativeExpressAd) object).getExpressAdView();
        }
        return null;
    }

    /*===================================腾讯广点通================*/
    private void loadTencentAd(String adId, final int width, final int adCount, final ADClubListener.ADNativeListener listener) {
        // Full width with automatic height, so the width argument plays no part on this path.
        ADSize size = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        NativeExpressAD adManager = new NativeExpressAD(mActivity, size, adId, new GdtNativeAdListener() {
            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                super.onADClosed(nativeExpressADView);
                if (listener != null) {
                    listener.onClosed();
                }
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
                super.onADClicked(adView);
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                super.onADLoaded(list);
                if (list != null && list.size() > 0) {
                    if (listener != null) {
                        // The clear and refill happen only when a listener exists, so with a null
                        // listener mAdData keeps the previous ads.
                        mAdData.clear();
                        mAdData.addAll(list);
                        listener.onLoaded(mAdData);
                    }
                } else {
                    loadAd(width, adCount, listener);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                super.onNoAD(adError);
                loadAd(width, adCount, listener);
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                super.onRenderSuccess(nativeExpressADView);
                if (nativeExpressADView == null) {
                    return;
                }
                // Marks the view as rendered; renderTencentAd checks this tag to avoid calling
                // render() again.
                nativeExpressADView.setTag(200);
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                super.onRenderFail(nativeExpressADView);
            }
        });
        adManager.setVideoOption(getVideoOption());
        adManager.loadAD(adCount);
    }

    /**
     * Feed video plays muted, while the detail page plays with sound.
     */
    public static VideoOption getVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(1);
        builder.setAutoPlayMuted(true);
        builder.setDetailPageMuted(false);
        return builder.build();
    }

    private void renderTencentAd(final NativeExpressADView ad, final ADClubListener.ADNativeRenderListener nativeRenderListener) {
        if (ad == null) {
            if (nativeRenderListener != null) {
                nativeRenderListener.onFailedToLoad(-1, "renderFail");
            }
            return;
        }
        Object tag = ad.getTag();
        // render() is skipped only when the tag is exactly Integer 200. Either way, success is
        // reported right away instead of waiting for the SDK's render callback.
        if (!(tag instanceof Integer) || (Integer) tag != 200) {
            ad.render();
        }
        if (nativeRenderListener != null) {
            // The first argument tells the listener which source the view came from: 1 here, 4 for
            // com.kwad and 2 for com.bytedance.
            nativeRenderListener.onRenderSuccess(1, ad);
        }
    }

    /*===================================快手信息流================*/
    private void loadKuaiShouAd(String adId, final int width, final int adCount, final ADClubListener.ADNativeListener listener) {
        // Long.valueOf throws NumberFormatException on a non-numeric ad id, and nothing here
        // catches it.
        KsScene scene = new KsScene.Builder(Long.valueOf(adId)).adNum(adCount).build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                loadAd(width, adCount, listener);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                if (list == null || list.size() == 0) {
                    loadAd(width, adCount, listener);
                } else {
                    if (listener != null) {
                        mAdData.clear();
                        mAdData.addAll(list);
                        listener.onLoaded(mAdData);
                    }
                }
            }
        });
    }

    private void renderKuaiShouAd(final KsFeedAd ad, final ADClubListener.ADNativeRenderListener renderListener) {
        if (ad == null) {
            if (renderListener != null) {
                renderListener.onFailedToLoad(-1, "renderFail");
            }
            return;
        }
        // The listener is set on every render call, so clicks and dislikes go to the most recent
        // render listener.
        ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (renderListener != null) {
                    renderListener.onClick();
                }
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onDislikeClicked() {
                if (renderListener != null) {
                    renderListener.onClosed();
                }
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }
        });
        if (renderListener != null) {
            // A dislike in the feed view is reported as onClosed, the same as a close on the other
            // platforms.
            renderListener.onRenderSuccess(4, ad.getFeedView(mActivity));
        }
    }

    /*===================================穿山甲信息流================*/
    private void loadTodayNewsAd(String adId, final int width, final int adCount, final ADClubListener.ADNativeListener listener) {
        // Each request creates its own TTAdNative from the current activity.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
        // setExpressViewAcceptedSize takes dp, so the pixel width is converted first.
        int widthDp = ScreenUtil.px2dip(mActivity, width);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setAdCount(adCount <= 3 ? adCount : 3) //请求广告数量为1到3条
                .setExpressViewAcceptedSize(widthDp, 0) //模板广告宽高，单位dp
                .build();
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                loadAd(width, adCount, listener);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list == null || list.size() == 0) {
                    loadAd(width, adCount, listener);
                } else {
                    if (listener != null) {
                        mAdData.clear();
                        mAdData.addAll(list);
                        listener.onLoaded(mAdData);
                    }
                }
            }
        });
    }

    private void renderTodayNewsAd(final TTNativeExpressAd ad, final ADClubListener.ADNativeRenderListener renderListener) {
        if (ad == null) {
            if (renderListener != null) {
                renderListener.onFailedToLoad(-1, "renderFail");
            }
            return;
        }
        // The dislike callback is rebound on every call, cached views included, so onClosed
        // reaches the current listener.
        bindDislike(ad, renderListener);
        if (ad.getExpressAdView() != null) {
            Object tag = ad.getExpressAdView().getTag();
            // An already-rendered view returns early, before the interaction listener is replaced.
            // Clicks then still go to the listener from the first render.
            if (tag instanceof Integer && (Integer) tag == 200) {
                if (renderListener != null) {
                    renderListener.onRenderSuccess(2, ad.getExpressAdView());
                }
                return;
            }
        }
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                if (renderListener != null) {
                    renderListener.onClick();
                }
            }

            @Override
            public void onAdShow(View view, int i) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if (renderListener != null) {
                    renderListener.onFailedToLoad(-1, "renderFail");
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                if (renderListener != null) {
                    renderListener.onRenderSuccess(2, ad.getExpressAdView());
                }
                // The tag is set on the view the SDK passes in, after the listener has been told.
                // A render repeated before this callback arrives goes through render() again.
                view.setTag(200);
            }
        });
        // Success or failure arrives later through the interaction listener above, not from this
        // call.
        ad.render();
    }

    private void bindDislike(TTNativeExpressAd ad, final ADClubListener.ADNativeRenderListener renderListener) {
        // Any dislike option the user picks is treated as a close; onShow and onCancel are
        // ignored.
        ad.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                if (renderListener != null) {
                    renderListener.onClosed();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    public void onDestroy() {
        // Only the com.qq.e and com.bytedance objects are destroyed; KsFeedAd entries are just
        // dropped by the clear below.
        for (int i = 0; i < mAdData.size(); i++) {
            Object object = mAdData.get(i);
            if (object instanceof NativeExpressADView) {
                ((NativeExpressADView) object).destroy();
            } else if (object instanceof TTNativeExpressAd) {
                ((TTNativeExpressAd) object).destroy();
            }
        }
        mAdData.clear();
    }
}
