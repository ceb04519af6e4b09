/*
 * Checks the cooling screen. It must show the battery temperature from a sticky battery broadcast.
 * After the cool-down button is pressed, it must start the result screen with funId 2.
 */
package com.cynelin.weather.tools.cpu;

import static com.cynelin.weather.tools.ToolsTestSupport.runUntilStarted;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.BatteryManager;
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
public class CpuActivityTest {

    @Test
    public void showsTheBatteryTemperatureThenCoolsDownToTheResult() {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312));
        CpuActivity activity = Robolectric.buildActivity(CpuActivity.class).setup().get();
        // The temperature extra is in tenths of a degree, so 312 must show as 31.2.
        assertEquals("31.2", ((TextView) activity.findViewById(R.id.tv_temperature_size)).getText().toString());

        activity.findViewById(R.id.tv_cpu_down).performClick();
        // runUntilStarted keeps the looper stepping, so any animation before the start can finish.
        assertEquals(2, runUntilStarted(ResultActivity.class).getIntExtra("funId", -1));
    }
}
