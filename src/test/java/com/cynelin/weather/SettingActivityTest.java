/*
 * Walks SettingActivity in a single test: it checks the title, version and cache-size labels, then
 * clicks each row and checks which activity it starts or which toast it shows. The About screen is
 * then built from the intent that was captured, and both back buttons are checked to finish their
 * screens. getNextStartedActivity hands out started intents oldest first, so each one is read
 * right after the click that should have produced it.
 */
package com.cynelin.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cynelin.weather.about.AboutActivity;
import com.cynelin.weather.city.ManagerCityActivity;
import com.cynelin.weather.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void settingsRowsAndTheAboutScreen() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        ShadowActivity screen = shadowOf(activity);
        assertEquals("设置", ((TextView) activity.findViewById(R.id.common_title)).getText().toString());
        assertEquals("当前版本 2.9.1", ((TextView) activity.findViewById(R.id.tv_current_version)).getText().toString());
        // A new Robolectric app has no cached data yet, so the label reads 0KB.
        assertEquals("0KB", ((TextView) activity.findViewById(R.id.tv_cache_size)).getText().toString());

        activity.findViewById(R.id.rl_city).performClick();
        assertEquals(ManagerCityActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.rl_user_manual).performClick();
        Intent page = screen.getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The manual page receives its address in the "url" extra, which must equal the
        // user_manual_url resource.
        assertEquals(activity.getString(R.string.user_manual_url), page.getStringExtra("url"));
        // no mail app here: the hint instead
        activity.findViewById(R.id.rl_like).performClick();
        assertEquals(activity.getString(R.string.tips_no_email), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.rl_about_me).performClick();
        Intent about = screen.getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // The About screen is built from the captured intent, so it gets the same extras the
        // settings screen sent.
        AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("关于我们", ((TextView) aboutScreen.findViewById(R.id.common_title)).getText().toString());
        assertEquals("版本 2.9.1", ((TextView) aboutScreen.findViewById(R.id.tv_current_version)).getText().toString());
        aboutScreen.findViewById(R.id.common_back).performClick();
        // isFinishing shows that the back tap called finish(); Robolectric does not destroy the
        // activity by itself.
        assertTrue(aboutScreen.isFinishing());

        activity.findViewById(R.id.common_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
