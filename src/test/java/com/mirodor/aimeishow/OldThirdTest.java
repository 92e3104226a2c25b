/*
 * Robolectric tests that drive the old shop, coin, reply, web-page and mobile-binding screens
 * against the stub server from ServerTestSupport. Each test checks both what the screens show and
 * what the server state holds. Every test starts signed in as "meifa", with MainActivity already
 * launched by the setup method. A test clicks views, reads the intent that was started through
 * shadowOf, and opens the next activity with that intent. It then waits for the asynchronous loads
 * and saves to finish before asserting on the helpers in OldRoutes and OldThirdRoutes.
 */
package com.mirodor.aimeishow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvatro.base.net.ServerTestSupport;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshListView;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.views.LookReply;
import com.mirodor.aimeishow.views.MainActivity;
import com.mirodor.aimeishow.views.MyCoin;
import com.mirodor.aimeishow.views.usercenter.ChangeMobile;
import com.mirodor.aimeishow.views.usercenter.ShopManager;
import com.mirodor.aimeishow.views.usercenter.ShopManager_Update;
import com.mirodor.aimeishow.views.usercenter.UserCenterHtml;
import com.mirodor.hairfamily.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.OldRoutes;
import stubserver.OldThirdRoutes;
import stubserver.Response;

/** 旧版第三层:店铺、金币、回复、网页 */
@RunWith(RobolectricTestRunner.class)
public class OldThirdTest extends ServerTestSupport {

    /**
     * Runs before each test. Logging out first means a login persisted by an earlier test cannot
     * leak into this one. The assertion at the end fails the test straight away if the stub server
     * refuses the credentials.
     */
    @Before
    public void signedIn() {
        StoredData.getThis().loginOut();
        // 旧版界面要有 MainActivity 在,否则回到主页不再初始化
        Robolectric.setupActivity(MainActivity.class);
        // The isLogin assertion right after this call only passes if the login has completed by
        // the time loginIn returns.
        ShowServiceImpl.getThis().loginIn("meifa", "123456");
        assertTrue(StoredData.getThis().isLogin());
    }

    /**
     * Builds the activity from the given intent and takes it through the setup lifecycle. Screens
     * that read extras from their intent are opened this way.
     */
    private static <T extends android.app.Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * The ListView adapter also counts header and footer views, so those are subtracted to get the
     * number of data rows. For example, an adapter count of 3 with one header and one footer gives
     * 1.
     */
    private static int rows(PullToRefreshListView list) {
        return list.getRefreshableView().getAdapter().getCount() - ((ListView) list.getRefreshableView()).getHeaderViewsCount()
                - ((ListView) list.getRefreshableView()).getFooterViewsCount();
    }

    @Test
    public void shopIsEditedWithTheCurrentLocation() {
        // These properties set the stub location coordinates. The update screen has to pick them
        // up, and the await below checks that it has.
        System.setProperty("stub.location.lat", "39.9");
        System.setProperty("stub.location.lng", "116.4");
        ShopManager mgr = Robolectric.setupActivity(ShopManager.class);
        mgr.findViewById(R.id.btnRight).performClick();
        Intent edit = shadowOf(mgr).getNextStartedActivity();
        assertEquals(ShopManager_Update.class.getName(), edit.getComponent().getClassName());
        ShopManager_Update upd = open(ShopManager_Update.class, edit);
        ((EditText) upd.findViewById(R.id.etShopName)).setText("美发小店");
        ((EditText) upd.findViewById(R.id.etShopAddress)).setText("长安街1号");
        // Waits until the location helper reports the stub latitude, so that OK is clicked only
        // once a location is known.
        await(() -> com.mirodor.aimeishow.utils.LocationHelper.getInstance().getLatLng().latitude == 39.9);
        upd.findViewById(R.id.btnOK).performClick();
        // The update screen finishing is taken as the sign that the save has finished.
        await(upd::isFinishing);
        Map<String, Object> shop = OldThirdRoutes.shop(server.state(), "1");
        assertEquals("美发小店", shop.get("name"));
        // The stored longitude is cast to Double, so the server must keep it as a Double and not
        // as a String.
        assertEquals(116.4, (Double) shop.get("longitude"), 1e-9);

        // A fresh ShopManager loads the shop from the server asynchronously, so the name is
        // awaited before the address is asserted.
        ShopManager again = Robolectric.setupActivity(ShopManager.class);
        TextView name = again.findViewById(R.id.tvShopName);
        await(() -> "美发小店".equals(name.getText().toString()));
        assertEquals("长安街1号", ((TextView) again.findViewById(R.id.tvShopAddress)).getText().toString());
    }

    @Test
    public void coinRecordsAndRepliesAreListed() {
        // Seeds one coin record of -20 for user "1", so the coin list should show exactly one row.
        OldThirdRoutes.addCoin(server.state(), OldRoutes.users(server.state()).get("1"), -20, "订单支付");
        MyCoin coins = Robolectric.setupActivity(MyCoin.class);
        PullToRefreshListView coinList = findList(coins);
        await(() -> rows(coinList) == 1);
        LookReply replies = Robolectric.setupActivity(LookReply.class);
        PullToRefreshListView replyList = findList(replies);
        // The wait ends once either no toast has been shown or the list is empty. The assertion
        // that follows then requires zero rows, because no replies exist on the server.
        await(() -> ShadowToast.getTextOfLatestToast() == null || rows(replyList) == 0);
        assertEquals(0, rows(replyList));
    }

    @Test
    public void pullingUpLoadsMoreReplies() {
        // 打开时还没有回复, 上拉时已有一条
        AtomicInteger calls = new AtomicInteger();
        // Replaces the reply-list handler. Every request to it increments the counter.
        server.route("old/replyList", req -> {
            List<Map<String, Object>> page = new ArrayList<>();
            // The first request sees a count of 0 and gets an empty page; every later request gets
            // one entry. The entry is copied into a LinkedHashMap to make it a mutable map with a
            // fixed key order.
            if (calls.getAndIncrement() > 0) page.add(new LinkedHashMap<>(Map.of("title", "小美 5星", "info", "很满意")));
            return Response.ok(page);
        });
        PullToRefreshListView replyList = findList(Robolectric.setupActivity(LookReply.class));
        // Waits until the initial load has hit the route once, so the refresh below is the second
        // call and receives the one-entry page.
        await(() -> calls.get() == 1);
        replyList.setRefreshing();
        await(() -> rows(replyList) == 1);
    }

    /**
     * Works only for activities whose vMiddle is a PullToRefreshListView; any other view type
     * throws ClassCastException.
     */
    private static PullToRefreshListView findList(android.app.Activity a) {
        return (PullToRefreshListView) ((com.mirodor.aimeishow.core.BaseActivity) a).vMiddle;
    }

    /**
     * The title and URL extras must show up as the top-bar text and as the WebView's last loaded
     * URL.
     */
    @Test
    public void webPageOpensWithItsTitle() {
        Intent intent = new Intent().putExtra("title", "帮助").putExtra("website", "http://www.example.com/help");
        UserCenterHtml page = open(UserCenterHtml.class, intent);
        assertEquals("帮助", ((TextView) page.findViewById(R.id.topbar_title)).getText().toString());
        assertEquals("http://www.example.com/help", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void mobileIsBoundWithItsSmsCodeAndAWrongCodeIsRefused() {
        ChangeMobile bind = Robolectric.setupActivity(ChangeMobile.class);
        ((EditText) bind.findViewById(R.id.etPhone)).setText("13912345678");
        bind.findViewById(R.id.btnValidate).performClick();
        // The validate button turning disabled is the sign that the code request has been handled.
        await(() -> !bind.findViewById(R.id.btnValidate).isEnabled());
        ((EditText) bind.findViewById(R.id.etValidateCode)).setText("000000x");
        bind.findViewById(R.id.btnRight).performClick();
        // The toast is checked without waiting, so the wrong code must be refused synchronously
        // inside the click. The mobile number stored on the server stays "13900000000".
        assertEquals("验证码不正确!", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000000", OldRoutes.users(server.state()).get("1").get("mobile"));

        // Reads the code the stub server issued for this number, so the second submit uses a
        // matching code.
        String code = ((OldThirdRoutes.Data) OldThirdRoutes.data(server.state())).smsCode("13912345678");
        ((EditText) bind.findViewById(R.id.etValidateCode)).setText(code);
        bind.findViewById(R.id.btnRight).performClick();
        await(bind::isFinishing);
        assertEquals("13912345678", OldRoutes.users(server.state()).get("1").get("mobile"));
    }
}
