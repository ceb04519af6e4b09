/*
 * Checks how ad configuration reaches DbBusiness and PreferenceUtil's isShowAd flag. It covers the
 * bundled config stored on SDK start and the server config fetched by
 * BusinessUtils.getAdConfigData. It also covers the channel rule read from the UMENG_CHANNEL
 * meta-data and the fallbacks when the server turns ads off or is down. The callbacks counter is
 * shared across fetch calls, so each fetch waits for exactly one more callback than before.
 */
package com.cynelin.weather.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cynelin.weather.TestServer;
import com.cynelin.weather.adhelper.adconfig.AdInfoBean;
import com.cynelin.weather.db.DbBusiness;
import com.cynelin.weather.standin.StandInServer;
import com.cynelin.weather.utils.ConstantsUtil;
import com.cynelin.weather.utils.PreferenceUtil;
import com.cynelin.weather.utils.SDKInitUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BusinessUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private int callbacks;

    /**
     * Reads the first ad's id for a slot; a slot that was never stored makes getObject return null
     * and this throws a NullPointerException.
     */
    private static String firstAdId(String slot) {
        return DbBusiness.getInstance().getObject(slot, AdInfoBean.class).getAdList().get(0).getAdId();
    }

    private void fetch() {
        // The count is taken before the call, so a second fetch waits for its own callback instead
        // of passing at once on the first one's.
        int before = callbacks;
        BusinessUtils.getAdConfigData(app, () -> callbacks++);
        TestServer.idleUntil(() -> callbacks > before);
    }

    private void setChannel(String channel) throws Exception {
        // Writes the channel into the package meta-data the app reads. Here "huawei" leads to
        // isShowAd false and "yingyongbao" to true.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", channel);
    }

    @Test
    public void startStoresTheBundledConfigSlotBySlot() {
        SDKInitUtil.initSDK(app);
        // The ksCusNative slot is used as the sign that the bundled config has been stored.
        TestServer.idleUntil(() -> DbBusiness.getInstance().getObject("ksCusNative", AdInfoBean.class) != null);
        assertEquals("gdt_splash_bundled", firstAdId("splash"));
        assertEquals("gdt_homeNative5_bundled", firstAdId("homeNative3"));
        // Ads are stored under the config's slot names, not their ad ids: homeNative3 holds a
        // homeNative5 ad while a homeNative5 slot does not exist.
        assertNull(DbBusiness.getInstance().getObject("homeNative5", AdInfoBean.class));
    }

    @Test
    public void serverConfigReplacesTheStoredOneAndTheChannelRuleSetsIsShowAd() throws Exception {
        TestServer.start();
        setChannel("huawei");
        fetch();
        assertEquals("gdt_splash", firstAdId("splash"));
        assertEquals("4000007", firstAdId("ksCusNative"));
        assertFalse(PreferenceUtil.isShowAd(app));

        setChannel("yingyongbao");
        fetch();
        assertTrue(PreferenceUtil.isShowAd(app));
    }

    @Test
    public void adsOffAnswerAndServerDown() {
        TestServer.start();
        // the server has no ads for another app id: -1, ads off, no callback
        PreferenceUtil.putBoolean(app, "isShowAd", true);
        // The app id is changed for this one request and restored in finally, so later tests ask
        // the server with 10000 again.
        ConstantsUtil.WEATHER_APP_ID = 10001;
        try {
            BusinessUtils.getAdConfigData(app, () -> callbacks++);
            TestServer.idleUntil(() -> !PreferenceUtil.isShowAd(app));
        } finally {
            ConstantsUtil.WEATHER_APP_ID = 10000;
        }
        // Flushes anything still posted, so a late callback would be counted before the zero
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, callbacks);
        assertNull(DbBusiness.getInstance().getObject("splash", AdInfoBean.class));

        // Stops the server so the fetch fails; finally restarts it for the tests that follow.
        StandInServer.stop();
        try {
            // nothing stored: the bundled config, then the callback
            fetch();
            assertTrue(PreferenceUtil.isShowAd(app));
            assertEquals("gdt_splash_bundled", firstAdId("splash"));
            // stored config: the callback at once
            PreferenceUtil.putBoolean(app, "isShowAd", false);
            fetch();
            assertTrue(PreferenceUtil.isShowAd(app));
        } finally {
            TestServer.start();
        }
    }
}
