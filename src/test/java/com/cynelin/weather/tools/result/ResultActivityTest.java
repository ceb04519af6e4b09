/*
 * Checks the result screen. Opened for funId 3, it must list the nine other tools in a fixed
 * order. A tap on the first must start the cooling screen and finish the result. The result must
 * also store the clean time under cleanTime3. A new garbage screen then goes straight to the
 * result and keeps its lottie visible. Once the stored time is more than CLEAN_TIME old, the scan
 * runs again.
 */
package com.cynelin.weather.tools.result;

import static com.cynelin.weather.tools.ToolsTestSupport.idle;
import static com.cynelin.weather.tools.ToolsTestSupport.row;
import static com.cynelin.weather.tools.ToolsTestSupport.runUntil;
import static com.cynelin.weather.tools.ToolsTestSupport.runUntilStarted;
import static com.cynelin.weather.tools.ToolsTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cynelin.weather.R;
import com.cynelin.weather.tools.cpu.CpuActivity;
import com.cynelin.weather.tools.garbage.GarbageActivity;
import com.cynelin.weather.tools.utils.ConstantUtil;
import com.cynelin.weather.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ResultActivityTest {

    @Test
    public void storesTheCleanTimeAndOffersTheOtherTools() {
        Context context = RuntimeEnvironment.getApplication();
        // funId 3 is the one the garbage screen sends, which ties this result to the cleanTime3
        // key used below.
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class,
                new Intent(context, ResultActivity.class).putExtra("funId", 3)).setup().get();
        RecyclerView tools = result.findViewById(R.id.rv_other_tools);
        idle();
        assertEquals(Arrays.asList("手机降温", "超强省电", "内存加速", "QQ专清", "微信专清", "大文件清理", "手机杀毒", "网络加速", "游戏加速"),
                texts(tools, R.id.tv_result_name));
        row(tools, R.id.tv_result_name, "手机降温").performClick();
        assertEquals(CpuActivity.class.getName(), runUntilStarted(CpuActivity.class).getComponent().getClassName());
        // Starting another tool must also finish the result screen.
        assertTrue(result.isFinishing());

        // the garbage tool now goes straight to the result, without showing a scan
        GarbageActivity again = Robolectric.buildActivity(GarbageActivity.class).setup().get();
        runUntilStarted(ResultActivity.class);
        // No scan runs here, so the lottie is never hidden.
        assertEquals(View.VISIBLE, again.findViewById(R.id.lottie_view).getVisibility());

        // until the interval has passed
        long now = System.currentTimeMillis();
        // 60 s short of the interval, so no clean is needed yet.
        PreferenceUtil.putLong(context, "cleanTime3", now - ConstantUtil.CLEAN_TIME + 60000);
        assertFalse(PreferenceUtil.isNeedClean(context, 3));
        // 1 s past the interval, so the next garbage screen scans again and hides its lottie.
        PreferenceUtil.putLong(context, "cleanTime3", now - ConstantUtil.CLEAN_TIME - 1000);
        GarbageActivity later = Robolectric.buildActivity(GarbageActivity.class).setup().get();
        runUntil(() -> later.findViewById(R.id.lottie_view).getVisibility() == View.GONE);
    }
}
