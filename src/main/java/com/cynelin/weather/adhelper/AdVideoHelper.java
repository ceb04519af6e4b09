/*
 * Loads and later shows one rewarded video, trying a queue of ad configurations across two SDKs
 * until one loads. loadAd consumes the next entry, records its platform in mCurrentPlatform and
 * starts that SDK's load. Load errors call loadAd again, and an empty queue reports
 * onFailedToLoad. Callers wait for onLoaded and then call showRewardVideoAd, which chooses the
 * stored ad object by mCurrentPlatform. onDestroy drops the stored ads, and after that
 * showRewardVideoAd does nothing.
 */
package com.cynelin.weather.adhelper;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.cynelin.weather.adhelper.adconfig.AdBean;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * 视频广告加载
 */
public class AdVideoHelper {
    private Queue<AdBean> mAdBeanQueue = new LinkedList<>();
    /**
     * Set when the TT load succeeds, and read by showRewardVideoAd.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    private TTAdNative mTTAdNative;
    /**
     * Created for each Tencent attempt; showRewardVideoAd later calls showAD on it.
     */
    private RewardVideoAD mTencentVideoAd;
    private Activity mActivity;
    /**
     * Platform of the most recently polled entry, not necessarily one that loaded; 0 until the
     * first poll. showRewardVideoAd uses it to choose which ad object to show.
     */
    private int mCurrentPlatform = 0;

    /**
     * A null or empty list means loadAd fails at once.
     */
    public AdVideoHelper(Activity activity, List<AdBean> adBeans) {
        if (adBeans != null && adBeans.size() > 0) {
            mAdBeanQueue.addAll(adBeans);
        }
        this.mActivity = activity;
    }

    /**
     * Each call consumes one entry. Example: with [TT, Tencent], a TT onError polls Tencent and
     * sets mCurrentPlatform to Tencent. If that fails too, the queue is empty and
     * onFailedToLoad(-1, "no ad") is sent.
     */
    public void loadAd(ADClubListener.ADRewardListener listener) {
        if (mAdBeanQueue == null || mAdBeanQueue.size() <= 0) {// 失败
            if (listener != null) {
                listener.onFailedToLoad(-1, "no ad");
            }
            return;
        }
        // 获取AdBean
        AdBean adBean = mAdBeanQueue.poll();
        if (adBean == null) {
            loadAd(listener);
            return;
        }
        // Recorded before dispatch, so even an entry with an unsupported platform, which is then
        // skipped, overwrites the previous value until the next poll.
        mCurrentPlatform = adBean.getAdPlatform();
        // 1: 腾讯, 2: 头条
        if (adBean.getAdPlatform() == ADClubEnum.Platform.TENCENT) {
            loadTencentAd(adBean.getAdId(), listener);
        } else if (adBean.getAdPlatform() == ADClubEnum.Platform.TODAYNEWS) {
            loadTodayNewsAd(adBean.getAdId(), listener);
        } else {
            // Entries for any other platform, Kuaishou included, are passed over, because this
            // helper handles only Tencent and TT.
            loadAd(listener);
        }

    }


    /**
     * 激励视频加载腾讯广告
     */
    private void loadTencentAd(String adId, final ADClubListener.ADRewardListener listener) {
        mTencentVideoAd = new RewardVideoAD(mActivity, adId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // onLoaded is sent as soon as the Tencent ad loads; onVideoCached does nothing.
                if (listener != null) {
                    listener.onLoaded();
                }
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onADShow() {

            }

            @Override
            public void onADExpose() {

            }

            @Override
            public void onReward(Map<String, Object> map) {

            }

            @Override
            public void onADClick() {
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onVideoComplete() {
                if (listener != null) {
                    listener.onCompleted();
                }
            }

            @Override
            public void onADClose() {
                if (listener != null) {
                    listener.onClosed();
                }
            }

            @Override
            public void onError(AdError adError) {
                // An error moves on to the next entry in the queue.
                loadAd(listener);
            }
        }, true);
        // Starts the load only; the video is shown when showRewardVideoAd is called.
        mTencentVideoAd.loadAD();
    }


    /**
     * 激励视频加载头条广告
     */
    private void loadTodayNewsAd(String codeId, final ADClubListener.ADRewardListener listener) {
        //创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
        //创建AdSlot对象
        AdSlot adSlot = new AdSlot.Builder()
                //广告样式id
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                //期望模板广告view的size,单位dp
                .setExpressViewAcceptedSize(500, 500)
                .setUserID("")//用户id
                .setOrientation(1)//设置竖屏
                .build();
        //请求广告，对请求回调的广告做处理
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                loadAd(listener);
            }

            // onLoaded fires from this no-argument cached callback, not when the ad object
            // arrives; the overload that takes the ad is left empty.
            @Override
            public void onRewardVideoCached() {
                if (listener != null) {
                    listener.onLoaded();
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Stored for showRewardVideoAd, and its listeners are attached here before any
                // show.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        if (listener != null) {
                            // Showing maps to onStartedPlay here, while the Tencent path sends
                            // nothing on show.
                            listener.onStartedPlay();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if (listener != null) {
                            listener.onClick();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        if (listener != null) {
                            listener.onClosed();
                        }
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        if (listener != null) {
                            listener.onCompleted();
                        }
                    }


                    @Override
                    public void onVideoError() {
                        // A playback failure is reported to the listener and does not advance the
                        // chain, because the ad has already loaded.
                        if (listener != null) {
                            listener.onPlaybackError(-1, "播放错误");
                        }
                    }

                    //奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }


                    //视频奖励到达
                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                    }
                });
                // All download callbacks are empty, so progress is not forwarded.
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {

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

            //视频广告的素材加载完毕
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
            }
        });
    }

    /**
     * 展示视频
     */
    public void showRewardVideoAd() {
        // The null checks make this do nothing when called before the matching ad object exists or
        // after onDestroy.
        if (mCurrentPlatform == ADClubEnum.Platform.TENCENT) {
            if (mTencentVideoAd != null) {
                mTencentVideoAd.showAD();
            }
        } else if (mCurrentPlatform == ADClubEnum.Platform.TODAYNEWS) {
            if (mttRewardVideoAd != null) {
                mttRewardVideoAd.showRewardVideoAd(mActivity);
            }
        }

    }

    /**
     * Only clears the two ad references, so later showRewardVideoAd calls do nothing; mTTAdNative
     * is left in place.
     */
    public void onDestroy() {
        if (mTencentVideoAd != null) {
            mTencentVideoAd = null;
        }
        if (mttRewardVideoAd != null) {
            mttRewardVideoAd = null;
        }
    }
}
