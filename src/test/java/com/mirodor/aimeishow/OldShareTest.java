/*
 * Robolectric tests cover publishing and filtering shares, resetting a password and registering by
 * SMS code, payee verification, and the followed and nearby shop lists, all against a stub server.
 * Before each test the user is signed out, the main activity is started, and the service signs in
 * directly as meifa, whom the server assertions treat as uid 1. Tests fill fields and click
 * buttons through small helpers, hand activity results back themselves where the app starts the
 * image picker or the system cropper, wait for toasts or for the screen to finish, and then read
 * the stub server's state to check what was stored. seedHairers adds two located hairdressers and
 * a booking for the shop-list tests.
 */
package com.mirodor.aimeishow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvatro.base.net.ServerTestSupport;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshListView;
import com.mirodor.aimeishow.bean.OrderState;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.expandorder.ExpandTabView;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.views.MainActivity;
import com.mirodor.aimeishow.views.MyAttentionList;
import com.mirodor.aimeishow.views.SearchAroundShop;
import com.mirodor.aimeishow.views.ShowMap;
import com.mirodor.aimeishow.views.ZSharePublish;
import com.mirodor.aimeishow.views.ZShareSearch;
import com.mirodor.aimeishow.views.usercenter.ForgetPassword;
import com.mirodor.aimeishow.views.usercenter.RegisterUser;
import com.mirodor.aimeishow.views.usercenter.UserVerify;
import com.mirodor.aimeishow.widget.DlgGetImage;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.OldRoutes;
import stubserver.OldShareRoutes;
import stubserver.OldShowRoutes;
import stubserver.OldThirdRoutes;

/** 旧版第三层:秀店服务发布与筛选、短信找回密码、收款认证、御用与周边店 */
@RunWith(RobolectricTestRunner.class)
public class OldShareTest extends ServerTestSupport {

    /**
     * The assertion stops the test at once if the direct service login did not succeed.
     */
    @Before
    public void signedIn() {
        StoredData.getThis().loginOut();
        Robolectric.setupActivity(MainActivity.class);
        ShowServiceImpl.getThis().loginIn("meifa", "123456");
        assertTrue(StoredData.getThis().isLogin());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int... ids) {
        // Clicks the views in argument order, one performClick each.
        for (int id : ids) a.findViewById(id).performClick();
    }

    private static void writeJpeg(String path) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Writes a 20 by 20 bitmap compressed as JPEG at quality 90, then three extra bytes
            // after the JPEG data.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.write(new byte[] {1, 2, 3});
        }
    }

    /** 点选图 -> 从相册选一张 -> 系统裁剪写出结果 */
    private static void pickPhoto(Activity a, int trigger) throws Exception {
        click(a, trigger);
        // The trigger must have started DlgGetImage; its result carries the chosen file's path
        // under OUT_DATA.
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(DlgGetImage.class.getName(), pick.getComponent().getClassName());
        File src = File.createTempFile("pick", ".jpg");
        writeJpeg(src.getPath());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(DlgGetImage.OUT_DATA, src.getPath()));
        // The crop request is started only after the pick result arrives; its EXTRA_OUTPUT URI
        // names the file the cropper would write, and the test writes a JPEG there itself before
        // returning RESULT_OK.
        Intent crop = shadowOf(a).getNextStartedActivity();
        writeJpeg(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void serviceShareIsPublishedWithItsRulesChecked() throws Exception {
        ZSharePublish pub = Robolectric.setupActivity(ZSharePublish.class);
        pickPhoto(pub, R.id.imgAvatar);
        type(pub, R.id.etShareName, "清爽短发");
        type(pub, R.id.etWaste, "60");
        type(pub, R.id.etPersist, "30");
        // These pick an area, two services, a length, two face shapes and the gender; the
        // assertions at the end show them stored as area disc_bk, projects 101,103, face shapes
        // 300,301 and gender 0.
        click(pub, R.id.btnDisbk, R.id.btnJianfa, R.id.btnRanfa, R.id.btnShort, R.id.btnVface, R.id.btnGuazi, R.id.btnWoman);
        type(pub, R.id.etBiaoxian, "蓬松自然");
        type(pub, R.id.etShopPrice, "80");
        type(pub, R.id.etPrice, "100");
        type(pub, R.id.etCoin, "50");
        click(pub, R.id.btnOk);
        // A shop price of 80 against a share price of 100 is refused, because the share price must
        // be lower than the shop price.
        assertEquals("秀店价必须低于店面价!", ShadowToast.getTextOfLatestToast());
        type(pub, R.id.etShopPrice, "200");
        // 9 and 201 lie one step outside the coin range of 10 to 200, and each is refused with the
        // same toast.
        for (String coin : new String[] {"9", "201"}) {
            type(pub, R.id.etCoin, coin);
            click(pub, R.id.btnOk);
            assertEquals("金币范围应为10到200!", ShadowToast.getTextOfLatestToast());
        }
        // None of the refused submissions reached the server.
        assertTrue(OldShareRoutes.services(server.state()).isEmpty());

        // 200 is the upper bound and is accepted, so the range includes its ends.
        type(pub, R.id.etCoin, "200");
        click(pub, R.id.btnOk);
        await(pub::isFinishing);
        Map<String, Object> s = OldShareRoutes.services(server.state()).get(0);
        assertEquals("清爽短发", s.get("name"));
        assertEquals("disc_bk", s.get("area"));
        assertEquals("101,103", s.get("projects"));
        assertEquals("300,301", s.get("face_shapes"));
        assertEquals("0", s.get("gender"));
        // Coin and price are stored as integers although they were typed as text.
        assertEquals(200, s.get("coin"));
        assertEquals(100, s.get("price"));
    }

    @Test
    public void shareFilterIsReturnedToTheCaller() {
        ZShareSearch search = Robolectric.setupActivity(ZShareSearch.class);
        // Only the start price is typed; the end price comes back as 99999.
        type(search, R.id.etPriceBegin, "50");
        click(search, R.id.btnJianfa, R.id.btnZhong, R.id.btnChao, R.id.btnEdan, R.id.btnMan, R.id.btnOk);
        // The screen finishes with RESULT_OK right after ok and returns the chosen codes in an
        // OrderState under the key search.
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        OrderState cond = (OrderState) shadowOf(search).getResultIntent().getSerializableExtra("search");
        assertEquals("101", cond.getStyles());
        assertEquals("203", cond.getLength());
        assertEquals("302", cond.getFaceShapes());
        assertEquals("1", cond.getGender());
        assertEquals("50", cond.getPriceBegin());
        assertEquals("99999", cond.getPriceEnd());
    }

    @Test
    public void forgottenPasswordIsResetBySmsCodeAndAWrongCodeIsRefused() {
        ForgetPassword reset = Robolectric.setupActivity(ForgetPassword.class);
        type(reset, R.id.etPhone, "13900000000");
        click(reset, R.id.btnValidate);
        // Waiting for the code button to be disabled lets the code request finish before the rest
        // of the form is filled.
        await(() -> !reset.findViewById(R.id.btnValidate).isEnabled());
        type(reset, R.id.etPassword, "654321");
        type(reset, R.id.etPwdConfirm, "654321");
        // A code containing a letter serves as the wrong code and is refused with a toast.
        type(reset, R.id.etValidateCode, "x00000");
        click(reset, R.id.btnOK);
        assertEquals("验证码不正确!", ShadowToast.getTextOfLatestToast());

        // The stub server keeps the code it sent for each phone number, so the correct code is
        // read back from there.
        type(reset, R.id.etValidateCode, OldThirdRoutes.data(server.state()).smsCode("13900000000"));
        click(reset, R.id.btnOK);
        await(reset::isFinishing);
        // The new password is stored on uid 1, the record this phone number resolves to on the
        // stub server.
        assertEquals("654321", OldRoutes.users(server.state()).get("1").get("password"));
    }

    @Test
    public void payeeIsVerifiedWithBankAndPhoto() throws Exception {
        UserVerify verify = Robolectric.setupActivity(UserVerify.class);
        // 银行列表读到后才能选
        await(() -> {
            // The bank list loads asynchronously, so each attempt opens the bank dialog and, while
            // its list is still empty, dismisses it and returns false to try again.
            click(verify, R.id.llBank);
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            if (((ListView) shadowOf(d).getView()).getCount() > 0) return true;
            d.dismiss();
            return false;
        });
        AlertDialog banks = ShadowAlertDialog.getLatestAlertDialog();
        ((ListView) shadowOf(banks).getView()).setItemChecked(2, true);
        // Index 2 is the third bank; confirming it shows 中国银行 on the screen and is stored with
        // bank code 402.
        banks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "中国银行".equals(((TextView) verify.findViewById(R.id.tvBankText)).getText().toString()));
        type(verify, R.id.etUserName, "张三");
        type(verify, R.id.etUserSFID, "110101199001011234");
        type(verify, R.id.etBankCardID, "6222020200112233445");
        click(verify, R.id.btnRight);
        // Name, ID number and card number alone are refused until a document photo is added.
        assertEquals("请上传证件照片!", ShadowToast.getTextOfLatestToast());

        pickPhoto(verify, R.id.llUserVerifyImg);
        click(verify, R.id.btnRight);
        await(verify::isFinishing);
        // The record is stored under uid 1; its image path lies under image/id/, showing the
        // cropped photo was uploaded.
        Map<String, Object> v = OldShareRoutes.verify(server.state(), "1");
        assertEquals("张三", v.get("real_name"));
        assertEquals("402", v.get("bank_code"));
        assertTrue(String.valueOf(v.get("image")).contains("image/id/"));
    }

    /** 两位带位置的发型师:2 近,3 远(有一笔预约) */
    private void seedHairers() {
        // Pins the location at 39.9, 116.4 for the shop lists.
        System.setProperty("stub.location.lat", "39.9");
        System.setProperty("stub.location.lng", "116.4");
        Map<String, Map<String, Object>> users = OldRoutes.users(server.state());
        // uid 2 sits 0.01 degree off in both latitude and longitude and uid 3 0.09, so uid 2 is
        // the nearer shop.
        String[][] rows = {{"2", "近剪", "39.91", "116.41"}, {"3", "远剪", "39.99", "116.49"}};
        for (String[] r : rows) {
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("uid", r[0]);
            u.put("user_name", "hairer" + r[0]);
            u.put("nick_name", r[1]);
            u.put("gid", "8");
            u.put("coin", "0");
            u.put("address", "长安街" + r[0] + "号");
            u.put("lat", r[2]);
            u.put("lng", r[3]);
            users.put(r[0], u);
        }
        Map<String, Object> booking = new LinkedHashMap<>();
        // One booking whose hairdresser is uid 3 gives the far shop an order, which is what the
        // orders-first sort puts ahead.
        booking.put("fxs_uid", 3L);
        OldShowRoutes.reserves(server.state()).add(booking);
    }

    private static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
    }

    private static int rows(Activity a) {
        ListView lv = list(a);
        // The adapter's count includes header and footer views, so both are subtracted; example:
        // one header and one shop give 2 minus 1, which is 1.
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private static View row(Activity a, int i) {
        ListView lv = list(a);
        // Offsetting by the header count makes i count data rows from zero.
        return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
    }

    private static String rowName(Activity a, int i) {
        return ((TextView) row(a, i).findViewById(R.id.tvShopName)).getText().toString();
    }

    @Test
    public void favouriteShopsAreListedSearchedMappedAndUnfollowed() {
        seedHairers();
        // Only uid 3 is followed, so the favourites list holds one row.
        OldShowRoutes.follow(server.state(), 1, 3);
        MyAttentionList fav = Robolectric.setupActivity(MyAttentionList.class);
        await(() -> rows(fav) == 1);
        assertEquals("远剪", rowName(fav, 0));

        click(fav, R.id.btnMap);
        Intent map = shadowOf(fav).getNextStartedActivity();
        assertEquals(ShowMap.class.getName(), map.getComponent().getClassName());
        // The map intent carries the listed shops as a serializable list, one per row.
        assertEquals(1, ((List<?>) map.getSerializableExtra("list")).size());

        Button follow = (Button) row(fav, 0).findViewById(R.id.btnShowAttention);
        assertEquals("已关注", follow.getText().toString());
        // Unfollowing leaves the row in place and turns its button back to 关注 once the server has
        // dropped the follow.
        follow.performClick();
        await(() -> !OldShowRoutes.follows(server.state(), 1, 3) && "关注".equals(((Button) row(fav, 0).findViewById(R.id.btnShowAttention)).getText().toString()));

        // The keyword matches only the near shop, which was never followed, so the favourites
        // search finds nothing.
        type(fav, R.id.etKeyWord, "近");
        click(fav, R.id.btnSearch);
        await(() -> rows(fav) == 0);
    }

    @Test
    public void nearbyShopsAreSortedAndFollowed() {
        seedHairers();
        SearchAroundShop near = Robolectric.setupActivity(SearchAroundShop.class);
        // The default order is by distance, so the near shop is first and the llbackgd view is not
        // visible while rows are shown.
        await(() -> rows(near) == 2);
        assertEquals("近剪", rowName(near, 0));
        assertTrue(near.findViewById(R.id.llbackgd).getVisibility() != View.VISIBLE);

        // 排序:接单优先
        ExpandTabView tabs = (ExpandTabView) near.findViewById(R.id.expandtab_view);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(0).performClick();
        // Clicking the first tab fills the tab view's second child with its options; option index
        // 2 is the orders-first sort.
        ViewGroup order = (ViewGroup) ((ViewGroup) tabs.getChildAt(1)).getChildAt(0);
        order.getChildAt(2).performClick();
        assertEquals("接单优先", tabs.getTitle(0));
        // collapse is asserted to return false right after the choice.
        assertFalse(tabs.collapse());
        // uid 3 has the seeded booking, so it moves ahead of the nearer shop.
        await(() -> "远剪".equals(rowName(near, 0)));

        // After the re-sort, row 1 is the near shop, uid 2, which is the one followed.
        row(near, 1).findViewById(R.id.btnShowAttention).performClick();
        await(() -> OldShowRoutes.follows(server.state(), 1, 2));
        await(() -> "已关注".equals(((Button) row(near, 1).findViewById(R.id.btnShowAttention)).getText().toString()));
    }

    @Test
    public void registersWithSmsCodeAndAWrongCodeIsRefused() {
        // Registration starts signed out; the new account is stored under the next uid, 2, and is
        // signed in once the screen finishes.
        StoredData.getThis().loginOut();
        RegisterUser reg = Robolectric.setupActivity(RegisterUser.class);
        // button_two is clicked before the phone is entered, and the stored record ends up with
        // gid 8.
        reg.findViewById(R.id.button_two).performClick();
        ((EditText) reg.findViewById(R.id.etPhone)).setText("13712345678");
        reg.findViewById(R.id.btnValidate).performClick();
        await(() -> !reg.findViewById(R.id.btnValidate).isEnabled());
        ((EditText) reg.findViewById(R.id.etPassword)).setText("abcdef");
        ((EditText) reg.findViewById(R.id.etPwdConfirm)).setText("abcdef");
        ((EditText) reg.findViewById(R.id.etValidateCode)).setText("x00000");
        reg.findViewById(R.id.btnOK).performClick();
        assertEquals("验证码不正确!", ShadowToast.getTextOfLatestToast());
        ((EditText) reg.findViewById(R.id.etValidateCode)).setText(OldThirdRoutes.data(server.state()).smsCode("13712345678"));
        reg.findViewById(R.id.btnOK).performClick();
        await(reg::isFinishing);
        // Registering also signs the new user in.
        assertTrue(StoredData.getThis().isLogin());
        Map<String, Object> u = OldRoutes.users(server.state()).get("2");
        assertEquals("13712345678", u.get("mobile"));
        assertEquals("8", u.get("gid"));
    }
}
