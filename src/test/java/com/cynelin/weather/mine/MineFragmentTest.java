/*
 * Checks the mine tab of MainActivity: the texts it shows for saved cities, notification state,
 * version and cache size, the screen or settings page each row opens, and cache clearing. setUp
 * starts the test server and builds the activity. It then writes a located city, two saved cities
 * and a 4096-byte cache file, switches to the tab and empties the queue of started intents. Each
 * tap's intent can then be read with getNextStartedActivity. tearDown destroys the activity and
 * sets MainDataUtil's data interface to null so later tests do not see it.
 */
package com.cynelin.weather.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.cynelin.weather.MainActivity;
import com.cynelin.weather.R;
import com.cynelin.weather.TestServer;
import com.cynelin.weather.city.ManagerCityActivity;
import com.cynelin.weather.city.bean.CityBean;
import com.cynelin.weather.city.bean.CityBeanResult;
import com.cynelin.weather.dataInterface.MainDataUtil;
import com.cynelin.weather.utils.SpUtils;
import com.cynelin.weather.web.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private View mine;

    @Before
    public void setUp() throws IOException {
        TestServer.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // meanwhile: a located city, two saved ones and a cached file
        SpUtils.putString(app, SpUtils.NOW_CITY_NAME, "南京");
        CityBeanResult saved = new CityBeanResult();
        saved.setCityBeans(Arrays.asList(city("101010100", "北京"), city("101020100", "上海")));
        SpUtils.saveBean(app, SpUtils.CITY_BEAN_RESULT, saved);
        cache("page.bin", 4096);
        activity.findViewById(R.id.ll_mine).performClick();
        // Idling runs the fragment change queued by the click, so getView returns the tab's view
        // afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        mine = MineFragment.getInstance().getView();
        // the home tab, with no city, has asked for one meanwhile
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drained
        }
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        MainDataUtil.setDataInterface(null);
    }

    private static CityBean city(String id, String name) {
        CityBean city = new CityBean();
        city.setCityId(id);
        city.setCityName(name);
        return city;
    }

    /**
     * Writes size zero bytes, so the cache total grows by exactly size bytes.
     */
    private File cache(String name, int size) throws IOException {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    private String text(int id) {
        return ((TextView) mine.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when the click starts no activity, as with the feedback row before a mail app
     * exists.
     */
    private Intent tap(int row) {
        mine.findViewById(row).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsCitiesNotificationVersionAndCache() {
        assertEquals("我的", text(R.id.common_title));
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.common_back).getVisibility());
        // One located city plus two saved ones with different names gives 3.
        assertEquals("3个城市", text(R.id.tv_city_count));
        assertEquals("已开启", text(R.id.tv_notify_status));
        assertEquals("当前版本 2.9.1", text(R.id.tv_current_version));
        // The 4096-byte file is the only file in the cache dir, so the shown size is the
        // platform's formatting of 4096.
        assertEquals(Formatter.formatFileSize(app, 4096), text(R.id.tv_cache_size));

        // turned off in the system settings: shown on return
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        // Pause then resume makes the fragment read the notification setting again.
        controller.pause().resume();
        assertEquals("未开启", text(R.id.tv_notify_status));
    }

    @Test
    public void eachRowOpensItsScreen() {
        Intent notify = tap(R.id.rl_notify);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notify.getAction());
        assertEquals(app.getPackageName(), notify.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        Intent permission = tap(R.id.rl_permition);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, permission.getAction());
        // The app details page is addressed through a "package:" data URI, while the notification
        // page uses an extra.
        assertEquals("package:" + app.getPackageName(), permission.getDataString());
        assertEquals(ManagerCityActivity.class.getName(), tap(R.id.rl_city).getComponent().getClassName());
        Intent privacy = tap(R.id.rl_privacy_protocol);
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(app.getString(R.string.privacy_protocol_url), privacy.getStringExtra("url"));
        assertEquals(app.getString(R.string.user_manual_url), tap(R.id.rl_user_manual).getStringExtra("url"));

        Intent about = tap(R.id.rl_about_me);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // Building AboutActivity from the intent the tap produced checks that the screen opened
        // shows the same version as the tab.
        AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("关于我们", ((TextView) aboutScreen.findViewById(R.id.common_title)).getText().toString());
        assertEquals("版本 2.9.1", ((TextView) aboutScreen.findViewById(R.id.tv_current_version)).getText().toString());

        // feedback: the hint without a mail app, the mail app once there is one
        assertNull(tap(R.id.rl_like));
        assertEquals(app.getString(R.string.tips_no_email), ShadowToast.getTextOfLatestToast());
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addDataScheme("mailto");
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        // The resolver matches implicit intents only when the filter has the default category, the
        // SENDTO action and the mailto scheme. After this, the same tap starts the mail intent.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, mailto);
        Intent feedback = tap(R.id.rl_like);
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertArrayEquals(new String[]{"feedback@mail.example"}, feedback.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("意见反馈", feedback.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void clearingTheCacheEmptiesItOnce() throws Exception {
        tap(R.id.rl_clear_cache);
        // Every file in the cache dir is removed, not only the one written in setUp.
        assertEquals(0, app.getCacheDir().listFiles().length);
        assertEquals(app.getString(R.string.setting_release_success), ShadowToast.getTextOfLatestToast());
        assertEquals("0KB", text(R.id.tv_cache_size));
        // a second tap on the same screen does nothing
        File again = cache("again.bin", 1024);
        tap(R.id.rl_clear_cache);
        assertTrue(again.exists());
    }
}
