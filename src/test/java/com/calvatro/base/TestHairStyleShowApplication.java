package com.calvatro.base;

import android.content.Context;

import stubserver.StubServer;

/**
 * The application as Robolectric creates it for the tests and the start command (it takes
 * "Test" + the manifest's application name): the stub server is started and made the app's proxy
 * before the application's own start-up (provinces, daily coins) reaches the server.
 */
public class TestHairStyleShowApplication extends HairStyleShowApplication {

    /** The server of the current test; ServerTestSupport takes it and stops it after the test. */
    public static StubServer server;

    @Override
    protected void attachBaseContext(Context base) {
        server = StubServer.start();
        server.useAsProxy();
        super.attachBaseContext(base);
    }
}
