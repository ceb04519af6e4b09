// Stand-in for the Tencent GDT ad SDK (com.qq.e), which no registry serves: the self-render ad loader.
// loadData(count) hands back count ad data items (an empty ad id fails through onNoAD).
package com.qq.e.ads.nativ;

import android.app.Activity;
import android.text.TextUtils;

import com.cynelin.weather.standin.AdStandIn;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
    private final String adId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Activity activity, String adId, NativeADUnifiedListener listener) {
        this.adId = adId;
        this.listener = listener;
    }

    public void loadData(final int count) {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adId)) {
                    listener.onNoAD(new AdError(4001, "empty ad id"));
                    return;
                }
                List<NativeUnifiedADData> list = new ArrayList<>();
                for (int i = 0; i < Math.max(1, count); i++) {
                    list.add(new NativeUnifiedADData());
                }
                listener.onADLoaded(list);
            }
        });
    }
}
