/*
 * Hosts a single web page inside the app and can show a banner ad beneath it. onCreate sets the
 * title, turns on JavaScript and DOM storage, and loads the url extra. The banner is requested
 * only when both the intent extra and PreferenceUtil allow ads. Back walks the page's history
 * before it leaves the activity. onDestroy releases the banner slot and the WebView.
 */
package com.cynelin.weather.web;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.cynelin.weather.BaseActivity;
import com.cynelin.weather.R;
import com.cynelin.weather.adhelper.ADClubListener;
import com.cynelin.weather.adhelper.AdBusinessUtils;
import com.cynelin.weather.common.CommonTitleBar;
import com.cynelin.weather.utils.PreferenceUtil;
import com.cynelin.weather.utils.ScreenUtil;

/**
 * A page of the web in the app: extras "title" (the title bar), "url" (the page) and "isHasAd"
 * (show the "webViewBanner" banner ad under the page).
 */
public class WebViewActivity extends BaseActivity {
    /**
     * The same slot name is used to load the banner and to recover it in onDestroy.
     */
    private static final String BANNER = "webViewBanner";
    private WebView webView;
    private FrameLayout flBanner;
    private boolean isHasAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        CommonTitleBar.setTitle(this, getIntent().getStringExtra("title"), true, false);
        isHasAd = getIntent().getBooleanExtra("isHasAd", false);
        flBanner = findViewById(R.id.fl_banner);
        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // links open inside this page, not in a browser
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
        // Both must hold: the caller asked for an ad, and ads are on in preferences.
        if (isHasAd && PreferenceUtil.isShowAd(this)) {
            loadBanner();
        }
    }

    private void loadBanner() {
        AdBusinessUtils.getInstance().loadBannerAd(this, BANNER, ScreenUtil.getScreenWidth(this), new ADClubListener.ADBannerListener() {
            @Override
            public void onLoaded(View banner) {
                // The ad can arrive after the activity has started finishing, and it is then
                // dropped.
                if (banner == null || isFinishing()) {
                    return;
                }
                // A banner view can come back still attached to an earlier FrameLayout, so it is
                // detached first; addView throws for a child that already has a parent.
                if (banner.getParent() != null) {
                    ((FrameLayout) banner.getParent()).removeView(banner);
                }
                // Clears any earlier banner so the container never holds two.
                flBanner.removeAllViews();
                flBanner.addView(banner);
                flBanner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onClosed() {
                // Closing the ad and failing to load it both collapse the container.
                flBanner.setVisibility(View.GONE);
            }

            @Override
            public void onFailedToLoad(int code, String message) {
                flBanner.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back goes through the page history first and closes the activity only when there is
        // nothing left to go back to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The slot is recovered whenever the caller asked for an ad, even if preferences blocked
        // the load.
        if (isHasAd) {
            AdBusinessUtils.getInstance().onRecoveryBannerAd(BANNER);
        }
        if (webView != null) {
            // The WebView is destroyed before super.onDestroy.
            webView.destroy();
        }
        super.onDestroy();
    }
}
