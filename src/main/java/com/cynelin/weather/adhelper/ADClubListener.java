package com.cynelin.weather.adhelper;

import android.view.View;

import com.kwad.sdk.api.KsNativeAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.List;

/**
 * Groups the callback interfaces the ad helpers report through. Failure callbacks carry a code and
 * message; AdBannerHelper reports -1 with "no ad" when every configured source has failed, and -1
 * with "renderFail" when a Kuaishou ad object is null. In the banner flow, onClosed also fires
 * when the user picks a dislike reason, not only when the ad closes itself. Only the final outcome
 * of a fallback chain reaches these listeners, because intermediate platform failures are
 * swallowed by the helper and retried on the next source.
 */
public class ADClubListener {

    /**
     * 开屏广告监听器
     */
    public interface ADSplashListener {
        /**
         * 广告获取成功
         */
        void onLoaded();

        /**
         * 出现
         */
        void onADPresent();

        /**
         * 广告点击
         */
        void onClick();

        /**
         * 关闭
         */
        void onClosed();

        /**
         * 加载失败
         *
         * @param code
         * @param message
         */
        void onFailedToLoad(int code, String message);
    }

    /**
     * 插屏广告监听器
     */
    public interface ADInterstitialListener {
        /**
         * 广告获取成功
         */
        void onLoaded();

        /**
         * 广告展示
         */
        void onShow();

        /**
         * 广告点击
         */
        void onClick();

        /**
         * 关闭
         */
        void onClosed();

        /**
         * 加载失败
         *
         * @param code
         * @param message
         */
        void onFailedToLoad(int code, String message);
    }

    /**
     * 全屏视频广告监听器
     */
    public interface ADFullVideoListener {
        /**
         * 广告获取成功
         */
        void onLoaded();

        /**
         * 广告展示
         */
        void onShow();

        /**
         * 广告点击
         */
        void onClick();

        /**
         * 关闭
         */
        void onClosed();

        /**
         * 广告加载失败回调
         *
         * @param code
         * @param message
         */
        void onFailedToLoad(int code, String message);
    }

    /**
     * banner广告监听器
     */
    public interface ADBannerListener {

        /**
         * 获取横幅广告视图
         *
         * @param banner
         */
        void onLoaded(View banner);

        /**
         * 广告展示
         */
        void onShow();

        /**
         * 广告点击
         */
        void onClick();

        /**
         * 广告关闭
         */
        void onClosed();

        /**
         * 广告加载失败
         *
         * @param code    错误码
         * @param message 错误信息
         */
        void onFailedToLoad(int code, String message);
    }

    /**
     * 广告监听器
     */
    public interface ADNativeListener {
        /**
         * 广告获取成功
         */
        void onLoaded(List<Object> list);

        /**
         * 广告点击
         */
        void onClick();

        /**
         * 关闭
         */
        void onClosed();

        /**
         * 加载失败
         *
         * @param code
         * @param message
         */
        void onFailedToLoad(int code, String message);
    }

    /**
     * Reports the result of rendering an ad view rather than loading it. Here onFailedToLoad means
     * rendering failed, and the view handed to onRenderSuccess is the one to attach. Unlike the
     * banner listener, there is no separate show callback.
     */
    public interface ADNativeRenderListener {
        /**
         * 渲染成功
         *
         * @param type 渲染类型
         */
        void onRenderSuccess(int type, View adView);

        /**
         * 渲染失败
         *
         * @param code
         * @param message
         */
        void onFailedToLoad(int code, String message);

        /**
         * 广告点击
         */
        void onClick();

        /**
         * 关闭
         */
        void onClosed();
    }

    /**
     * 二次封装广点通广告监听器
     */
    public interface ADCusNativeListener {
        /**
         * 广告获取成功
         */
        void onLoaded(List<NativeUnifiedADData> list);

        /**
         * 加载失败
         *
         * @param code
         * @param message
         */
        void onFailedToLoad(int code, String message);
    }

    /**
     * 二次封装快手广告监听器
     */
    public interface ADKsCusNativeListener {
        /**
         * 广告获取成功
         */
        void onLoaded(List<KsNativeAd> list);

        /**
         * 加载失败
         *
         * @param code
         * @param message
         */
        void onFailedToLoad(int code, String message);
    }

    /**
     * 二次封装自渲染广告监听器
     */
    public interface ADCusNativeRenderListener {
        /**
         * 渲染成功
         */
        void onRenderSuccess(View adView);

        /**
         * 渲染失败
         */
        void onError();

        /**
         * 广告曝光
         */
        void onShow();

        /**
         * 广告点击
         */
        void onClick();

        /**
         * 广告关闭
         */
        void onClose();
    }

    /**
     * 激励广告监听器
     */
    public interface ADRewardListener{

        /**
         * 广告获取成功
         */
        void onLoaded();

        /**
         * 广告点击
         */
        void onClick();

        /**
         * 关闭
         */
        void onClosed();

        /**
         * 加载失败
         *
         * @param code
         * @param message
         */
        void onFailedToLoad(int code, String message);

        /**
         * 播放错误
         *
         * @param code
         * @param message
         */
        void onPlaybackError(int code, String message);

        /**
         * 已经开始播放了
         */
        void onStartedPlay();

        /**
         * 已经完成
         */
        void onCompleted();
    }
}
