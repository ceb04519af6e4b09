/*
 * Process-wide holder for the native ads shown on the day-by-day pages. loadNativeAd empties the
 * cached list, then, if ads are enabled, asks AdBusinessUtils for ads under the "everyDayNative"
 * slot key; a non-empty result is appended and an EveryDayAdLoadedEvent is posted so visible pages
 * can render. getNativeAds returns the live list itself, so callers that remove items change what
 * every page sees. onDestroy passes the same slot key to onRecoveryNativeAd.
 */
package com.cynelin.weather.everyday;

import android.app.Activity;

import com.cynelin.weather.adhelper.ADClubListener;
import com.cynelin.weather.adhelper.AdBusinessUtils;
import com.cynelin.weather.eventbus.EveryDayAdLoadedEvent;
import com.cynelin.weather.utils.PreferenceUtil;
import com.cynelin.weather.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EveryDayAdManager {

    private List<Object> mNativeAds = new ArrayList<>();

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile EveryDayAdManager instance;

    private EveryDayAdManager() {
    }

    public static EveryDayAdManager getInstance() {
        if (instance == null) {
            synchronized (EveryDayAdManager.class) {
                if (instance == null) {
                    instance = new EveryDayAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Clearing first means a disabled-ad setting or an empty load leaves the list empty rather
     * than holding the previous batch.
     */
    public void loadNativeAd(Activity activity, int adCount) {
        //清空上次缓存的广告
        mNativeAds.clear();
        if (!PreferenceUtil.isShowAd(activity)) {
            return;
        }
        // A non-positive count is raised to one, so a request of 0 still asks for a single ad.
        if (adCount <= 0) {
            adCount = 1;
        }
        // Ad width is the screen width less 32dp, matching the 16dp left and right margins
        // EverydayFragment.setAdMargin applies to most ad types.
        int width = ScreenUtil.getScreenWidth(activity) - ScreenUtil.dip2px(activity, 32.0F);
        AdBusinessUtils.getInstance().loadNativeAd(activity, "everyDayNative", width, adCount, new ADClubListener.ADNativeListener() {
            @Override
            public void onLoaded(List<Object> ads) {
                // Null or empty results append nothing and post no event, so subscribers are told
                // only when there is something to show.
                if (ads != null && ads.size() > 0) {
                    //加载成功后放广告队列
                    mNativeAds.addAll(ads);
                    EventBus.getDefault().post(new EveryDayAdLoadedEvent());
                }
            }

            @Override
            public void onFailedToLoad(int errorCode, String message) {

            }

            @Override
            public void onClosed() {

            }

            @Override
            public void onClick() {

            }
        });
    }

    /**
     * Returns the cached list, not a copy; removals by a caller persist here.
     */
    public List<Object> getNativeAds() {
        if (mNativeAds == null) {
            return new ArrayList<>();
        }
        return mNativeAds;
    }

    public void onDestroy() {
        AdBusinessUtils.getInstance().onRecoveryNativeAd("everyDayNative");
    }
}
