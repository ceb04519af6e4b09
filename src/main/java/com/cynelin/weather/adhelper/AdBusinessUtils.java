/*
 * Loads and tracks ads for named placements, one shared instance per process. Each load method
 * reads an AdInfoBean stored under the placement key in DbBusiness and checks it. It then destroys
 * and drops any helper still held under that key, creates a new helper from the config's ad list,
 * stores it in the map for its ad kind, and starts the load. Show, render and resume calls look up
 * the stored helper and do nothing when none is held. The onRecovery methods remove the helper and
 * destroy it. Splash helpers are never stored.
 */
package com.cynelin.weather.adhelper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynelin.weather.adhelper.adconfig.AdInfoBean;
import com.cynelin.weather.db.DbBusiness;
import com.kwad.sdk.api.KsNativeAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Holds at most one live helper per placement key for each ad kind, so a fresh load for a key
 * replaces and destroys the one before it.
 */
public class AdBusinessUtils {
    /**
     * volatile lets the unlocked first check in getInstance see a fully built instance published
     * by another thread.
     */
    private static volatile AdBusinessUtils instance = null;
    /**
     * ConcurrentHashMap stores no null keys or values. A null placement key makes containsKey
     * throw NullPointerException, and get returns null only when another thread removed the entry
     * between the two calls.
     */
    private ConcurrentMap<String, AdInsHelper> mAdInsHashMap = new ConcurrentHashMap<>();
    private ConcurrentMap<String, AdFullVideoHelper> mAdFullVideoHashMap = new ConcurrentHashMap<>();
    private ConcurrentMap<String, AdVideoHelper> mAdVideoHashMap = new ConcurrentHashMap<>();
    private ConcurrentMap<String, AdBannerHelper> mAdBannerHashMap = new ConcurrentHashMap<>();
    /**
     * Shared by loadNativeAd and loadNativeAd2. Because loadNativeAd2 keys on adBusiness + key,
     * the pair "news" and "3" maps to the same entry as a plain key "news3".
     */
    private ConcurrentMap<String, AdNativeHelper> mAdNativeHashMap = new ConcurrentHashMap<>();
    private ConcurrentMap<String, AdCusNativeHelper> mAdCusNativeHashMap = new ConcurrentHashMap<>();
    private ConcurrentMap<String, AdKsCusNativeHelper> mAdKsCusNativeHashMap = new ConcurrentHashMap<>();

    private AdBusinessUtils() {

    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two threads that both passed the first check from each creating one.
     */
    public static AdBusinessUtils getInstance() {
        if (instance == null) {
            synchronized (AdBusinessUtils.class) {
                if (instance == null) {
                    instance = new AdBusinessUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 开屏广告
     */
    public void loadSplashAd(Activity activity, ViewGroup adContentView, TextView txtSkip, ADClubListener.ADSplashListener adSplashListener) {
        // Splash config always lives under the fixed key "splash". The helper is a local and is
        // not put in any map, so nothing here can later show or destroy it.
        AdInfoBean mAdInfoBean = DbBusiness.getInstance().getObject("splash", AdInfoBean.class);
        // Ads load only when the running package is "com.cynelin.weather", a config is stored for
        // the key, isOpen is non-zero and the ad list is non-empty. Any other case ends in
        // onFailedToLoad(-1, "ad closed"). The same gate guards every load method below.
        if (TextUtils.equals(activity.getPackageName(), "com.cynelin.weather") && mAdInfoBean != null && mAdInfoBean.getIsOpen() != 0 && mAdInfoBean.getAdList() != null && mAdInfoBean.getAdList().size() > 0) {
            AdSplashHelper mAdSplashHelper = new AdSplashHelper(activity, mAdInfoBean.getAdList());
            mAdSplashHelper.loadAd(adContentView, txtSkip, adSplashListener);
        } else {
            if (adSplashListener != null) {
                adSplashListener.onFailedToLoad(-1, "ad closed");
            }
        }
    }

    /**
     * 插屏广告
     */
    public void loadInterstitialAd(Activity activity, String adBusiness, ADClubListener.ADInterstitialListener adInsListener) {
        AdInfoBean mAdInfoBean = DbBusiness.getInstance().getObject(adBusiness, AdInfoBean.class);
        if (TextUtils.equals(activity.getPackageName(), "com.cynelin.weather") && mAdInfoBean != null && mAdInfoBean.getIsOpen() != 0 && mAdInfoBean.getAdList() != null && mAdInfoBean.getAdList().size() > 0) {
            // Destroying the old helper first matters: put alone would replace it in the map
            // without calling its onDestroy.
            onRecoveryInsAd(adBusiness);
            AdInsHelper mAdInsHelper = new AdInsHelper(activity, mAdInfoBean.getAdList());
            // The helper is stored before loadAd starts, so a listener callback that calls
            // showInterstitialAd(adBusiness) already finds it.
            mAdInsHashMap.put(adBusiness, mAdInsHelper);
            mAdInsHelper.loadAd(adInsListener);
        } else {
            if (adInsListener != null) {
                adInsListener.onFailedToLoad(-1, "ad closed");
            }
        }
    }

    /**
     * Only forwards to the helper stored for the key. It does nothing when no load was started for
     * that key or it was recovered since.
     */
    public void showInterstitialAd(String mAdBusiness) {
        if (!mAdInsHashMap.containsKey(mAdBusiness)) {
            return;
        }
        AdInsHelper mAdInsHelper = mAdInsHashMap.get(mAdBusiness);
        if (mAdInsHelper == null) {
            return;
        }
        mAdInsHelper.showInterstitialAd();
    }

    /**
     * Used by loadInterstitialAd before each new load, and callable on its own to release a
     * placement. A key that was never loaded returns at once.
     */
    public void onRecoveryInsAd(String mAdBusiness) {
        if (!mAdInsHashMap.containsKey(mAdBusiness)) {
            return;
        }
        AdInsHelper mAdInsHelper = mAdInsHashMap.get(mAdBusiness);
        if (mAdInsHelper == null) {
            mAdInsHashMap.remove(mAdBusiness);
            return;
        }
        // Removing before onDestroy means a concurrent lookup cannot get a helper that is already
        // destroyed.
        mAdInsHashMap.remove(mAdBusiness);
        mAdInsHelper.onDestroy();
    }

    /**
     * 全屏视频
     */
    public void loadFullVideoAd(Activity activity, String adBusiness, ADClubListener.ADFullVideoListener adFullVideoListener) {
        AdInfoBean mAdInfoBean = DbBusiness.getInstance().getObject(adBusiness, AdInfoBean.class);
        if (TextUtils.equals(activity.getPackageName(), "com.cynelin.weather") && mAdInfoBean != null && mAdInfoBean.getIsOpen() != 0 && mAdInfoBean.getAdList() != null && mAdInfoBean.getAdList().size() > 0) {
            // Same replace-then-store order as loadInterstitialAd, keeping one full-screen video
            // helper per key.
            onRecoveryFullVideoAd(adBusiness);
            AdFullVideoHelper mAdFullVideoHelper = new AdFullVideoHelper(activity, mAdInfoBean.getAdList());
            mAdFullVideoHashMap.put(adBusiness, mAdFullVideoHelper);
            mAdFullVideoHelper.loadAd(adFullVideoListener);
        } else {
            if (adFullVideoListener != null) {
                adFullVideoListener.onFailedToLoad(-1, "ad closed");
            }
        }
    }


    /**
     * No-op when no full-screen video helper is stored for the key.
     */
    public void showFullVideoAd(String mAdBusiness) {
        if (!mAdFullVideoHashMap.containsKey(mAdBusiness)) {
            return;
        }
        AdFullVideoHelper mAdFullVideoHelper = mAdFullVideoHashMap.get(mAdBusiness);
        if (mAdFullVideoHelper == null) {
            return;
        }
        mAdFullVideoHelper.showFullVideoAd();
    }

    /**
     * Removes the key first, then destroys the helper it held.
     */
    public void onRecoveryFullVideoAd(String mAdBusiness) {
        if (!mAdFullVideoHashMap.containsKey(mAdBusiness)) {
            return;
        }
        AdFullVideoHelper mAdFullVideoHelper = mAdFullVideoHashMap.get(mAdBusiness);
        if (mAdFullVideoHelper == null) {
            mAdFullVideoHashMap.remove(mAdBusiness);
            return;
        }
        mAdFullVideoHashMap.remove(mAdBusiness);
        mAdFullVideoHelper.onDestroy();
    }

    /**
     * 激励视频
     */
    public void loadRewardVideoAd(Activity activity, String adBusiness, ADClubListener.ADRewardListener adVideoListener) {
        AdInfoBean mAdInfoBean = DbBusiness.getInstance().getObject(adBusiness, AdInfoBean.class);
        if (TextUtils.equals(activity.getPackageName(), "com.cynelin.weather") && mAdInfoBean != null && mAdInfoBean.getIsOpen() != 0 && mAdInfoBean.getAdList() != null && mAdInfoBean.getAdList().size() > 0) {
            // Tears down the previous reward video helper for this key before the new one is
            // stored.
            onRecoveryRewardVideoAd(adBusiness);
            AdVideoHelper mAdVideoHelper = new AdVideoHelper(activity, mAdInfoBean.getAdList());
            mAdVideoHashMap.put(adBusiness, mAdVideoHelper);
            mAdVideoHelper.loadAd(adVideoListener);
        } else {
            if (adVideoListener != null) {
                adVideoListener.onFailedToLoad(-1, "ad closed");
            }
        }
    }


    /**
     * Forwards to the stored helper's showRewardVideoAd. A key never loaded or already recovered
     * is ignored.
     */
    public void showRewardVideoAd(String mAdBusiness) {
        if (!mAdVideoHashMap.containsKey(mAdBusiness)) {
            return;
        }
        AdVideoHelper mAdVideoHelper = mAdVideoHashMap.get(mAdBusiness);
        if (mAdVideoHelper == null) {
            return;
        }
        mAdVideoHelper.showRewardVideoAd();
    }

    /**
     * Removes and destroys the reward video helper for the key, if any.
     */
    public void onRecoveryRewardVideoAd(String mAdBusiness) {
        if (!mAdVideoHashMap.containsKey(mAdBusiness)) {
            return;
        }
        AdVideoHelper mAdVideoHelper = mAdVideoHashMap.get(mAdBusiness);
        if (mAdVideoHelper == null) {
            mAdVideoHashMap.remove(mAdBusiness);
            return;
        }
        mAdVideoHashMap.remove(mAdBusiness);
        mAdVideoHelper.onDestroy();
    }

    /**
     * 横幅广告
     */
    public void loadBannerAd(Activity activity, String adBusiness, int width, ADClubListener.ADBannerListener adBannerListener) {
        // Banners have no show method here; width goes straight to the helper's loadAd.
        AdInfoBean mAdInfoBean = DbBusiness.getInstance().getObject(adBusiness, AdInfoBean.class);
        if (TextUtils.equals(activity.getPackageName(), "com.cynelin.weather") && mAdInfoBean != null && mAdInfoBean.getIsOpen() != 0 && mAdInfoBean.getAdList() != null && mAdInfoBean.getAdList().size() > 0) {
            onRecoveryBannerAd(adBusiness);
            AdBannerHelper mAdBannerHelper = new AdBannerHelper(activity, mAdInfoBean.getAdList());
            mAdBannerHashMap.put(adBusiness, mAdBannerHelper);
            mAdBannerHelper.loadAd(width, adBannerListener);
        } else {
            if (adBannerListener != null) {
                adBannerListener.onFailedToLoad(-1, "ad closed");
            }
        }
    }

    /**
     * Releases the banner helper for the key. This is the only way this class frees a banner.
     */
    public void onRecoveryBannerAd(String mAdBusiness) {
        if (!mAdBannerHashMap.containsKey(mAdBusiness)) {
            return;
        }
        AdBannerHelper mAdBannerHelper = mAdBannerHashMap.get(mAdBusiness);
        if (mAdBannerHelper == null) {
            mAdBannerHashMap.remove(mAdBusiness);
            return;
        }
        mAdBannerHashMap.remove(mAdBusiness);
        mAdBannerHelper.onDestroy();
    }

    /**
     * 信息流广告
     */
    public void loadNativeAd(Activity activity, String adBusiness, int width, int adCount, ADClubListener.ADNativeListener adNativeListener) {
        // The key config decides whether any network is tried. width and adCount are passed on to
        // the helper unchanged.
        AdInfoBean mAdInfoBean = DbBusiness.getInstance().getObject(adBusiness, AdInfoBean.class);
        if (TextUtils.equals(activity.getPackageName(), "com.cynelin.weather") && mAdInfoBean != null && mAdInfoBean.getIsOpen() != 0 && mAdInfoBean.getAdList() != null && mAdInfoBean.getAdList().size() > 0) {
            onRecoveryNativeAd(adBusiness);
            AdNativeHelper mAdNativeHelper = new AdNativeHelper(activity, mAdInfoBean.getAdList());
            mAdNativeHashMap.put(adBusiness, mAdNativeHelper);
            mAdNativeHelper.loadAd(width, adCount, adNativeListener);
        } else {
            if (adNativeListener != null) {
                adNativeListener.onFailedToLoad(-1, "ad closed");
            }
        }
    }


    /**
     * mLastAd is passed as an untyped Object to the helper stored for adBusiness. Nothing is
     * rendered and the listener is not called when no helper is stored.
     */
    public void renderNativeAd(String adBusiness, Object mLastAd, ADClubListener.ADNativeRenderListener adNativeListener) {
        if (!mAdNativeHashMap.containsKey(adBusiness)) {
            return;
        }
        AdNativeHelper mAdNativeHelper = mAdNativeHashMap.get(adBusiness);
        if (mAdNativeHelper == null) {
            return;
        }
        mAdNativeHelper.renderAd(mLastAd, adNativeListener);
    }

    /**
     * Also used by loadNativeAd2 with the combined key, since both load paths share the native
     * map.
     */
    public void onRecoveryNativeAd(String mAdBusiness) {
        if (!mAdNativeHashMap.containsKey(mAdBusiness)) {
            return;
        }
        AdNativeHelper mAdNativeHelper = mAdNativeHashMap.get(mAdBusiness);
        if (mAdNativeHelper == null) {
            mAdNativeHashMap.remove(mAdBusiness);
            return;
        }
        mAdNativeHashMap.remove(mAdBusiness);
        mAdNativeHelper.onDestroy();
    }

    /**
     * 信息流广告
     */
    public void loadNativeAd2(Activity activity, String adBusiness, String key, int width, int adCount, ADClubListener.ADNativeListener adNativeListener) {
        // Lets one placement config serve several slots at once. Config is read only from
        // adBusiness, while each key gets its own helper.
        AdInfoBean mAdInfoBean = DbBusiness.getInstance().getObject(adBusiness, AdInfoBean.class);
        if (TextUtils.equals(activity.getPackageName(), "com.cynelin.weather") && mAdInfoBean != null && mAdInfoBean.getIsOpen() != 0 && mAdInfoBean.getAdList() != null && mAdInfoBean.getAdList().size() > 0) {
            // Example: adBusiness "news" and key "3" give "news3". Both "news3" and "news4" load
            // from the "news" config but are stored and destroyed separately.
            String mKeyBusiness = adBusiness + key;
            onRecoveryNativeAd(mKeyBusiness);
            AdNativeHelper mAdNativeHelper = new AdNativeHelper(activity, mAdInfoBean.getAdList());
            mAdNativeHashMap.put(mKeyBusiness, mAdNativeHelper);
            mAdNativeHelper.loadAd(width, adCount, adNativeListener);
        } else {
            if (adNativeListener != null) {
                adNativeListener.onFailedToLoad(-1, "ad closed");
            }
        }
    }

    /**
     * Must get the same adBusiness and key pair used in loadNativeAd2, because the lookup uses
     * their concatenation.
     */
    public void renderNativeAd2(String adBusiness, String key, Object mLastAd, ADClubListener.ADNativeRenderListener adNativeListener) {
        String mKeyBusiness = adBusiness + key;
        if (!mAdNativeHashMap.containsKey(mKeyBusiness)) {
            return;
        }
        AdNativeHelper mAdNativeHelper = mAdNativeHashMap.get(mKeyBusiness);
        if (mAdNativeHelper == null) {
            return;
        }
        mAdNativeHelper.renderAd(mLastAd, adNativeListener);
    }

    /**
     * Destroys only the helper for this one slot. Other keys under the same adBusiness stay
     * loaded.
     */
    public void onRecoveryNativeAd2(String mAdBusiness, String key) {
        String mKeyBusiness = mAdBusiness + key;
        if (!mAdNativeHashMap.containsKey(mKeyBusiness)) {
            return;
        }
        AdNativeHelper mAdNativeHelper = mAdNativeHashMap.get(mKeyBusiness);
        if (mAdNativeHelper == null) {
            mAdNativeHashMap.remove(mKeyBusiness);
            return;
        }
        mAdNativeHashMap.remove(mKeyBusiness);
        mAdNativeHelper.onDestroy();
    }

    /**
     * 自定义模版信息流广告
     */
    public void loadCusNativeAd(Activity activity, String adBusiness, int adCount, ADClubListener.ADCusNativeListener adNativeListener) {
        AdInfoBean mAdInfoBean = DbBusiness.getInstance().getObject(adBusiness, AdInfoBean.class);
        if (TextUtils.equals(activity.getPackageName(), "com.cynelin.weather") && mAdInfoBean != null && mAdInfoBean.getIsOpen() != 0 && mAdInfoBean.getAdList() != null && mAdInfoBean.getAdList().size() > 0) {
            // Destroys any previous custom native helper for the key, which destroys the ad data
            // that helper loaded.
            onRecoveryCusNativeAd(adBusiness);
            AdCusNativeHelper mAdCusNativeHelper = new AdCusNativeHelper(activity, mAdInfoBean.getAdList());
            mAdCusNativeHashMap.put(adBusiness, mAdCusNativeHelper);
            mAdCusNativeHelper.loadAd(adCount, adNativeListener);
        } else {
            if (adNativeListener != null) {
                adNativeListener.onFailedToLoad(-1, "ad closed");
            }
        }
    }


    /**
     * Only custom native helpers are resumed; every ad data object from that helper's last batch
     * gets resume().
     */
    public void onAdResume(String adBusiness){
        if (!mAdCusNativeHashMap.containsKey(adBusiness)) {
            return;
        }
        AdCusNativeHelper mAdCusNativeHelper = mAdCusNativeHashMap.get(adBusiness);
        if (mAdCusNativeHelper == null) {
            return;
        }
        mAdCusNativeHelper.onResume();
    }

    /**
     * ad must be a NativeUnifiedADData, and layoutId is the layout the helper inflates for it.
     * Keys with no helper are ignored without calling the listener.
     */
    public void renderCusNativeAd(String adBusiness, int layoutId, NativeUnifiedADData ad, ADClubListener.ADCusNativeRenderListener adNativeListener) {
        if (!mAdCusNativeHashMap.containsKey(adBusiness)) {
            return;
        }
        AdCusNativeHelper mAdCusNativeHelper = mAdCusNativeHashMap.get(adBusiness);
        if (mAdCusNativeHelper == null) {
            return;
        }
        mAdCusNativeHelper.renderCusNativeAd(layoutId, ad, adNativeListener);
    }

    /**
     * Removes the helper, then destroys its ad data and clears its view cache.
     */
    public void onRecoveryCusNativeAd(String adBusiness) {
        if (!mAdCusNativeHashMap.containsKey(adBusiness)) {
            return;
        }
        AdCusNativeHelper mAdCusNativeHelper = mAdCusNativeHashMap.get(adBusiness);
        if (mAdCusNativeHelper == null) {
            mAdCusNativeHashMap.remove(adBusiness);
            return;
        }
        mAdCusNativeHashMap.remove(adBusiness);
        mAdCusNativeHelper.onDestroy();
    }

    /**
     * 自定义模版快手信息流广告
     */
    public void loadKsCusNativeAd(Activity activity, String adBusiness, int adCount, ADClubListener.ADKsCusNativeListener adNativeListener) {
        AdInfoBean mAdInfoBean = DbBusiness.getInstance().getObject(adBusiness, AdInfoBean.class);
        if (TextUtils.equals(activity.getPackageName(), "com.cynelin.weather") && mAdInfoBean != null && mAdInfoBean.getIsOpen() != 0 && mAdInfoBean.getAdList() != null && mAdInfoBean.getAdList().size() > 0) {
            // Kept in its own map, so the same key can hold one custom native helper and one
            // KsNativeAd helper at once.
            onRecoveryKsCusNativeAd(adBusiness);
            AdKsCusNativeHelper mAdKsCusNativeHelper = new AdKsCusNativeHelper(activity, mAdInfoBean.getAdList());
            mAdKsCusNativeHashMap.put(adBusiness, mAdKsCusNativeHelper);
            mAdKsCusNativeHelper.loadAd(adCount, adNativeListener);
        } else {
            if (adNativeListener != null) {
                adNativeListener.onFailedToLoad(-1, "ad closed");
            }
        }
    }

    /**
     * Same lookup as renderCusNativeAd but takes a KsNativeAd and uses the separate map.
     */
    public void renderKsCusNativeAd(String adBusiness, int layoutId, KsNativeAd ad, ADClubListener.ADCusNativeRenderListener adNativeListener) {
        if (!mAdKsCusNativeHashMap.containsKey(adBusiness)) {
            return;
        }
        AdKsCusNativeHelper mAdKsCusNativeHelper = mAdKsCusNativeHashMap.get(adBusiness);
        if (mAdKsCusNativeHelper == null) {
            return;
        }
        mAdKsCusNativeHelper.renderKsCusNativeAd(layoutId, ad, adNativeListener);
    }


    /**
     * Removes and destroys the KsNativeAd custom native helper for the key, if one is stored.
     */
    public void onRecoveryKsCusNativeAd(String adBusiness) {
        if (!mAdKsCusNativeHashMap.containsKey(adBusiness)) {
            return;
        }
        AdKsCusNativeHelper mAdKsCusNativeHelper = mAdKsCusNativeHashMap.get(adBusiness);
        if (mAdKsCusNativeHelper == null) {
            mAdKsCusNativeHashMap.remove(adBusiness);
            return;
        }
        mAdKsCusNativeHashMap.remove(adBusiness);
        mAdKsCusNativeHelper.onDestroy();
    }

    
}
