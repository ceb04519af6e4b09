// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which no registry serves: a self-render ad.
// It has no icon or images (no network). registerViewForInteraction turns the app's card into the
// placeholder (its colour and the word "广告"), reports the show once on screen and a click on any
// of the given views.
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cynelin.weather.standin.AdStandIn;

import java.util.ArrayList;
import java.util.List;

public class KsNativeAd {

    KsNativeAd() {
    }

    public String getAppIconUrl() {
        return null;
    }

    public List<Image> getImageList() {
        return new ArrayList<>();
    }

    public void registerViewForInteraction(Activity activity, ViewGroup container, List<View> clickViews, final AdInteractionListener listener) {
        container.setBackgroundColor(Color.rgb(0xFF, 0xAB, 0x91));
        if (container instanceof FrameLayout) {
            container.addView(AdStandIn.label(activity), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        } else {
            container.addView(AdStandIn.label(activity));
        }
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onAdClicked(view, KsNativeAd.this);
                        }
                    }
                });
            }
        }
        AdStandIn.onFirstShown(container, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow(KsNativeAd.this);
                }
            }
        });
    }

    /** One picture of the ad. */
    public static class Image {
        private final String imageUrl;

        Image(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }
}
