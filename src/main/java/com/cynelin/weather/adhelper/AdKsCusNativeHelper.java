/*
 * Loads native ads through the com.kwad SDK and turns each one into an inflated view with click
 * tracking. The constructor copies the AdBean list into a queue. loadAd polls one bean at a time
 * and requests ads only for KUAIS entries. On an error or an empty result it calls itself again
 * with the next bean, until the queue is empty and onFailedToLoad(-1, "no ad") is reported.
 * renderKsCusNativeAd builds a view for a loaded KsNativeAd and caches it per ad, so rendering the
 * same ad again reuses that view; onDestroy empties the cache.
 */
package com.cynelin.weather.adhelper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cynelin.weather.R;
import com.cynelin.weather.adhelper.adconfig.AdBean;
import com.cynelin.weather.utils.GlideImageLoader;
import com.cynelin.weather.utils.RoundImageView;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class AdKsCusNativeHelper {
    private Activity mActivity;
    /**
     * Keyed by ad instance. ConcurrentHashMap rejects null keys, so the render method checks for a
     * null ad before it looks anything up here.
     */
    private ConcurrentMap<KsNativeAd, View> mNativeViewMap = new ConcurrentHashMap<>();
    /**
     * Entries are removed by loadAd and never put back, so each bean is tried at most once per
     * helper instance.
     */
    private Queue<AdBean> mAdBeanQueue = new LinkedList<>();

    public AdKsCusNativeHelper(Activity mActivity, List<AdBean> list) {
        if (list != null && list.size() > 0) {
            mAdBeanQueue.addAll(list);
        }
        this.mActivity = mActivity;
    }

    /**
     * The fallback trace: with a queue of [TENCENT bean, KUAIS bean], the first poll is skipped
     * because it is not KUAIS, the recursive call polls the second bean and requests ads for it.
     * Every call removes one bean, so recursion depth is bounded by the queue size.
     */
    public void loadAd(final int adCount, final ADClubListener.ADKsCusNativeListener listener) {
        if (mAdBeanQueue == null || mAdBeanQueue.size() <= 0) {
            if (listener != null) {
                listener.onFailedToLoad(-1, "no ad");
            }
            return;
        }

        // The bean is removed before its request starts, so a retry fired later from the async
        // callbacks moves on to the next entry.
        AdBean bean = mAdBeanQueue.poll();
        if (bean == null) {
            loadAd(adCount, listener);
            return;
        }

        int adPlatform = bean.getAdPlatform();
        if (adPlatform == ADClubEnum.Platform.KUAIS) {
            loadKuaiShouAd(bean.getAdId(), adCount, listener);
        } else {
            loadAd(adCount, listener);
        }
    }

    private void loadKuaiShouAd(String adId, final int adCount, final ADClubListener.ADKsCusNativeListener listener) {
        // Long.valueOf throws NumberFormatException on a non-numeric ad id, and nothing here
        // catches it.
        KsScene scene = new KsScene.Builder(Long.valueOf(adId)).adNum(adCount).build();
        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int i, String s) {
                // The SDK error code and message are dropped; the only reaction is to try the next
                // bean.
                loadAd(adCount, listener);
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> list) {
                if (list == null || list.isEmpty()) {
                    loadAd(adCount, listener);
                } else {
                    if (listener != null) {
                        // The whole SDK list is delivered; the caller renders each element
                        // separately.
                        listener.onLoaded(list);
                    }
                }
            }
        });
    }

    /**
     * Requires a non-null ad, a nonzero layout id and an activity that is not finishing, otherwise
     * only onError fires. The layout must contain R.id.iv_icon_ad, because iconImg is used without
     * a null check; R.id.iv_close is optional.
     */
    public void renderKsCusNativeAd(int layoutId, KsNativeAd ksNativeAd, final ADClubListener.ADCusNativeRenderListener listener) {
        if (ksNativeAd == null || layoutId == 0 || mActivity == null || mActivity.isFinishing()) {
            if (listener != null) {
                listener.onError();
            }
            return;
        }
        View view;
        // On the cached path, inflation and registerViewForInteraction are skipped. Click and show
        // events therefore keep going to the listener from the first render, and a later listener
        // gets only onClose and onRenderSuccess.
        if (mNativeViewMap.containsKey(ksNativeAd) && mNativeViewMap.get(ksNativeAd) != null) {
            view = mNativeViewMap.get(ksNativeAd);
        } else {
            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(layoutId, null);

            //设置广告图标
            RoundImageView iconImg = view.findViewById(R.id.iv_icon_ad);
            // Icon source in order of preference: the app icon URL, then the first entry of
            // getImageList, otherwise the icon is hidden.
            if (!TextUtils.isEmpty(ksNativeAd.getAppIconUrl())) {
                GlideImageLoader.getInstance().loadImage(mActivity, iconImg, ksNativeAd.getAppIconUrl());
                iconImg.setVisibility(View.VISIBLE);
            } else if (ksNativeAd.getImageList() != null && ksNativeAd.getImageList().size() > 0) {
                //没有图标时使用第一张图片
                GlideImageLoader.getInstance().loadImage(mActivity, iconImg, ksNativeAd.getImageList().get(0).getImageUrl());
                iconImg.setVisibility(View.VISIBLE);
            } else {
                iconImg.setVisibility(View.GONE);
            }

            // Both the icon and the whole root view count as click targets for the ad.
            List<View> clickViews = new ArrayList<>();
            clickViews.add(iconImg);
            clickViews.add(view);

            //监听广告点击事件
            ksNativeAd.registerViewForInteraction(mActivity, (ViewGroup) view, clickViews, new KsNativeAd.AdInteractionListener() {
                //监听广告点击事件
                @Override
                public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                    if (listener != null) {
                        listener.onClick();
                    }
                }

                @Override
                public void onAdShow(KsNativeAd ksNativeAd) {
                    if (listener != null) {
                        listener.onShow();
                    }
                }

                @Override
                public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                    return false;
                }

                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }
            });
            // The view is cached only after it has been registered, so a cached view is always
            // already wired to the ad.
            mNativeViewMap.put(ksNativeAd, view);
        }
        // The close handler is set again on every call, including the cached path, so onClose goes
        // to the most recent listener.
        ImageView imageView = view.findViewById(R.id.iv_close);
        if (imageView != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClose();
                    }
                }
            });
        }
        if (listener != null) {
            // Called synchronously, with either the new or the cached view.
            listener.onRenderSuccess(view);
        }
    }

    public void onResume() {
    }

    public void onDestroy() {
        // Only drops the view references; nothing is called on the ads themselves.
        mNativeViewMap.clear();
    }
}
