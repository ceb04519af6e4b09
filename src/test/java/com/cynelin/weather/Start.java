package com.cynelin.weather;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynelin.weather.city.DefaultCityActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * The start: the app as a new user meets it, under Robolectric with the stand-in server. It
 * launches EntranceActivity, agrees to the consent dialog, grants what is asked, lets the splash
 * ad run out and goes on until the home tab shows a city's weather, saving a PNG of each screen
 * to target/NN-name.png and printing each name. It asserts nothing. Run from the project folder:
 * mvn -B -q test-compile exec:java -Dexec.mainClass=com.cynelin.weather.Start
 * -Dexec.classpathScope=test -Drobolectric.usePreinstrumentedJars=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    private static final int W = 720, H = 1280;
    private final Application app = RuntimeEnvironment.getApplication();
    private int shot;
    private ShadowActivity.PermissionsRequest answered;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // the app's timers and pools keep threads alive: end here
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws IOException {
        File[] old = new File("target").listFiles((dir, name) -> name.matches("\\d\\d-.*\\.png"));
        for (File file : old == null ? new File[0] : old) {
            file.delete();
        }
        TestServer.start();
        // animation frames run only as the clock moves, not all at once in an idle
        ShadowChoreographer.setPaused(true);
        // the device's own position, which the location service will report once allowed
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(118.79);
        here.setLatitude(32.06);
        here.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<EntranceActivity> entranceScreen = Robolectric.buildActivity(EntranceActivity.class, launch).setup();
        EntranceActivity entrance = entranceScreen.get();
        Dialog consent = ShadowDialog.getLatestDialog();
        shoot("consent", entrance, consent);
        consent.findViewById(R.id.btn_agree).performClick();
        grantAsked(entrance);

        ViewGroup splash = entrance.findViewById(R.id.fl_splash_ad);
        waitFor(100, () -> splash.getChildCount() > 0 || entrance.isFinishing());
        idle(1500);
        shoot("splash-ad", entrance, null);
        waitFor(100, entrance::isFinishing);
        Intent toMain = shadowOf(entrance).getNextStartedActivity();
        entranceScreen.pause().stop().destroy();

        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        MainActivity main = mainScreen.get();
        idle(500);
        Intent next = shadowOf(main).getNextStartedActivity();
        if (next != null && DefaultCityActivity.class.getName().equals(next.getComponent().getClassName())) {
            // no city yet and no location permission: the app asks for a city
            mainScreen.pause();
            ActivityController<DefaultCityActivity> cityScreen = Robolectric.buildActivity(DefaultCityActivity.class, next).setup();
            DefaultCityActivity city = cityScreen.get();
            shoot("default-city", city, null);
            city.findViewById(R.id.ll_localtion).performClick();
            grantAsked(city);
            waitFor(20, city::isFinishing);
            cityScreen.pause().stop().destroy();
            mainScreen.resume();
        }
        waitFor(20, () -> {
            TextView temperature = main.findViewById(R.id.tv_today_tmp);
            return temperature != null && !TextUtils.isEmpty(temperature.getText())
                    && main.findViewById(R.id.loading_view).getVisibility() == View.GONE;
        });
        idle(1000);
        Dialog ad = ShadowDialog.getLatestDialog();
        if (ad != consent && ad != null && ad.isShowing()) {
            // the home's interstitial ad: closed by its close mark
            shoot("home-ad", main, ad);
            ArrayList<View> close = new ArrayList<>();
            ad.getWindow().getDecorView().findViewsWithText(close, "关闭", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            close.get(0).performClick();
            idle(500);
        }
        shoot("home", main, null);
    }

    /** Grants every runtime permission the screen asked for since the last answer. */
    private void grantAsked(Activity activity) {
        idle(100);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked == null || asked == answered) {
            return;
        }
        answered = asked;
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        System.out.println("granted: " + TextUtils.join(", ", asked.requestedPermissions));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Lets the app run until done holds: its background threads in real time, and the main
     * looper's clock forward by step ms each round.
     */
    private static void waitFor(long step, BooleanSupplier done) {
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i == 3000) {
                System.out.println("still waiting, going on");
                return;
            }
            idle(step);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Draws the screen (and a dialog over it, with the dim behind) into target/NN-name.png. */
    private void shoot(String name, Activity activity, Dialog dialog) throws IOException {
        // a frame passes first: text views place their text only when a frame has come
        idle(50);
        Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        draw(activity.getWindow().getDecorView(), canvas, View.MeasureSpec.EXACTLY);
        if (dialog != null) {
            canvas.drawColor(0x99000000);
            boolean full = dialog.getWindow().getAttributes().width == ViewGroup.LayoutParams.MATCH_PARENT;
            draw(dialog.getWindow().getDecorView(), canvas, full ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST);
        }
        File file = new File("target", String.format("%02d-%s.png", ++shot, name));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getPath());
    }

    private static void draw(View view, Canvas canvas, int mode) {
        view.measure(View.MeasureSpec.makeMeasureSpec(W, mode), View.MeasureSpec.makeMeasureSpec(H, mode));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        int save = canvas.save();
        canvas.translate((W - view.getMeasuredWidth()) / 2f, (H - view.getMeasuredHeight()) / 2f);
        view.draw(canvas);
        canvas.restoreToCount(save);
    }
}
