/*
 * Fetches native ad data by trying configured ad entries in queue order until one returns data.
 * Only entries whose platform is ADClubEnum.Platform.TENCENT start a request. Other entries, null
 * entries and failed or empty responses move on to the next entry. The listener gets "no ad" once
 * the queue is empty. Loaded data is kept for resume and destroy. renderCusNativeAd builds one
 * view per ad object from a given layout, binds the ad to it and caches it for reuse.
 */
package com.cynelin.weather.adhelper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelin.weather.R;
import com.cynelin.weather.adhelper.adconfig.AdBean;
import com.cynelin.weather.utils.GlideImageLoader;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 自定义模版信息流广告加载类
 */

public class AdCusNativeHelper {
    private Activity mActivity;
    private NativeUnifiedAD mAdManager;
    /**
     * Render cache: the view built for an ad object is reused by later renders of the same object
     * until onDestroy clears it.
     */
    private ConcurrentMap<NativeUnifiedADData, View> mNativeViewMap = new ConcurrentHashMap<>();
    /**
     * Consumed by loadAd and never refilled, so one helper goes through its configured list once.
     * A second loadAd resumes after the last entry tried.
     */
    private Queue<AdBean> mAdBeanQueue = new LinkedList<>();
    /**
     * Holds only the latest batch. Each successful load clears it and then fills it again.
     */
    private List<NativeUnifiedADData> mAdData = new ArrayList<>();

    public AdCusNativeHelper(Activity mActivity, List<AdBean> mAdBeanList) {
        // A null or empty list leaves the queue empty, so the first loadAd reports
        // onFailedToLoad(-1, "no ad").
        if (mAdBeanList != null && mAdBeanList.size() > 0) {
            mAdBeanQueue.addAll(mAdBeanList);
        }
        this.mActivity = mActivity;
    }

    public void loadAd(final int adCount, final ADClubListener.ADCusNativeListener mNativeListener) {
        if (mAdBeanQueue == null || mAdBeanQueue.size() <= 0) {
            if (mNativeListener != null) {
                mNativeListener.onFailedToLoad(-1, "no ad");
            }
            return;
        }
        // LinkedList accepts null elements, so a null config entry can come out here; it is
        // skipped.
        AdBean mAdBean = mAdBeanQueue.poll();
        if (mAdBean == null) {
            loadAd(adCount, mNativeListener);
            return;
        }
        // Skipping an entry recurses into loadAd. Depth is bounded by the number of entries left
        // in the queue.
        if (mAdBean.getAdPlatform() == ADClubEnum.Platform.TENCENT) {
            loadTencentAd(mAdBean.getAdId(), adCount, mNativeListener);
        } else {
            loadAd(adCount, mNativeListener);
        }

    }

    private void loadTencentAd(String mAdId, final int adCount, final ADClubListener.ADCusNativeListener mNativeListener) {
        // Each attempt builds a new NativeUnifiedAD and replaces the field, so only the latest
        // request object is kept.
        mAdManager = new NativeUnifiedAD(mActivity, mAdId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> mNativeADDataRef) {
                if (mNativeADDataRef != null && mNativeADDataRef.size() > 0) {
                    // Results are stored only when a listener exists. The listener gets the
                    // mAdData field itself, which later loads and onDestroy clear in place.
                    if (mNativeListener != null) {
                        mAdData.clear();
                        mAdData.addAll(mNativeADDataRef);
                        mNativeListener.onLoaded(mAdData);
                    }
                } else {
                    // A response with no items counts as a failure and falls through to the next
                    // queued entry.
                    loadAd(adCount, mNativeListener);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // The error detail is not passed on. Only the final "no ad" reaches the caller,
                // once every entry has failed.
                loadAd(adCount, mNativeListener);
            }
        });
        mAdManager.loadData(adCount);
    }

    /**
     * 广告渲染
     */
    public void renderCusNativeAd(int layoutId, NativeUnifiedADData ad, final ADClubListener.ADCusNativeRenderListener mNativeListener) {
        // A layoutId of 0 counts as no layout. A finishing activity is not inflated into.
        if (ad == null || layoutId == 0 || mActivity == null || mActivity.isFinishing()) {
            if (mNativeListener != null) {
                mNativeListener.onError();
            }
            return;
        }
        View mContentView;
        // On a cache hit the first render's view and binding are reused, and a different layoutId
        // passed later is ignored for that ad.
        if (mNativeViewMap.containsKey(ad) && mNativeViewMap.get(ad) != null) {
            mContentView = mNativeViewMap.get(ad);
        } else {
            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(mActivity.LAYOUT_INFLATER_SERVICE);
            mContentView = inflater.inflate(layoutId, null);
            // The layout needs iv_icon_ad and tv_title: setVisibility is called on both without a
            // null check. iv_close is optional.
            NativeAdContainer container = mContentView.findViewById(R.id.nativadcontainer);
            ImageView ivIconAd = mContentView.findViewById(R.id.iv_icon_ad);
            List<View> clickableViews = new ArrayList<>();
            if (!TextUtils.isEmpty(ad.getIconUrl())) {
                GlideImageLoader.getInstance().loadImage(mActivity, ivIconAd, ad.getIconUrl());
                ivIconAd.setVisibility(View.VISIBLE);
                clickableViews.add(ivIconAd);
            } else {
                ivIconAd.setVisibility(View.GONE);
            }
            TextView tvTitle = mContentView.findViewById(R.id.tv_title);
            String mTitle;
            // The title falls back to the description. Title "" with description "Sale" shows
            // "Sale". When both are empty the view is hidden and is not clickable.
            if (TextUtils.isEmpty(ad.getTitle())) {
                mTitle = ad.getDesc();
            } else {
                mTitle = ad.getTitle();
            }
            if (!TextUtils.isEmpty(mTitle)) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(mTitle);
                clickableViews.add(tvTitle);
            } else {
                tvTitle.setVisibility(View.GONE);
            }
            // Only the views made visible above are given to the ad as clickable.
            ad.bindAdToView(mActivity, container, null, clickableViews);
            mNativeViewMap.put(ad, mContentView);
        }
        // Runs on every render, including cached views. setOnClickListener replaces any earlier
        // close handler, so the latest listener gets onClose.
        ImageView ivClose = mContentView.findViewById(R.id.iv_close);
        if (ivClose != null) {
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mNativeListener != null) {
                        mNativeListener.onClose();
                    }
                }
            });
        }
        // Set on each render, so events go to the listener passed in the latest call for this ad.
        ad.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                if (mNativeListener != null) {
                    mNativeListener.onShow();
                }
            }

            @Override
            public void onADClicked() {
                if (mNativeListener != null) {
                    mNativeListener.onClick();
                }
            }

            @Override
            public void onADError(AdError error) {
                if (mNativeListener != null) {
                    mNativeListener.onError();
                }
            }

            @Override
            public void onADStatusChanged() {

            }
        });
        // The view was inflated with no parent; the caller must attach it.
        if (mNativeListener != null) {
            mNativeListener.onRenderSuccess(mContentView);
        }
    }

    public void onResume() {
        if (mAdData != null) {
            for (NativeUnifiedADData mNativeUnifiedADData : mAdData) {
                mNativeUnifiedADData.resume();
            }
        }
    }

    /**
     * Destroys every ad from the last batch and then empties both the data list and the view
     * cache. A later render of a destroyed ad inflates a new view.
     */
    public void onDestroy() {
        if (mAdData != null) {
            for (NativeUnifiedADData mNativeUnifiedADData : mAdData) {
                mNativeUnifiedADData.destroy();
            }
        }
        mNativeViewMap.clear();
        mAdData.clear();
    }
}
