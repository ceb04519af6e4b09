// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: a loaded splash ad.
// Its view is the placeholder box; once on screen it reports the show and counts down a few
// seconds, then reports the time over. The close mark skips, a tap reports a click.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import com.cynelin.weather.standin.AdStandIn;

/**
 * Shows a coloured placeholder box, not a downloaded creative; once attached it reports the show
 * and, after AdStandIn.PLAY_MS, the time over, unless a skip came first.
 */
public class TTSplashAd {
    private static final int INTERACTION_LANDING_PAGE = 3;
    private final Handler handler = AdStandIn.mainHandler();
    private final View view;
    private AdInteractionListener listener;
    private TTAppDownloadListener downloadListener;
    private boolean over;

    TTSplashAd(Context context) {
        view = AdStandIn.box(context, Color.rgb(0x00, 0x96, 0x88), 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !over) {
                    listener.onAdClicked(view, INTERACTION_LANDING_PAGE);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finish() && listener != null) {
                    listener.onAdSkip();
                }
            }
        });
        AdStandIn.onFirstShown(view, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow(view, INTERACTION_LANDING_PAGE);
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (finish() && listener != null) {
                            listener.onAdTimeOver();
                        }
                    }
                }, AdStandIn.PLAY_MS);
            }
        });
    }

    private boolean finish() {
        if (over) {
            return false;
        }
        over = true;
        handler.removeCallbacksAndMessages(null);
        return true;
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Fixed for every ad, unlike the real SDK, which gives each ad's own type.
     */
    public int getInteractionType() {
        return INTERACTION_LANDING_PAGE;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
