/*
 * Tests the AdBusinessUtils singleton against slot settings written straight into DbBusiness under
 * each slot key. Every test calls load, show or render methods and records each listener call
 * through a dynamic proxy. It then checks the exact order of those calls and, where it matters,
 * their arguments. A slot's waterfall holds platform and id pairs. The tests expect entries that
 * yield no ad to be passed over for the next one, and a closed or fully failed slot to report
 * onFailedToLoad. setUp gives each test a new Activity whose content is a bare FrameLayout, where
 * ad views are attached.
 */
package com.cynelin.weather.adhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cynelin.weather.R;
import com.cynelin.weather.adhelper.adconfig.AdBean;
import com.cynelin.weather.adhelper.adconfig.AdInfoBean;
import com.cynelin.weather.db.DbBusiness;
import com.kwad.sdk.api.KsNativeAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdBusinessUtilsTest {
    /**
     * events and args grow together, one entry for each listener call. expect clears only events,
     * so lastArg still reads the arguments of the latest call.
     */
    private final List<String> events = new ArrayList<>();
    private final List<Object[]> args = new ArrayList<>();
    private final AdBusinessUtils ads = AdBusinessUtils.getInstance();
    private Activity activity;
    private FrameLayout screen;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        screen = new FrameLayout(activity);
        activity.setContentView(screen);
    }

    /** A listener that records the names of the calls it gets. */
    @SuppressWarnings("unchecked")
    private <T> T rec(Class<T> type) {
        // The handler returns null for every method, so it works only for methods that return void
        // or a reference type; a primitive return would throw on unboxing. For a method without
        // parameters, the recorded args entry is null.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, a) -> {
            events.add(method.getName());
            args.add(a);
            return null;
        });
    }

    /** Stores a slot: isOpen, then platform/id pairs. */
    private static void slot(String key, int isOpen, Object... waterfall) {
        List<AdBean> list = new ArrayList<>();
        // Values are read in pairs, so an odd count throws ArrayIndexOutOfBoundsException. For
        // example, (4, "0", 1, "gdt_splash") makes two beans, (4, "0") then (1, "gdt_splash").
        for (int i = 0; i < waterfall.length; i += 2) {
            AdBean bean = new AdBean();
            bean.setAdPlatform((Integer) waterfall[i]);
            bean.setAdId((String) waterfall[i + 1]);
            list.add(bean);
        }
        AdInfoBean info = new AdInfoBean();
        info.setIsOpen(isOpen);
        info.setAdList(list);
        // loadSplashAd takes no key, yet it uses the slot stored as "splash".
        DbBusiness.getInstance().insertObject(key, info);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Object lastArg(int i) {
        return args.get(args.size() - 1)[i];
    }

    private void expect(String... names) {
        // Compares both order and count, then clears, so the next expect sees only later calls.
        assertEquals(Arrays.asList(names), events);
        events.clear();
    }

    private static void tapClose(View root) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, "关闭", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Takes the last match, since a view tree can hold more than one view with that content
        // description; with no match, get throws and the test fails.
        found.get(found.size() - 1).performClick();
    }

    @Test
    public void splashMovesOnFromAFailedPlatformCountsDownAndCloses() {
        // The first entry is expected to give no ad, so the splash comes from the second.
        slot("splash", 1, 4, "0", 1, "gdt_splash");
        TextView skip = new TextView(activity);
        FrameLayout container = new FrameLayout(activity);
        screen.addView(container);
        ads.loadSplashAd(activity, container, skip, rec(ADClubListener.ADSplashListener.class));
        idle();
        expect("onLoaded", "onADPresent");
        assertEquals(1, container.getChildCount());
        // The skip label starts with 5 in the skip format.
        assertEquals(activity.getString(R.string.skip, 5), skip.getText().toString());
        // Moving the looper clock on 5 s runs the countdown to its end, which closes the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        expect("onClosed");
    }

    @Test
    public void closedSlotAndEmptyWaterfall() {
        // With isOpen 0, the failure comes at once, before any idle, with "ad closed" as its
        // second argument.
        slot("splash", 0, 1, "gdt_splash");
        ads.loadSplashAd(activity, screen, null, rec(ADClubListener.ADSplashListener.class));
        assertEquals("ad closed", lastArg(1));
        // Two entries have empty ids and the third uses platform 9, so the slot ends with "no ad".
        // The earlier splash failure accounts for the first onFailedToLoad.
        slot("homeIns", 1, 1, "", 2, "", 9, "x");
        ads.loadInterstitialAd(activity, "homeIns", rec(ADClubListener.ADInterstitialListener.class));
        idle();
        expect("onFailedToLoad", "onFailedToLoad");
        assertEquals("no ad", lastArg(1));
    }

    @Test
    public void pangleInterstitialLoadsShowsAndCloses() {
        // The first entry has an empty id, so the ad is expected to come from the second.
        slot("homeIns", 1, 1, "", 2, "tt_homeIns");
        ads.loadInterstitialAd(activity, "homeIns", rec(ADClubListener.ADInterstitialListener.class));
        idle();
        expect("onLoaded");
        ads.showInterstitialAd("homeIns");
        expect("onShow");
        // The interstitial shows as a dialog and is closed through that dialog's close view.
        tapClose(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        idle();
        expect("onClosed");
    }

    @Test
    public void fullScreenAndRewardVideos() {
        slot("resultIns", 1, 2, "", 4, "4000016");
        ads.loadFullVideoAd(activity, "resultIns", rec(ADClubListener.ADFullVideoListener.class));
        idle();
        expect("onLoaded");
        ads.showFullVideoAd("resultIns");
        expect("onShow");
        tapClose(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        idle();
        expect("onClosed");

        slot("reward", 1, 1, "gdt_reward");
        ads.loadRewardVideoAd(activity, "reward", rec(ADClubListener.ADRewardListener.class));
        idle();
        expect("onLoaded");
        ads.showRewardVideoAd("reward");
        // Five seconds of looper time before closing lets the reward video report onCompleted
        // before onClosed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        tapClose(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        idle();
        expect("onCompleted", "onClosed");
    }

    @Test
    public void bannerAndFeedAds() {
        slot("webViewBanner", 1, 2, "tt_banner");
        // 320 is passed as the banner width.
        ads.loadBannerAd(activity, "webViewBanner", 320, rec(ADClubListener.ADBannerListener.class));
        idle();
        expect("onLoaded");
        // onLoaded passes the banner view first; onShow comes only once that view is attached and
        // the looper idles.
        View banner = (View) lastArg(0);
        screen.addView(banner);
        idle();
        tapClose(banner);
        expect("onShow", "onClosed");

        slot("airNative", 1, 1, "", 4, "4000008");
        // The request asks for 2 ads at width 600, and onLoaded delivers a list of that size.
        ads.loadNativeAd(activity, "airNative", 600, 2, rec(ADClubListener.ADNativeListener.class));
        idle();
        expect("onLoaded");
        List<?> loaded = (List<?>) lastArg(0);
        assertEquals(2, loaded.size());
        ads.renderNativeAd("airNative", loaded.get(0), rec(ADClubListener.ADNativeRenderListener.class));
        expect("onRenderSuccess");
        // 4 is the platform value of the only entry here with a non-empty id.
        assertEquals(4, lastArg(0));
        View feed = (View) lastArg(1);
        screen.addView(feed);
        feed.performClick();
        // The feed view reports a click and then onClosed from its close view.
        tapClose(feed);
        expect("onClick", "onClosed");
    }

    @Test
    public void selfRenderAds() {
        slot("titleNative", 1, 4, "4000001", 1, "gdt_titleNative");
        ads.loadCusNativeAd(activity, "titleNative", 3, rec(ADClubListener.ADCusNativeListener.class));
        idle();
        expect("onLoaded");
        // With a count of 3, the third loaded item is cast to NativeUnifiedADData and rendered
        // into the given layout.
        NativeUnifiedADData data = (NativeUnifiedADData) ((List<?>) lastArg(0)).get(2);
        ads.renderCusNativeAd("titleNative", R.layout.layout_custom_title_middle_ad, data, rec(ADClubListener.ADCusNativeRenderListener.class));
        View title = (View) lastArg(0);
        screen.addView(title);
        idle();
        title.findViewById(R.id.tv_title).performClick();
        title.findViewById(R.id.iv_close).performClick();
        // Attaching the view gives onShow, tapping the title gives onClick, and iv_close gives
        // onClose, a method name distinct from onClosed.
        expect("onRenderSuccess", "onShow", "onClick", "onClose");
        assertEquals("广告", ((TextView) title.findViewById(R.id.tv_title)).getText().toString());

        slot("ksCusNative", 1, 1, "gdt_ks", 4, "4000007");
        ads.loadKsCusNativeAd(activity, "ksCusNative", 5, rec(ADClubListener.ADKsCusNativeListener.class));
        idle();
        expect("onLoaded");
        KsNativeAd ksAd = (KsNativeAd) ((List<?>) lastArg(0)).get(0);
        ads.renderKsCusNativeAd("ksCusNative", R.layout.layout_custom_ks_native_ad, ksAd, rec(ADClubListener.ADCusNativeRenderListener.class));
        View card = (View) lastArg(0);
        screen.addView(card);
        idle();
        card.performClick();
        expect("onRenderSuccess", "onShow", "onClick");
        // The card's ad icon is hidden in this layout once rendered.
        assertTrue(card.findViewById(R.id.iv_icon_ad).getVisibility() == View.GONE);
    }
}
