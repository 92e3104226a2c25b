package com.calvatro.base.net;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import com.calvatro.base.TestHairStyleShowApplication;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.utils.ShowData;

import org.junit.After;
import org.junit.Before;

import stubserver.StubServer;

/** The stub server that the test's application started as the app's HTTP proxy; waits for answers. */
public abstract class ServerTestSupport {

    protected StubServer server;

    @Before
    public void startServer() {
        server = TestHairStyleShowApplication.server;
    }

    @After
    public void stopServer() {
        // The older version keeps its login in a static: the next test's application starts
        // signed out, as after an install (no daily coins at its start).
        StoredData.getThis().loginOut();
        // The application's start-up load of the provinces ends on this test's server: a late one
        // would fail against the next and leave that test a province list without cities.
        await(() -> Thread.getAllStackTraces().values().stream().flatMap(java.util.Arrays::stream)
                .noneMatch(f -> f.getClassName().equals(ShowData.class.getName()) && f.getMethodName().equals("initData")));
        server.stop();
    }

    /** Runs the main looper until the condition holds (the worker thread posts its answer there). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
