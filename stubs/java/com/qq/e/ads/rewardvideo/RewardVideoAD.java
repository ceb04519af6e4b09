// Stand-in for the Tencent GDT ad SDK (com.qq.e), which no registry serves: the rewarded video ad.
// loadAD loads (an empty ad id fails through onError); showAD puts the placeholder full screen;
// after a few seconds of "playing" the video completes and the reward is granted; the close mark
// or Back closes it, a tap reports a click. Each loaded ad shows once.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.cynelin.weather.standin.AdStandIn;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD {
    private final Activity activity;
    private final String adId;
    private final RewardVideoADListener listener;
    private final boolean volumeOn;
    private final Handler handler = AdStandIn.mainHandler();
    private boolean loaded;

    public RewardVideoAD(Activity activity, String adId, RewardVideoADListener listener, boolean volumeOn) {
        this.activity = activity;
        this.adId = adId;
        this.listener = listener;
        this.volumeOn = volumeOn;
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adId)) {
                    listener.onError(new AdError(4001, "empty ad id"));
                    return;
                }
                loaded = true;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public void showAD() {
        if (!loaded || activity.isFinishing()) {
            return;
        }
        loaded = false;
        AdStandIn.fullScreen(activity, Color.rgb(0x8E, 0x24, 0xAA), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClick();
            }
        }, new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacksAndMessages(null);
                listener.onADClose();
            }
        });
        listener.onADShow();
        listener.onADExpose();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onVideoComplete();
                Map<String, Object> reward = new HashMap<>();
                reward.put("transId", adId + ":" + System.currentTimeMillis());
                listener.onReward(reward);
            }
        }, AdStandIn.PLAY_MS);
    }
}
