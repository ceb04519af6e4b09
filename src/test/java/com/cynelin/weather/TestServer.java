package com.cynelin.weather;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cynelin.weather.standin.StandInServer;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URI;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in server (stubs/server) for tests, on the port of the app's server_url setting,
 * with the data folder stubs/server/data. Idempotent.
 */
public final class TestServer {
    private TestServer() {
    }

    public static void start() {
        try {
            URI uri = URI.create(RuntimeEnvironment.getApplication().getString(R.string.server_url));
            StandInServer.start(uri.getPort(), new File("stubs/server/data"));
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /**
     * Idles the main looper until done holds (work of background threads posts back to it),
     * failing after 10 s.
     */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
