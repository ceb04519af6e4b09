// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which no registry serves: a loaded full-screen video ad.
// It is enabled until shown. Showing it puts the placeholder full screen and reports the video
// start; the "video" ends after a few seconds; the close mark or Back dismisses the page (skipped
// if before the end); a tap reports a click.
package com.kwad.sdk.api;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import com.cynelin.weather.standin.AdStandIn;

public class KsFullScreenVideoAd {
    private final Handler handler = AdStandIn.mainHandler();
    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;
    private boolean ended;

    KsFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        if (shown || activity == null || activity.isFinishing()) {
            return;
        }
        shown = true;
        AdStandIn.fullScreen(activity, Color.rgb(0xBF, 0x36, 0x0C), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacksAndMessages(null);
                if (listener == null) {
                    return;
                }
                if (!ended) {
                    listener.onSkippedVideo();
                }
                listener.onPageDismiss();
            }
        });
        if (listener != null) {
            listener.onVideoPlayStart();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ended = true;
                if (listener != null) {
                    listener.onVideoPlayEnd();
                }
            }
        }, AdStandIn.PLAY_MS);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }
}
