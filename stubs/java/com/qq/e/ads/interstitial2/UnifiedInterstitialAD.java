// Stand-in for the Tencent GDT ad SDK (com.qq.e), which no registry serves: the interstitial ad.
// loadAD loads a picture interstitial (pattern type 1), loadFullScreenAD a video one (pattern type
// 2, which also reports onVideoCached); an empty ad id fails through onNoAD. show/showFullScreenAD
// put the placeholder full screen until its close mark or Back closes it; a video one "plays" for
// a few seconds (media listener: start, then complete). An ad is valid once, until shown.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.cynelin.weather.standin.AdStandIn;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String adId;
    private final UnifiedInterstitialADListener listener;
    private final Handler handler = AdStandIn.mainHandler();
    private UnifiedInterstitialMediaListener mediaListener;
    private VideoOption videoOption;
    private int patternType;
    private boolean loaded;
    private boolean shown;
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String adId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.adId = adId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
        videoOption = option;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAD() {
        load(1);
    }

    public void loadFullScreenAD() {
        load(2);
    }

    private void load(final int type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adId)) {
                    listener.onNoAD(new AdError(4001, "empty ad id"));
                    return;
                }
                patternType = type;
                loaded = true;
                listener.onADReceive();
                listener.onRenderSuccess();
                if (type == 2) {
                    listener.onVideoCached();
                }
            }
        });
    }

    public int getAdPatternType() {
        return patternType;
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    public void show() {
        showFullScreenAD(activity);
    }

    public void showFullScreenAD(Activity host) {
        if (!isValid() || host == null || host.isFinishing()) {
            return;
        }
        shown = true;
        int color = patternType == 2 ? Color.rgb(0x67, 0x3A, 0xB7) : Color.rgb(0x7E, 0x57, 0xC2);
        dialog = AdStandIn.fullScreen(host, color, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
                listener.onADLeftApplication();
            }
        }, new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacksAndMessages(null);
                dialog = null;
                listener.onADClosed();
            }
        });
        listener.onADOpened();
        listener.onADExposure();
        if (patternType == 2 && mediaListener != null) {
            final UnifiedInterstitialMediaListener media = mediaListener;
            media.onVideoStart();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    media.onVideoComplete();
                }
            }, AdStandIn.PLAY_MS);
        }
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        loaded = false;
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            dialog = null;
        }
    }
}
