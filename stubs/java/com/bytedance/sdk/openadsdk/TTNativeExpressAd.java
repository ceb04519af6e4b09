// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: a template (express) feed or banner ad.
// Its view (always the same one) is the placeholder box of the requested size; render() reports
// the render with that view; once on screen it reports the show; a tap reports a click; the close
// mark goes through the dislike callback ("不感兴趣" selected).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.cynelin.weather.standin.AdStandIn;

public class TTNativeExpressAd {
    private static final int INTERACTION_LANDING_PAGE = 3;
    private final View view;
    private final float widthDp;
    private final float heightDp;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private TTAppDownloadListener downloadListener;
    private int slideIntervalMs;
    private boolean destroyed;

    TTNativeExpressAd(Context context, float widthDp, float heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        view = AdStandIn.box(context, Color.rgb(0x26, 0xA6, 0x9A), heightDp > 0 ? Math.round(heightDp) : 90,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null && !destroyed) {
                            listener.onAdClicked(view, INTERACTION_LANDING_PAGE);
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dislikeCallback != null && !destroyed) {
                            dislikeCallback.onShow();
                            dislikeCallback.onSelected(0, "不感兴趣", false);
                        }
                    }
                });
        AdStandIn.onFirstShown(view, new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed) {
                    listener.onAdShow(view, INTERACTION_LANDING_PAGE);
                }
            }
        });
    }

    /**
     * The interval is stored but nothing rotates, so a banner keeps one placeholder, whereas the
     * SDK carousels banner ads at this interval.
     */
    public void setSlideIntervalTime(int intervalMs) {
        slideIntervalMs = intervalMs;
    }

    public void render() {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed) {
                    listener.onRenderSuccess(view, widthDp, heightDp);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        dislikeCallback = null;
    }

    public View getExpressAdView() {
        return view;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The activity is ignored and no reason dialog appears; the close mark selects at once,
     * whereas the SDK shows the dislike reasons in a dialog over that activity.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public int getInteractionType() {
        return INTERACTION_LANDING_PAGE;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
