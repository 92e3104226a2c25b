/*
 * Drives the personal information screens for a signed-in user 1 against the stub server. It
 * covers sign-in, editing nickname, signature, gender and region, changing the avatar, the QR
 * card, and binding a payment account or bank card, plus two lists checked at fixed sizes.
 * Sub-screens started for a result are opened with open and answered with giveBack, so each edit
 * is checked twice: in the server's user row and in the information screen's text.
 */
package com.calvatro.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.calvatro.base.entity.UserInfo;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestResult;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.ServerTestSupport;
import com.calvatro.base.net.specialrequest.RequestSign;
import com.calvatro.client.account.MyCommentsActivity;
import com.calvatro.client.account.MyFansActivity;
import com.calvatro.client.account.information.BindCardActivity;
import com.calvatro.client.account.information.BindPaypalActivity;
import com.calvatro.client.account.information.IndividualInformationActivity;
import com.calvatro.client.account.information.ModifyLocationActivity;
import com.calvatro.client.account.information.ModifySignalActivity;
import com.calvatro.client.account.information.ModifyUserNameActivity;
import com.calvatro.client.account.information.ShowIndividualQrCodeActvity;
import com.mirodor.hairfamily.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends ServerTestSupport {

    /**
     * The stub server's live row for user 1, so assertions read what the app's requests wrote
     * there.
     */
    private Map<String, String> serverUser;

    /** The seeded user, as a login leaves it in the app. */
    @Before
    public void signedIn() {
        // UserInfo is a shared singleton, so every field the screens read is reset here before
        // each test instead of relying on an earlier test's values.
        UserInfo user = UserInfo.getInstance();
        user.setUid("1");
        user.setUserMobile("13800000000");
        user.setUserName("演示用户");
        user.setAvatarUrl("");
        user.setSignal("");
        user.setCity("");
        user.setGendar("0");
        // The alipay, bank and shop flags start at "0", which is why the payment row first reads
        // as not bound.
        user.setIsAlipay("0");
        user.setIsBank("0");
        user.setIsShop("0");
        user.setQrCode("http://v4.sampleapp.example/qr/u/demo000000000001");
        // Fetched after the client fields are set; it is the same map each later assertion reads,
        // not a copy.
        serverUser = server.state().user("1");
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The most recent popup shown anywhere in the application, so it must be read straight after
     * the click that opens it.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Opens the screen the click started for a result; returns it with its request code. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Activity from, int id) {
        from.findViewById(id).performClick();
        // peek leaves the started-for-result entry in place, so a later giveBack can take it and
        // match the request code; the new screen is built from that same intent so it sees the
        // same extras.
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A started class that cannot be loaded becomes a test failure rather than a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /** Hands the finished screen's result back to the screen that started it. */
    private static void giveBack(Activity from, Activity done) {
        // Takes the oldest pending started-for-result entry, so each open must be paired with its
        // giveBack before the next open on the same screen.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        // Delivers the finished screen's result code and intent as if that screen had returned to
        // its caller, which drives the caller's result handling.
        shadowOf(from).receiveResult(started.intent, shadowOf(done).getResultCode(),
                shadowOf(done).getResultIntent());
    }

    private static void send(Activity activity) {
        // The send button lives in the action bar's custom view, not in the content layout.
        activity.getActionBar().getCustomView().findViewById(R.id.sendBtn).performClick();
    }

    @Test
    public void signInOnlyOnceADay() {
        // Synchronized because the callback appends from the request path while the test thread
        // polls the size.
        List<RequestResult> results = Collections.synchronizedList(new ArrayList<>());
        RequestFinishCallback<RequestResult> keep = results::add;
        RequestServerManager.asyncRequest(0, new RequestSign(keep));
        // Waiting for the first result before sending the second keeps the two in order, so index
        // 0 is the first sign-in of the day.
        await(() -> results.size() == 1);
        RequestServerManager.asyncRequest(0, new RequestSign(keep));
        await(() -> results.size() == 2);
        assertTrue(results.get(0).isSucceed());
        // The second sign-in on the same day fails and carries the already-signed description.
        assertFalse(results.get(1).isSucceed());
        assertEquals("今天已经签到过了", results.get(1).getDescription());
    }

    @Test
    public void editNicknameSignatureGenderAndRegion() {
        IndividualInformationActivity info = Robolectric.setupActivity(IndividualInformationActivity.class);

        ModifyUserNameActivity name = open(info, R.id.individual_modify_username);
        assertEquals("演示用户", text(name, R.id.user_name));
        type(name, R.id.user_name, "小美");
        send(name);
        // The screen finishes itself once the server accepts the change; only then is its result
        // available to hand back.
        await(name::isFinishing);
        giveBack(info, name);
        // Server and screen must both show the new name, which proves the request and the result
        // handling both ran.
        assertEquals("小美", serverUser.get("user_name"));
        assertEquals("小美", text(info, R.id.individual_username));

        ModifySignalActivity signal = open(info, R.id.individual_modify_signal);
        type(signal, R.id.signal, "爱美发");
        send(signal);
        await(signal::isFinishing);
        giveBack(info, signal);
        assertEquals("爱美发", serverUser.get("signature"));
        assertEquals("爱美发", text(info, R.id.individual_signal));

        // Gender is chosen from a popup on the same screen, with no sub-screen; choosing the woman
        // option stores sex "2" on the server and shows the matching label.
        info.findViewById(R.id.individual_modify_gendar).performClick();
        popup().getContentView().findViewById(R.id.gendar_woman).performClick();
        await(() -> "女".equals(text(info, R.id.individual_gendar)));
        assertEquals("2", serverUser.get("sex"));

        ModifyLocationActivity location = open(info, R.id.individual_modify_city);
        location.findViewById(R.id.personal_choose_city).performClick();
        View pop = popup().getContentView();
        // Province, city and area must be picked in that order, since each list is only offered
        // after the level above it.
        pick(pop, R.id.location_province, "广东省");
        pick(pop, R.id.location_city, "广州市");
        pick(pop, R.id.location_area, "天河区");
        pop.findViewById(R.id.location_ok).performClick();
        // The chosen region joins province, city and area with no separator, and the typed detail
        // is appended the same way in the stored address.
        await(() -> "广东省广州市天河区".equals(text(location, R.id.city_text)));
        type(location, R.id.personal_input_detail, "体育西路1号");
        send(location);
        await(location::isFinishing);
        giveBack(info, location);
        assertEquals("广东省广州市天河区体育西路1号", serverUser.get("address"));
        assertEquals("广东省广州市天河区体育西路1号", text(info, R.id.individual_city));
    }

    /**
     * Finds an item by equality with name, so the adapter items must be plain strings; it clicks
     * with a null view, using the position as the id.
     */
    private static void pick(View pop, int listId, String name) {
        ListView list = (ListView) pop.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        // An option missing from the list fails with its name, not with an index error.
        throw new AssertionError(name + " not offered");
    }

    @Test
    public void changeTheAvatarFromTheGalleryWithCrop() throws Exception {
        IndividualInformationActivity info = Robolectric.setupActivity(IndividualInformationActivity.class);
        info.findViewById(R.id.individual_modify_avatar).performClick();
        popup().getContentView().findViewById(R.id.photoFromAlbumn).performClick();
        // Choosing the album starts a pick intent for a result, which is taken here so the picked
        // picture can be fed back into it.
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // the gallery hands back a picture, then the crop screen its cropped copy
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // A 200 by 200 bitmap saved as PNG in the cache dir stands for the gallery's file; its
        // file URI is the pick result.
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // The app answers the pick by starting a crop on that same URI; the crop returns the 80 by
        // 80 bitmap in the "data" extra.
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(picture), crop.intent.getData());
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createScaledBitmap(photo, 80, 80, true)));

        // Waits for the server to hold an avatar for user 1 and for any toast, which marks the end
        // of the upload.
        await(() -> server.state().avatars.containsKey("1")
                && ShadowToast.getTextOfLatestToast() != null);
        byte[] saved = Files.readAllBytes(new File(
                com.calvatro.base.enviroment.Environment.getInstance().getAppDir(), "avatar.jpg").toPath());
        // Fetches the avatar over HTTP from the address the server stored and compares it byte for
        // byte with the avatar.jpg saved in the app dir, so the upload sent exactly the local
        // file.
        HttpURLConnection c = (HttpURLConnection) new URL(serverUser.get("avatar")).openConnection();
        try (InputStream in = c.getInputStream()) {
            assertArrayEquals(saved, in.readAllBytes());
        }
        assertTrue(UserInfo.getInstance().getAvatarUrl().endsWith("/avatar.jpg"));
    }

    @Test
    public void showSaveAndShareMyQrCard() {
        IndividualInformationActivity info = Robolectric.setupActivity(IndividualInformationActivity.class);
        info.findViewById(R.id.individual_show_qrcode).performClick();
        Intent intent = shadowOf(info).getNextStartedActivity();
        // The QR screen is started with the user's QR code string as its qr_code extra.
        assertEquals(UserInfo.getInstance().getQrCode(), intent.getStringExtra("qr_code"));
        ShowIndividualQrCodeActvity card = Robolectric.buildActivity(ShowIndividualQrCodeActvity.class, intent)
                .setup().get();
        ImageView qr = (ImageView) card.findViewById(R.id.qr_code);
        assertNotNull(qr.getDrawable());
        assertEquals("演示用户", text(card, R.id.user_name));

        qr.performLongClick();
        popup().getContentView().findViewById(R.id.saveToAlbumn).performClick();
        // Saving from the long-press popup inserts into the shared external images table, which
        // the shadow content resolver records.
        assertEquals("已保存到系统相册", ShadowToast.getTextOfLatestToast());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(card.getContentResolver())
                .getInsertStatements().get(0).getUri());

        card.getActionBar().getCustomView().findViewById(R.id.addBtn).performClick();
        ListView share = (ListView) popup().getContentView().findViewById(R.id.listview);
        assertEquals("分享到朋友圈", share.getAdapter().getItem(1));
        // Row 1 is the moments share; with no WeChat client installed under the test runtime, it
        // only shows the not-installed notice.
        share.performItemClick(null, 1, 1);
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindAlipayThenSeeItBound() {
        IndividualInformationActivity info = Robolectric.setupActivity(IndividualInformationActivity.class);
        assertEquals("未绑定", text(info, R.id.individual_paypal));
        BindPaypalActivity bind = open(info, R.id.individual_modify_paypal);
        type(bind, R.id.paypal_num, "demo@alipay.example");
        bind.findViewById(R.id.next).performClick();
        // With the account filled in but no name, the empty-input notice shows and the server flag
        // stays "0", so no bind request went out.
        awaitToast("输入不能为空");
        assertEquals("0", serverUser.get("is_alipay"));

        type(bind, R.id.paypal_name, "张三");
        bind.findViewById(R.id.next).performClick();
        await(bind::isFinishing);
        giveBack(info, bind);
        assertEquals("1", serverUser.get("is_alipay"));
        assertEquals("demo@alipay.example", serverUser.get("alipay_num"));
        assertEquals("已绑定", text(info, R.id.individual_paypal));
        info.findViewById(R.id.individual_modify_paypal).performClick();
        // Once bound, tapping the row again only shows the already-bound notice and starts
        // nothing.
        awaitToast("您已经绑定过支付宝了，亲！");
    }

    @Test
    public void bindABankCardThenSeeItBound() {
        // The controller is kept so the screen can be paused and resumed later, because this test
        // never hands the bind result back.
        ActivityController<IndividualInformationActivity> screen =
                Robolectric.buildActivity(IndividualInformationActivity.class).setup();
        IndividualInformationActivity info = screen.get();
        BindCardActivity bind = open(info, R.id.individual_modify_card);
        Spinner banks = (Spinner) bind.findViewById(R.id.service_spinner);
        await(() -> banks.getAdapter() != null);
        // Item 0 is the placeholder prompt, so a spinner left there counts as missing input.
        assertEquals("请选择银行", banks.getAdapter().getItem(0));

        type(bind, R.id.card_name, "张三");
        type(bind, R.id.card_num, "6222020200112233445");
        bind.findViewById(R.id.bind_card_next).performClick();
        awaitToast("输入不能为空");

        // Spinner position 3 is stored as the bank name checked below, and the credit card type as
        // bank_type "2".
        banks.setSelection(3);
        bind.findViewById(R.id.card_type_credit).performClick();
        type(bind, R.id.edit_location_branch, "广州");
        type(bind, R.id.edit_account_branch, "天河支行");
        bind.findViewById(R.id.bind_card_next).performClick();
        await(bind::isFinishing);
        assertEquals("天河支行", serverUser.get("bank_branch"));
        assertEquals("广州", serverUser.get("bank_area"));
        assertEquals("1", serverUser.get("is_bank"));
        assertEquals("中国银行", serverUser.get("bank_name"));
        assertEquals("2", serverUser.get("bank_type"));
        assertEquals("6222020200112233445", serverUser.get("bank_num"));
        // Pausing and resuming the information screen makes it show the bound state without any
        // result being delivered.
        screen.pause().resume();
        assertEquals("已绑定", text(info, R.id.individual_card));
    }

    @Test
    public void myEvaluationsAndMyFansAsBuilt() {
        MyCommentsActivity comments = Robolectric.setupActivity(MyCommentsActivity.class);
        ListView rows = (ListView) comments.findViewById(R.id.my_comments_list);
        // These lists are checked at fixed sizes, 9 comments and 10 fans, with no server rows set
        // up for them in this test.
        assertEquals(9, rows.getAdapter().getCount());
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("木子造型1店", ((TextView) first.findViewById(R.id.shop_name)).getText().toString());
        first.findViewById(R.id.shop_share).performClick();
        // The share button in a comment row shows the not-installed notice when no WeChat client
        // is present.
        awaitToast("未安装微信");

        MyFansActivity fans = Robolectric.setupActivity(MyFansActivity.class);
        assertEquals(10, ((ListView) fans.findViewById(R.id.custom_list)).getAdapter().getCount());
    }
}
