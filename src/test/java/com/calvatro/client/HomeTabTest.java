/*
 * Checks the home tab of MainActivity: the city name shown from a given location, the four-entry
 * navigation grid, and where scanned codes lead. Coordinates are passed through system properties
 * that must be set before the activity starts, and they are cleared after each test. scan drives
 * the scan button, hands a result back as the scanner would, and waits until the app either starts
 * a screen or shows a toast. It returns the started Intent, or null when the code was only
 * answered with a toast.
 */
package com.calvatro.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import java.util.Map;

import com.calvatro.base.entity.UserInfo;
import com.calvatro.base.net.ServerTestSupport;
import com.calvatro.client.account.money.MipcaCaptureActivity;
import com.calvatro.client.account.money.TransferMoneyActivity;
import com.calvatro.client.commonui.CommonWebViewActivity;
import com.calvatro.client.hairstyleshow.MainActivity;
import com.calvatro.client.im.activity.GroupSimpleDetailActivity;
import com.calvatro.client.im.activity.friend.FriendInformationActivity;
import com.mirodor.hairfamily.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.HomeRoutes;

/** The home tab of the main screen (HomeFragment). */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends ServerTestSupport {

    private MainActivity main;

    @Before
    public void openTheMainScreenInHangzhou() {
        // These are set before setupActivity so the location read during startup sees them.
        System.setProperty("stub.location.lat", "30.2741");
        System.setProperty("stub.location.lng", "120.1551");
        UserInfo.getInstance().setUid("1");
        main = Robolectric.setupActivity(MainActivity.class);
    }

    @After
    public void noLocation() {
        System.clearProperty("stub.location.lat");
        System.clearProperty("stub.location.lng");
    }

    @Test
    public void theCityFromTheLocationAndTheNavigationGridShow() {
        TextView city = main.getActionBar().getCustomView().findViewById(R.id.left_menu_name);
        // contentEquals is used because getText returns a CharSequence, not necessarily a String.
        await(() -> "杭州市".contentEquals(city.getText()));
        GridView grid = main.findViewById(R.id.home_grid);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
    }

    /** Scans a code: the scanner's result comes back to the home tab as the camera would hand it. */
    private Intent scan(String code) {
        // Clears earlier toasts so the wait below cannot be satisfied by a previous scan's toast.
        ShadowToast.reset();
        main.findViewById(R.id.scan_qr).performClick();
        // Consumes the scanner Intent so the Intent returned at the end is the one started in
        // reaction to the result.
        Intent scanner = shadowOf(main).getNextStartedActivity();
        assertEquals(MipcaCaptureActivity.class.getName(), scanner.getComponent().getClassName());
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result", code));
        // Either a new screen or a toast ends the wait, since unknown codes only produce a toast.
        await(() -> shadowOf(main).peekNextStartedActivity() != null
                || ShadowToast.getTextOfLatestToast() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent next) {
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aScannedCodeOpensWhatItIs() {
        // Registers pay code "281234" for user "2" in the server's pay-code table. Its expires
        // time is 60000 ms ahead of the current epoch-millisecond clock, so it is still valid when
        // scanned.
        Map<String, Map<String, String>> codes = HomeRoutes.payCodes(server.state());
        Map<String, String> code = new java.util.HashMap<>();
        code.put("uid", "2");
        code.put("expires", String.valueOf(System.currentTimeMillis() + 60000));
        codes.put("281234", code);
        Intent transfer = scan("281234");
        assertOpens(TransferMoneyActivity.class, transfer);
        // A pay code opens the transfer screen with type 1 and the code's owner as to_uid.
        assertEquals(1, transfer.getIntExtra("type", -1));
        assertEquals("2", transfer.getStringExtra("to_uid"));

        // A link with /u/ opens the friend screen with the last path segment as tag. One with /g/
        // opens the group screen with it as groupid.
        Intent friend = scan("http://v4.sampleapp.example/qr/u/demo000000000002");
        assertOpens(FriendInformationActivity.class, friend);
        assertEquals("demo000000000002", friend.getStringExtra("tag"));
        Intent group = scan("http://v4.sampleapp.example/qr/g/1001");
        assertOpens(GroupSimpleDetailActivity.class, group);
        assertEquals("1001", group.getStringExtra("groupid"));
        // Any other web address falls back to the web view screen.
        assertOpens(CommonWebViewActivity.class, scan("https://www.sampleapp.example/order/9"));

        // Plain text that matches no known form starts nothing and shows the unknown-code toast.
        assertNull(scan("hello"));
        assertEquals("未知二维码", ShadowToast.getTextOfLatestToast());
    }
}
