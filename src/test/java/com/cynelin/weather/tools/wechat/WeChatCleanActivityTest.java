/*
 * Seeds files under the Tencent/MicroMsg folders and runs the WeChat clean screen. The screen
 * scans, then lists the cleanable files with their total size. Pressing clean deletes only the
 * rows still checked and opens ResultActivity with funId 6. Leaving mid-clean must let the
 * animation stop without opening a result.
 */
package com.cynelin.weather.tools.wechat;

import static com.cynelin.weather.tools.ToolsTestSupport.file;
import static com.cynelin.weather.tools.ToolsTestSupport.idle;
import static com.cynelin.weather.tools.ToolsTestSupport.row;
import static com.cynelin.weather.tools.ToolsTestSupport.runUntil;
import static com.cynelin.weather.tools.ToolsTestSupport.runUntilStarted;
import static com.cynelin.weather.tools.ToolsTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.cynelin.weather.R;
import com.cynelin.weather.tools.result.ResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class WeChatCleanActivityTest {

    @Test
    public void cleansTheCheckedFilesOfTheWeChatFolders() throws Exception {
        String account = "Tencent/MicroMsg/0123456789abcdef0123456789abcdef/";
        File cache = file("Tencent/MicroMsg/Cache/c.dat", 3072);
        File image = file(account + "image/i.jpg", 1024);
        File avatar = file(account + "avatar/a.png", 2048);
        // The voice2 file is not expected in the list and must survive the clean.
        File chat = file(account + "voice2/v.amr", 100);
        WeChatCleanActivity activity = Robolectric.buildActivity(WeChatCleanActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The scan counts as done once the animation is hidden and the list has its three rows.
        runUntil(() -> activity.findViewById(R.id.lottie_view).getVisibility() == View.GONE && list.getChildCount() == 3);
        assertEquals(new HashSet<>(Arrays.asList("c.dat", "i.jpg", "a.png")), new HashSet<>(texts(list, R.id.tv_app_name)));
        // 3072 + 1024 + 2048 = 6144 bytes, shown as 6 with unit KB; the voice2 bytes are not
        // counted.
        assertEquals("6", ((TextView) activity.findViewById(R.id.tv_garbage_size)).getText().toString());
        assertEquals("KB", ((TextView) activity.findViewById(R.id.tv_unit)).getText().toString());

        // Clicking a.png unchecks it so it is kept; that state must survive the rebind that
        // follows.
        row(list, R.id.tv_app_name, "a.png").performClick();
        // the rows are bound again, as when they scroll back into view
        list.getAdapter().notifyDataSetChanged();
        idle();
        activity.findViewById(R.id.tv_clean_now).performClick();
        // ResultActivity can open before the deletions are seen, so the files are awaited
        // separately.
        assertEquals(6, runUntilStarted(ResultActivity.class).getIntExtra("funId", -1));
        runUntil(() -> !cache.exists() && !image.exists());
        assertTrue(avatar.exists() && chat.exists());
    }

    @Test
    public void leavingDuringTheCleanOpensNoResult() throws Exception {
        file("Tencent/MicroMsg/Cache/c.dat", 3072);
        WeChatCleanActivity activity = Robolectric.buildActivity(WeChatCleanActivity.class).setup().get();
        LottieAnimationView animation = activity.findViewById(R.id.lottie_view);
        runUntil(() -> animation.getVisibility() == View.GONE);
        // Cleaning starts and back is pressed at once; after the animation stops, no activity may
        // have been started.
        activity.findViewById(R.id.tv_clean_now).performClick();
        activity.onBackPressed();
        runUntil(() -> !animation.isAnimating());
        idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
