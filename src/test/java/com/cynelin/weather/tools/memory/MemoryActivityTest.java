/*
 * Checks the memory screen. The test computes total memory the way the screen is expected to, from
 * /proc/meminfo on the machine running it, and reports a quarter of that as free through the
 * shadow ActivityManager. The screen must then show 75% used in its text, ratio and progress bar,
 * and list 8 functions. The optimize button must start the result screen with funId 0.
 */
package com.cynelin.weather.tools.memory;

import static com.cynelin.weather.tools.ToolsTestSupport.runUntil;
import static com.cynelin.weather.tools.ToolsTestSupport.runUntilStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynelin.weather.R;
import com.cynelin.weather.tools.result.ResultActivity;
import com.cynelin.weather.tools.utils.FormatUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class MemoryActivityTest {

    @Test
    public void showsTheMemoryInUseAndOptimizesToTheResult() throws Exception {
        // total: /proc/meminfo's MemTotal rounded up to whole GB; free: what the system reports
        String memTotalKb = Files.readAllLines(Paths.get("/proc/meminfo")).get(0).split("\\s+")[1];
        // For example, 16303000 kB / 1048576 is about 15.55, which rounds up to 16 and gives 16
        // GiB in bytes.
        long total = (long) Math.ceil(Long.parseLong(memTotalKb) / (1024.0 * 1024)) * 1024 * 1024 * 1024;
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // A quarter free leaves three quarters used, which gives 75% and progress 75.
        info.availMem = total / 4;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);

        MemoryActivity activity = Robolectric.buildActivity(MemoryActivity.class).setup().get();
        TextView desc = activity.findViewById(R.id.tv_use_desc);
        runUntil(() -> desc.length() > 0);
        // The expected text is built with FormatUtil itself, so the test does not depend on its
        // rounding.
        assertEquals("已用 " + FormatUtil.formatFileSize(total - total / 4).toFullString()
                + " / 共 " + FormatUtil.formatFileSize(total).toFullString(), desc.getText().toString());
        assertEquals("75%", ((TextView) activity.findViewById(R.id.tv_use_ratio)).getText().toString());
        assertEquals(75, ((ProgressBar) activity.findViewById(R.id.pb_memory)).getProgress());
        assertEquals(8, ((RecyclerView) activity.findViewById(R.id.rv_memory_fun)).getAdapter().getItemCount());

        activity.findViewById(R.id.tv_optimize_now).performClick();
        assertEquals(0, runUntilStarted(ResultActivity.class).getIntExtra("funId", -1));
    }
}
