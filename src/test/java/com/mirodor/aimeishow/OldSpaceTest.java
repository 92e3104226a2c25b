/*
 * Robolectric tests cover the user's own space, other users' spaces, salon binding, store photos,
 * fans and follows, collections, recommended apps and password reset, all against a stub server.
 * Each test starts signed in as meifa, uid 1 on the server, with the main activity started.
 * Helpers seed users and shares into the server's state, sign in directly through the service, and
 * hand a RESULT_OK back to a screen that opened Login so the action waiting on login carries on.
 * Checks look at started intents, toasts, text found anywhere in a screen's view tree, and the
 * stored follow, binding, photo and collection state.
 */
package com.mirodor.aimeishow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvatro.base.net.ServerTestSupport;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshListView;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.views.CoinRecord;
import com.mirodor.aimeishow.views.MyProduct;
import com.mirodor.aimeishow.views.ShowCoin;
import com.mirodor.aimeishow.views.usercenter.AcRecommendApps;
import com.mirodor.aimeishow.views.usercenter.AttentionList;
import com.mirodor.aimeishow.views.usercenter.ChangeInfo;
import com.mirodor.aimeishow.views.usercenter.CommentMe;
import com.mirodor.aimeishow.views.usercenter.FanList;
import com.mirodor.aimeishow.views.usercenter.FindPassword;
import com.mirodor.aimeishow.views.usercenter.Login;
import com.mirodor.aimeishow.views.usercenter.MsgItemList;
import com.mirodor.aimeishow.views.usercenter.MyCollection;
import com.mirodor.aimeishow.views.usercenter.MySpace;
import com.mirodor.aimeishow.views.usercenter.MySpace_Salon;
import com.mirodor.aimeishow.views.usercenter.Settings;
import com.mirodor.aimeishow.views.usercenter.US_Salon_HairerList;
import com.mirodor.aimeishow.views.usercenter.US_Store_Corner;
import com.mirodor.aimeishow.views.usercenter.UserShareList;
import com.mirodor.aimeishow.views.usercenter.UserSpace;
import com.mirodor.aimeishow.widget.DlgGetImage;
import com.mirodor.hairfamily.R;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.OldFeedRoutes;
import stubserver.OldRoutes;
import stubserver.OldShowRoutes;
import stubserver.OldSpaceRoutes;
import stubserver.OldThirdRoutes;

/** 旧版的空间、粉丝关注、收藏、秀店、推荐应用和找回密码 */
@RunWith(RobolectricTestRunner.class)
public class OldSpaceTest extends ServerTestSupport {

    @Before
    public void signedIn() {
        loginAs("meifa");
        Robolectric.setupActivity(com.mirodor.aimeishow.views.MainActivity.class);
    }

    /** 一位旧版用户:gid 7 顾客, 8 发型师, 9 秀店 */
    private void user(String uid, String nick, String gid) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("uid", uid);
        // Every seeded user has password 123456 and user_name u plus the uid, which is what
        // loginAs("u2") and loginAs("u3") rely on.
        u.put("user_name", "u" + uid);
        u.put("nick_name", nick);
        u.put("gid", gid);
        u.put("coin", "0");
        u.put("password", "123456");
        u.put("mobile", "1370000000" + uid);
        OldRoutes.users(server.state()).put(uid, u);
    }

    /** 用户 uid 发的一张图 */
    private void share(long uid) {
        Map<String, Object> s = new LinkedHashMap<>();
        // Share ids follow insertion order from 1, so the first share added is id 1, the id the
        // collection test marks as collected.
        s.put("share_id", OldRoutes.shares(server.state()).size() + 1);
        s.put("uid", uid);
        s.put("src", "");
        s.put("thumb", "");
        s.put("content", "新发型");
        s.put("create_time", "1462000000");
        OldRoutes.shares(server.state()).add(s);
    }

    private static void loginAs(String name) {
        // Signing out first makes the sign-in replace whatever account is current.
        StoredData.getThis().loginOut();
        ShowServiceImpl.getThis().loginIn(name, "123456");
        assertTrue(StoredData.getThis().isLogin());
    }

    /** 刚打开的登录页以 name 登录成功后返回 */
    private static void loginThen(Activity a, String name) {
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        loginAs(name);
        // RESULT_OK with no data lets the screen resume the action that sent the user to Login.
        shadowOf(a).receiveResult(login, Activity.RESULT_OK, null);
    }

    private static void toastIs(String text) {
        // Polls the latest toast, since toasts that follow a server reply appear asynchronously.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent in) {
        return Robolectric.buildActivity(cls, in).setup().get();
    }

    private static boolean shows(Activity a, String text) {
        return findText(a.getWindow().getDecorView(), text);
    }

    private static boolean findText(View v, String text) {
        // Depth-first search through the view tree for any TextView whose text equals text
        // exactly; used where the showing view's id is not fixed.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (findText(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    private static Intent space(long uid, int gid, String name) {
        Intent in = new Intent();
        // UserSpace writes its own extras from uid, gid and name; the last argument is left empty.
        UserSpace.initParams(in, uid, gid, name, "");
        return in;
    }

    @Test
    public void mySpaceShowsTheUserAndOpensItsScreens() {
        MySpace me = Robolectric.setupActivity(MySpace.class);
        // uid 1 is shown by its nickname with a coin balance of 10, formatted with one decimal.
        assertEquals("老版用户", ((TextView) me.findViewById(R.id.tvUserName)).getText().toString());
        assertEquals("10.0", ((TextView) me.findViewById(R.id.tv_coin)).getText().toString());
        int[] ids = {R.id.ll_personInfo, R.id.showFans, R.id.showAttention, R.id.tabCollect, R.id.settting,
                R.id.myproduct, R.id.tabCoin, R.id.tabExchangeRecord, R.id.tabSay};
        Class<?>[] screens = {ChangeInfo.class, FanList.class, AttentionList.class, MyCollection.class, Settings.class,
                MyProduct.class, ShowCoin.class, CoinRecord.class, CommentMe.class};
        // ids and screens are parallel arrays: clicking the view at index i must start the screen
        // at the same index.
        for (int i = 0; i < ids.length; i++) {
            me.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), next(me));
        }
    }

    @Test
    public void hairerSpaceFollowsCallsAndOpensWorks() {
        user("2", "发型师2", "8");
        share(2);
        UserSpace s = open(UserSpace.class, space(2, 8, "发型师2"));
        // The follow label has a space between its two characters, and contentEquals compares the
        // CharSequence without converting it first.
        await(() -> s.findViewById(R.id.btnFocus) != null && "关 注".contentEquals(((TextView) s.findViewById(R.id.btnFocus)).getText()));
        s.findViewById(R.id.btnFocus).performClick();
        toastIs("关注成功!");
        assertTrue(OldShowRoutes.follows(server.state(), 1, 2));

        s.findViewById(R.id.btnCall).performClick();
        Intent dial = shadowOf(s).getNextStartedActivity();
        // The number is the seeded mobile of uid 2, prefix plus uid.
        assertEquals("tel:13700000002", dial.getDataString());
        // grpImgs only opens the works once the user's shares have loaded, so the click is retried
        // until it starts UserShareList.
        await(() -> { // 作品到了才进作品集
            s.findViewById(R.id.grpImgs).performClick();
            Intent works = shadowOf(s).getNextStartedActivity();
            return works != null && UserShareList.class.getName().equals(works.getComponent().getClassName());
        });
    }

    @Test
    public void hairerBindsToSalonAndShowsInItsHairerList() {
        user("2", "发型师2", "8");
        user("3", "阳光秀店", "9");
        StoredData.getThis().loginOut();
        // The space is opened signed out, so both the message and the bind buttons send the user
        // to Login first.
        UserSpace s = open(UserSpace.class, space(3, 9, "阳光秀店"));
        await(() -> s.findViewById(R.id.btnBind) != null);
        s.findViewById(R.id.btnSendMsg).performClick(); // 未登录: 登录后去发消息
        loginThen(s, "u2");
        assertEquals(MsgItemList.class.getName(), next(s));
        StoredData.getThis().loginOut();
        s.findViewById(R.id.btnBind).performClick(); // 未登录: 登录后绑定
        loginThen(s, "u2");
        toastIs("绑定成功!");
        // A new binding is stored with state 0; the salon's approval turns it into 1.
        assertEquals(Integer.valueOf(0), OldShowRoutes.binding(server.state(), 3, 2));

        UserSpace again = open(UserSpace.class, space(3, 9, "阳光秀店"));
        await(() -> again.findViewById(R.id.btnShareCnt) != null
                && "1\n全部".contentEquals(((TextView) again.findViewById(R.id.btnShareCnt)).getText()));
        again.findViewById(R.id.grpImgs).performClick();
        Intent in = shadowOf(again).getNextStartedActivity();
        assertEquals(US_Salon_HairerList.class.getName(), in.getComponent().getClassName());
        // The hairer list is opened from the intent grpImgs started, so it gets the same extras.
        US_Salon_HairerList list = open(US_Salon_HairerList.class, in);
        await(() -> shows(list, "发型师2"));
        list.findViewById(R.id.loIr).performClick();
        assertEquals(UserSpace.class.getName(), next(list));

        again.findViewById(R.id.btnStoreAddr).performClick();
        assertEquals(US_Store_Corner.class.getName(), next(again));
    }

    @Test
    public void salonAddsAndDeletesStorePhotos() throws Exception {
        user("3", "阳光秀店", "9");
        loginAs("u3");
        US_Store_Corner c = Robolectric.setupActivity(US_Store_Corner.class);
        c.findViewById(R.id.btnRight).performClick();
        // The for-result record keeps the request intent that receiveResult must match.
        Intent pick = shadowOf(c).getNextStartedActivityForResult().intent;
        assertEquals(DlgGetImage.class.getName(), pick.getComponent().getClassName());

        File img = File.createTempFile("store", ".jpg");
        // The file holds three bytes, not an image; only its path is handed back to the screen.
        Files.write(img.toPath(), new byte[] {1, 2, 3});
        shadowOf(c).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(DlgGetImage.OUT_DATA, img.getPath()));
        toastIs("添加成功!");
        assertEquals(1, OldSpaceRoutes.storePics(server.state()).size());
        // The delete icon appears once the added photo is shown.
        await(() -> c.findViewById(R.id.imgDel) != null && c.findViewById(R.id.imgDel).getVisibility() == View.VISIBLE);
        c.findViewById(R.id.imgDel).performClick();
        toastIs("删除成功!");
        assertTrue(OldSpaceRoutes.storePics(server.state()).isEmpty());
    }

    @Test
    public void salonApprovesThenUnbindsAHairer() {
        user("2", "发型师2", "8");
        user("3", "阳光秀店", "9");
        loginAs("u2");
        // u2 asks to bind to salon uid 3 through the service, so the salon sees a request waiting
        // for approval.
        ShowServiceImpl.getThis().bindTarget(3, true);
        loginAs("u3");
        MySpace_Salon m = Robolectric.setupActivity(MySpace_Salon.class);
        await(() -> shows(m, "通过绑定"));
        // The same button first approves the request, giving state 1, and then, labelled 解绑,
        // removes the binding.
        m.findViewById(R.id.btnUnbind).performClick();
        toastIs("审核成功!");
        assertEquals(Integer.valueOf(1), OldShowRoutes.binding(server.state(), 3, 2));
        await(() -> shows(m, "解绑"));
        m.findViewById(R.id.btnUnbind).performClick();
        toastIs("解绑成功!");
        assertNull(OldShowRoutes.binding(server.state(), 3, 2));
    }

    @Test
    public void fansAndFollowsAreListed() {
        user("2", "发型师2", "8");
        user("4", "顾客4", "7");
        // uid 4 follows uid 1, making it a fan of the signed-in user; uid 1 follows uid 2.
        OldShowRoutes.follow(server.state(), 4, 1);
        OldShowRoutes.follow(server.state(), 1, 2);
        FanList fans = Robolectric.setupActivity(FanList.class);
        await(() -> shows(fans, "顾客4"));

        AttentionList follows = Robolectric.setupActivity(AttentionList.class);
        // 顾客一栏读完再换到发型师
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The right top-bar button switches the follow list to hairdressers.
        follows.findViewById(R.id.topbar_btn_right).performClick();
        await(() -> shows(follows, "发型师2"));
        follows.findViewById(R.id.loIr).performClick();
        assertEquals(UserSpace.class.getName(), next(follows));
    }

    @Test
    public void collectionIsListedAndRemoved() {
        user("2", "发型师2", "8");
        share(2);
        // Marks share 1, the one just added for uid 2, as collected by uid 1.
        OldFeedRoutes.raisers(server.state(), 1).add(1L);
        MyCollection c = Robolectric.setupActivity(MyCollection.class);
        await(() -> c.findViewById(R.id.img) != null);
        // The right button enters edit mode, which shows the delete icon.
        c.findViewById(R.id.btnRight).performClick();
        await(() -> c.findViewById(R.id.imgDel).getVisibility() == View.VISIBLE);
        c.findViewById(R.id.imgDel).performClick();
        toastIs("删除成功!");
        assertTrue(OldFeedRoutes.raisers(server.state(), 1).isEmpty());
    }

    @Test
    public void recommendedAppOpensItsPage() {
        AcRecommendApps a = Robolectric.setupActivity(AcRecommendApps.class);
        await(() -> shows(a, "发型师与秀店的社交平台"));
        ListView lv = ((PullToRefreshListView) a.vMiddle).getRefreshableView();
        // The first data row sits right after the headers; performItemClick with that position
        // fires the item listener for the first app.
        int pos = lv.getHeaderViewsCount();
        lv.performItemClick(lv.getChildAt(pos), pos, lv.getAdapter().getItemId(pos));
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The item opens the app's page through an ACTION_VIEW intent.
        assertEquals("http://app.example/hairfamily", view.getDataString());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        StoredData.getThis().loginOut();
        Login login = Robolectric.setupActivity(Login.class);
        login.findViewById(R.id.findPassword).performClick();
        assertEquals(FindPassword.class.getName(), next(login));

        FindPassword f = Robolectric.setupActivity(FindPassword.class);
        ((EditText) f.findViewById(R.id.etMobile)).setText("13900000000");
        f.findViewById(R.id.btnGetCode).performClick();
        toastIs("验证码已发送!");
        // The stub server keeps the code it sent, so the correct code is read back from there.
        String code = OldThirdRoutes.data(server.state()).smsCode("13900000000");
        ((EditText) f.findViewById(R.id.etPwd)).setText("654321");
        ((EditText) f.findViewById(R.id.etPwdConfirm)).setText("654321");
        ((EditText) f.findViewById(R.id.etCode)).setText(code.equals("000000") ? "111111" : "000000");
        // The wrong code always differs from the issued one: 111111 when the issued code is
        // 000000, otherwise 000000.
        f.findViewById(R.id.btnRight).performClick();
        toastIs("验证码不正确");

        ((EditText) f.findViewById(R.id.etCode)).setText(code);
        f.findViewById(R.id.btnRight).performClick();
        toastIs("密码已重置,请重新登录!");
        // The new password is stored on uid 1, the record the phone number resolves to.
        assertEquals("654321", OldRoutes.users(server.state()).get("1").get("password"));
    }
}
