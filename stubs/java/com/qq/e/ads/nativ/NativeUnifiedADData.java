// Stand-in for the Tencent GDT ad SDK (com.qq.e), which no registry serves: one self-render ad.
// It has no icon (no network) and the title "广告". bindAdToView colours the app's container as
// the placeholder, reports exposure once bound and a click on any of the given views.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.cynelin.weather.standin.AdStandIn;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public class NativeUnifiedADData {
    private NativeADEventListener eventListener;
    private List<View> clickViews;

    NativeUnifiedADData() {
    }

    public String getIconUrl() {
        return null;
    }

    public String getTitle() {
        return "广告";
    }

    public String getDesc() {
        return "";
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews) {
        this.clickViews = clickViews;
        container.setBackgroundColor(Color.rgb(0x90, 0xCA, 0xF9));
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (eventListener != null) {
                            eventListener.onADClicked();
                        }
                    }
                });
            }
        }
        AdStandIn.onFirstShown(container, new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onADExposed();
                }
            }
        });
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    /** The placeholder has no video to resume. */
    public void resume() {
    }

    public void destroy() {
        eventListener = null;
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(null);
            }
            clickViews = null;
        }
    }
}
