/*
 * Keeps a process-wide cache of preloaded home-screen ads: each load method asks AdBusinessUtils
 * for one named slot and posts an event on the default EventBus once ads arrive. Every load method
 * returns early when PreferenceUtil.isShowAd is false or its list already holds ads, so a slot is
 * not requested again while its cache is filled. Callers read the ads through the matching getter
 * after the event. The KsNativeAd list is paired with mAdDataMap, which records ads already placed
 * at an index, so getKsNativeAds hands out only unplaced ones. onDestroy recycles every slot name
 * and empties all lists and the map.
 */
package com.cynelin.weather.home;

import android.app.Activity;

import com.cynelin.weather.adhelper.ADClubListener;
import com.cynelin.weather.adhelper.AdBusinessUtils;
import com.cynelin.weather.eventbus.HomeKsCusNativeLoadedEvent;
import com.cynelin.weather.eventbus.HomeNative1LoadedEvent;
import com.cynelin.weather.eventbus.HomeNative2LoadedEvent;
import com.cynelin.weather.eventbus.HomeNative3LoadedEvent;
import com.cynelin.weather.eventbus.HomeNative4LoadedEvent;
import com.cynelin.weather.eventbus.HomeNative5LoadedEvent;
import com.cynelin.weather.utils.PreferenceUtil;
import com.cynelin.weather.utils.ScreenUtil;
import com.kwad.sdk.api.KsNativeAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 首页广告预加载管理
 */
public class HomeAdManager {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile HomeAdManager instance;
    /**
     * Filled only by loadHomeNative1's onLoaded callback and emptied only by onDestroy.
     */
    private List<Object> mHomeNative1Ads = new ArrayList<>();

    private List<Object> mHomeNative2Ads = new ArrayList<>();

    //标题栏的信息流广告
    private List<NativeUnifiedADData> mTitleNativeAds = new ArrayList<>();

    private List<Object> mHomeNative4Ads = new ArrayList<>();

    private List<Object> mHomeNative5Ads = new ArrayList<>();

    //快手
    private List<KsNativeAd> mKsNativeAds = new ArrayList<>();

    /**
     * Maps a placement index to the KsNativeAd shown there; getKsNativeAds skips any ad found as a
     * value here.
     */
    private ConcurrentMap<Integer, KsNativeAd> mAdDataMap = new ConcurrentHashMap<>();

    private HomeAdManager() {

    }

    public static HomeAdManager getInstance() {
        if (instance == null) {
            synchronized (HomeAdManager.class) {
                if (instance == null) {
                    instance = new HomeAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * 首页native 1
     */
    public void loadHomeNative1(Activity activity, int num) {
        if (!PreferenceUtil.isShowAd(activity)) {
            return;
        }

        // A non-empty cache means an earlier request succeeded. A failed request adds nothing, so
        // the next call tries again.
        if (mHomeNative1Ads.size() > 0) {
            return;
        }

        // Zero or negative counts request a single ad.
        if (num <= 0) {
            num = 1;
        }

        // Screen width minus 34dp in pixels; on a 1080 px wide screen at density 3 this gives 1080
        // - 102 = 978 px.
        int adWidth = ScreenUtil.getScreenWidth(activity)
                - ScreenUtil.dip2px(activity, 34);
        AdBusinessUtils.getInstance().loadNativeAd(activity, "homeNative1", adWidth, num, new ADClubListener.ADNativeListener() {
            // Failures are ignored: no event is posted, so subscribers simply never hear about
            // this slot.
            @Override
            public void onFailedToLoad(int i, String s) {

            }

            @Override
            public void onLoaded(List<Object> list) {
                // Only a non-empty result fills the cache and posts the event, so a subscriber can
                // read getHomeNative1Ads as soon as the event arrives.
                if (list != null && list.size() > 0) {
                    mHomeNative1Ads.addAll(list);
                    //发出通知
                    EventBus.getDefault().post(new HomeNative1LoadedEvent());
                }
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onClosed() {

            }
        });
    }

    public List<Object> getHomeNative1Ads() {
        // Returns the live cache, not a copy. Removing items from it changes what later callers
        // see, and once it is empty the next load call requests again.
        return mHomeNative1Ads == null ? new ArrayList<>() : mHomeNative1Ads;
    }

    /**
     * 首页native 2
     */
    public void loadHomeNative2(Activity activity, int num) {
        if (!PreferenceUtil.isShowAd(activity)) {
            return;
        }

        if (mHomeNative2Ads.size() > 0) {
            return;
        }

        if (num <= 0) {
            num = 1;
        }

        int adWidth = ScreenUtil.getScreenWidth(activity)
                - ScreenUtil.dip2px(activity, 34);
        // Same flow as loadHomeNative1, for the homeNative2 slot, HomeNative2LoadedEvent and
        // getHomeNative2Ads.
        AdBusinessUtils.getInstance().loadNativeAd(activity, "homeNative2", adWidth, num, new ADClubListener.ADNativeListener() {
            @Override
            public void onFailedToLoad(int i, String s) {

            }

            @Override
            public void onLoaded(List<Object> list) {
                if (list != null && list.size() > 0) {
                    mHomeNative2Ads.addAll(list);
                    //发出通知
                    EventBus.getDefault().post(new HomeNative2LoadedEvent());
                }
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onClosed() {

            }
        });
    }

    public List<Object> getHomeNative2Ads() {
        return mHomeNative2Ads == null ? new ArrayList<>() : mHomeNative2Ads;
    }

    /**
     * 标题栏配置
     */
    public void loadTitleNativeAds(Activity activity) {
        if (!PreferenceUtil.isShowAd(activity)) {
            return;
        }

        // Unlike the other slots this requests 2 * 5 = 10 ads with no width. Success posts
        // HomeNative3LoadedEvent, an event name that loadHomeNative3 itself does not use.
        if (mTitleNativeAds.size() > 0) {
            return;
        }

        //预加载10个广告
        AdBusinessUtils.getInstance().loadCusNativeAd(activity, "titleNative", 2 * 5,  new ADClubListener.ADCusNativeListener() {
            @Override
            public void onFailedToLoad(int i, String s) {

            }

            @Override
            public void onLoaded(List<NativeUnifiedADData> list) {
                if (list != null && list.size() > 0) {
                    mTitleNativeAds.addAll(list);
                    //发出通知
                    EventBus.getDefault().post(new HomeNative3LoadedEvent());
                }
            }
        });

    }

    public List<NativeUnifiedADData> getTitleNativeAds() {
        // Returned without the null fallback used by the other getters; this is the live list.
        return mTitleNativeAds;
    }

    /**
     * 首页native 4
     */
    public void loadHomeNative4(Activity activity, int num) {
        if (!PreferenceUtil.isShowAd(activity)) {
            return;
        }

        if (mHomeNative4Ads.size() > 0) {
            return;
        }

        if (num <= 0) {
            num = 1;
        }

        int adWidth = ScreenUtil.getScreenWidth(activity)
                - ScreenUtil.dip2px(activity, 34);
        AdBusinessUtils.getInstance().loadNativeAd(activity, "homeNative4", adWidth, num, new ADClubListener.ADNativeListener() {
            @Override
            public void onFailedToLoad(int i, String s) {

            }

            @Override
            public void onLoaded(List<Object> list) {
                if (list != null && list.size() > 0) {
                    mHomeNative4Ads.addAll(list);
                    //发出通知
                    EventBus.getDefault().post(new HomeNative4LoadedEvent());
                }
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onClosed() {

            }
        });
    }

    public List<Object> getHomeNative4Ads() {
        return mHomeNative4Ads == null ? new ArrayList<>() : mHomeNative4Ads;
    }

    /**
     * 首页native 3，结果存入 mHomeNative5Ads
     */
    public void loadHomeNative3(Activity activity, int num) {
        if (!PreferenceUtil.isShowAd(activity)) {
            return;
        }

        if (mHomeNative5Ads.size() > 0) {
            return;
        }

        if (num <= 0) {
            num = 1;
        }

        int adWidth = ScreenUtil.getScreenWidth(activity)
                - ScreenUtil.dip2px(activity, 34);
        // The homeNative3 slot reports through HomeNative5LoadedEvent and is read back with
        // getHomeNative5Ads. Keep these pairings in step if any slot is renamed.
        AdBusinessUtils.getInstance().loadNativeAd(activity, "homeNative3", adWidth, num, new ADClubListener.ADNativeListener() {
            @Override
            public void onFailedToLoad(int i, String s) {

            }

            @Override
            public void onLoaded(List<Object> list) {
                if (list != null && list.size() > 0) {
                    mHomeNative5Ads.addAll(list);
                    //发出通知
                    EventBus.getDefault().post(new HomeNative5LoadedEvent());
                }
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onClosed() {

            }
        });
    }

    public List<Object> getHomeNative5Ads() {
        return mHomeNative5Ads == null ? new ArrayList<>() : mHomeNative5Ads;
    }


    /**
     * 快手
     */
    public void loadKsNativeAds(Activity activity) {

        // The map is cleared before the isShowAd and cache checks, so every call, even one that
        // loads nothing, makes all cached KsNativeAd objects available again from getKsNativeAds.
        clearAdDataMap();
        if (!PreferenceUtil.isShowAd(activity)) {
            return;
        }

        if (mKsNativeAds.size() > 0) {
            return;
        }

        // Requests five KsNativeAd objects for the ksCusNative slot; no width is passed.
        AdBusinessUtils.getInstance().loadKsCusNativeAd(activity, "ksCusNative", 5, new ADClubListener.ADKsCusNativeListener() {
            @Override
            public void onFailedToLoad(int i, String s) {

            }

            @Override
            public void onLoaded(List<KsNativeAd> list) {
                if (list != null && list.size() > 0) {
                    mKsNativeAds.addAll(list);
                    //发出通知
                    EventBus.getDefault().post(new HomeKsCusNativeLoadedEvent());
                }
            }
        });
    }

    /**
     * 加入map
     */
    public void putAdData(int index, KsNativeAd ad) {
        if (mAdDataMap != null) {
            mAdDataMap.put(index, ad);
        }
    }

    /**
     * map 中是否包含
     */
    public boolean isContainAd(int index) {
        return mAdDataMap != null && mAdDataMap.containsKey(index);
    }

    /**
     * 清空map
     */
    public void clearAdDataMap() {
        if (mAdDataMap != null) {
            mAdDataMap.clear();
        }
    }

    /**
     * 清空
     */
    public void clearKsNativeAds() {
        if (mKsNativeAds != null) {
            mKsNativeAds.clear();
        }
    }

    /**
     * Builds a new list on each call, in cache order, holding the cached ads that putAdData has
     * not recorded. For example, with five cached ads of which two were put into the map, it
     * returns the other three. containsValue compares with equals and scans the whole map for each
     * cached ad.
     */
    public List<KsNativeAd> getKsNativeAds() {
        List<KsNativeAd> ksNativeAds = new ArrayList<>();
        for (int i = 0; i < mKsNativeAds.size(); i++) {
            KsNativeAd ksNativeAd = mKsNativeAds.get(i);
            if (!mAdDataMap.containsValue(ksNativeAd)) {
                ksNativeAds.add(ksNativeAd);
            }
        }
        return ksNativeAds;
    }

    /**
     * Recycles in AdBusinessUtils every slot name the load methods use, then empties each cache
     * and the placement map, so the next load calls request fresh ads.
     */
    public void onDestroy() {
        //回收缓存
        AdBusinessUtils.getInstance().onRecoveryNativeAd("homeNative1");
        AdBusinessUtils.getInstance().onRecoveryNativeAd("homeNative2");
        AdBusinessUtils.getInstance().onRecoveryCusNativeAd("titleNative");
        AdBusinessUtils.getInstance().onRecoveryNativeAd("homeNative4");
        AdBusinessUtils.getInstance().onRecoveryNativeAd("homeNative3");
        AdBusinessUtils.getInstance().onRecoveryKsCusNativeAd("ksCusNative");


        mHomeNative1Ads.clear();
        mHomeNative2Ads.clear();
        mTitleNativeAds.clear();
        mHomeNative4Ads.clear();
        mHomeNative5Ads.clear();
        mKsNativeAds.clear();
        mAdDataMap.clear();
    }
}
