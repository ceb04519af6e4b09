/*
 * Checks the large-file screen. Files of chosen sizes are made, and scan() opens the screen, waits
 * for the lottie to hide and opens the two lower bands, so every group and file row is laid out.
 * The tests then check which band each file falls into. They also check that unchecking files or
 * whole groups drives the clean button, that cleaning deletes only checked files and starts the
 * result screen with funId 9, and that a file missing at clean time ends in a "fail" toast.
 */
package com.cynelin.weather.tools.largefile;

import static com.cynelin.weather.tools.ToolsTestSupport.file;
import static com.cynelin.weather.tools.ToolsTestSupport.idle;
import static com.cynelin.weather.tools.ToolsTestSupport.row;
import static com.cynelin.weather.tools.ToolsTestSupport.rows;
import static com.cynelin.weather.tools.ToolsTestSupport.runUntil;
import static com.cynelin.weather.tools.ToolsTestSupport.runUntilStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cynelin.weather.R;
import com.cynelin.weather.tools.result.ResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class LargerFileActivityTest {

    /**
     * 1024 * 1024 fits in an int before it widens to long, and products such as 11 * MB are then
     * computed in long.
     */
    private static final long MB = 1024 * 1024;

    /**
     * Set by scan() and read afterwards by each test, so scan() must run first.
     */
    private LargerFileActivity activity;
    private RecyclerView list;

    /** Opens the screen, waits for the scan, and opens every group: group and file names in order. */
    private List<String> scan() {
        activity = Robolectric.buildActivity(LargerFileActivity.class).setup().get();
        list = activity.findViewById(R.id.recyclerview);
        runUntil(() -> activity.findViewById(R.id.lottie_view).getVisibility() == View.GONE);
        // The top band needs no click, because the expected lists show its file right under its
        // header once the scan ends.
        for (String band : new String[]{"10MB~5MB", "3MB~5MB"}) {
            row(list, R.id.tv_group_name, band).performClick();
            idle();
        }
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) {
            TextView name = row.findViewById(R.id.tv_group_name);
            // A row is either a group header or a file row, so a header's name is taken first and
            // a file's name otherwise.
            names.add((name != null ? name : (TextView) row.findViewById(R.id.tv_file_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void groupsTheLargeFilesAndCleansTheCheckedOnes() throws Exception {
        File big = file("Movies/a.mp4", 11 * MB);
        File mid = file("Movies/b.mp4", 6 * MB);
        File small = file("Music/c.mp3", 4 * MB);
        File tiny = file("Music/d.mp3", MB);
        // d.mp3 at 1 MB is below the lowest band and is not listed, while c.mp3 at 4 MB falls in
        // 3MB~5MB.
        assertEquals(Arrays.asList("大于10MB", "a.mp4", "10MB~5MB", "b.mp4", "3MB~5MB", "c.mp3"), scan());
        View clean = activity.findViewById(R.id.tv_clean);
        // All files start checked, so the clean button starts selected.
        assertTrue(clean.isSelected());

        row(list, R.id.tv_file_name, "b.mp4").findViewById(R.id.checkbox).performClick();
        clean.performClick();
        // b.mp4 was unchecked, so only a.mp4 and c.mp3 may be deleted.
        assertEquals(9, runUntilStarted(ResultActivity.class).getIntExtra("funId", -1));
        runUntil(() -> !big.exists() && !small.exists());
        assertTrue(mid.exists() && tiny.exists());
    }

    @Test
    public void sizeBandsIncludeTheirLowerBoundAndNothingCheckedTurnsTheButtonOff() throws Exception {
        file("a/ten.bin", 10 * MB);
        file("a/five.bin", 5 * MB);
        file("a/three.bin", 3 * MB);
        // The lower bound of each band is inclusive. Exactly 10 MB goes to the top band, 5 MB to
        // the middle and 3 MB to the lowest, while one byte under 3 MB is dropped.
        file("a/under.bin", 3 * MB - 1);
        assertEquals(Arrays.asList("大于10MB", "ten.bin", "10MB~5MB", "five.bin", "3MB~5MB", "three.bin"), scan());

        for (String band : new String[]{"大于10MB", "10MB~5MB", "3MB~5MB"}) {
            // A click on a group's box unchecks every file in that group, and idle rebinds the
            // rows before the next click.
            row(list, R.id.tv_group_name, band).findViewById(R.id.checkbox).performClick();
            idle();
        }
        for (View row : rows(list)) {
            assertFalse(((CheckBox) row.findViewById(R.id.checkbox)).isChecked());
        }
        View clean = activity.findViewById(R.id.tv_clean);
        // With nothing checked, the button must be neither selected nor clickable.
        assertFalse(clean.isSelected() || clean.isClickable());
    }

    @Test
    public void aFileGoneBeforeTheCleanIsReportedAsNotDeleted() throws Exception {
        File big = file("Movies/a.mp4", 11 * MB);
        scan();
        // The file is deleted after the scan, so the screen still lists it and the clean cannot
        // delete it.
        assertTrue(big.delete());
        activity.findViewById(R.id.tv_clean).performClick();
        runUntil(() -> "fail".equals(ShadowToast.getTextOfLatestToast()));
    }
}
