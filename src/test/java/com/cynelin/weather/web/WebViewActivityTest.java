/*
 * Opens the typhoon page in WebViewActivity with an ad banner. First the ad config is fetched from
 * the local TestServer and awaited, and only then does the activity open with the title, URL and
 * ad flag as extras. The test checks that the banner gets one child and is visible and that the
 * title and the WebView's loaded URL match the extras. It also checks that the back button
 * finishes the activity.
 */
package com.cynelin.weather.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cynelin.weather.R;
import com.cynelin.weather.TestServer;
import com.cynelin.weather.common.BusinessUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /**
     * Set by the config callback; idleUntil polls it until the fetch has finished.
     */
    private boolean configured;

    @Test
    public void typhoonPageWithItsBanner() {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.start();
        BusinessUtils.getAdConfigData(app, () -> configured = true);
        TestServer.idleUntil(() -> configured);
        Intent intent = new Intent(app, WebViewActivity.class)
                .putExtra("title", app.getString(R.string.taifenshishi))
                .putExtra("url", app.getString(R.string.taifen_url))
                .putExtra("isHasAd", true);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        FrameLayout banner = activity.findViewById(R.id.fl_banner);
        // The banner is filled asynchronously, so the test waits until it holds exactly one child.
        TestServer.idleUntil(() -> banner.getChildCount() == 1);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(app.getString(R.string.taifenshishi), ((TextView) activity.findViewById(R.id.common_title)).getText().toString());
        assertEquals(app.getString(R.string.taifen_url), shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
        activity.findViewById(R.id.common_back).performClick();
        assertEquals(true, activity.isFinishing());
    }
}
