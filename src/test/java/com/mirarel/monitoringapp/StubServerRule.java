package com.mirarel.monitoringapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import monitoringserver.MonitoringServer;

/**
 * Starts the server stand-in on the port that Config.URL points at (see the pom), with the shipped data,
 * and fails the test if the app crashes on one of its own threads meanwhile.
 */
public class StubServerRule extends ExternalResource {

    private MonitoringServer server;
    private volatile Throwable crash;

    @Override
    protected void before() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash = e);
        server = new MonitoringServer(Integer.getInteger("stub.port"), System.getProperty("stub.data"));
    }

    @Override
    protected void after() {
        stop();
        Thread.setDefaultUncaughtExceptionHandler(null);
        if (crash != null) {
            throw new AssertionError("the app crashed", crash);
        }
    }

    /** The stand-in answers one call at a time under its own lock: while a test holds it, the app's calls wait. */
    public Object lock() {
        return server;
    }

    public void stop() {
        server.stop();
    }

    public static void signIn(String uid) {
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE)
                .edit().putString("uid", uid).putBoolean("login", true).commit();
    }

    /** Runs the main looper until the app's background calls have brought the condition about. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }
}
