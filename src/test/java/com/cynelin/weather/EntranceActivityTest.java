/*
 * Drives EntranceActivity under Robolectric through first-launch consent, the splash ad countdown,
 * the fallback when the server does not answer, the once-a-day permission request, and the paths
 * with ads off or with a failed ad. Time moves only when the main looper is idled, so every delay
 * is a fixed count of idled milliseconds. TestServer.idleUntil waits for asynchronous work, such
 * as network replies or database writes, to show up. Preferences and the database persist between
 * launches within a test, and that is how later launches see earlier consent or denial.
 */
package com.cynelin.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynelin.weather.adhelper.adconfig.AdInfoBean;
import com.cynelin.weather.db.DbBusiness;
import com.cynelin.weather.standin.StandInServer;
import com.cynelin.weather.utils.PreferenceUtil;
import com.cynelin.weather.utils.TimeUtils;
import com.cynelin.weather.web.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EntranceActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each test starts TestServer. Tests that stop StandInServer call TestServer.start again in
     * finally so later tests find it running.
     */
    @Before
    public void setUp() {
        TestServer.start();
    }

    private static EntranceActivity launch(Intent intent) {
        return Robolectric.buildActivity(EntranceActivity.class, intent).setup().get();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Pops the next started intent and requires it to target MainActivity.
     */
    private static Intent mainStartedBy(EntranceActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Marks consent as given and sets the first-use day. A past day such as "20200101" makes the
     * launch ask for permissions, while the current date does not.
     */
    private void agreedBefore(String firstUseDay) {
        PreferenceUtil.putBoolean(app, "isAgree", true);
        PreferenceUtil.putString(app, "firstUseTime", firstUseDay);
    }

    @Test
    public void firstLaunchConsentLinksAndCancel() {
        EntranceActivity activity = launch(new Intent());
        // On a first launch, with no stored consent, the ProtocolDialog shows at once.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProtocolDialog && dialog.isShowing());
        // Back does not close it
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());

        TextView desc = dialog.findViewById(R.id.tv_protocol_desc);
        Spanned text = (Spanned) desc.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The spans come back in no set order, so they are sorted by start offset to pair them
        // with the pages array.
        Arrays.sort(links, Comparator.comparingInt(text::getSpanStart));
        String[][] pages = {{"《隐私政策》", "隐私政策", app.getString(R.string.privacy_protocol_url)},
                {"《使用说明》", "使用说明", app.getString(R.string.user_manual_url)}};
        assertEquals(2, links.length);
        // Each link opens WebViewActivity; the span text keeps the 《》 marks, while the title extra
        // does not.
        for (int i = 0; i < 2; i++) {
            assertEquals(pages[i][0], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            links[i].onClick(desc);
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(pages[i][1], page.getStringExtra("title"));
            assertEquals(pages[i][2], page.getStringExtra("url"));
        }

        // Cancel closes the dialog, finishes the activity and leaves isAgree false.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        assertFalse(PreferenceUtil.getBoolean(app, "isAgree"));
    }

    @Test
    public void agreeThenTheSplashAdCountsDownToMain() {
        // The "from" extra must reach MainActivity unchanged.
        Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("from", "launcher");
        EntranceActivity activity = launch(launch);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        assertTrue(PreferenceUtil.getBoolean(app, "isAgree"));
        // the first day asks for no permission
        assertNull(shadowOf(activity).getLastRequestedPermission());

        ViewGroup ad = activity.findViewById(R.id.fl_splash_ad);
        // Waits until the ad view has been added to the container.
        TestServer.idleUntil(() -> ad.getChildCount() > 0);
        // One second after the ad appears, the background is hidden and the skip label reads "跳过
        // 4". After another 4.5 s the activity has finished.
        idle(1000);
        assertEquals(View.GONE, activity.findViewById(R.id.iv_bg).getVisibility());
        assertEquals("跳过 4", ((TextView) activity.findViewById(R.id.tv_skip)).getText().toString());
        assertFalse(activity.isFinishing());
        idle(4500);
        assertTrue(activity.isFinishing());
        assertEquals("launcher", mainStartedBy(activity).getStringExtra("from"));
        // Only MainActivity is started, with nothing after it.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void agreeStartsTheSdksAndTheFallbackGoesOnWhenNothingAnswers() throws Exception {
        // a server that takes the request and never answers
        StandInServer.stop();
        // The port comes from the server_url resource, so the silent socket sits where the app
        // will connect.
        int port = URI.create(app.getString(R.string.server_url)).getPort();
        List<Socket> held = new ArrayList<>();
        ServerSocket silent = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        // The loop ends when close() makes accept throw.
        Thread taker = new Thread(() -> {
            try {
                while (true) {
                    held.add(silent.accept());
                }
            } catch (Exception closed) {
                // done
            }
        });
        // A daemon thread cannot keep the JVM alive if accept never returns.
        taker.setDaemon(true);
        taker.start();
        try {
            EntranceActivity activity = launch(new Intent());
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
            // the SDK start stores the bundled ad config
            TestServer.idleUntil(() -> DbBusiness.getInstance().getObject("splash", AdInfoBean.class) != null);
            // The first ad of the stored splash config is the bundled id, "gdt_splash_bundled".
            assertEquals("gdt_splash_bundled", DbBusiness.getInstance().getObject("splash", AdInfoBean.class).getAdList().get(0).getAdId());
            // After 7800 ms of idling the activity is still waiting. Within another 300 ms it
            // gives up and goes to MainActivity.
            idle(7800);
            assertFalse(activity.isFinishing());
            idle(300);
            assertTrue(activity.isFinishing());
            mainStartedBy(activity);
        } finally {
            // the port is free again once the taker has left accept()
            silent.close();
            taker.join();
            for (Socket socket : held) {
                socket.close();
            }
            TestServer.start();
        }
        // Gives background threads 100 ms of real time to post their work, then runs it on the
        // main looper before the test ends.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nextLaunchSkipsTheDialogAndAsksPermissionsOnceADay() {
        // A first-use day in the past brings the permission request, and the consent dialog is not
        // shown.
        agreedBefore("20200101");
        EntranceActivity activity = launch(new Intent());
        assertNull(ShadowDialog.getLatestDialog());
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE),
                Arrays.asList(asked.requestedPermissions));
        // All three permissions are denied, and that denial is stored under "isDenied" plus
        // today's date.
        int[] denied = new int[3];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        assertTrue(PreferenceUtil.getBoolean(app, "isDenied" + TimeUtils.getCurrentDate()));
        // denied, it still goes on to the splash ad
        ViewGroup ad = activity.findViewById(R.id.fl_splash_ad);
        TestServer.idleUntil(() -> ad.getChildCount() > 0);

        // A second launch on the same day finds the denial flag and asks for nothing.
        EntranceActivity again = launch(new Intent());
        assertNull(shadowOf(again).getLastRequestedPermission());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void adsOffOrAFailedAdGoStraightToMain() throws Exception {
        // Using today as the first-use day means no permission request comes in between.
        agreedBefore(TimeUtils.getCurrentDate());
        // the server's config turns ads off for this channel
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "huawei");
        // With the "huawei" channel, the activity goes straight to MainActivity, isShowAd turns
        // false and no ad view is added.
        EntranceActivity activity = launch(new Intent());
        TestServer.idleUntil(activity::isFinishing);
        mainStartedBy(activity);
        assertFalse(PreferenceUtil.isShowAd(app));
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.fl_splash_ad)).getChildCount());

        // server down: the stored config, whose splash slot is closed
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "yingyongbao");
        // A bare AdInfoBean stored under "splash" is the fallback config, with its splash slot
        // closed.
        AdInfoBean closed = new AdInfoBean();
        DbBusiness.getInstance().insertObject("splash", closed);
        StandInServer.stop();
        try {
            // With the server down and the slot closed, the launch still reaches MainActivity, and
            // isShowAd stays true.
            EntranceActivity failed = launch(new Intent());
            TestServer.idleUntil(failed::isFinishing);
            mainStartedBy(failed);
            assertTrue(PreferenceUtil.isShowAd(app));
        } finally {
            TestServer.start();
        }
    }
}
