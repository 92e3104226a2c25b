/*
 * Robolectric tests for the old zero-buy offer flow, coin exchange, publishing offers with paid
 * pinning, the category lists of articles, questions, circles and recruitment, and the coin-rule
 * and shop-type screens, all run against the stub server. Each test starts logged out with
 * MainActivity launched. The signIn helper writes user "1"'s coins and group into the stub before
 * logging in, and the offer helper seeds the stub's offer list. The lists inside ViewPagers are
 * reached through tabList, which waits for rows; clickRow then clicks a row, and the intent it
 * starts is used to build the next activity.
 */
package com.mirodor.aimeishow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvatro.base.net.ServerTestSupport;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshListView;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.views.AskQuestion;
import com.mirodor.aimeishow.views.Circle;
import com.mirodor.aimeishow.views.CoinExchange;
import com.mirodor.aimeishow.views.CoinExchangePost;
import com.mirodor.aimeishow.views.CoinRecord;
import com.mirodor.aimeishow.views.HairSalon;
import com.mirodor.aimeishow.views.MainActivity;
import com.mirodor.aimeishow.views.PostRecruit;
import com.mirodor.aimeishow.views.PostRecruitDetails;
import com.mirodor.aimeishow.views.ShowCoin;
import com.mirodor.aimeishow.views.ShowInfo;
import com.mirodor.aimeishow.views.ZeroBuy;
import com.mirodor.aimeishow.views.ZeroBuyPost;
import com.mirodor.aimeishow.views.ZerobuyDetails;
import com.mirodor.aimeishow.views.beautyNews.DiyArticleMain;
import com.mirodor.aimeishow.views.beautyNews.DiyFindHome;
import com.mirodor.aimeishow.views.usercenter.UserSpace;
import com.mirodor.aimeishow.widget.DlgGetImage;
import com.mirodor.aimeishow.widget.RecycleImageView;
import com.mirodor.hairfamily.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiException;
import stubserver.OldRoutes;
import stubserver.OldZeroRoutes;

@RunWith(RobolectricTestRunner.class)
public class OldZeroBuyTest extends ServerTestSupport {

    /**
     * Leaves the session logged out. Tests that need a user call signIn themselves.
     */
    @Before
    public void loggedOut() {
        StoredData.getThis().loginOut();
        // 旧版的页面要有旧版主页在
        Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * Returns the live map from the server state, so any change to it changes what the server
     * serves.
     */
    private Map<String, Object> user(String uid) {
        return OldRoutes.users(server.state()).get(uid);
    }

    /**
     * Going through String.valueOf lets this read coins stored either as a String or as a number;
     * for example, "5" gives 5.0.
     */
    private double coin(String uid) {
        return Double.parseDouble(String.valueOf(user(uid).get("coin")));
    }

    /** 用户 1 (meifa) 以给定金币和用户组登录 */
    private void signIn(int coins, int gid) {
        // Coins and group are written as Strings before logging in, so the login sees the new
        // values.
        user("1").put("coin", String.valueOf(coins));
        user("1").put("gid", String.valueOf(gid));
        // The login call runs on a separate thread, and the test waits until that thread has ended
        // before checking isLogin.
        Thread t = new Thread(() -> ShowServiceImpl.getThis().loginIn("meifa", "123456"));
        t.start();
        await(() -> !t.isAlive());
        assertTrue(StoredData.getThis().isLogin());
    }

    private static void toastIs(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Appends an offer whose id is the list size plus 1, so seeded offers get ids 1, 2 and so on
     * in insertion order. The returned map is the same object stored in the list.
     */
    private Map<String, Object> offer(String uid, String type, String coins) {
        Map<String, Object> o = new LinkedHashMap<>();
        List<Map<String, Object>> offers = OldZeroRoutes.offers(server.state());
        o.put("id", offers.size() + 1);
        o.put("uid", uid);
        o.put("type", type);
        o.put("is_top", 0);
        o.put("title", "剪发" + type);
        o.put("desc", "洗剪吹");
        o.put("price", "100");
        o.put("coin", coins);
        o.put("waste", "1小时");
        o.put("persist", "30天");
        o.put("phone", "13900000002");
        o.put("address", "北京");
        o.put("thumb", "");
        offers.add(o);
        return o;
    }

    /** 当前标签页的列表, 等到有 n 行 */
    private static ListView tabList(Activity a, int n) {
        // Takes the pager's first child view. The subtraction of 1 treats one adapter entry as not
        // being a data row, just as the row + 1 in clickRow and getView(1) below treat position 0
        // as not a data row.
        ViewPager vp = (ViewPager) a.findViewById(R.id.pager);
        await(() -> vp.getChildCount() > 0
                && ((PullToRefreshListView) vp.getChildAt(0)).getRefreshableView().getAdapter().getCount() - 1 >= n);
        return ((PullToRefreshListView) vp.getChildAt(0)).getRefreshableView();
    }

    /**
     * Passes a null view and id 0 and shifts the row by one past position 0. If the click starts
     * no activity, the returned intent is null.
     */
    private static Intent clickRow(Activity a, ListView lv, int row) {
        lv.performItemClick(null, row + 1, 0);
        return shadowOf(a).getNextStartedActivity();
    }

    private ZerobuyDetails details(Activity list) {
        Intent next = clickRow(list, tabList(list, 1), 0);
        assertEquals(ZerobuyDetails.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ZerobuyDetails.class, next).setup().get();
    }

    @Test
    public void browseOfferExchangeCallSpaceAndRecords() {
        // Copies user 1's map, so the hairdresser shares its other fields while user 1's own entry
        // is left unchanged.
        Map<String, Object> hairer = new LinkedHashMap<>(user("1"));
        hairer.put("uid", "2");
        hairer.put("user_name", "faxingshi");
        hairer.put("nick_name", "发型师小王");
        hairer.put("gid", "8");
        OldRoutes.users(server.state()).put("2", hairer);
        offer("2", "meifa", "10");
        offer("2", "mf", "40");
        // With 15 coins in group 7, the 10-coin offer is affordable.
        signIn(15, 7);

        ZeroBuy zero = Robolectric.setupActivity(ZeroBuy.class);
        ViewPager vp = (ViewPager) zero.findViewById(R.id.pager);
        assertEquals(3, vp.getAdapter().getCount());
        assertEquals("美发0元抢", vp.getAdapter().getPageTitle(0));
        ZerobuyDetails d = details(zero);
        assertEquals("剪发meifa", ((TextView) d.findViewById(R.id.tv_0_title)).getText().toString());
        // With a price of "100" and a coin value of "10" seeded, the details must show ￥99 as the
        // price after exchange.
        assertEquals("兑换后： ￥99", ((TextView) d.findViewById(R.id.tv_0_real_price)).getText().toString());

        // 打电话, 进发型师空间
        d.findViewById(R.id.iv_call).performClick();
        Intent dial = shadowOf(d).getNextStartedActivity();
        assertEquals("tel:13900000002", dial.getDataString());
        d.findViewById(R.id.ll_hairerInfo).performClick();
        assertEquals(UserSpace.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());

        // 兑换: 服务器扣金币, 记一条记录
        d.findViewById(R.id.btn_duihuan).performClick();
        toastIs("兑换成功，请在兑换记录中查看");
        // 15 coins minus the offer's 10 leaves 5.
        assertEquals(5.0, coin("1"), 0);
        assertTrue(d.isFinishing());

        CoinRecord records = Robolectric.setupActivity(CoinRecord.class);
        ListView lv = ((PullToRefreshListView) records.vMiddle).getRefreshableView();
        // Exactly one record is expected after the one exchange; the minus 1 drops position 0.
        await(() -> lv.getAdapter().getCount() - 1 == 1);
        assertEquals("剪发meifa", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_record_title)).getText().toString());

        // 金币兑换: 金币不足时不兑换
        signIn(5, 7);
        CoinExchange ex = Robolectric.setupActivity(CoinExchange.class);
        // With only 5 coins, the first offer on the coin-exchange list must be refused and no
        // coins deducted.
        details(ex).findViewById(R.id.btn_duihuan).performClick();
        toastIs("很抱歉,您的金币不足，无法兑换!");
        assertEquals(5.0, coin("1"), 0);
    }

    @Test
    public void failedRefreshKeepsTheOffersShown() {
        offer("2", "meifa", "10");
        ZeroBuy zero = Robolectric.setupActivity(ZeroBuy.class);
        ListView lv = tabList(zero, 1);
        // From here on every offer-list request fails with this message, so the refresh has to
        // fail.
        server.route("old/getZeroBuyList", req -> { throw new ApiException("服务器繁忙"); });
        PullToRefreshListView ptr = (PullToRefreshListView) ((ViewPager) zero.findViewById(R.id.pager)).getChildAt(0);
        ptr.setRefreshing();
        await(() -> !ptr.isRefreshing());
        // The row that was already loaded must stay on screen, and the exception's message must be
        // shown as a toast.
        assertEquals(1, lv.getAdapter().getCount() - 1);
        assertEquals("服务器繁忙", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownOfferIsRefused() {
        // The offer belongs to user "1", the same user who then signs in, so the exchange must be
        // refused even though 15 coins would cover it.
        offer("1", "meifa", "1");
        signIn(15, 8);
        ZerobuyDetails d = details(Robolectric.setupActivity(ZeroBuy.class));
        d.findViewById(R.id.btn_duihuan).performClick();
        toastIs("亲，这是您自己发布的，无法兑换");
        assertEquals(15.0, coin("1"), 0);
        assertTrue(OldZeroRoutes.records(server.state()).isEmpty());
    }

    private <T extends Activity> T fillPost(Class<T> cls) throws Exception {
        // Writes a real 40×30 PNG into the cache directory, so the post screen receives an image
        // file that exists.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "offer.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        T post = Robolectric.setupActivity(cls);
        post.findViewById(R.id.ib_0_chooseImg).performClick();
        Intent pick = shadowOf(post).getNextStartedActivity();
        assertEquals(DlgGetImage.class.getName(), pick.getComponent().getClassName());
        // Answers the DlgGetImage request with the PNG's path under OUT_DATA.
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(DlgGetImage.OUT_DATA, png.getPath()));
        int[] ids = {R.id.et_zerotitle, R.id.et_zerodesc, R.id.et_zeroprice, R.id.et_zerocoin, R.id.et_zeroWaste, R.id.et_zeropersist, R.id.et_zeroaddress};
        String[] texts = {"烫发", "韩式烫", "200", "30", "2小时", "3个月", "北京朝阳"};
        // ids and texts are parallel arrays and must keep the same length and order; the loop runs
        // over ids.length.
        for (int i = 0; i < ids.length; i++) ((EditText) post.findViewById(ids[i])).setText(texts[i]);
        return post;
    }

    @Test
    public void hairerPublishesOffersAndPinningNeedsFiftyCoins() throws Exception {
        signIn(15, 8);
        // commit writes synchronously, so the preference is already saved when ZeroBuy is
        // launched.
        RuntimeEnvironment.getApplication().getSharedPreferences("1_hairer", Context.MODE_PRIVATE).edit().putString("type", "meifa").commit();
        ZeroBuy zero = Robolectric.setupActivity(ZeroBuy.class);
        zero.findViewById(R.id.btnRight).performClick();
        assertEquals(ZeroBuyPost.class.getName(), shadowOf(zero).getNextStartedActivity().getComponent().getClassName());

        ZeroBuyPost post = fillPost(ZeroBuyPost.class);
        CheckBox top = (CheckBox) post.findViewById(R.id.cb_top);
        // With only 15 coins, checking the box must be undone at once with a toast, which is why
        // no wait comes before the assertions.
        top.setChecked(true);
        assertEquals("金币不足，无法置顶", ShadowToast.getTextOfLatestToast());
        assertFalse(top.isChecked());
        post.findViewById(R.id.btn_zeropost).performClick();
        toastIs("发布成功!");
        Map<String, Object> o = OldZeroRoutes.offers(server.state()).get(0);
        assertEquals("meifa", o.get("type"));
        assertEquals("烫发", o.get("title"));
        // The offer takes its type from the "meifa" preference and must be stored unpinned.
        assertEquals(0, o.get("is_top"));

        // 50 金币以上可置顶, 扣 50
        signIn(60, 8);
        CoinExchangePost cp = fillPost(CoinExchangePost.class);
        ((CheckBox) cp.findViewById(R.id.cb_top)).setChecked(true);
        // Clears the first post's "发布成功!" toast, so the wait below needs the second post's toast.
        ShadowToast.reset();
        cp.findViewById(R.id.btn_zeropost).performClick();
        toastIs("发布成功!");
        o = OldZeroRoutes.offers(server.state()).get(1);
        assertEquals("mf", o.get("type"));
        assertEquals(1, o.get("is_top"));
        // 60 coins minus the 50 needed for pinning leaves 10.
        assertEquals(10.0, coin("1"), 0);
    }

    @Test
    public void articlesQuestionsCirclesAndRecruitmentByCategory() {
        DiyFindHome diy = Robolectric.setupActivity(DiyFindHome.class);
        ViewPager vp = (ViewPager) diy.findViewById(R.id.pager);
        // The tab count is awaited because it only reaches 2 after the data has loaded.
        await(() -> vp.getAdapter().getCount() == 2);
        assertEquals("发型新发现", vp.getAdapter().getPageTitle(0));
        Intent article = clickRow(diy, tabList(diy, 2), 0);
        assertEquals(DiyArticleMain.class.getName(), article.getComponent().getClassName());

        // Both screens must list the same first item and open the same image URL from its details.
        for (Class<? extends Activity> cls : new Class[] {AskQuestion.class, Circle.class}) {
            Activity a = Robolectric.setupActivity(cls);
            ListView lv = tabList(a, 2);
            assertEquals("[精] 今夏流行短发", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_diy_title)).getText().toString());
            assertEquals("http://api.example/diy/1.png", detailImage(a, lv, 0));
        }
        PostRecruit pr = Robolectric.setupActivity(PostRecruit.class);
        // Only checks that the second row opens PostRecruitDetails; the returned URL is not used.
        detailImage(pr, tabList(pr, 2), 1);
    }

    /** 点一行, 打开的详情页显示的图片地址 */
    private static String detailImage(Activity list, ListView lv, int row) {
        Intent next = clickRow(list, lv, row);
        assertEquals(PostRecruitDetails.class.getName(), next.getComponent().getClassName());
        PostRecruitDetails d = Robolectric.buildActivity(PostRecruitDetails.class, next).setup().get();
        // Returns the URI the image view was given, not what the image looks like on screen.
        return ((RecycleImageView) d.findViewById(R.id.iv_postImg)).getImageUri();
    }

    @Test
    public void coinRulesAndShopTypeChoiceOpensTheSalon() {
        ShowCoin rules = Robolectric.setupActivity(ShowCoin.class);
        assertTrue(((TextView) rules.findViewById(R.id.tv_coin_rules)).getText().toString().contains("50个金币"));

        signIn(15, 8);
        ShowInfo info = Robolectric.setupActivity(ShowInfo.class);
        info.findViewById(R.id.rl_makeup_salon).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks queued on the main looper, so the effects of the click are in place
        // before the started activity and the preference are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent salon = shadowOf(info).getNextStartedActivity();
        assertEquals(HairSalon.class.getName(), salon.getComponent().getClassName());
        // The choice is stored under the "type" key in the preferences named after user 1.
        assertEquals("zhuangjia", info.getSharedPreferences("1_hairer", Context.MODE_PRIVATE).getString("type", ""));
        HairSalon s = Robolectric.buildActivity(HairSalon.class, salon).setup().get();
        assertEquals("我的秀店：妆甲店", ((TextView) s.findViewById(R.id.tv_salon_type)).getText().toString());
    }
}
