// Stand-in for the Tencent GDT ad SDK (com.qq.e), which no registry serves: one template feed ad, itself a view.
// render() fills it with the placeholder box and reports the render; exposure is reported when it
// is first on screen, a tap reports a click, the close mark reports the close (the app removes it).
package com.qq.e.ads.nativ;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.cynelin.weather.standin.AdStandIn;

public class NativeExpressADView extends FrameLayout {
    private final ADSize size;
    private NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Activity activity, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(activity);
        this.size = size;
        this.listener = listener;
    }

    public void render() {
        if (listener == null) {
            return;
        }
        if (getChildCount() == 0) {
            int heightDp = size != null && size.height > 0 ? size.height : 90;
            View box = AdStandIn.box(getContext(), Color.rgb(0x1E, 0x88, 0xE5), heightDp, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onADClicked(NativeExpressADView.this);
                        listener.onADLeftApplication(NativeExpressADView.this);
                    }
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onADClosed(NativeExpressADView.this);
                    }
                }
            });
            addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            AdStandIn.onFirstShown(box, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onADExposure(NativeExpressADView.this);
                    }
                }
            });
        }
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess(NativeExpressADView.this);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
