/*
 * Checks the battery screen. A sticky battery broadcast is sent before the activity exists, and
 * the screen must show the charge computed from it. ProcessMemoryShadow gives every running pid
 * empty memory figures, which lets the running-app list fill. A click on the running-app header
 * must check the header box and every row's box. The screen must then start the result screen with
 * funId 1.
 */
package com.cynelin.weather.tools.battery;

import static com.cynelin.weather.tools.ToolsTestSupport.idle;
import static com.cynelin.weather.tools.ToolsTestSupport.rows;
import static com.cynelin.weather.tools.ToolsTestSupport.runUntil;
import static com.cynelin.weather.tools.ToolsTestSupport.runUntilStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cynelin.weather.R;
import com.cynelin.weather.tools.ToolsTestSupport;
import com.cynelin.weather.tools.result.ResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ToolsTestSupport.ProcessMemoryShadow.class)
public class BatteryActivityTest {

    @Test
    public void showsTheBatteryLevelAndRunningAppsThenTheResult() {
        // Because the broadcast is sticky, a receiver the activity registers later still gets
        // these extras.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312));
        BatteryActivity activity = Robolectric.buildActivity(BatteryActivity.class).setup().get();
        // The expected text is the level as a share of the scale: 45 * 100 / 50 = 90. The
        // temperature extra does not decide it.
        assertEquals("90", ((TextView) activity.findViewById(R.id.tv_temperature_size)).getText().toString());

        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The rows arrive later than setup, so the test waits for the first child before clicking.
        runUntil(() -> list.getChildCount() > 0);
        activity.findViewById(R.id.ll_running_app).performClick();
        // idle lets the rows rebind after the header click, so their checkboxes show the new
        // state.
        idle();
        assertTrue(((CheckBox) activity.findViewById(R.id.checkbox)).isChecked());
        for (View row : rows(list)) {
            assertTrue(((CheckBox) row.findViewById(R.id.checkbox)).isChecked());
        }
        assertEquals(1, runUntilStarted(ResultActivity.class).getIntExtra("funId", -1));
    }
}
