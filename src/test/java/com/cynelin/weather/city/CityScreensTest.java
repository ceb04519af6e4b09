/*
 * Drives the three city screens against the test server: the add-city search, the default-city
 * picker with its location button, and the city manager. Each test then checks what the screen
 * wrote into SpUtils storage. setUp starts TestServer before every test and keeps the application
 * for the storage and system-service helpers. Asynchronous results are only asserted after the
 * main looper is idled or TestServer.idleUntil has seen the expected state.
 */
package com.cynelin.weather.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.cynelin.weather.R;
import com.cynelin.weather.TestServer;
import com.cynelin.weather.city.bean.CityBean;
import com.cynelin.weather.city.bean.CityBeanResult;
import com.cynelin.weather.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CityScreensTest {
    private Application app;

    @Before
    public void setUp() {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * A RecyclerView only creates view holders after measure and layout, so the list is first laid
     * out on a 1080x1920 area. Without this, findViewHolderForAdapterPosition returns null and the
     * click throws. Position must fall within that first screenful.
     */
    private static void click(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Returns an empty list instead of null when no city list has been saved yet, so size() works
     * before the first save.
     */
    private List<CityBean> saved() {
        CityBeanResult result = SpUtils.getBean(app, SpUtils.CITY_BEAN_RESULT, CityBeanResult.class);
        return result == null ? new ArrayList<>() : result.getCityBeans();
    }

    /**
     * Sets the shadow LocationManager's last known GPS fix, stamped with the current time.
     * Longitude comes first, matching the stored "lon,lat" string: fixAt(120.3, 30.4) later reads
     * back as "120.3,30.4".
     */
    private void fixAt(double lon, double lat) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(lon);
        fix.setLatitude(lat);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void searchAndAddCity() {
        AddCityActivity activity = Robolectric.setupActivity(AddCityActivity.class);
        AutoCompleteTextView search = activity.findViewById(R.id.et_search);
        RecyclerView results = activity.findViewById(R.id.recycle_search);
        // The field is emptied first so that the following setText calls start from an empty
        // field.
        search.setText("");
        search.setText("东京");  // outside the search range (China)
        // One second of main-looper time lets any posted work for this query run, so the null
        // adapter below really means no result list was shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(results.getAdapter());
        search.setText("杭");
        // Waits for the server's answer to the single-character query, which fills the result list
        // with two entries.
        TestServer.idleUntil(() -> results.getAdapter() != null);
        assertEquals(2, results.getAdapter().getItemCount());
        // Taps the second of the two results; it is saved first in the list, with its parent city,
        // and the screen closes.
        click(results, 1);
        assertEquals("余杭", saved().get(0).getCityName());
        assertEquals("杭州", saved().get(0).getParentCity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void locateWithPermission() {
        // Both permissions are granted up front, so no permission dialog is started and the tap
        // goes straight to reading the fix set by fixAt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        fixAt(120.3, 30.4);
        DefaultCityActivity activity = Robolectric.setupActivity(DefaultCityActivity.class);
        activity.findViewById(R.id.ll_localtion).performClick();
        // The picker finishes only after the fix has been matched to a city and saved, so this
        // wait also covers the server round trip.
        TestServer.idleUntil(activity::isFinishing);
        // the nearest city of the table becomes the located city
        assertEquals("101210106", SpUtils.getString(app, SpUtils.NOW_CITY_ID));
        assertEquals("120.3,30.4", SpUtils.getString(app, SpUtils.NOW_LOCATION));
    }

    @Test
    public void deniedLocationAsksAgainFromTheSettings() {
        // No permissions are granted here, so the tap starts the permission request, which the
        // shadow records as an activity started for result.
        DefaultCityActivity activity = Robolectric.setupActivity(DefaultCityActivity.class);
        ShadowActivity screen = shadowOf(activity);
        activity.findViewById(R.id.ll_localtion).performClick();
        // the host's permission dialog answers: both denied
        ShadowActivity.IntentForResult asked = screen.getNextStartedActivityForResult();
        // Answers that request as the system would, naming the permissions taken from the last
        // request and marking both as denied.
        screen.receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", screen.getLastRequestedPermission().requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED}));
        // After the denial, the screen sends the user to this app's details page in the system
        // settings.
        ShadowActivity.IntentForResult settings = screen.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(1025, settings.requestCode);
        screen.receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        // Coming back from the settings posts the new request; 200 ms of looper time lets it run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // back from the settings, the permissions are asked for again
        assertEquals(asked.intent.getAction(), screen.getNextStartedActivityForResult().intent.getAction());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deleteCityButKeepTheLast() {
        // Two saved cities, so the first delete is allowed and the second finds only one left.
        CityBeanResult result = new CityBeanResult();
        CityBean beijing = new CityBean();
        beijing.setCityId("101010100");
        beijing.setCityName("北京");
        CityBean hangzhou = new CityBean();
        hangzhou.setCityId("101210101");
        hangzhou.setCityName("杭州");
        result.setCityBeans(new ArrayList<>(Arrays.asList(beijing, hangzhou)));
        SpUtils.saveBean(app, SpUtils.CITY_BEAN_RESULT, result);

        ManagerCityActivity activity = Robolectric.setupActivity(ManagerCityActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The manager screen hides the location row that the picker shows.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_localtion).getVisibility());
        // The list is laid out as in click so its row holders exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_item_delete).performClick();
        assertEquals(1, saved().size());
        assertEquals("杭州", saved().get(0).getCityName());
        // Two seconds of looper time let the list settle after the removal before it is laid out
        // again and row 0 is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        // Deleting the only remaining city is refused: the saved list keeps its one entry and a
        // toast explains why.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_item_delete).performClick();
        assertEquals(1, saved().size());
        assertEquals(activity.getString(R.string.need_city), ShadowToast.getTextOfLatestToast());
    }
}
