/*
 * Covers screens reached from home: choosing a city, showing and scanning a payment code, cards
 * with their detail and QR code, coupons, and nearby shops. Every test runs as user "1" at a fixed
 * location, passed through LocationClient's system properties and resolved once in setup. Teardown
 * clears those properties and resets LocationUtils.lat, LocationUtils.lng and
 * ConstantConfig.currentCity, static state that would otherwise carry into the next test. started,
 * text and row read started Intents, widget text and freshly built list rows. Waits cover the
 * asynchronous loading of data from the test server.
 */
package com.calvatro.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.calvatro.base.config.ConstantConfig;
import com.calvatro.base.entity.UserInfo;
import com.calvatro.base.net.ServerTestSupport;
import com.calvatro.base.utils.LocationUtils;
import com.calvatro.client.account.MyCardOrTicketActivity;
import com.calvatro.client.account.MyNearByActivity;
import com.calvatro.client.account.information.QrCodeActvity;
import com.calvatro.client.account.money.MipcaCaptureActivity;
import com.calvatro.client.account.money.PaymentQRActivity;
import com.calvatro.client.commonui.CardDetailActivity;
import com.calvatro.client.commonui.ChooseCityActivity;
import com.calvatro.client.commonui.CommonWebViewActivity;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshListView;
import com.google.zxing.Result;
import com.mirodor.hairfamily.R;

import external.feiyangweilai.easemob.easeui.ui.EaseShowBigImageActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.HomeRoutes;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ServerTestSupport {

    /** Signed in as the seeded user, standing by the West Lake in Hangzhou. */
    @Before
    public void signedInAtTheLake() {
        UserInfo user = UserInfo.getInstance();
        user.setUid("1");
        user.setUserMobile("13800000000");
        System.setProperty(LocationClient.PROP_LAT, "30.2592");
        System.setProperty(LocationClient.PROP_LNG, "120.1482");
        // Resolves the address during setup so screens that depend on position, such as the
        // nearest shop and shop distances, have coordinates when they open.
        LocationUtils.getAddrByLocation(RuntimeEnvironment.getApplication());
    }

    @After
    public void noLocation() {
        System.clearProperty(LocationClient.PROP_LAT);
        System.clearProperty(LocationClient.PROP_LNG);
        // Zeroing the static coordinates keeps a later test from seeing this test's position.
        LocationUtils.lat = 0;
        LocationUtils.lng = 0;
        ConstantConfig.currentCity = null;
    }

    private static Intent started(Activity from, Class<?> type) {
        // Consumes the next started Intent and fails if none was started or it targets another
        // class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Searches the whole window through the decor view, so ids in the action bar are found as
        // well as ids in the content.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static View row(AbsListView list, int position) {
        // Builds the row view fresh from the adapter, with its bound text and listeners, without
        // depending on layout.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void chooseACityFromHotCitiesOrBySearch() {
        // The screen shows this static value as the current city.
        ConstantConfig.currentCity = "杭州市";
        ChooseCityActivity choose = Robolectric.setupActivity(ChooseCityActivity.class);
        GridView hot = (GridView) choose.findViewById(R.id.hot_city_grid);
        ListView all = (ListView) choose.findViewById(R.id.city_list);
        await(() -> hot.getAdapter() != null && all.getAdapter() != null);
        assertEquals("杭州市", text(choose, R.id.current_city));
        // Four hot cities and eight cities in the full list are loaded.
        assertEquals(4, hot.getAdapter().getCount());
        assertEquals(8, all.getAdapter().getCount());

        ((EditText) choose.findViewById(R.id.search_city)).setText("京");
        await(() -> all.getAdapter().getCount() == 2);
        ((EditText) choose.findViewById(R.id.search_city)).setText("n");
        await(() -> all.getAdapter().getCount() == 1);
        // Picking a city finishes the screen with a result holding the city name under "result"
        // and its id under "city_id".
        all.performItemClick(row(all, 0), 0, 0);
        assertTrue(choose.isFinishing());
        Intent result = shadowOf(choose).getResultIntent();
        assertEquals("南京市", result.getStringExtra("result"));
        assertEquals("5", result.getStringExtra("city_id"));

        // A fresh instance checks that the hot-city grid returns its own entry and id in the same
        // extras.
        ChooseCityActivity again = Robolectric.setupActivity(ChooseCityActivity.class);
        GridView hotAgain = (GridView) again.findViewById(R.id.hot_city_grid);
        await(() -> hotAgain.getAdapter() != null);
        hotAgain.performItemClick(row(hotAgain, 0), 0, 0);
        assertEquals("北京市", shadowOf(again).getResultIntent().getStringExtra("result"));
        assertEquals("110100", shadowOf(again).getResultIntent().getStringExtra("city_id"));
    }

    @Test
    public void showMyPaymentCodeThatTheScannerReads() {
        PaymentQRActivity pay = Robolectric.setupActivity(PaymentQRActivity.class);
        // The code number arrives asynchronously, so the test waits until the field is filled.
        await(() -> !text(pay, R.id.payment_sn).isEmpty());
        String sn = text(pay, R.id.payment_sn);
        assertTrue(sn.matches("\\d+"));
        // The number is all digits, and the server has stored it as a pay code owned by user "1".
        assertEquals("1", HomeRoutes.payCodes(server.state()).get(sn).get("uid"));
        assertNotNull(((ImageView) pay.findViewById(R.id.qr_code)).getDrawable());

        MipcaCaptureActivity scan = Robolectric.setupActivity(MipcaCaptureActivity.class);
        // An empty decode shows the failure toast and keeps the scanner open.
        scan.handleDecode(new Result("", null, null, null), null);
        await(() -> "扫描失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(scan.isFinishing());
        // A real decode finishes the scanner with the text under "result", the extra the home tab
        // reads from the scan result.
        scan.handleDecode(new Result(sn, null, null, null), null);
        assertTrue(scan.isFinishing());
        assertEquals(sn, shadowOf(scan).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void openACardItsDetailAndQrCode() {
        MyCardOrTicketActivity cards = Robolectric.setupActivity(MyCardOrTicketActivity.class);
        ListView list = (ListView) cards.findViewById(R.id.card_list);
        await(() -> list.getAdapter() != null);
        // The card section is visible by default, and the list holds two cards.
        assertEquals(View.VISIBLE, cards.findViewById(R.id.card_linear).getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("凤凰联盟金卡", text(row(list, 0), R.id.card_id));
        assertEquals("¥380.00", text(row(list, 0), R.id.money));

        list.performItemClick(row(list, 0), 0, 0);
        // The detail screen is built from the Intent the click started, so it receives the same
        // extras the app passed.
        CardDetailActivity detail = Robolectric.buildActivity(CardDetailActivity.class,
                started(cards, CardDetailActivity.class)).setup().get();
        assertEquals("380.00元", text(detail, R.id.yuer));
        // the alliance shop nearest to where the user stands, not the card's own shop
        assertEquals("西湖美发", text(detail, R.id.mendian_name));
        assertEquals(View.GONE, detail.findViewById(R.id.zeng).getVisibility());
        // The spending records are added as two child views of xiaofei_ll rather than through an
        // adapter.
        assertEquals(2, ((android.view.ViewGroup) detail.findViewById(R.id.xiaofei_ll)).getChildCount());

        // Using the card opens the QR screen with the card's code link, and that screen renders it
        // as a drawable.
        detail.findViewById(R.id.card_use).performClick();
        Intent qr = started(detail, QrCodeActvity.class);
        assertEquals("http://v4.sampleapp.example/qr/c/FH0000000001", qr.getStringExtra("qr_code"));
        QrCodeActvity code = Robolectric.buildActivity(QrCodeActvity.class, qr).setup().get();
        assertNotNull(((ImageView) code.findViewById(R.id.qr_code)).getDrawable());

        detail.findViewById(R.id.more).performClick();
        // The more button opens the web view for this card, identified by card_id=1 in the URL.
        assertTrue(started(detail, CommonWebViewActivity.class).getStringExtra("url").contains("card_id=1"));
    }

    @Test
    public void openMyCoupons() {
        MyCardOrTicketActivity cards = Robolectric.setupActivity(MyCardOrTicketActivity.class);
        await(() -> ((ListView) cards.findViewById(R.id.card_list)).getAdapter() != null);
        // The yhq tab swaps the card section out for the coupon list, which then loads its own
        // data.
        cards.findViewById(R.id.yhq).performClick();
        ListView tickets = (ListView) cards.findViewById(R.id.tickets_list);
        await(() -> tickets.getAdapter() != null);
        assertEquals(View.VISIBLE, tickets.getVisibility());
        assertEquals(View.GONE, cards.findViewById(R.id.card_linear).getVisibility());
        assertEquals(2, tickets.getAdapter().getCount());
        View money = row(tickets, 0);
        assertEquals("烫染立减券", text(money, R.id.coupons_id));
        // A cash coupon shows its amount, 30. A discount coupon shows 8 with the unit "折" in a
        // separate view, plus its expiry line.
        assertEquals("30", text(money, R.id.coupons_center_txt));
        View discount = row(tickets, 1);
        assertEquals("8", text(discount, R.id.coupons_center_txt));
        assertEquals("折", text(discount, R.id.coupons_right_txt));
        assertEquals("有效期至2100-01-01", text(discount, R.id.coupons_dead_line));
    }

    @Test
    public void nearbyShopsNearestFirstWithTheirPhotoShownBig() {
        MyNearByActivity near = Robolectric.setupActivity(MyNearByActivity.class);
        // The list sits inside a pull-to-refresh view, and its adapter is wrapped by
        // HeaderViewListAdapter. Unwrapping it counts only the four shops, not header or footer
        // rows.
        ListView list = ((PullToRefreshListView) near.findViewById(R.id.custom_list)).getRefreshableView();
        await(() -> list.getAdapter() != null);
        ListAdapter shops = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(4, shops.getCount());
        View first = shops.getView(0, null, list);
        // Shops are ordered nearest first: position 0 is the closest shop, and position 3 is the
        // last.
        assertEquals("西湖美发", text(first, R.id.shop_name));
        assertEquals("王府井名剪", text(shops.getView(3, null, list), R.id.shop_name));
        // The summary line joins the service count, the rating and the distance from the user's
        // position.
        assertEquals("已服务120次 评分4.5 29m", text(first, R.id.shop_cutters));

        first.findViewById(R.id.shop_avatar).performClick();
        Intent big = started(near, EaseShowBigImageActivity.class);
        assertEquals("http://img.sampleapp.example/shops/1.jpg", big.getStringExtra("remotepath"));
        // Building the image screen from the started Intent checks that it opens with that extra.
        Robolectric.buildActivity(EaseShowBigImageActivity.class, big).setup();

        // Tapping the row body, not the avatar, opens the web view titled with the shop name.
        first.findViewById(R.id.ll_near_shop).performClick();
        Intent web = started(near, CommonWebViewActivity.class);
        assertEquals("西湖美发", web.getStringExtra("title"));
    }
}
