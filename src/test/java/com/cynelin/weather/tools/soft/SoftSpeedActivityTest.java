/*
 * Drives the app-group screen end to end under Robolectric. A group's add button opens
 * AddSoftActivity for a result. There, the Fun Game row's button toggles between 添加 and 取消 and
 * rewrites that group's preference list each time. Returning shows the game under its group, where
 * a click launches it. The second test seeds another group's preference with a different entry and
 * checks that the entry neither leaks into the 游戏 group nor gets rewritten.
 */
package com.cynelin.weather.tools.soft;

import static com.cynelin.weather.tools.ToolsTestSupport.idle;
import static com.cynelin.weather.tools.ToolsTestSupport.installGame;
import static com.cynelin.weather.tools.ToolsTestSupport.row;
import static com.cynelin.weather.tools.ToolsTestSupport.runUntil;
import static com.cynelin.weather.tools.ToolsTestSupport.runUntilStarted;
import static com.cynelin.weather.tools.ToolsTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cynelin.weather.R;
import com.cynelin.weather.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SoftSpeedActivityTest {

    /**
     * Idles the main looper first so the adapter has rebound the rows after a click, then reads
     * the toggle label on the Fun Game row.
     */
    private String button(RecyclerView apps) {
        idle();
        return ((TextView) row(apps, R.id.tv_app_name, "Fun Game").findViewById(R.id.tv_uninstall)).getText().toString();
    }

    @Test
    public void addsAnAppToAGroupAndLaunchesItOnce() {
        String pkg = installGame();
        SoftSpeedActivity speed = Robolectric.buildActivity(SoftSpeedActivity.class).setup().get();
        RecyclerView groups = speed.findViewById(R.id.recyclerview);
        // Groups load asynchronously, so the test waits for all three group headers before
        // checking their order.
        runUntil(() -> texts(groups, R.id.tv_group_name).size() == 3);
        assertEquals(Arrays.asList("游戏", "视频", "购物"), texts(groups, R.id.tv_group_name));

        row(groups, R.id.tv_group_name, "游戏").findViewById(R.id.iv_add).performClick();
        // The add button must start AddSoftActivity for a result with request code 1000; that
        // intent is reused to build AddSoftActivity with the same extras.
        ShadowActivity.IntentForResult add = shadowOf(speed).getNextStartedActivityForResult();
        assertEquals(1000, add.requestCode);
        AddSoftActivity addSoft = Robolectric.buildActivity(AddSoftActivity.class, add.intent).setup().get();
        RecyclerView apps = addSoft.findViewById(R.id.recyclerview);
        // The list must show exactly these two apps, in this order, once loading is done.
        runUntil(() -> texts(apps, R.id.tv_app_name).equals(Arrays.asList("Fun Game", "天气")));
        assertEquals("添加", button(apps));
        row(apps, R.id.tv_app_name, "Fun Game").findViewById(R.id.tv_uninstall).performClick();
        assertEquals("取消", button(apps));
        row(apps, R.id.tv_app_name, "Fun Game").findViewById(R.id.tv_uninstall).performClick();
        assertEquals("添加", button(apps));
        // Adding then cancelling writes the preference back as an empty string rather than leaving
        // the package behind.
        assertEquals("", PreferenceUtil.getString(addSoft, "gameSoft"));
        row(apps, R.id.tv_app_name, "Fun Game").findViewById(R.id.tv_uninstall).performClick();
        // Each stored package is followed by a comma, so a single added package reads as pkg plus
        // ",".
        assertEquals(pkg + ",", PreferenceUtil.getString(addSoft, "gameSoft"));

        addSoft.finish();
        // Even a cancelled result with no data makes the group screen reload, and the game then
        // appears as the only file row.
        shadowOf(speed).receiveResult(add.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(Collections.singletonList("Fun Game"), texts(groups, R.id.tv_file_name));
        row(groups, R.id.tv_file_name, "Fun Game").performClick();
        // The row click launches the game's pkg + ".Main" activity; the null check afterwards
        // proves nothing else was started.
        runUntilStarted(pkg + ".Main");
        idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anotherEntryHoldingThePackageNameStaysApart() {
        installGame();
        // videoSoft starts with an entry that is not the installed package; the game must not
        // count as a member of any group because of it.
        PreferenceUtil.putString(RuntimeEnvironment.getApplication(), "videoSoft", "com.example.game.hd,");
        SoftSpeedActivity speed = Robolectric.buildActivity(SoftSpeedActivity.class).setup().get();
        RecyclerView groups = speed.findViewById(R.id.recyclerview);
        runUntil(() -> texts(groups, R.id.tv_group_name).size() == 3);
        // No group shows a file row, so the seeded entry matched no installed app.
        assertEquals(Collections.emptyList(), texts(groups, R.id.tv_file_name));
        row(groups, R.id.tv_group_name, "游戏").findViewById(R.id.iv_add).performClick();
        AddSoftActivity addSoft = Robolectric.buildActivity(AddSoftActivity.class,
                shadowOf(speed).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView apps = addSoft.findViewById(R.id.recyclerview);
        runUntil(() -> texts(apps, R.id.tv_app_name).contains("Fun Game"));
        assertEquals("添加", button(apps));
        row(apps, R.id.tv_app_name, "Fun Game").findViewById(R.id.tv_uninstall).performClick();
        assertEquals("取消", button(apps));
        row(apps, R.id.tv_app_name, "Fun Game").findViewById(R.id.tv_uninstall).performClick();
        // Toggling the game in the 游戏 group writes only gameSoft; the videoSoft text stays exactly
        // as seeded.
        assertEquals("com.example.game.hd,", PreferenceUtil.getString(addSoft, "videoSoft"));
    }
}
