/*
 * Checks that a storage tool in ToolsFragment opens only after storage permission is granted. A
 * bare AppCompatActivity hosts the fragment, and the second row of its recycler view is clicked.
 * That click starts the system permission screen rather than the tool. Once the permissions are
 * granted and the result is delivered to the host, LargerFileActivity is started.
 * getNextStartedActivity pops started intents in order, so each assert reads the next start.
 */
package com.cynelin.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.cynelin.weather.tools.ToolsFragment;
import com.cynelin.weather.tools.largefile.LargerFileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The screen is 1400 dp tall, so the tool rows are all laid out and getChildAt(1) finds a view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class BaseFragmentTest {

    @Test
    public void aToolThatNeedsStorageOpensOnceItIsGranted() {
        // setup runs create, start and resume, so the fragment can be committed at once.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity host = controller.get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ToolsFragment.getInstance()).commitNow();
        // Runs pending main-looper work so the recycler view binds and lays out its rows before a
        // row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tools = ToolsFragment.getInstance().getView().findViewById(R.id.recyclerview_other);
        // the large-file cleaner asks for storage first
        tools.getChildAt(1).performClick();
        // not the tool yet: the system's permission screen
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(host).getNextStartedActivity().getAction());
        // Keeps the request code and the permission list so the result passed back matches the
        // request.
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        // The grant is recorded in the shadow application so later permission checks succeed.
        shadowOf(host.getApplication()).grantPermissions(asked.requestedPermissions);
        // One GRANTED value is passed for each of the two permissions requested.
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(LargerFileActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // Tears the activity down so the fragment does not outlive the test.
        controller.pause().stop().destroy();
    }
}
