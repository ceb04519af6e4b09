// Stand-in for the Tencent GDT ad SDK (com.qq.e), which no registry serves: the splash ad.
// fetchAdOnly loads (an empty ad id fails through onNoAD); showAd puts the placeholder box into the
// container, reports present and exposure, counts down with onADTick once a second and then
// dismisses. The close mark dismisses at once, a tap on the box reports a click.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cynelin.weather.standin.AdStandIn;
import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final Activity activity;
    private final String adId;
    private final SplashADListener listener;
    private final Handler handler = AdStandIn.mainHandler();
    private boolean loaded;
    private boolean dismissed;
    private long endAt;

    public SplashAD(Activity activity, String adId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.adId = adId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adId)) {
                    listener.onNoAD(new AdError(4001, "empty ad id"));
                    return;
                }
                loaded = true;
                listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
            }
        });
    }

    public void showAd(ViewGroup container) {
        if (!loaded || container == null) {
            return;
        }
        container.addView(AdStandIn.box(activity, Color.rgb(0x3F, 0x51, 0xB5), 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dismissed) {
                    listener.onADClicked();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        endAt = SystemClock.uptimeMillis() + AdStandIn.PLAY_MS;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADPresent();
                listener.onADExposure();
                tick.run();
            }
        });
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (dismissed) {
                return;
            }
            long left = endAt - SystemClock.uptimeMillis();
            if (left <= 0) {
                dismiss();
                return;
            }
            listener.onADTick(left);
            handler.postDelayed(this, Math.min(1000, left));
        }
    };

    private void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        handler.removeCallbacks(tick);
        listener.onADDismissed();
    }
}
