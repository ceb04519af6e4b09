// Stand-in for the Tencent GDT ad SDK (com.qq.e), which no registry serves: the banner ad, itself a view.
// loadAD fills it with the placeholder box (an empty ad id fails through onNoAD); exposure is
// reported when it is first on screen, a tap reports a click, the close mark removes it and
// reports the close. A refresh interval above 0 seconds loads it again after that time.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cynelin.weather.standin.AdStandIn;
import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final String adId;
    private final UnifiedBannerADListener listener;
    private final Handler handler = AdStandIn.mainHandler();
    private int refreshSeconds = 30;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String adId, UnifiedBannerADListener listener) {
        super(activity);
        this.adId = adId;
        this.listener = listener;
    }

    public void setRefresh(int seconds) {
        refreshSeconds = seconds;
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (TextUtils.isEmpty(adId)) {
                    listener.onNoAD(new AdError(4001, "empty ad id"));
                    return;
                }
                removeAllViews();
                View box = AdStandIn.box(getContext(), Color.rgb(0x5C, 0x6B, 0xC0), 50, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked();
                        listener.onADLeftApplication();
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.removeCallbacksAndMessages(null);
                        if (getParent() instanceof ViewGroup) {
                            ((ViewGroup) getParent()).removeView(UnifiedBannerView.this);
                        }
                        listener.onADClosed();
                    }
                });
                addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                AdStandIn.onFirstShown(box, new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed) {
                            listener.onADExposure();
                        }
                    }
                });
                listener.onADReceive();
                if (refreshSeconds > 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadAD();
                        }
                    }, refreshSeconds * 1000L);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
