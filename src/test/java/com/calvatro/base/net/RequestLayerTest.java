/*
 * Checks the request layer end to end against the stub server. cityList sends RequestCityList
 * through RequestServerManager with request code 7, then pumps the main looper until the callback
 * has stored its result. The tests cover a hot-city list, a failure for a bad page value and a
 * refused connection.
 */
package com.calvatro.base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calvatro.base.entity.CityItem;
import com.calvatro.base.net.result.CityListResult;
import com.calvatro.base.net.specialrequest.RequestCityList;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest extends ServerTestSupport {

    private CityListResult cityList(String page, String isHot) {
        Context context = RuntimeEnvironment.getApplication();
        AtomicReference<CityListResult> answer = new AtomicReference<>();
        // The result is posted to the main looper, so await must idle it. A callback that never
        // comes ends in await's timeout.
        RequestServerManager.asyncRequest(7, new RequestCityList(context, page, isHot, answer::set));
        await(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void cityListBringsBackTheSeededCities() {
        CityListResult hot = cityList("1", "1");
        assertTrue(hot.isSucceed());
        // The code given to asyncRequest comes back on the result unchanged.
        assertEquals(7, hot.getRequestCode());
        List<String> names = new ArrayList<>();
        for (CityItem city : hot.getCities()) {
            assertEquals("1", city.getIsHot());
            assertNotNull(city.getScityId());
            names.add(city.getName());
        }
        assertEquals(4, names.size());
        assertTrue(names.toString(), names.contains("北京市"));

        CityListResult all = cityList("0", "0");
        assertEquals(8, all.getCities().size());
    }

    @Test
    public void aFailureEnvelopeGivesTheServersMessage() {
        // A non-numeric page must come back as a failure whose description mentions the page
        // parameter.
        CityListResult result = cityList("x", "1");
        assertFalse(result.isSucceed());
        assertTrue(result.getErrorCode() != 0);
        assertTrue(result.getDescription().contains("page"));
    }

    @Test
    public void anUnreachableServerStillCallsBackWithAFailure() throws Exception {
        int closedPort;
        // Opening and closing a socket on port 0 yields a free port that nothing listens on
        // afterwards.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Moves the proxy port to the closed one. The test expects the failure callback, not
        // silence.
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        CityListResult result = cityList("1", "1");
        assertFalse(result.isSucceed());
        assertNotNull(result.getDescription());
        assertTrue(result.getDescription().length() > 0);
    }
}
