/*
 * Drives the shop-related screens in Robolectric against the test server from ServerTestSupport,
 * whose server.state() holds the stored shops, shares, SMS codes and submitted applications. Each
 * test starts as signed-in user "1", fills forms by view id and plays the camera, city picker and
 * shop search by handing a started screen's result back to the screen that asked for it. It then
 * checks the toast, the server's stored records and the user's flags. Helpers read and write
 * fields, open the screen the last start asked for, write a camera JPEG and poll through the
 * inherited await.
 */
package com.calvatro.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calvatro.base.entity.PublishItem;
import com.calvatro.base.entity.UserInfo;
import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.ServerTestSupport;
import com.calvatro.client.account.MyPublishChangeActivity;
import com.calvatro.client.account.MyPublishDetailActivity;
import com.calvatro.client.account.MyShopListActivity;
import com.calvatro.client.account.ShopDetailActivity;
import com.calvatro.client.account.information.HairCutterAuthorizationActivity;
import com.calvatro.client.account.information.SearchShopByMobileActivity;
import com.calvatro.client.account.information.ShopAuthorizationActivity;
import com.calvatro.client.account.information.ShopperAuthorizationActivity;
import com.calvatro.client.account.setting.MyShopDetailActivity;
import com.calvatro.client.commonui.ChooseCityActivity;
import com.calvatro.client.commonui.CommonWebViewActivity;
import com.mirodor.hairfamily.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopsTest extends ServerTestSupport {

    /**
     * Runs before every test, so each screen sees user "1" with both the share and shop flags at
     * "0". The tests expect a flag to turn "1" only after the server accepts an application.
     */
    @Before
    public void signedIn() {
        UserInfo user = UserInfo.getInstance();
        user.setUid("1");
        user.setUserMobile("13800000000");
        user.setIsShare("0");
        user.setIsShop("0");
    }

    /**
     * Clears the stubbed location that createAShopThenEditItFromMyShops sets, so later tests in
     * the same JVM do not see it.
     */
    @After
    public void noLocation() {
        System.clearProperty("stub.location.lat");
        System.clearProperty("stub.location.lng");
    }

    /**
     * Casts to EditText, so an id naming another view type throws ClassCastException.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Casting to TextView also works for EditText, so this reads both labels and input fields.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Compares only the latest toast's text, and by exact equality.
     */
    private static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * A blank 60x80 image: its content never matters, only that a decodable picture exists.
     */
    private static Bitmap photo() {
        return Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
    }

    /** Taps a photo button: the camera writes its picture into the screen's file and answers OK. */
    private static void takePhoto(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        // This consumes the started intent, so the click must have started exactly one screen for
        // result.
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        // The screen must pass a URI in EXTRA_OUTPUT whose path is a writable local file, because
        // that path is opened directly.
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream f = new FileOutputStream(out.getPath())) {
            photo().compress(Bitmap.CompressFormat.JPEG, 90, f);
        }
        // The result data is null because the picture is already in the screen's own file, so the
        // screen must read it from there.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    /** Opens the screen the last start asked for. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from, boolean forResult) {
        // For result, the intent is only peeked and not consumed, so the caller can still take it
        // with getNextStartedActivityForResult and send the picked value back with receiveResult.
        // A plain start is consumed here.
        Intent intent = forResult ? shadowOf(from).peekNextStartedActivityForResult().intent
                : shadowOf(from).getNextStartedActivity();
        try {
            // The cast is unchecked, so if the started class does not match T, the
            // ClassCastException surfaces at the caller's assignment.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // The same intent is passed to the built screen so it receives the extras the starting
            // screen put in.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A component class that cannot be loaded fails the test rather than returning null.
            throw new AssertionError(e);
        }
    }

    /**
     * Keeps polling until an adapter is set and its count equals count exactly; a list that grows
     * past count never matches.
     */
    private static void awaitItems(Activity a, int listId, int count) {
        await(() -> {
            AbsListView list = a.findViewById(listId);
            return list.getAdapter() != null && list.getAdapter().getCount() == count;
        });
    }

    @Test
    public void hairdresserAppliesWithShopFoundByMobileAndNeedsBothIdPhotos() throws Exception {
        HairCutterAuthorizationActivity auth = Robolectric.setupActivity(HairCutterAuthorizationActivity.class);
        Spinner second = auth.findViewById(R.id.service_spinner_2);
        // The spinner's adapter is filled after setup, and setSelection has nothing to select
        // before that.
        await(() -> second.getAdapter() != null);
        second.setSelection(1);
        type(auth, R.id.name, "张三");
        type(auth, R.id.phone_number, "13700000000");

        // 北京市 from the city picker's hot grid
        auth.findViewById(R.id.city_linear).performClick();
        ChooseCityActivity city = next(auth, true);
        GridView hot = city.findViewById(R.id.hot_city_grid);
        await(() -> hot.getAdapter() != null);
        // Takes the first hot city; the submitted application must then carry city_id "1".
        hot.performItemClick(hot.getAdapter().getView(0, null, hot), 0, 0);
        shadowOf(auth).receiveResult(shadowOf(auth).getNextStartedActivityForResult().intent,
                shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());

        // the shop, found by its mobile
        auth.findViewById(R.id.shop_linear).performClick();
        SearchShopByMobileActivity search = next(auth, true);
        type(search, R.id.search_shop_edit, "13900000002");
        search.findViewById(R.id.search_shop_btn).performClick();
        // The search for this mobile must return exactly one shop, which the application later
        // submits as shop_id "2".
        awaitItems(search, R.id.search_shop_result, 1);
        ListView found = search.findViewById(R.id.search_shop_result);
        // Passing a null view still runs the list's item listener for position 0, which sets the
        // search screen's result.
        found.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult started = shadowOf(auth).getNextStartedActivityForResult();
        shadowOf(auth).receiveResult(started.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("武林造型", text(auth, R.id.shop_name));

        // With only the front ID photo taken, sending must be refused with the incomplete-ID
        // toast.
        takePhoto(auth, R.id.idcard_pic_positive);
        auth.findViewById(R.id.send).performClick();
        awaitToast("身份证信息不全");

        takePhoto(auth, R.id.idcard_pic_negative);
        auth.findViewById(R.id.send).performClick();
        awaitToast("认证申请已提交，请等待审核");
        // Holds the submitted form fields, keyed by the server's parameter names.
        Map<String, String> v = server.state().hairCutterVerifies.get(0);
        assertEquals("张三", v.get("realname"));
        assertEquals("2", v.get("shop_id"));
        assertEquals("1,2", v.get("class"));
        assertEquals("1", v.get("city_id"));
        // The share flag set to "0" in signedIn must now be "1".
        assertEquals("1", UserManager.getInstance().getUser().getIsShare());
        assertTrue(auth.isFinishing());
    }

    @Test
    public void merchantNeedsLicenceAndTheRightSmsCode() throws Exception {
        ShopperAuthorizationActivity auth = Robolectric.setupActivity(ShopperAuthorizationActivity.class);
        type(auth, R.id.shop_name, "西溪发艺");
        type(auth, R.id.shop_incharge, "李四");
        type(auth, R.id.shop_contact_phone, "13700000001");
        auth.findViewById(R.id.shop_validation_btn).performClick();
        awaitToast("验证码已发送");
        // The server keeps issued codes by purpose and phone; the merchant form asks under
        // "supplier".
        String code = server.state().smsCode("supplier", "13700000001");
        // Types a code guaranteed to differ from the real one: "111111" if the real code is
        // "000000", otherwise "000000".
        type(auth, R.id.shop_validation_code, code.equals("000000") ? "111111" : "000000");
        takePhoto(auth, R.id.shop_id_card_pos);
        takePhoto(auth, R.id.shop_id_card_neg);

        // The licence photo is still missing, so that refusal appears before any code check.
        auth.findViewById(R.id.shop_send).performClick();
        awaitToast("必须上传营业执照");
        takePhoto(auth, R.id.shop_onair_certification);
        auth.findViewById(R.id.shop_send).performClick();
        awaitToast("验证码错误或已过期");
        // A wrong code must leave no supplier application recorded on the server.
        assertTrue(server.state().supplierVerifies.isEmpty());

        type(auth, R.id.shop_validation_code, code);
        auth.findViewById(R.id.shop_send).performClick();
        awaitToast("认证申请已提交，请等待审核");
        assertEquals("西溪发艺", server.state().supplierVerifies.get(0).get("name"));
        assertEquals("1", UserManager.getInstance().getUser().getIsShop());

        // the shop form, when started, asks for its code as a shop opening
        ShopAuthorizationActivity shopForm = Robolectric.setupActivity(ShopAuthorizationActivity.class);
        type(shopForm, R.id.shop_contact_phone, "13700000002");
        shopForm.findViewById(R.id.shop_validation_btn).performClick();
        // The shop form asks for its code under the "shop" purpose, unlike the merchant form's
        // "supplier".
        await(() -> server.state().smsCode("shop", "13700000002") != null);
    }

    @Test
    public void aShopApplicationWithAWrongSmsCodeLeavesTheUserNoShopOwner() throws Exception {
        ShopAuthorizationActivity auth = Robolectric.setupActivity(ShopAuthorizationActivity.class);
        type(auth, R.id.shop_name, "西溪发艺");
        type(auth, R.id.shop_incharge, "李四");
        type(auth, R.id.shop_contact_phone, "13700000002");
        // No code was requested for this phone in this test, so the server has nothing this could
        // match.
        type(auth, R.id.shop_validation_code, "123456");
        takePhoto(auth, R.id.shop_id_card_pos);
        takePhoto(auth, R.id.shop_id_card_neg);
        takePhoto(auth, R.id.shop_onair_certification);
        auth.findViewById(R.id.shop_send).performClick();
        awaitToast("验证码错误或已过期");
        // The shop flag keeps the "0" set in signedIn.
        assertEquals("0", UserManager.getInstance().getUser().getIsShop());
    }

    @Test
    public void createAShopThenEditItFromMyShops() throws Exception {
        System.setProperty("stub.location.lat", "30.25");
        System.setProperty("stub.location.lng", "120.15");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MyShopListActivity list = Robolectric.setupActivity(MyShopListActivity.class);
        // The user starts with four shops, so the shop created below becomes the fifth (id "5").
        awaitItems(list, R.id.my_shop_list_grid, 4);
        // The add button sits in the action bar's custom view, not in the content view.
        list.getActionBar().getCustomView().findViewById(R.id.addBtn).performClick();
        // The add button uses a plain start, so the intent is consumed here.
        MyShopDetailActivity form = next(list, false);
        assertEquals("30.25,120.15", text(form, R.id.id_shop_address));

        type(form, R.id.id_shop_name, "新开门店");
        type(form, R.id.id_shop_street, "文三路5号");
        type(form, R.id.id_shop_tel, "057188880005");
        type(form, R.id.id_shop_shoper, "钱店长");
        type(form, R.id.id_shoper_tel, "13700000003");
        form.findViewById(R.id.get_validation_code).performClick();
        await(() -> server.state().smsCode("shop", "13700000003") != null);
        type(form, R.id.id_shoper_code, server.state().smsCode("shop", "13700000003"));
        form.findViewById(R.id.id_shop_detail_address).performClick();
        // The region picker is a popup window. Position 0 is picked in province, then city, then
        // area, and confirming fills the address; the saved shop must carry province_id "110000".
        android.view.View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int id : new int[] {R.id.location_province, R.id.location_city, R.id.location_area}) {
            ((ListView) pop.findViewById(id)).performItemClick(null, 0, 0);
        }
        pop.findViewById(R.id.location_ok).performClick();
        assertEquals("北京市 北京市 东城区", text(form, R.id.id_shop_detail_address));

        // the camera's picture goes along
        form.findViewById(R.id.id_image).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.photoFromCamera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        // Here the camera returns its picture as a bitmap in the "data" extra rather than as a
        // file, unlike takePhoto.
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo()));
        form.findViewById(R.id.id_confrim).performClick();
        // The form finishing is the sign that the save completed.
        await(form::isFinishing);
        Map<String, String> shop = server.state().shops.get("5");
        assertEquals("新开门店", shop.get("shop_name"));
        assertEquals("文三路5号", shop.get("address"));
        assertEquals("0", shop.get("status"));
        assertEquals("110000", shop.get("province_id"));

        // the pending shop comes first and opens its form for editing; a verified one its web page
        MyShopListActivity again = Robolectric.setupActivity(MyShopListActivity.class);
        // After the save, the list shows five items, one more than the four at the start.
        awaitItems(again, R.id.my_shop_list_grid, 5);
        AbsListView grid = again.findViewById(R.id.my_shop_list_grid);
        assertEquals("待审核", ((TextView) grid.getAdapter().getView(0, null, grid)
                .findViewById(R.id.is_authorizationed_txt)).getText().toString());
        grid.performItemClick(null, 1, 1);
        assertEquals(CommonWebViewActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // edited elsewhere, the shop stays where it was saved
        System.setProperty("stub.location.lat", "31.23");
        grid.performItemClick(null, 0, 0);
        MyShopDetailActivity edit = next(again, false);
        // The edit form loads the shop's fields after setup, so the test waits for the name.
        await(() -> "新开门店".equals(text(edit, R.id.id_shop_name)));
        assertEquals("北京市 北京市 东城区", text(edit, R.id.id_shop_detail_address));
        type(edit, R.id.id_shop_name, "新开门店二号");
        edit.findViewById(R.id.id_confrim).performClick();
        await(edit::isFinishing);
        // This relies on the server updating the same map object it stored, so shop shows the edit
        // without another lookup.
        assertEquals("新开门店二号", shop.get("shop_name"));
        assertEquals("30.25", shop.get("lat"));

        // a shop's page shows its grid of places
        ShopDetailActivity page = Robolectric.buildActivity(ShopDetailActivity.class,
                new Intent().putExtra("title", "武林造型")).setup().get();
        // The shop page needs only a "title" extra and must list eight grid items.
        assertEquals(8, ((AbsListView) page.findViewById(R.id.my_shop_list_grid)).getAdapter().getCount());
    }

    @Test
    public void viewAPublishedServiceEditItAndSeeTheChange() throws Exception {
        Map<String, String> share = new LinkedHashMap<>();
        String[] kv = {"id", "7", "uid", "1", "shop_id", "1", "name", "男士精剪", "class", "1", "spend_time", "40",
            "hold_time", "30", "sex", "1", "shop_price", "80", "share_price", "60", "commission", "5",
            "stock", "10", "deadline", "2030-12-31", "youhui_type", "0", "is_youhui", "0", "coin", "5",
            "pic", "", "collect_count", "0", "view_count", "0"};
        // Pairs the flat array into an insertion-ordered map, so kv must have an even length.
        for (int i = 0; i < kv.length; i += 2) share.put(kv[i], kv[i + 1]);
        // Seeds share "7", owned by user "1", for the detail and edit screens to load.
        server.state().shares.put("7", share);

        MyPublishDetailActivity detail = Robolectric.buildActivity(MyPublishDetailActivity.class,
                new Intent().putExtra("publish_id", "7")).setup().get();
        await(() -> "男士精剪".equals(text(detail, R.id.publish_name)));
        // These labels are how the detail screen renders class "1" and hold_time "30".
        assertEquals("短发", text(detail, R.id.publish_hairstyle_classify));
        assertEquals("30天", text(detail, R.id.publish_keeping_duration));

        PublishItem item = new PublishItem();
        item.setId("7");
        item.setShop_id("1");
        item.setName(share.get("name"));
        item.setClassify("0");
        item.setSpend_time("40");
        item.setHold_time("30");
        item.setSex("1");
        item.setShop_price("80");
        item.setShare_price("60");
        item.setCommission("5");
        item.setStock("10");
        item.setDeadline("2030-12-31");
        item.setYouhui_type("0");
        item.setIs_youhui("0");
        item.setCoin("5");
        item.setPic("");
        MyPublishChangeActivity change = Robolectric.buildActivity(MyPublishChangeActivity.class,
                new Intent().putExtra("publish_item", item)).setup().get();
        // Waits until at least one toast has shown since the test began, before typing into the
        // form.
        await(() -> ShadowToast.shownToastCount() > 0);
        type(change, R.id.publish_name, "男士精剪套餐");
        type(change, R.id.publish_shop_price, "90");
        ((android.widget.RadioButton) change.findViewById(R.id.publish_youhui_type_03)).setChecked(true);

        change.findViewById(R.id.belong_to_classify).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        AbsListView classes = dialog.findViewById(R.id.gridview_classify);
        await(() -> classes.getAdapter() != null);
        classes.performItemClick(null, 2, 2);
        dialog.findViewById(R.id.btn_sure).performClick();

        // the camera's picture, then its crop
        change.findViewById(R.id.publish_avatar).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.photoFromCamera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(change).getNextStartedActivityForResult();
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream f = new FileOutputStream(new File(out.getPath()))) {
            photo().compress(Bitmap.CompressFormat.JPEG, 90, f);
        }
        shadowOf(change).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Delivering the camera result makes the screen start a crop for result, which answers
        // with a bitmap in "data".
        ShadowActivity.IntentForResult crop = shadowOf(change).getNextStartedActivityForResult();
        shadowOf(change).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo()));

        change.findViewById(R.id.publish_now).performClick();
        awaitToast("保存成功");
        assertEquals("男士精剪套餐", share.get("name"));
        // hold_time was not edited and must keep "30".
        assertEquals("30", share.get("hold_time"));
        assertEquals("3", share.get("class"));
        assertEquals("2", share.get("youhui_type"));
        // The picture must have been uploaded, leaving a URL in pic.
        assertTrue(share.get("pic").startsWith("http://"));

        MyPublishDetailActivity after = Robolectric.buildActivity(MyPublishDetailActivity.class,
                new Intent().putExtra("publish_id", "7")).setup().get();
        await(() -> "男士精剪套餐".equals(text(after, R.id.publish_name)));
        assertEquals("90", text(after, R.id.publish_shop_price));
        assertEquals("长发", text(after, R.id.publish_hairstyle_classify));
        assertEquals("秀币支付", text(after, R.id.publish_youhui_type));

        // an edit that keeps its category is saved without picking the category again
        item.setClassify("3");
        MyPublishChangeActivity again = Robolectric.buildActivity(MyPublishChangeActivity.class,
                new Intent().putExtra("publish_item", item)).setup().get();
        type(again, R.id.publish_shop_price, "95");
        again.findViewById(R.id.publish_now).performClick();
        // No toast is checked here, so the test waits on the server's stored price instead.
        await(() -> "95".equals(share.get("shop_price")));
        assertEquals("3", share.get("class"));
    }
}
