/*
 * Robolectric tests drive the search screens against a stub server: each test seeds users into the
 * server's state, may sign in through the Login screen, opens an activity, waits for asynchronous
 * loads to reach its list views, then clicks rows and checks the started intents, toasts and
 * server state. Before each test the user is signed out, the location is pinned near Beijing
 * through system properties and the main activity is started. After each test those properties are
 * removed and the static POI list is emptied, so no test inherits another's position or salons.
 * Small helpers count and read list rows past the pull-to-refresh list's header views.
 */
package com.mirodor.aimeishow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PoiOverlay;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.calvatro.base.net.ServerTestSupport;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshListView;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.views.MainActivity;
import com.mirodor.aimeishow.views.SearchAround;
import com.mirodor.aimeishow.views.SearchPrice;
import com.mirodor.aimeishow.views.SearchPrice_Rst;
import com.mirodor.aimeishow.views.ShowMap;
import com.mirodor.aimeishow.views.usercenter.Login;
import com.mirodor.aimeishow.views.usercenter.MsgItemList;
import com.mirodor.aimeishow.views.usercenter.UserSpace;
import com.mirodor.hairfamily.R;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.OldRoutes;
import stubserver.OldShowRoutes;

@RunWith(RobolectricTestRunner.class)
public class OldSearchTest extends ServerTestSupport {

    @Before
    public void inBeijing() {
        StoredData.getThis().loginOut();
        // The location client's coordinates come from these two properties, and 39.90, 116.40 is
        // the point the seeded users' distances are measured from.
        System.setProperty(LocationClient.PROP_LAT, "39.90");
        System.setProperty(LocationClient.PROP_LNG, "116.40");
        Robolectric.setupActivity(MainActivity.class);
    }

    @After
    public void clear() {
        System.clearProperty(LocationClient.PROP_LAT);
        System.clearProperty(LocationClient.PROP_LNG);
        // MKSearch keeps its POIs statically, so without this they would carry over into the next
        // test's map.
        MKSearch.clearPois();
    }

    /** 两位烫发 100-300 元的发型师(近的 uid 2、远的 uid 3)和一位顾客 */
    private void people() {
        // Both hairdressers (gid 8) share the customer's longitude and differ only in latitude:
        // 0.01 degree north is about 1.1 km, the distance the nearby list shows, while 39.95 is
        // about 5.6 km away. The far one is cheaper (50 against 80), so sorting by price reverses
        // the distance order.
        person("2", "近的发型师", "8", "39.91", "80");
        person("3", "远的发型师", "8", "39.95", "50");
        person("4", "附近顾客", "7", "39.90", "0");
    }

    /**
     * Writes one user record into the stub server's user table, keyed by uid. Coin is zero, tf is
     * "1", the longitude is fixed at 116.40, and the mobile number is a fixed prefix with the uid
     * appended, so uid 3 gets a number ending in 3.
     */
    private void person(String uid, String nick, String gid, String lat, String price) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("uid", uid);
        u.put("nick_name", nick);
        u.put("gid", gid);
        u.put("coin", "0");
        u.put("tf", "1");
        u.put("price", price);
        u.put("mobile", "1391111222" + uid);
        u.put("lat", lat);
        u.put("lng", "116.40");
        // Putting under a uid that already exists replaces that record.
        OldRoutes.users(server.state()).put(uid, u);
    }

    /**
     * Signs in through the real Login screen rather than the service, so the whole login flow has
     * run before the test continues; the follow assertions below show this account as uid 1.
     */
    private void logIn() {
        Login login = Robolectric.setupActivity(Login.class);
        ((EditText) login.findViewById(R.id.etUserName)).setText("meifa");
        ((EditText) login.findViewById(R.id.etPwd)).setText("123456");
        login.findViewById(R.id.btnLogin).performClick();
        // 登录页做完(含每日金币后的再次登录)才关闭
        await(login::isFinishing);
    }

    /**
     * Builds a fresh row view from the adapter with no recycled view, offsetting by the header
     * count so that i counts data rows from zero; the click listeners the adapter sets are
     * attached to the returned view.
     */
    private static View row(ListView lv, int i) {
        return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
    }

    /** The rows the list itself counts (it learns of a change only when its adapter tells it). */
    private static int rows(ListView lv) {
        // Example: one pull-to-refresh header and two data rows give getCount 3, so this returns
        // 2.
        return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private static String name(ListView lv, int i) {
        // Returns an empty string instead of failing when row i does not exist yet, so await
        // conditions can call it while the list is still loading.
        return rows(lv) <= i ? "" : ((TextView) row(lv, i).findViewById(R.id.tvUserName)).getText().toString();
    }

    @Test
    public void hairdressersByServiceAndPriceAndAFollowShowsLater() {
        people();
        logIn();
        SearchPrice sp = Robolectric.setupActivity(SearchPrice.class);
        GridView grid = (GridView) sp.findViewById(R.id.tabContent_findGood);
        // The service grid shows one cell per entry in test.Test.getList().
        assertEquals(test.Test.getList().size(), grid.getAdapter().getCount());
        sp.findViewById(R.id.radPerm).performClick();
        // Choosing the perm service relabels the first price option with the 100-300 range.
        assertEquals("100-300元", ((TextView) sp.findViewById(R.id.tvPrice1)).getText().toString());
        sp.findViewById(R.id.charge_lv_2).performClick();
        sp.findViewById(R.id.btnOk).performClick();
        // The intent captured here is reused below to open the result screen twice.
        Intent next = shadowOf(sp).getNextStartedActivity();
        assertEquals(SearchPrice_Rst.class.getName(), next.getComponent().getClassName());

        SearchPrice_Rst rst = Robolectric.buildActivity(SearchPrice_Rst.class, next).setup().get();
        ListView lv = ((PullToRefreshListView) rst.vMiddle).getRefreshableView();
        // Three users are seeded but two rows are expected; the customer is not among them, and
        // the nearer hairdresser comes first.
        await(() -> rows(lv) == 2);
        assertEquals("近的发型师", name(lv, 0));
        row(lv, 0).findViewById(R.id.btnShowAttention).performClick();
        await(() -> "关注成功!".equals(ShadowToast.getTextOfLatestToast()));
        // uid 1 is the signed-in account and uid 2 the hairdresser just followed.
        assertTrue(OldShowRoutes.follows(server.state(), 1, 2));

        // A second result screen built from the same intent loads again from the server, so a
        // selected follow button shows the follow was stored, not only drawn.
        SearchPrice_Rst again = Robolectric.buildActivity(SearchPrice_Rst.class, next).setup().get();
        ListView lv2 = ((PullToRefreshListView) again.vMiddle).getRefreshableView();
        await(() -> rows(lv2) == 2);
        assertTrue(row(lv2, 0).findViewById(R.id.btnShowAttention).isSelected());
        // Clicking loIr in a row opens that user's space.
        row(lv2, 0).findViewById(R.id.loIr).performClick();
        assertEquals(UserSpace.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nearbyUsersSortFollowMessageCallAndMap() {
        people();
        logIn();
        SearchAround sa = Robolectric.setupActivity(SearchAround.class);
        ListView lv = ((PullToRefreshListView) sa.findViewById(R.id.listView)).getRefreshableView();
        // Both conditions are polled together so the assertions below see the loaded list in
        // distance order rather than an earlier state.
        await(() -> rows(lv) == 2 && "近的发型师".equals(name(lv, 0)));
        // 发型师空间里的距离与附近列表的一样
        assertEquals("1.1km", ((TextView) row(lv, 0).findViewById(R.id.tvDis)).getText().toString());
        row(lv, 0).findViewById(R.id.loMain).performClick();
        UserSpace space = Robolectric.buildActivity(UserSpace.class, shadowOf(sa).getNextStartedActivity()).setup().get();
        await(() -> space.findViewById(R.id.tv_distance) != null
                && "1.1km".equals(((TextView) space.findViewById(R.id.tv_distance)).getText().toString()));

        // 按价格排序:便宜的在前
        sa.findViewById(R.id.btnRight).performClick();
        // The sort menu opens in a popup window, found as the latest one the application has
        // shown.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tvByprice).performClick();
        await(() -> "远的发型师".equals(name(lv, 0)));
        // The price is shown with one decimal place.
        assertEquals("￥50.0", ((TextView) row(lv, 0).findViewById(R.id.tvPrice)).getText().toString());

        row(lv, 0).findViewById(R.id.btnShowAttention).performClick();
        await(() -> "关注成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(OldShowRoutes.follows(server.state(), 1, 3));

        // The order button opens a dialog with a message choice and a call choice; the button is
        // clicked again before the second choice so a fresh dialog is used.
        row(lv, 0).findViewById(R.id.order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sendMsg).performClick();
        assertEquals(MsgItemList.class.getName(), shadowOf(sa).getNextStartedActivity().getComponent().getClassName());
        row(lv, 0).findViewById(R.id.order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.call).performClick();
        Intent dial = shadowOf(sa).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number comes from the seeded mobile of uid 3, the row now on top after the price
        // sort.
        assertEquals("tel:13911112223", dial.getDataString());

        // 顾客页(自己也在其中)
        sa.findViewById(R.id.btnCustomer).performClick();
        // The customer tab lists two users, the signed-in one and the seeded customer, with the
        // seeded customer second.
        await(() -> rows(lv) == 2 && "附近顾客".equals(name(lv, 1)));
        sa.findViewById(R.id.btnMap).performClick();
        assertEquals(ShowMap.class.getName(), shadowOf(sa).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSearchWithNoMatchEmptiesTheList() {
        // No sign-in here: the list still loads two rows, and a keyword matching nobody empties it
        // and raises the all-loaded toast.
        people();
        SearchAround sa = Robolectric.setupActivity(SearchAround.class);
        ListView lv = ((PullToRefreshListView) sa.findViewById(R.id.listView)).getRefreshableView();
        await(() -> rows(lv) == 2);
        ((EditText) sa.findViewById(R.id.etKeyWord)).setText("无此人");
        sa.findViewById(R.id.btnSearch).performClick();
        await(() -> rows(lv) == 0 && "已全部加载!".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static PoiOverlay pois(MapView map) {
        // Returns the first POI overlay on the map, or null when there is none, which the empty
        // case checks.
        for (Object o : map.getOverlays()) if (o instanceof PoiOverlay) return (PoiOverlay) o;
        return null;
    }

    @Test
    public void mapShowsTheSalonsAroundOrSaysThereAreNone() {
        // GeoPoint takes microdegrees, so this salon lies at 39.91, 116.40, about 1.1 km from the
        // pinned point, while the next one lies at 39.10, 117.20, far from it; only one overlay
        // item is expected.
        MKSearch.addPoi(new MKPoiInfo("近的沙龙", "王府井", new GeoPoint(39910000, 116400000)));
        MKSearch.addPoi(new MKPoiInfo("天津沙龙", "天津", new GeoPoint(39100000, 117200000)));
        MapView map = (MapView) Robolectric.setupActivity(ShowMap.class).vMiddle;
        await(() -> pois(map) != null);
        assertEquals(1, pois(map).size());
        assertEquals("近的沙龙", pois(map).getPoi(0).name);

        // With the POI list emptied, the next map gets no POI overlay and shows the no-salons
        // toast instead.
        MKSearch.clearPois();
        MapView empty = (MapView) Robolectric.setupActivity(ShowMap.class).vMiddle;
        await(() -> "抱歉,周围未发现任何沙龙!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, pois(empty));
    }
}
