/*
 * Runs the virus-scan screen: a back press during the scan is ignored, and the scan ends by
 * starting ResultActivity with funId 13.
 */
package com.cynelin.weather.tools.virus;

import static com.cynelin.weather.tools.ToolsTestSupport.runUntilStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cynelin.weather.tools.result.ResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VirusActivityTest {

    @Test
    public void scansAndKillsToTheResultAndIgnoresBack() {
        VirusActivity activity = Robolectric.buildActivity(VirusActivity.class).setup().get();
        // Back is pressed mid-scan; the activity must not start finishing.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(13, runUntilStarted(ResultActivity.class).getIntExtra("funId", -1));
    }
}
