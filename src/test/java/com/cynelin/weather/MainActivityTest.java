/*
 * Tests MainActivity under Robolectric: the tabs switch by hiding and showing the same fragment
 * instances, starting the app sends one use record to the local server, and a second back press
 * within the exit window finishes the screen. setUp starts the server before each test. Each test
 * must call open(), because tearDown destroys the controller without a null check. tap and open
 * both idle the main looper, so posted fragment transactions and callbacks have run before any
 * assertion.
 */
package com.cynelin.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cynelin.weather.calendar.CalendarFragment;
import com.cynelin.weather.dataInterface.MainDataUtil;
import com.cynelin.weather.home.HomeFragment;
import com.cynelin.weather.mine.MineFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Set only by open(); tearDown uses it, so a test that never calls open() fails in tearDown.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        TestServer.start();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // Clears the static MainDataUtil hook so that state set during this test does not reach
        // the next one.
        MainDataUtil.setDataInterface(null);
    }

    private MainActivity open() {
        // setup() takes the activity through create, start and resume; the idle then runs the work
        // those steps posted, such as fragment commits.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static void tap(MainActivity activity, int tab) {
        // The click is handled at once, but the fragment transaction it starts is posted, so the
        // idle has to come before the visibility checks.
        activity.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Use records the stand-in server has counted, read by sending one more (blank) record. */
    private static int useRecords() throws Exception {
        // The path is appended directly to server_url, so that setting must end with a slash.
        String url = RuntimeEnvironment.getApplication().getString(R.string.server_url) + "api/useRecord";
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(new byte[0]);
        }
        // The \A delimiter matches only at the start of input, so next() returns the whole body as
        // one token.
        String body = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // Keeps only the digits after "count":, so a body of {"count":7} gives 7; a body without
        // that field reaches parseInt whole and throws NumberFormatException.
        return Integer.parseInt(body.replaceAll(".*\"count\":(\\d+).*", "$1"));
    }

    @Test
    public void tabsSwitchAndKeepTheirState() throws Exception {
        // Taken before the activity starts, so the app's own record can only come after it.
        int before = useRecords();
        MainActivity activity = open();
        // the start is reported to the server: one record more than those this test sent
        int[] sent = {0};
        // Each poll adds a record of its own, and sent subtracts those. With before = 5 and the
        // app's record counted, the first poll reads 7 and 7 - 1 = 6 > 5; without the app's record
        // it reads 6, and 6 - 1 = 5 keeps waiting.
        TestServer.idleUntil(() -> {
            try {
                return useRecords() - ++sent[0] > before;
            } catch (Exception e) {
                // BooleanSupplier cannot throw checked exceptions, so I/O failures are wrapped and
                // end the test.
                throw new AssertionError(e);
            }
        });

        assertEquals(View.GONE, activity.findViewById(R.id.ll_tools).getVisibility());
        // homeView is kept so the test can show later that the fragment's view was not rebuilt.
        Fragment home = HomeFragment.getInstance();
        View homeView = home.getView();
        assertTrue(activity.findViewById(R.id.ll_home).isSelected());
        assertTrue(home.isVisible());

        tap(activity, R.id.ll_calendar);
        Fragment calendar = CalendarFragment.getInstance();
        assertTrue(calendar.isVisible());
        // Switching tabs hides the old fragment instead of removing it.
        assertTrue(home.isHidden());
        assertTrue(activity.findViewById(R.id.ll_calendar).isSelected());
        assertFalse(activity.findViewById(R.id.ll_home).isSelected());

        tap(activity, R.id.ll_mine);
        assertTrue(MineFragment.getInstance().isVisible());
        assertTrue(calendar.isHidden());

        tap(activity, R.id.ll_home);
        // The same instance with the same view object, and the other two tabs still added, show
        // that a tab change only toggles visibility.
        assertSame(home, HomeFragment.getInstance());
        assertTrue(home.isVisible());
        assertSame(homeView, home.getView());
        assertTrue(calendar.isAdded() && MineFragment.getInstance().isAdded());
    }

    @Test
    public void backTwiceWithinOneAndAHalfSecondsExits() throws Exception {
        MainActivity activity = open();
        // The first press only warns with the exit toast.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // the window closes after 1.5 s
        Thread.sleep(1700);
        // Clears the toast record so the next assertion sees only a toast from the next press.
        ShadowToast.reset();
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        ShadowToast.reset();
        // The third press falls within the window of the second, so it finishes the screen and
        // shows no toast.
        activity.onBackPressed();
        assertNull(ShadowToast.getLatestToast());
        assertTrue(activity.isFinishing());
    }
}
