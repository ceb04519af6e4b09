// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: a loaded full-screen video ad.
// Showing it puts the placeholder full screen and reports the show; the "video" completes after a
// few seconds; the close mark or Back closes it (skipped if before the end); a tap reports a
// click. Each ad shows once.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import com.cynelin.weather.standin.AdStandIn;

public class TTFullScreenVideoAd {
    private static final int INTERACTION_LANDING_PAGE = 3;
    private final Handler handler = AdStandIn.mainHandler();
    private FullScreenVideoAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;
    private boolean shown;
    private boolean complete;

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public int getInteractionType() {
        return INTERACTION_LANDING_PAGE;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        showFullScreenVideoAd(activity, null, null);
    }

    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        if (shown || activity == null || activity.isFinishing()) {
            return;
        }
        shown = true;
        AdStandIn.fullScreen(activity, Color.rgb(0x00, 0x79, 0x6B), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdVideoBarClick();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacksAndMessages(null);
                if (listener == null) {
                    return;
                }
                if (!complete) {
                    listener.onSkippedVideo();
                }
                listener.onAdClose();
            }
        });
        if (listener != null) {
            listener.onAdShow();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                complete = true;
                if (listener != null) {
                    listener.onVideoComplete();
                }
            }
        }, AdStandIn.PLAY_MS);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
