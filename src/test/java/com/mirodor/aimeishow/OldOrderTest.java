/*
 * Runs the old order flow against the stub server. A buyer (user 1, "meifa") places orders, either
 * through ZOrderSubmit or as direct service requests; hairdresser "tony" (user 2) verifies them;
 * the buyer confirms and then evaluates. Status values move from 2 when placed, to 3 when
 * verified, to 4 when confirmed and to 5 when evaluated. The list screens keep one
 * PullToRefreshListView per tab inside a pager. Helpers collect those lists and reduce each row to
 * "title|info", and dialog clicks are followed by idling the main looper so the work they post
 * runs.
 */
package com.mirodor.aimeishow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvatro.base.net.ServerTestSupport;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshListView;
import com.mirodor.aimeishow.bean.Order;
import com.mirodor.aimeishow.bean.ShareImageBean;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.service.ShowService.Result;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.views.MainActivity;
import com.mirodor.aimeishow.views.ZEvaluateList;
import com.mirodor.aimeishow.views.ZOrderBalanceList;
import com.mirodor.aimeishow.views.ZOrderDetail;
import com.mirodor.aimeishow.views.ZOrderEvaluate;
import com.mirodor.aimeishow.views.ZOrderList;
import com.mirodor.aimeishow.views.ZOrderSubmit;
import com.mirodor.aimeishow.views.ZOrderVerifyList;
import com.mirodor.aimeishow.widget.DlgGetImage;
import com.mirodor.hairfamily.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.OldOrderRoutes;
import stubserver.OldRoutes;

/** 旧版订单:下单、验证、确认、评价、评价列表、余额 */
@RunWith(RobolectricTestRunner.class)
public class OldOrderTest extends ServerTestSupport {

    /**
     * Each test starts logged out with the old main screen open. Tony is then added to the stub as
     * user "2" with group 8 and no coins, which makes him the hairdresser who owns share 7.
     */
    @Before
    public void hairdresserAndBuyer() {
        StoredData.getThis().loginOut();
        Robolectric.setupActivity(MainActivity.class);
        Map<String, Object> tony = new LinkedHashMap<>();
        tony.put("uid", "2");
        tony.put("user_name", "tony");
        tony.put("password", "123456");
        tony.put("nick_name", "托尼");
        tony.put("gid", "8");
        tony.put("coin", "0");
        OldRoutes.users(server.state()).put("2", tony);
    }

    /**
     * Logs in synchronously through the service on the test thread and fails fast unless the
     * result is RST_OK. Logging out first makes switching between buyer and hairdresser reliable.
     */
    private static void login(String name) {
        StoredData.getThis().loginOut();
        assertEquals(Result.RST_OK, ShowServiceImpl.getThis().loginIn(name, "123456").resultCode);
    }

    /** 托尼的服务(分享 7) */
    private static Order service(String coin, int payType) {
        // Builds the pending order for tony's 30-yuan service. The coin argument is the per-item
        // coin cost. payType 0 is paid in the shop (the detail screen shows "到店支付"), and payType 1
        // is coin exchange.
        Order o = new Order();
        o.setTitle("洗剪吹");
        o.setPrice("30");
        o.setCoin(coin);
        o.setPayType(payType);
        ShareImageBean share = new ShareImageBean();
        share.setShare_id(7);
        share.setUid(2);
        share.setUser_name("托尼");
        o.setShareInfo(share);
        return o;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Orders are listed in the order they were stored, so index 0 is the first order placed in the
     * test.
     */
    private List<Map<String, Object>> orders() {
        return OldOrderRoutes.data(server.state()).orders();
    }

    /** 下单的发型师用户(提交订单要 8 级以上并开过店) */
    private void hairdresserBuyer() {
        // The group is raised before logging in so that the login reply already carries group 8.
        // The "1_hairer" preference, keyed by uid 1, then marks the user as having opened a shop.
        OldRoutes.users(server.state()).get("1").put("gid", "8");
        login("meifa");
        RuntimeEnvironment.getApplication().getSharedPreferences("1_hairer", 0).edit().putString("type", "meifa").commit();
    }

    @Test
    public void inStoreOrderOfAtMostFiveUsesCoinsAndShowsItsDetail() {
        hairdresserBuyer();
        // The pending order is handed over statically and must be set before the submit screen is
        // created, because the screen reads it during setup.
        ZOrderSubmit.setPendingOrder(service("20", 0));
        ZOrderSubmit submit = Robolectric.setupActivity(ZOrderSubmit.class);
        // Six clicks on add still show 5, because the count stops at five items per order.
        for (int i = 0; i < 6; i++) submit.findViewById(R.id.btnAdd).performClick();
        assertEquals("5", text(submit, R.id.tvNum));
        // Five items at 30 would come to 150.00. The shown 149.00 has the 10 coins applied; that
        // user 1 had 10 coins is asserted in the next test, and here the balance drops to "0.0".
        assertEquals("149.00", text(submit, R.id.tvSum));
        submit.findViewById(R.id.button_two).performClick();
        submit.findViewById(R.id.btnOk).performClick();
        // Submitting is asynchronous, so the test waits until the stub has stored the order.
        await(() -> orders().size() == 1);
        Map<String, Object> o = orders().get(0);
        // The stub stores num as an int and pay_coin as a long, and the assertions match those
        // boxed types exactly.
        assertEquals(5, o.get("num"));
        assertEquals(10L, o.get("pay_coin"));
        assertEquals("149.00", o.get("sum"));
        assertEquals("0.0", OldRoutes.users(server.state()).get("1").get("coin"));

        // The detail screen starts only after the server replies, so the test polls until an
        // intent has been started.
        await(() -> shadowOf(submit).peekNextStartedActivity() != null);
        Intent next = shadowOf(submit).getNextStartedActivity();
        ZOrderDetail detail = Robolectric.buildActivity(ZOrderDetail.class, next).setup().get();
        // The detail screen loads the order from the server. The test waits for the consume code,
        // which must equal the one the stub generated.
        await(() -> !text(detail, R.id.tvXiaofeiCode).isEmpty());
        assertEquals(o.get("consume_code"), text(detail, R.id.tvXiaofeiCode));
        assertEquals("待验证", text(detail, R.id.tvStatus));
        assertEquals("到店支付", text(detail, R.id.tvPayMode));
        assertEquals("149.00", text(detail, R.id.tvSum));
    }

    @Test
    public void overFiveItemsAndTooFewCoinsAreRefused() {
        hairdresserBuyer();
        // 金币兑换:每份 20 金币,只有 10
        ZOrderSubmit.setPendingOrder(service("20", 1));
        ZOrderSubmit submit = Robolectric.setupActivity(ZOrderSubmit.class);
        // With 20 coins needed per item and only 10 held, the screen warns as soon as it is set
        // up. The clicks that follow must store nothing.
        assertEquals("金币余额不足!", ShadowToast.getTextOfLatestToast());
        submit.findViewById(R.id.button_two).performClick();
        submit.findViewById(R.id.btnOk).performClick();

        JSONObject[] out = new JSONObject[1];
        // Direct requests bypass the screen's checks to reach the server's own limits: six items
        // are refused by the per-order limit.
        Result six = ShowServiceImpl.getThis().request("submitOrder", out, "uid", 1, "hairer", 2, "title", "洗剪吹",
                "price", 30, "coin", 20, "num", 6, "pay_mode", 2, "pay_coin", 0);
        assertEquals("每单最多5份", six.msg);
        // A coin-exchange order asking for 20 coins is refused against the 10-coin balance.
        Result coins = ShowServiceImpl.getThis().request("submitOrder", out, "uid", 1, "hairer", 2, "title", "洗剪吹",
                "price", 30, "coin", 20, "pay_type", 1, "num", 1, "pay_mode", 2, "pay_coin", 20);
        assertEquals("金币余额不足", coins.msg);
        // Idling the main looper runs anything the refused submit posted, so the checks below see
        // the final state: no order stored and the coin balance still the string "10".
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, orders().size());
        assertEquals("10", OldRoutes.users(server.state()).get("1").get("coin"));
    }

    /** meifa 订一份(不用金币),返回订单号 */
    private static String place() {
        // Places one order for share 7 with no coins spent and returns the id from the reply's
        // data object. It leaves meifa logged in.
        login("meifa");
        JSONObject[] out = new JSONObject[1];
        assertEquals(Result.RST_OK, ShowServiceImpl.getThis().request("submitOrder", out, "uid", 1, "share_id", 7,
                "hairer", 2, "title", "洗剪吹", "price", 30, "coin", 20, "num", 1, "pay_mode", 2, "pay_coin", 0).resultCode);
        return out[0].optJSONObject("data").optString("id");
    }

    /**
     * Performs an order action such as verifyOrder or confirmOrder as the given user. The uid is
     * read back from the login that just happened.
     */
    private static void call(String user, String action, String oid) {
        login(user);
        assertEquals(Result.RST_OK, ShowServiceImpl.getThis().request(action, new JSONObject[1], "uid",
                StoredData.getThis().getLoginInfo().getUid(), "oid", oid).resultCode);
    }

    /** 各页的列表(页按建立的先后) */
    private static List<PullToRefreshListView> pages(Activity a) {
        // Pages are created lazily, so the list count grows as tabs are visited. Non-list children
        // of the pager are skipped.
        List<PullToRefreshListView> lists = new ArrayList<>();
        ViewGroup pager = a.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof PullToRefreshListView) lists.add((PullToRefreshListView) pager.getChildAt(i));
        }
        return lists;
    }

    /** 一页各行的 标题|说明 */
    private static List<String> rows(PullToRefreshListView list) {
        List<String> rows = new ArrayList<>();
        ListView lv = list.getRefreshableView();
        // Every adapter item between the headers and the footers is a JSONObject, and each becomes
        // "title|info".
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
            JSONObject o = (JSONObject) lv.getAdapter().getItem(i);
            rows.add(o.optString("title") + "|" + o.optString("info"));
        }
        return rows;
    }

    private static void clickFirstRow(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        // Clicks the first data row by adapter position with a null view and id 0. The row
        // listener only uses the position.
        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
    }

    private static void clickDialog(int which) {
        // The confirmation dialog is the most recent one shown. After the click, idling the looper
        // runs the request and the list updates it posts.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void hairdresserVerifiesAnOrderAndSeesTheIncome() {
        place();
        login("tony");
        ZOrderVerifyList verify = Robolectric.setupActivity(ZOrderVerifyList.class);
        // The verify screen builds two pages, pending and verified. Tony sees meifa's order as
        // pending with the "title xcount|status" row text.
        await(() -> pages(verify).size() == 2 && rows(pages(verify).get(0)).size() == 1);
        assertTrue(rows(pages(verify).get(0)).get(0).startsWith("洗剪吹 x1|待验证"));
        clickFirstRow(pages(verify).get(0));
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        // Verifying moves the order from the first page to the second and sets the stored status
        // to 3.
        await(() -> rows(pages(verify).get(0)).isEmpty() && rows(pages(verify).get(1)).size() == 1);
        assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, orders().get(0).get("status"));

        ZOrderBalanceList balance = Robolectric.setupActivity(ZOrderBalanceList.class);
        await(() -> pages(balance).size() == 1 && rows(pages(balance).get(0)).size() == 1);
        // The balance list shows the verified order as income: one item at 30 gives "+30.00 元".
        assertTrue(rows(pages(balance).get(0)).get(0).startsWith("+30.00 元|订单收入 洗剪吹 x1"));
    }

    @Test
    public void buyerSeesOrdersByStateAndConfirmsOne() {
        String first = place();
        place();
        // Only the first of the two orders is verified, so both appear on the "all" page and only
        // one on the to-confirm page.
        call("tony", "verifyOrder", first);
        login("meifa");
        ZOrderList list = Robolectric.setupActivity(ZOrderList.class);
        // 全部 与 待确认 两页先建,选 待确认 后建 待评价
        list.findViewById(R.id.button_two).performClick();
        await(() -> pages(list).size() == 3 && rows(pages(list).get(0)).size() == 2 && rows(pages(list).get(1)).size() == 1);
        // Page 1 is to-confirm and page 2 is to-evaluate, following the creation order described
        // above.
        PullToRefreshListView toConfirm = pages(list).get(1), toEvaluate = pages(list).get(2);
        assertTrue(rows(toConfirm).get(0).contains("|待确认"));
        assertEquals(0, rows(toEvaluate).size());
        clickFirstRow(toConfirm);
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        // Confirming moves the row from to-confirm to to-evaluate. The stored status becomes 4,
        // while the unverified second order stays at 2.
        await(() -> rows(toConfirm).isEmpty() && rows(toEvaluate).size() == 1);
        assertEquals(4, orders().get(0).get("status"));
        assertEquals(2, orders().get(1).get("status"));
    }

    @Test
    public void evaluationWithTextAndPhotoIsListedByGrade() throws Exception {
        String oid = place();
        call("tony", "verifyOrder", oid);
        call("meifa", "confirmOrder", oid);
        // The order is already confirmed, so the first row of the first page offers evaluation,
        // and the dialog's positive button opens the evaluation screen.
        ZOrderList list = Robolectric.setupActivity(ZOrderList.class);
        await(() -> pages(list).size() == 2 && rows(pages(list).get(0)).size() == 1);
        clickFirstRow(pages(list).get(0));
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ZOrderEvaluate.class.getName(), open.getComponent().getClassName());
        ZOrderEvaluate ev = Robolectric.buildActivity(ZOrderEvaluate.class, open).setup().get();
        // The screen fills the hairdresser's nickname after loading, so the test waits before
        // interacting.
        await(() -> "发型师: 托尼".equals(text(ev, R.id.tvNick_name)));

        // Submitting before choosing a grade is refused with a toast.
        ev.findViewById(R.id.btnOk).performClick();
        assertEquals("请选择总体评价!", ShadowToast.getTextOfLatestToast());
        ev.findViewById(R.id.btnGood).performClick();
        ((EditText) ev.findViewById(R.id.etEvaluate)).setText("剪得很好");
        // 选一张照片,裁剪后放进第一格
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        jpeg(picked);
        ev.findViewById(R.id.imgEv1).performClick();
        // Tapping the first photo slot starts the picker for a result. Its result then makes the
        // screen start a crop for a result, with EXTRA_OUTPUT naming where the crop must write.
        Intent pick = shadowOf(ev).getNextStartedActivityForResult().intent;
        assertEquals(DlgGetImage.class.getName(), pick.getComponent().getClassName());
        shadowOf(ev).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(DlgGetImage.OUT_DATA, picked.getPath()));
        Intent crop = shadowOf(ev).getNextStartedActivityForResult().intent;
        // No crop app runs under the test, so the test writes a JPEG at the crop's output path
        // itself before returning RESULT_OK.
        jpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(ev).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The slot now shows the cropped file as a bitmap, which shows that the crop result was
        // read back.
        assertTrue(((ImageView) ev.findViewById(R.id.imgEv1)).getDrawable() instanceof BitmapDrawable);
        ev.findViewById(R.id.btnOk).performClick();
        await(ev::isFinishing);
        // The stored status becomes 5 once evaluated. "Good" is stored as grade 3, and the photo
        // is uploaded as a URL containing "/image/id/".
        assertEquals(5, orders().get(0).get("status"));
        Map<String, Object> e = lastEvaluation();
        assertEquals("剪得很好", e.get("content"));
        assertEquals(3, e.get("grade"));
        assertTrue(String.valueOf(e.get("pics")).contains("/image/id/"));

        // 另一单 中评
        String second = place();
        call("tony", "verifyOrder", second);
        call("meifa", "confirmOrder", second);
        // The second evaluation is sent directly with grade 2 so that the list has one good and
        // one medium entry.
        assertEquals(Result.RST_OK, ShowServiceImpl.getThis().request("evaluateOrder", new JSONObject[1], "uid", 1,
                "oid", second, "grade", 2, "content", "一般").resultCode);
        // ZEvaluateList takes the hairdresser's uid as a long extra.
        Intent of = new Intent().putExtra("uid", 2L);
        ZEvaluateList evals = Robolectric.buildActivity(ZEvaluateList.class, of).setup().get();
        evals.findViewById(R.id.button_two).performClick();
        // As with the order list, the third page exists only after the second tab is selected.
        // Page 0 lists both evaluations, page 1 the good one and page 2 the medium one.
        await(() -> pages(evals).size() == 3 && rows(pages(evals).get(0)).size() == 2 && rows(pages(evals).get(1)).size() == 1
                && rows(pages(evals).get(2)).size() == 1);
        assertEquals("老版用户 好评|剪得很好", rows(pages(evals).get(1)).get(0));
        assertEquals("老版用户 中评|一般", rows(pages(evals).get(2)).get(0));
    }

    private Map<String, Object> lastEvaluation() {
        // Returns the newest evaluation. It throws if none has been stored.
        List<Map<String, Object>> all = OldOrderRoutes.evaluations(server.state());
        return all.get(all.size() - 1);
    }

    private static void jpeg(File f) throws Exception {
        // The crop output directory may not exist yet, so the parent directories are created
        // before writing the 64×64 JPEG.
        f.getParentFile().mkdirs();
        Bitmap bm = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
