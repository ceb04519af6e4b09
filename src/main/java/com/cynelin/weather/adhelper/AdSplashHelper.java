/*
 * Shows one splash ad by treating an ordered list of ad configurations as a fallback chain across
 * three ad SDKs. loadAd takes the next entry from the queue and dispatches on its platform. Every
 * load or display failure in the platform methods calls loadAd again, so the next entry is tried
 * until one shows or the queue is empty, and then the listener gets onFailedToLoad. The queue is
 * filled once in the constructor and entries are consumed, so each entry is tried at most once per
 * instance. All paths report clicks, presentation and closing through the same listener, and only
 * the Tencent path updates the skip label's text.
 */
package com.cynelin.weather.adhelper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.cynelin.weather.R;
import com.cynelin.weather.adhelper.adconfig.AdBean;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 开屏广告加载
 */
public class AdSplashHelper {
    /**
     * Kept between fetchAdOnly and the loaded callback so that showTencentAd can display the
     * fetched ad; each Tencent attempt replaces it.
     */
    private SplashAD mSplashAD;
    /**
     * Remaining ad entries in the given order; poll removes the head, so this instance never
     * retries an entry it has consumed.
     */
    private Queue<AdBean> mAdBeanQueue = new LinkedList<>();
    private Activity mActivity;

    /**
     * A null or empty list leaves the queue empty, so the first loadAd reports onFailedToLoad at
     * once. Elements are added to a separate queue, so later changes to the caller's list do not
     * affect it.
     */
    public AdSplashHelper(Activity activity, List<AdBean> adBeans) {
        if (adBeans != null && adBeans.size() > 0) {
            mAdBeanQueue.addAll(adBeans);
        }
        this.mActivity = activity;
    }

    /**
     * Entry point and also the retry step of the chain: each call consumes one entry. Skipped
     * entries recurse synchronously, while SDK failures re-enter from their callbacks. Example:
     * with entries [Tencent, Kuaishou], a Tencent onNoAD polls Kuaishou; a Kuaishou onError then
     * finds the queue empty and reports -1, "no ad".
     */
    public void loadAd(final ViewGroup adContainer, final TextView tvSkip, final ADClubListener.ADSplashListener listener) {
        if (mAdBeanQueue == null || mAdBeanQueue.size() <= 0) {// 失败
            if (listener != null) {
                listener.onFailedToLoad(-1, "no ad");
            }
            return;
        }
        // 获取AdBean
        AdBean adBean = mAdBeanQueue.poll();
        // The size was checked above, so a null here is a null element copied from the caller's
        // list; it is skipped.
        if (adBean == null) {
            loadAd(adContainer, tvSkip, listener);
            return;
        }
        // 1: 腾讯, 4: 快手, 2: 头条
        if (adBean.getAdPlatform() == ADClubEnum.Platform.TENCENT) {
            loadTencentAd(adBean.getAdId(), adContainer, tvSkip, listener);
        } else if (adBean.getAdPlatform() == ADClubEnum.Platform.KUAIS) {
            loadKuaiShouAd(adBean.getAdId(), adContainer, tvSkip, listener);
        } else if (adBean.getAdPlatform() == ADClubEnum.Platform.TODAYNEWS) {
            loadTodayNewsAd(adBean.getAdId(), adContainer, tvSkip, listener);
        } else {
            // An entry whose platform matches none of the three is skipped rather than failing the
            // whole load.
            loadAd(adContainer, tvSkip, listener);
        }
    }


    /**
     * 开屏广告加载腾讯
     */
    private void loadTencentAd(String adId, final ViewGroup adContainer, final TextView tvSkip, final ADClubListener.ADSplashListener listener) {
        // The ad is only fetched here. Showing happens in onADLoaded, and onLoaded is sent after
        // that.
        mSplashAD = new SplashAD(mActivity, adId, new SplashADListener() {
            @Override
            public void onADClicked() {
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onADDismissed() {
                if (listener != null) {
                    listener.onClosed();
                }
            }

            @Override
            public void onADLoaded(long l) {
                // Shows the ad before notifying, so the ad is already placed in the container when
                // onLoaded runs.
                showTencentAd(adContainer);
                if (listener != null) {
                    listener.onLoaded();
                }
            }

            @Override
            public void onADPresent() {
                if (listener != null) {
                    listener.onADPresent();
                }
            }

            @Override
            public void onADTick(long l) {
                if (mActivity != null && tvSkip != null) {
                    // Turns the remaining milliseconds into whole seconds for the skip label's
                    // format string, rounding to the nearest second: 3400 ms gives 3 and 3600 ms
                    // gives 4.
                    String skipText = String.format(mActivity.getString(R.string.skip), Math.round(l / 1000f));
                    tvSkip.setText(skipText);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // No fill or an error moves on to the next entry; the listener hears nothing until
                // some entry succeeds or the queue runs out.
                loadAd(adContainer, tvSkip, listener);
            }

            @Override
            public void onADExposure() {

            }
        }, 0);
        mSplashAD.fetchAdOnly();
    }

    /**
     * 展示腾讯广告
     */
    private void showTencentAd(ViewGroup adContainer) {
        if (mSplashAD != null) {
            mSplashAD.showAd(adContainer);
        }
    }

    /**
     * 开屏广告加载快手
     */
    public void loadKuaiShouAd(String adId, final ViewGroup adContainer, final TextView tvSkip, final ADClubListener.ADSplashListener listener) {
        // The id must parse as a decimal long. Otherwise Long.valueOf throws
        // NumberFormatException, which is not turned into a fallback.
        KsScene scene = new KsScene.Builder(Long.valueOf(adId)).build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int i, String s) {
                loadAd(adContainer, tvSkip, listener);
            }

            @Override
            public void onRequestResult(int i) {

            }

            @Override
            public void onSplashScreenAdLoad(final KsSplashScreenAd ksSplashScreenAd) {
                // A loaded ad goes straight to display. This path sends no onLoaded, so
                // onADPresent is the first success signal the listener sees.
                addView(ksSplashScreenAd, adContainer, tvSkip, listener);
            }
        });
    }


    /**
     * 添加到容器
     */
    private void addView(KsSplashScreenAd ksSplashScreenAd, final ViewGroup adContainer, final TextView tvSkip, final ADClubListener.ADSplashListener listener) {
        // A null ad counts as a failure, and the next entry is tried.
        if (ksSplashScreenAd == null) {
            loadAd(adContainer, tvSkip, listener);
            return;
        }
        View splashView = ksSplashScreenAd.getView(mActivity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onAdShowError(int i, String s) {
                // A show error after the view was attached also advances the chain, so the next
                // entry loads into the same container.
                loadAd(adContainer, tvSkip, listener);
            }

            @Override
            public void onAdShowEnd() {
                if (listener != null) {
                    listener.onClosed();
                }
            }

            @Override
            public void onAdShowStart() {
                if (listener != null) {
                    listener.onADPresent();
                }
                // The skip label is hidden once the ad starts, because this path never updates its
                // countdown text.
                if (tvSkip != null) {
                    tvSkip.setVisibility(View.GONE);
                }
            }

            // Skipping and the normal end in onAdShowEnd are both reported as onClosed.
            @Override
            public void onSkippedAd() {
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

            @Override
            public void onDownloadTipsDialogCancel() {

            }
        });
        // The view is attached only if it exists, there is a container and the activity is not
        // finishing; otherwise the chain moves on. removeAllViews clears anything an earlier
        // attempt left in the container.
        if (splashView != null && adContainer != null && !mActivity.isFinishing()) {
            adContainer.removeAllViews();
            // Full-size layout params make the splash fill the container.
            splashView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            adContainer.addView(splashView);
        } else {
            loadAd(adContainer, tvSkip, listener);
        }
    }

    /**
     * 开屏广告加载头条
     */
    private void loadTodayNewsAd(String codeId, final ViewGroup adContainer, final TextView tvSkip, final ADClubListener.ADSplashListener listener) {
        // A new loader bound to the activity is created for each attempt on this platform.
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true).setImageAcceptedSize(1080, 1920)
                .build();
        // The trailing 5000 is passed as the request timeout. A timeout is handled like an error
        // and falls through to the next entry.
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                loadAd(adContainer, tvSkip, listener);
            }

            @Override
            public void onTimeout() {
                loadAd(adContainer, tvSkip, listener);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                if (ttSplashAd == null) {
                    loadAd(adContainer, tvSkip, listener);
                    return;
                }
                //获取SplashView
                View splashView = ttSplashAd.getSplashView();
                // Uses the same attach rule as the Kuaishou path: view present, container present
                // and activity not finishing, else the next entry is tried. Here the view keeps
                // its own layout params.
                if (splashView != null && adContainer != null && !mActivity.isFinishing()) {
                    adContainer.removeAllViews();
                    adContainer.addView(splashView);
                } else {
                    loadAd(adContainer, tvSkip, listener);
                }
                //设置SplashView的交互监听器
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        if (listener != null) {
                            listener.onClick();
                        }
                    }

                    // As in the Kuaishou path, this sends onADPresent and hides the host skip
                    // label at show time; no onLoaded is sent here either.
                    @Override
                    public void onAdShow(View view, int i) {
                        if (listener != null) {
                            listener.onADPresent();
                        }
                        if (tvSkip != null) {
                            tvSkip.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAdSkip() {// 点击跳过
                        if (listener != null) {
                            listener.onClosed();
                        }
                    }

                    // A skip and the end of the countdown both close the splash as far as the
                    // listener can tell.
                    @Override
                    public void onAdTimeOver() {
                        if (listener != null) {
                            listener.onClosed();
                        }
                    }
                });

                //应用下载监听器（交互类型 4）
                if (ttSplashAd.getInteractionType() == 4) {
                    // Registered only when the interaction type is 4. Every callback is empty, so
                    // download progress never reaches the listener.
                    ttSplashAd.setDownloadListener(new TTAppDownloadListener() {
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
            }
        }, 5000);
    }
}
