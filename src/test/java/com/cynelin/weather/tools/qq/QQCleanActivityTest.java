/*
 * Checks the QQ clean screen. Three files under QQ folders must be listed with a total of 3.5 KB,
 * while a file in a chat folder is left out. The test unchecks one file, and the rows are bound
 * again. Cleaning must then start the result screen with funId 7, delete the two checked files and
 * keep the others.
 */
package com.cynelin.weather.tools.qq;

import static com.cynelin.weather.tools.ToolsTestSupport.file;
import static com.cynelin.weather.tools.ToolsTestSupport.idle;
import static com.cynelin.weather.tools.ToolsTestSupport.row;
import static com.cynelin.weather.tools.ToolsTestSupport.runUntil;
import static com.cynelin.weather.tools.ToolsTestSupport.runUntilStarted;
import static com.cynelin.weather.tools.ToolsTestSupport.texts;
import static org.junit.Assert.assertEquals;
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
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class QQCleanActivityTest {

    @Test
    public void cleansTheCheckedFilesOfTheQqFolders() throws Exception {
        File emoji = file("Tencent/MobileQQ/emoji/e1.gif", 1024);
        // This file lies under a lower-case folder, a path separate from "Tencent" on a
        // case-sensitive file system, and it is still listed.
        File blob = file("tencent/blob/mqq/b.dat", 2048);
        File thumb = file("Tencent/MobileQQ/thumb/t.jpg", 512);
        File other = file("Tencent/MobileQQ/chat/keep.txt", 100);
        QQCleanActivity activity = Robolectric.buildActivity(QQCleanActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Exactly three rows are awaited, so keep.txt in the chat folder must not be listed.
        runUntil(() -> activity.findViewById(R.id.lottie_view).getVisibility() == View.GONE && list.getChildCount() == 3);
        assertEquals(new HashSet<>(Arrays.asList("e1.gif", "b.dat", "t.jpg")), new HashSet<>(texts(list, R.id.tv_app_name)));
        // 1024 + 2048 + 512 = 3584 B, which shows as 3.5 KB.
        assertEquals("3.5", ((TextView) activity.findViewById(R.id.tv_garbage_size)).getText().toString());
        assertEquals("KB", ((TextView) activity.findViewById(R.id.tv_unit)).getText().toString());

        row(list, R.id.tv_app_name, "t.jpg").findViewById(R.id.checkbox).performClick();
        // the rows are bound again, as when they scroll back into view
        list.getAdapter().notifyDataSetChanged();
        idle();
        // The unchecked state must survive the rebind, or t.jpg would be deleted too.
        activity.findViewById(R.id.tv_clean_now).performClick();
        assertEquals(7, runUntilStarted(ResultActivity.class).getIntExtra("funId", -1));
        runUntil(() -> !emoji.exists() && !blob.exists());
        assertTrue(thumb.exists() && other.exists());
    }
}
