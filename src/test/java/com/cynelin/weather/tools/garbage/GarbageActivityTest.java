/*
 * Checks the garbage scan end to end. Four files of known sizes are made under external storage,
 * one each for app cache, an apk, a log and a temp file. The screen must group them, total them
 * and show each group's size. The test opens the log group and unchecks its file. The selected
 * size must drop, and cleaning must start the result screen with funId 3 and delete only the files
 * still checked.
 */
package com.cynelin.weather.tools.garbage;

import static com.cynelin.weather.tools.ToolsTestSupport.file;
import static com.cynelin.weather.tools.ToolsTestSupport.row;
import static com.cynelin.weather.tools.ToolsTestSupport.runUntil;
import static com.cynelin.weather.tools.ToolsTestSupport.runUntilStarted;
import static com.cynelin.weather.tools.ToolsTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cynelin.weather.R;
import com.cynelin.weather.tools.result.ResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class GarbageActivityTest {

    @Test
    public void listsTheGarbageByGroupAndCleansOnlyTheCheckedFiles() throws Exception {
        File cache = file("Android/data/com.cynelin.weather/cache/img.dat", 4096);
        File apk = file("Download/game.apk", 2048);
        File log = file("logs/run.log", 1024);
        File tmp = file("tmp/x.tmp", 512);
        GarbageActivity activity = Robolectric.buildActivity(GarbageActivity.class).setup().get();
        TextView size = activity.findViewById(R.id.tv_garbage_size);
        TextView unit = activity.findViewById(R.id.tv_unit);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The total is 4096 + 2048 + 1024 + 512 = 7680 B, or 7.5KB. Number and unit sit in two
        // views, so the test joins them.
        runUntil(() -> activity.findViewById(R.id.lottie_view).getVisibility() == View.GONE
                && "7.5KB".equals(size.getText() + "" + unit.getText()));

        // system cache is open on its app; the other groups are closed
        assertEquals(Arrays.asList("系统缓存", "安装包", "日志垃圾", "临时文件"), texts(list, R.id.tv_group_name));
        // Five sizes come from four groups: the open system-cache group adds its app row (4KB)
        // under its header (4KB), followed by the apk (2KB), log (1KB) and temp (512B) groups.
        assertEquals(Arrays.asList("4KB", "4KB", "2KB", "1KB", "512B"), texts(list, R.id.tv_garbage_size));
        // The first row with an app name is the app row under the open system-cache group.
        assertEquals("天气", texts(list, R.id.tv_app_name).get(0));

        row(list, R.id.tv_group_name, "日志垃圾").performClick();
        runUntil(() -> texts(list, R.id.tv_file_name).contains("run.log"));
        // Unchecking the log file leaves 7680 - 1024 = 6656 B, shown as 6.5KB.
        row(list, R.id.tv_file_name, "run.log").findViewById(R.id.checkbox).performClick();
        runUntil(() -> "已选择 6.5KB".equals(((TextView) activity.findViewById(R.id.tv_selected_size)).getText().toString()));

        activity.findViewById(R.id.tv_clean_immediately).performClick();
        assertEquals(3, runUntilStarted(ResultActivity.class).getIntExtra("funId", -1));
        // The deletion can finish after the result screen starts, so the test waits for the apk to
        // disappear.
        runUntil(() -> !apk.exists());
        assertFalse(cache.exists() || tmp.exists());
        // The log file was unchecked, so it must survive the clean.
        assertTrue(log.exists());
    }
}
