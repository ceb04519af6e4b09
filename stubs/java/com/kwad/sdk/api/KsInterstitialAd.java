// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which no registry serves: a loaded interstitial ad.
// Showing it puts the placeholder full screen, reports the show and the video start; the "video"
// ends after a few seconds; the close mark or Back reports the close (skipped if before the end)
// and then the page dismiss; a tap reports a click. Each ad shows once.
package com.kwad.sdk.api;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import com.cynelin.weather.standin.AdStandIn;

public class KsInterstitialAd {
    private final Handler handler = AdStandIn.mainHandler();
    private AdInteractionListener listener;
    private boolean shown;
    private boolean ended;

    KsInterstitialAd() {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        if (shown || activity == null || activity.isFinishing()) {
            return;
        }
        shown = true;
        AdStandIn.fullScreen(activity, Color.rgb(0xF4, 0x51, 0x1E), new View.OnClickListener() {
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
                    listener.onSkippedAd();
                }
                listener.onAdClosed();
                listener.onPageDismiss();
            }
        });
        if (listener != null) {
            listener.onAdShow();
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

    public interface AdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onAdShow();

        void onAdClosed();

        void onSkippedAd();
    }
}
