// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which no registry serves: a loaded splash ad.
// Its view is the placeholder box; once on screen it reports the show start, counts down a few
// seconds and reports the show end. The close mark skips, a tap reports a click.
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import com.cynelin.weather.standin.AdStandIn;

public class KsSplashScreenAd {
    private final Handler handler = AdStandIn.mainHandler();
    private boolean over;

    KsSplashScreenAd() {
    }

    public View getView(Context context, final SplashScreenAdInteractionListener listener) {
        View view = AdStandIn.box(context, Color.rgb(0xFF, 0x57, 0x22), 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!over) {
                    listener.onAdClicked();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finish()) {
                    listener.onSkippedAd();
                }
            }
        });
        AdStandIn.onFirstShown(view, new Runnable() {
            @Override
            public void run() {
                listener.onAdShowStart();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (finish()) {
                            listener.onAdShowEnd();
                        }
                    }
                }, AdStandIn.PLAY_MS);
            }
        });
        return view;
    }

    private boolean finish() {
        if (over) {
            return false;
        }
        over = true;
        handler.removeCallbacksAndMessages(null);
        return true;
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }
}
