/*
 * Checks the app-manager screen from start to finish under Robolectric. installGame puts a user
 * app with a launcher activity into the shadow package manager, and the screen must list it above
 * the second label. A click on that row's uninstall view must start the system delete intent for
 * the package. The package is then removed and the removal broadcast sent, and the list must
 * reload without it. Every wait goes through runUntil, which steps the main looper until the row
 * texts match or 20 s pass.
 */
package com.cynelin.weather.tools.app;

import static com.cynelin.weather.tools.ToolsTestSupport.installGame;
import static com.cynelin.weather.tools.ToolsTestSupport.row;
import static com.cynelin.weather.tools.ToolsTestSupport.runUntil;
import static com.cynelin.weather.tools.ToolsTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.cynelin.weather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppManagerActivityTest {

    @Test
    public void listsUserAppsAndUninstallsThroughTheSystem() {
        String pkg = installGame();
        AppManagerActivity activity = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The whole list of labels is compared, so an extra row or a swapped order keeps the wait
        // failing until it times out.
        runUntil(() -> texts(list, R.id.tv_app_name).equals(Arrays.asList("Fun Game", "天气")));

        row(list, R.id.tv_app_name, "Fun Game").findViewById(R.id.tv_uninstall).performClick();
        // No looper run happens between the click and this read, so the click must start the
        // delete activity at once.
        Intent uninstall = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals(Uri.parse("package:" + pkg), uninstall.getData());
        // The test requires the new-task flag on the uninstall intent.
        assertTrue((uninstall.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // the system removes it: the list reloads
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(pkg);
        // The package is removed before the broadcast, so a reload triggered by the broadcast no
        // longer finds it.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)));
        runUntil(() -> texts(list, R.id.tv_app_name).equals(Collections.singletonList("天气")));
    }
}
