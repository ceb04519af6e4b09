/*
 * Checks the tools tab. While its junk scan runs it shows "扫描中". It then shows the size of a 3 MB
 * apk under Download plus CacheManager's default size, with the clean label. Tapping clean opens
 * GarbageActivity with isClean true, and the apk is deleted. Each row of the two lists then opens
 * its tool screen in order. File creation and polling come from ToolsTestSupport.
 */
package com.cynelin.weather.tools;

import static com.cynelin.weather.tools.ToolsTestSupport.file;
import static com.cynelin.weather.tools.ToolsTestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cynelin.weather.MainActivity;
import com.cynelin.weather.R;
import com.cynelin.weather.dataInterface.MainDataUtil;
import com.cynelin.weather.tools.battery.BatteryActivity;
import com.cynelin.weather.tools.cpu.CpuActivity;
import com.cynelin.weather.tools.garbage.GarbageActivity;
import com.cynelin.weather.tools.largefile.LargerFileActivity;
import com.cynelin.weather.tools.memory.MemoryActivity;
import com.cynelin.weather.tools.net.NetworkActivity;
import com.cynelin.weather.tools.qq.QQCleanActivity;
import com.cynelin.weather.tools.soft.SoftSpeedActivity;
import com.cynelin.weather.tools.utils.FormatUtil;
import com.cynelin.weather.tools.virus.VirusActivity;
import com.cynelin.weather.tools.wechat.WeChatCleanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ToolsFragmentTest {

    /** The screens the rows of a list open, in order. */
    private List<Class<?>> opened(RecyclerView list) throws Exception {
        List<Class<?>> opened = new ArrayList<>();
        // getChildCount counts laid-out rows only; rows outside the screen would be skipped, not
        // reported.
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).performClick();
            // Each click must start an activity; if none starts, next is null and the test fails
            // with a NullPointerException.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            opened.add(Class.forName(next.getComponent().getClassName()));
        }
        return opened;
    }

    @Test
    public void scansTheJunkOpensTheCleanerAndEveryTool() throws Exception {
        File apk = file("Download/old.apk", 3 * 1024 * 1024);
        // Storage permissions are granted before the activity is built so the scan can read
        // external storage from its start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the tools tab is hidden in MainActivity; its public showFragment brings the tools in
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity host = controller.get();
        host.showFragment(ToolsFragment.getInstance());
        // Runs the transaction at once so getView returns the tools view on the next lines.
        host.getSupportFragmentManager().executePendingTransactions();
        // Drops intents started while MainActivity set up, so the next read after the clean tap
        // gets that tap's intent.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        View tools = ToolsFragment.getInstance().getView();
        TextView clean = tools.findViewById(R.id.tv_clean);
        assertEquals("扫描中", clean.getText().toString());

        // the shown junk is what the scan found plus the stored default size
        long junk = 3 * 1024 * 1024 + CacheManager.getInstance().getDefaultSize(host);
        String shown = FormatUtil.formatFileSize(junk).toFullString();
        TextView size = tools.findViewById(R.id.tv_size);
        TextView unit = tools.findViewById(R.id.tv_unit);
        // Size and unit sit in separate views, so they are joined before comparing. The wait also
        // needs the label to change, marking the scan as finished.
        runUntil(() -> shown.equals(size.getText() + "" + unit.getText()) && "立即清理".contentEquals(clean.getText()));

        tools.findViewById(R.id.iv_clean).performClick();
        Intent garbage = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GarbageActivity.class.getName(), garbage.getComponent().getClassName());
        assertTrue(garbage.getBooleanExtra("isClean", false));
        // The apk is deleted after the garbage screen is started, so the test polls for its
        // removal.
        runUntil(() -> !apk.exists());

        assertEquals(Arrays.asList(CpuActivity.class, BatteryActivity.class, VirusActivity.class),
                opened(tools.findViewById(R.id.recyclerview_recommend)));
        assertEquals(Arrays.asList(NetworkActivity.class, LargerFileActivity.class, QQCleanActivity.class,
                WeChatCleanActivity.class, MemoryActivity.class, SoftSpeedActivity.class),
                opened(tools.findViewById(R.id.recyclerview_other)));
        // Destroys the activity and clears MainDataUtil's data interface, since nothing else in
        // this class does it.
        controller.pause().stop().destroy();
        MainDataUtil.setDataInterface(null);
    }
}
