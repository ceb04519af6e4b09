// Stand-in for the Tencent GDT ad SDK (com.qq.e), which no registry serves: the template feed ad loader.
// loadAD(count) hands back count placeholder views (an empty ad id fails through onNoAD).
package com.qq.e.ads.nativ;

import android.app.Activity;
import android.text.TextUtils;

import com.cynelin.weather.standin.AdStandIn;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the GDT SDK, loading here fetches nothing: a posted step reports onNoAD for an empty ad
 * id, otherwise it hands back max(1, count) new views, and the video option is never read.
 */
public class NativeExpressAD {
    private final Activity activity;
    private final ADSize size;
    private final String adId;
    private final NativeExpressADListener listener;
    private VideoOption videoOption;

    public NativeExpressAD(Activity activity, ADSize size, String adId, NativeExpressADListener listener) {
        this.activity = activity;
        this.size = size;
        this.adId = adId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
        videoOption = option;
    }

    public void loadAD(final int count) {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adId)) {
                    listener.onNoAD(new AdError(4001, "empty ad id"));
                    return;
                }
                List<NativeExpressADView> views = new ArrayList<>();
                for (int i = 0; i < Math.max(1, count); i++) {
                    views.add(new NativeExpressADView(activity, size, listener));
                }
                listener.onADLoaded(views);
            }
        });
    }

    public interface NativeExpressADListener {
        void onNoAD(AdError error);

        void onADLoaded(List<NativeExpressADView> list);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);
    }
}
