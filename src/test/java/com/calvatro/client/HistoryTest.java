/*
 * Exercises browsing history, collections, order evaluation and the order QR and refund screens
 * for a signed-in user, checking both what the screens show and what the test server's State holds
 * afterwards. signedIn seeds the same data before every test: user "1" is signed in, and user "2"
 * owns shop "5" and the two shares "11" and "12" in it. Tests open activities with Robolectric,
 * use await to wait for asynchronous server replies, and then read widgets through adapterOf and
 * row. They read stored rows through views or st's maps directly.
 */
package com.calvatro.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calvatro.base.HairStyleShowApplication;
import com.calvatro.base.entity.GoodsItem;
import com.calvatro.base.entity.OrderItem;
import com.calvatro.base.entity.UserInfo;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.ServerTestSupport;
import com.calvatro.base.net.specialrequest.RequestPublishDetail;
import com.calvatro.client.account.MyCollectionsActivity;
import com.calvatro.client.account.MyHistoryActivity;
import com.calvatro.client.account.order.OrderGoodsQrCodeActvity;
import com.calvatro.client.account.order.OrderPinlunActivity;
import com.calvatro.client.account.setting.MyBackMoneyActivity;
import com.mirodor.hairfamily.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends ServerTestSupport {

    /**
     * Server-side data taken from server.state() in signedIn. Tests seed it before opening a
     * screen and assert on it after an action.
     */
    private State st;

    @Before
    public void signedIn() {
        // Rows whose uid is "1" (views, collections, the order) belong to the signed-in user.
        // Entries with uid "2" belong to someone else.
        UserInfo.getInstance().setUid("1");
        UserInfo.getInstance().setUserMobile("13800000000");
        st = server.state();
        // A second user who owns the shares and the shop, so the signed-in user only views,
        // collects and rates goods that are not their own.
        Map<String, String> other = new LinkedHashMap<>();
        other.put("uid", "2");
        other.put("reg_mobile", "13900000000");
        other.put("password", "123456");
        st.addUser(other);
        // Both shares point at shop_id "5", which is seeded next, and start at view_count "0",
        // which browseGoods compares against.
        share("11", "男士短发", "2");
        share("12", "女士烫发", "2");
        st.shops.put("5", row("id", "5", "uid", "2", "shop_name", "一号店", "grade", "4"));
    }

    private void share(String id, String name, String uid) {
        // shop_price is 80 and share_price is 60. The history grid later shows "¥60", so it
        // displays share_price.
        st.shares.put(id, row("id", id, "uid", uid, "shop_id", "5", "name", name, "pic", "",
                "shop_price", "80", "share_price", "60", "collect_count", "3", "view_count", "0"));
    }

    private static Map<String, String> row(String... kv) {
        // Builds a row from alternating key/value arguments in insertion order, e.g.
        // row("id","5","uid","2") gives {id=5, uid=2}. An odd number of arguments throws
        // ArrayIndexOutOfBoundsException on the last key.
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** Opens a goods page as the app does (share/shareDetail), which the server records as viewed. */
    private void browseGoods(Activity from, String id) {
        // The count is captured before the request so the wait ends only once the server has
        // recorded this view. The empty callback ignores the reply itself.
        String before = st.shares.get(id).get("view_count");
        RequestServerManager.asyncRequest(0, new RequestPublishDetail(from, id, r -> { }));
        await(() -> !before.equals(st.shares.get(id).get("view_count")));
    }

    private long views(String uid, String shareId) {
        // Holds st's monitor while streaming viewHistory, so the list is read under the same lock
        // as any code that synchronizes on st.
        synchronized (st) {
            return st.viewHistory.stream()
                    .filter(r -> uid.equals(r.get("uid")) && shareId.equals(r.get("share_id"))).count();
        }
    }

    private static ListAdapter adapterOf(Activity a, int id) {
        // Returns null until the activity has set an adapter, which is why tests await a non-null
        // adapter before counting rows.
        return ((AbsListView) a.findViewById(id)).getAdapter();
    }

    private static View row(Activity a, int listId, int position) {
        AbsListView list = a.findViewById(listId);
        // Asks the adapter for a fresh view at position with no recycled view. The test gets that
        // row's bound widgets and click listeners without relying on the list having been laid
        // out.
        return list.getAdapter().getView(position, null, list);
    }

    private static void awaitToast(String text) {
        // Polls until the latest toast equals text. A toast shown earlier with the same text would
        // satisfy it immediately.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void browsedGoodsShowInTheHistoryAndOneIsDeleted() {
        // Any activity serves as the Context for the detail request. The refund screen is used
        // here only as a host.
        MyBackMoneyActivity host = Robolectric.setupActivity(MyBackMoneyActivity.class);
        browseGoods(host, "11");
        browseGoods(host, "12");
        // Viewing "11" twice raises its view_count to "2". The history below still lists two
        // goods, so repeated views of one share appear as a single entry.
        browseGoods(host, "11");
        assertEquals("2", st.shares.get("11").get("view_count"));

        MyHistoryActivity history = Robolectric.setupActivity(MyHistoryActivity.class);
        await(() -> adapterOf(history, R.id.history_grid) != null);
        assertEquals(2, adapterOf(history, R.id.history_grid).getCount());
        View first = row(history, R.id.history_grid, 0);
        // Row 0 is share "11".
        assertEquals("男士短发", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals("¥60", ((TextView) first.findViewById(R.id.tv_xiuprice)).getText().toString());

        // Deleting the first entry should remove every view row the user has for share "11" (both
        // browses) and leave share "12" untouched.
        first.findViewById(R.id.delete).performClick();
        await(() -> adapterOf(history, R.id.history_grid).getCount() == 1);
        assertEquals(0, views("1", "11"));
        assertEquals(1, views("1", "12"));
    }

    @Test
    public void collectionsAreListedAndOneIsDeleted() {
        // collect_type "1" with collect_id "5" matches the seeded shop, and collect_type "2" with
        // collect_id "12" matches a share. The list shows the share entry first even though it was
        // seeded second.
        st.collections.add(row("uid", "1", "collect_id", "5", "collect_type", "1"));
        st.collections.add(row("uid", "1", "collect_id", "12", "collect_type", "2"));
        MyCollectionsActivity collections = Robolectric.setupActivity(MyCollectionsActivity.class);
        await(() -> adapterOf(collections, R.id.custom_list) != null);
        assertEquals(2, adapterOf(collections, R.id.custom_list).getCount());
        View first = row(collections, R.id.custom_list, 0);
        assertEquals("女士烫发", ((TextView) first.findViewById(R.id.collection_name)).getText().toString());

        // Deletes row 1, the shop entry, so only the share with collect_id "12" remains on the
        // server.
        row(collections, R.id.custom_list, 1).findViewById(R.id.delete_layout).performClick();
        await(() -> adapterOf(collections, R.id.custom_list).getCount() == 1);
        assertEquals(1, st.collections.size());
        assertEquals("12", st.collections.get(0).get("collect_id"));
    }

    @Test
    public void deletingAnotherUsersEntryIsRefused() {
        // Both entries belong to user "2", not to the signed-in user "1".
        st.viewHistory.add(row("uid", "2", "share_id", "11", "time", "0"));
        st.collections.add(row("uid", "2", "collect_id", "5", "collect_type", "1"));

        MyHistoryActivity history = Robolectric.setupActivity(MyHistoryActivity.class);
        // deleteOrder is called directly with ids the signed-in user has no entry for. The server
        // refuses, and each screen shows its refusal toast instead of deleting.
        history.deleteOrder("11");
        awaitToast("浏览记录不存在");
        MyCollectionsActivity collections = Robolectric.setupActivity(MyCollectionsActivity.class);
        collections.deleteOrder("5");
        awaitToast("收藏不存在");
        // User "2"'s rows are still there after both refusals.
        assertEquals(1, views("2", "11"));
        assertEquals(1, st.collections.size());
    }

    @Test
    public void everyGoodsLineOfAnOrderIsEvaluated() {
        // Order "7" belongs to user "1", is in shop "5" with status "2", and has two goods lines,
        // "71" (goods "11") and "72" (goods "12").
        st.orders.put("7", row("id", "7", "uid", "1", "order_no", "NO7", "shop_id", "5", "status", "2"));
        st.orderLines.add(row("order_id", "7", "id", "71", "goods_id", "11", "name", "男士短发"));
        st.orderLines.add(row("order_id", "7", "id", "72", "goods_id", "12", "name", "女士烫发"));
        // The evaluation screen takes the order from the application singleton's mOrderItem, so
        // that field is set before the activity starts. The line and goods ids match the server's
        // orderLines.
        HairStyleShowApplication.getInstance().mOrderItem = order("7", "71", "11", "72", "12");

        OrderPinlunActivity pinlun = Robolectric.setupActivity(OrderPinlunActivity.class);
        // Submitting before any line is rated is refused with a toast, and nothing is sent.
        pinlun.findViewById(R.id.send_pinglun).performClick();
        awaitToast("还有商品没有打分");
        for (int i = 0; i < 2; i++) {
            View line = row(pinlun, R.id.list, i);
            ((RatingBar) line.findViewById(R.id.ratingBar1)).setRating(5 - i);
            ((EditText) line.findViewById(R.id.input)).setText("很好" + i);
        }
        ((RatingBar) pinlun.findViewById(R.id.ratingBar)).setRating(4);
        // The overall rating of 4 on the screen-level ratingBar goes with the submission.
        pinlun.findViewById(R.id.send_pinglun).performClick();

        // The screen finishes once the server has accepted the evaluation.
        await(pinlun::isFinishing);
        assertEquals("1", st.orders.get("7").get("is_evaluate"));
        assertEquals(2, st.orderEvaluations.size());
        assertEquals("很好1", st.orderEvaluations.get(1).get("comment"));
        // The shop grade becomes the overall rating stored as "4.0", and share "11" gets its
        // line's 5 stars as "5.0".
        assertEquals("4.0", st.shops.get("5").get("grade"));
        assertEquals("5.0", st.shares.get("11").get("grade"));
    }

    private static OrderItem order(String id, String... lineAndGoods) {
        // Builds an order from (line id, goods id) pairs. order("7","71","11","72","12") yields
        // two items, 71→11 named "商品0" and 72→12 named "商品2", because i steps by 2. An odd
        // trailing id throws ArrayIndexOutOfBoundsException.
        OrderItem o = new OrderItem();
        o.setId(id);
        List<GoodsItem> goods = new ArrayList<>();
        for (int i = 0; i < lineAndGoods.length; i += 2) {
            GoodsItem g = new GoodsItem();
            g.setId(lineAndGoods[i]);
            g.setGoodsId(lineAndGoods[i + 1]);
            g.setName("商品" + i);
            g.setTotalPrice("60");
            goods.add(g);
        }
        o.setGoods(goods);
        return o;
    }

    @Test
    public void anOrdersGoodsQrAndTheRefundPageShow() {
        // The QR screen takes the shop name and the code text from Intent extras, not from the
        // server.
        Intent intent = new Intent().putExtra("shop_name", "一号店").putExtra("qr_code", "NO7-71");
        OrderGoodsQrCodeActvity qr = Robolectric.buildActivity(OrderGoodsQrCodeActvity.class, intent)
                .setup().get();
        assertEquals("一号店", ((TextView) qr.findViewById(R.id.order_shop_name)).getText().toString());
        // The image is expected to be a BitmapDrawable, which shows the code was rendered from the
        // qr_code extra.
        assertTrue(((ImageView) qr.findViewById(R.id.qr_code)).getDrawable() instanceof BitmapDrawable);

        MyBackMoneyActivity refund = Robolectric.setupActivity(MyBackMoneyActivity.class);
        // The refund screen opens without finishing and has a content view.
        assertFalse(refund.isFinishing());
        assertNotNull(refund.findViewById(android.R.id.content));
    }
}
