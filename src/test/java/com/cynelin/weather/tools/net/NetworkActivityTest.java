/*
 * Checks the network speed-up screen. network() sets the active network on the shadow
 * ConnectivityManager. On Wi-Fi the screen must show a speed in MB/s between 1 and 21, step to the
 * second optimize line and start the result screen with funId 16. With no network it must start
 * that result at once. On a mobile network under a comma-decimal locale, the screen must build and
 * show KB/s.
 */
package com.cynelin.weather.tools.net;

import static com.cynelin.weather.tools.ToolsTestSupport.runUntil;
import static com.cynelin.weather.tools.ToolsTestSupport.runUntilStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.cynelin.weather.R;
import com.cynelin.weather.tools.result.ResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Locale;


@RunWith(RobolectricTestRunner.class)
public class NetworkActivityTest {

    /**
     * Passing null leaves no active network.
     */
    private void network(NetworkInfo info) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(info);
    }

    @Test
    public void speedsUpOnWifiAndGoesStraightToTheResultWithoutNetwork() {
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkActivity activity = Robolectric.buildActivity(NetworkActivity.class).setup().get();
        assertEquals("MB/s", ((TextView) activity.findViewById(R.id.cur_speed_unit)).getText().toString());
        float speed = Float.parseFloat(((TextView) activity.findViewById(R.id.cur_speed)).getText().toString());
        // The shown speed varies from run to run, so only its range is checked.
        assertTrue(speed >= 1 && speed <= 21);
        TextView desc2 = activity.findViewById(R.id.optimize_desc2);
        String[] lines = activity.getResources().getStringArray(R.array.network_optimize_text);
        // The second entry of the optimize text array marks the progress the test waits for before
        // the result starts.
        runUntil(() -> lines[1].contentEquals(desc2.getText()));
        assertEquals(16, runUntilStarted(ResultActivity.class).getIntExtra("funId", -1));

        // Without an active network, setup alone leads to the result screen, and nothing on the
        // new activity is checked.
        network(null);
        Robolectric.buildActivity(NetworkActivity.class).setup();
        assertEquals(16, runUntilStarted(ResultActivity.class).getIntExtra("funId", -1));
    }

    @Test
    public void aCommaAsDecimalSeparatorOnAMobileNetwork() {
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma, so setup completing shows the screen
        // copes with that separator.
        Locale.setDefault(Locale.GERMANY);
        try {
            network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_MOBILE, 13, true, NetworkInfo.State.CONNECTED));
            NetworkActivity activity = Robolectric.buildActivity(NetworkActivity.class).setup().get();
            assertEquals("KB/s", ((TextView) activity.findViewById(R.id.cur_speed_unit)).getText().toString());
        } finally {
            // The default locale is shared by the whole JVM, so it is restored even when the
            // assertion fails.
            Locale.setDefault(locale);
        }
    }
}
