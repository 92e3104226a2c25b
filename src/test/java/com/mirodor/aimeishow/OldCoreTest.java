/*
 * Robolectric tests drive the login, registration, incoming-share and push screens against the
 * server that ServerTestSupport runs. They check the UI (toasts, started activities, whether a
 * page is finishing) and the user and share records that OldRoutes reads from the server's state.
 * Login state is held in the StoredData singleton, so each test starts logged out and logs in
 * itself when it needs a session. Results arrive asynchronously, so checks poll with await. Coin
 * totals are read from the server's record for uid 1 and compared as exact doubles.
 */
package com.mirodor.aimeishow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.calvatro.base.net.ServerTestSupport;
import com.mirodor.aimeishow.core.AcOnLaunch;
import com.mirodor.aimeishow.core.MyApplication;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.push.GexinSdkMsgReceiver;
import com.mirodor.aimeishow.utils.AppConfig;
import com.mirodor.aimeishow.views.MainActivity;
import com.mirodor.aimeishow.views.ShowShare;
import com.mirodor.aimeishow.views.usercenter.Login;
import com.mirodor.aimeishow.views.usercenter.Reg_Step1_x;
import com.mirodor.aimeishow.views.usercenter.Reg_Step2_x;
import com.mirodor.aimeishow.widget.DlgGetImage;
import com.mirodor.hairfamily.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.OldRoutes;

@RunWith(RobolectricTestRunner.class)
public class OldCoreTest extends ServerTestSupport {

    @Before
    public void loggedOut() {
        // StoredData is a process-wide singleton: no login carries over from another test
        StoredData.getThis().loginOut();
    }

    /**
     * Returns the user record the server holds under this uid string key, so tests can see what
     * the app's requests stored.
     */
    private Map<String, Object> oldUser(String uid) {
        return OldRoutes.users(server.state()).get(uid);
    }

    private double coin(String uid) {
        // The stored coin may be a number or a string, so it is turned into text and parsed.
        // Totals such as 15.0 and 15.2 are compared exactly against the parsed value.
        return Double.parseDouble(String.valueOf(oldUser(uid).get("coin")));
    }

    private static void toastIs(String text) {
        // Polls until the most recent toast has this text. A matching toast that a later toast has
        // replaced no longer counts.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 在旧版登录页登录 */
    private Login logIn(String name, String pwd) {
        // A null intent opens the login page with no caller extras, as if it were opened directly.
        return logIn(null, name, pwd);
    }

    private Login logIn(Intent in, String name, String pwd) {
        // setup() runs create, start and resume, so the fields exist before they are filled.
        Login login = Robolectric.buildActivity(Login.class, in).setup().get();
        ((EditText) login.findViewById(R.id.etUserName)).setText(name);
        ((EditText) login.findViewById(R.id.etPwd)).setText(pwd);
        // The click only sends the request. Callers wait on a toast or on the page finishing,
        // because the reply comes back later.
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    @Test
    public void loginGivesDailyCoinsAndWrongPasswordIsRefused() {
        // A wrong password for the known user "meifa" must leave the session empty.
        logIn("meifa", "654321");
        toastIs("用户名或密码错误");
        assertFalse(StoredData.getThis().isLogin());

        Login login = logIn("meifa", "123456");
        toastIs("登录成功!");
        assertTrue(StoredData.getThis().isLogin());
        // A successful login closes the login page.
        assertTrue(login.isFinishing());
        // The first login of the day brings user 1 to 15 coins. The wait covers a grant that lands
        // after the login reply.
        await(() -> coin("1") == 15.0);
    }

    @Test
    public void appStartCopiesAssetsAndGivesDailyCoins() {
        // 首次打开时 assets/adskeywords 已复制到外存
        assertTrue(new File(AppConfig.getHomeDir(), "adskeywords").length() > 0);
        // Logging in runs today's coin grant once, bringing the total to 15.
        Login login = logIn("meifa", "123456");
        await(() -> login.isFinishing() && coin("1") == 15.0);
        // 第二天再启动: 登录日换掉后重跑启动设置
        Context app = RuntimeEnvironment.getApplication();
        // The preference file name is "1_" plus the nickname. Writing an earlier date under
        // "loginday" makes the next startup treat today as a new day.
        app.getSharedPreferences("1_" + StoredData.getThis().getLoginInfo().getNickName(), 0).edit()
                .putString("loginday", "20000101").commit();
        ((MyApplication) app).onCreate();
        // Calling onCreate again reruns the startup work, which grants the day's coins a second
        // time: 15 + 5 = 20.
        await(() -> coin("1") == 20.0);
    }

    /** 注册第一步点 button 进第二步, 填好用户名、手机号和两次同样的密码 */
    private static Reg_Step2_x registration(int button, String name, String phone, String pwd) {
        // Step one runs as a real activity, so its button handler builds the intent for step two.
        Reg_Step1_x step1 = Robolectric.setupActivity(Reg_Step1_x.class);
        step1.findViewById(button).performClick();
        // Takes the intent that step one started instead of letting it run, so step two can be
        // built from it and keep the extras set by the chosen role button.
        Intent next = shadowOf(step1).getNextStartedActivity();
        assertEquals(Reg_Step2_x.class.getName(), next.getComponent().getClassName());
        Reg_Step2_x step2 = Robolectric.buildActivity(Reg_Step2_x.class, next).setup().get();
        ((EditText) step2.findViewById(R.id.etUserName)).setText(name);
        ((EditText) step2.findViewById(R.id.etPhoneNum)).setText(phone);
        ((EditText) step2.findViewById(R.id.etPwd)).setText(pwd);
        ((EditText) step2.findViewById(R.id.etPwdAgain)).setText(pwd);
        return step2;
    }

    @Test
    public void registerCustomerThenLogInAndUsedNameIsRefused() {
        // Chooses the customer role, whose step two also has nickname and email fields.
        Reg_Step2_x step2 = registration(R.id.btnCustomer, "xinke", "13712345678", "abc123");
        ((EditText) step2.findViewById(R.id.etNickName)).setText("新客");
        ((EditText) step2.findViewById(R.id.etEmail)).setText("x@example.com");
        // Submits the registration. Success also logs the new user in, which is why the uid can be
        // read from StoredData next.
        step2.findViewById(R.id.btnNext).performClick();
        toastIs("恭喜,注册成功!");
        String uid = String.valueOf(StoredData.getThis().getLoginInfo().getUid());
        assertEquals("xinke", oldUser(uid).get("user_name"));
        // A customer registration is expected to store gid 7.
        assertEquals("7", String.valueOf(oldUser(uid).get("gid")));

        // 同名再注册被拒
        StoredData.getThis().loginOut();
        // The same user name with a different phone and password must be refused by the server.
        registration(R.id.btnCustomer, "xinke", "13712345679", "zzz").findViewById(R.id.btnNext).performClick();
        toastIs("用户名已存在");
        // Two users remain: the existing "meifa" account and "xinke". The refused attempt added
        // none.
        assertEquals(2, OldRoutes.users(server.state()).size());

        // Proves that the first registration's password works on the login page.
        logIn("xinke", "abc123");
        toastIs("登录成功!");
    }

    @Test
    public void registerWithA17PhoneNumber() {
        // A phone number starting with 17 must pass the form's checks and register.
        registration(R.id.btnCustomer, "qike", "17712345678", "abc123").findViewById(R.id.btnNext).performClick();
        toastIs("恭喜,注册成功!");
    }

    @Test
    public void registerHairdresserUploadsThePickedAvatar() throws Exception {
        Reg_Step2_x step2 = registration(R.id.btnHairer, "tony", "13712345670", "abc123");
        // For the hairdresser role the step-two button reads "完  成", so clicking it submits the
        // form.
        assertEquals("完  成", ((TextView) step2.findViewById(R.id.btnNext)).getText().toString());
        // 头像:从图库取图,再裁剪
        step2.findViewById(R.id.imgAvatar).performClick();
        // Tapping the avatar starts an image picker. Its intent is taken so that a result can be
        // delivered by hand.
        Intent pick = shadowOf(step2).getNextStartedActivity();
        // Writes a real 40x40 PNG, so the app can decode the path returned below.
        File src = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(src)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns the file path under DlgGetImage.OUT_DATA as the picker's result.
        shadowOf(step2).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(DlgGetImage.OUT_DATA, src.getPath()));
        // The picked image leads to a crop request, whose EXTRA_OUTPUT Uri names where the cropped
        // image must be written.
        Intent crop = shadowOf(step2).getNextStartedActivity();
        // Writes a PNG at the crop output path, as a crop activity would, before reporting
        // success.
        try (FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // An empty RESULT_OK intent is enough, because the app reads the image from the output
        // path.
        shadowOf(step2).receiveResult(crop, Activity.RESULT_OK, new Intent());
        step2.findViewById(R.id.btnNext).performClick();
        toastIs("恭喜,注册成功!");
        Map<String, Object> u = oldUser(String.valueOf(StoredData.getThis().getLoginInfo().getUid()));
        // A hairdresser registration is expected to store gid 8.
        assertEquals("8", String.valueOf(u.get("gid")));
        // The avatar field holds a server image path, which shows that the picked file was
        // uploaded.
        assertTrue(String.valueOf(u.get("avatar")).contains("old/image"));
        // 注册做完(每日金币与再次登录)才回主界面
        await(() -> shadowOf(step2).peekNextStartedActivity() != null);
    }

    private Intent sendIntent(String type, Uri uri) {
        // Builds the send intent another app would fire, aimed directly at AcOnLaunch. The MIME
        // type decides whether the app reacts, and the stream extra carries the file Uri.
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setClassName(RuntimeEnvironment.getApplication(), AcOnLaunch.class.getName());
        send.setType(type);
        send.putExtra(Intent.EXTRA_STREAM, uri);
        return send;
    }

    /** 一张 40x30 的 PNG, 作为分享进来的图片 */
    private static File png() throws Exception {
        // Each call writes the same cache file again.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "in.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    @Test
    public void sharedImageIsPublishedWithCoinAndOtherTypesDoNothing() throws Exception {
        File png = png();
        // The main screen is set up first, so the share flow runs with it already open.
        Robolectric.setupActivity(MainActivity.class);

        // 非图片: 什么也不打开
        AcOnLaunch text = Robolectric.buildActivity(AcOnLaunch.class, sendIntent("text/plain", Uri.fromFile(png))).setup().get();
        // A text/plain share starts nothing.
        assertNull(shadowOf(text).getNextStartedActivity());

        // 未登录: 先去登录; 取消登录则关闭
        AcOnLaunch cancelled = Robolectric.buildActivity(AcOnLaunch.class, sendIntent("image/png", Uri.fromFile(png))).setup().get();
        // Delivers a cancel for the login request the launcher started.
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
        // After a cancelled login the launcher closes without opening the share page.
        assertNull(shadowOf(cancelled).getNextStartedActivity());

        // 登录成功后接着去分享
        AcOnLaunch launch = Robolectric.buildActivity(AcOnLaunch.class, sendIntent("image/png", Uri.fromFile(png))).setup().get();
        // With no session, an image share first opens Login.
        Intent toLogin = shadowOf(launch).getNextStartedActivity();
        assertEquals(Login.class.getName(), toLogin.getComponent().getClassName());
        // The launcher stays open so it can receive Login's result.
        assertFalse(launch.isFinishing());
        // The login page is built from the launcher's own intent, so it carries whatever extras
        // the launcher set.
        Login login = logIn(toLogin, "meifa", "123456");
        await(() -> login.isFinishing() && coin("1") == 15.0);
        // Forwards the result code Login set, as the framework would when Login closes.
        shadowOf(launch).receiveResult(toLogin, shadowOf(login).getResultCode(), null);
        // After a successful login the launcher finishes and hands over to the share page.
        assertTrue(launch.isFinishing());
        Intent toShare = shadowOf(launch).getNextStartedActivity();
        assertEquals(ShowShare.class.getName(), toShare.getComponent().getClassName());
        ShowShare share = Robolectric.buildActivity(ShowShare.class, toShare).setup().get();
        ((EditText) share.findViewById(R.id.etContent)).setText("新发型");
        // btnRight publishes the share with the typed text.
        share.findViewById(R.id.btnRight).performClick();
        toastIs("分享成功!");
        // Publishing adds one coin: 15 after login becomes 16.
        await(() -> coin("1") == 16.0);
        assertEquals(1, OldRoutes.shares(server.state()).size());
        assertEquals("新发型", OldRoutes.shares(server.state()).get(0).get("content"));
    }

    @Test
    public void sharesOnALaterDayEarnCoinsAgain() throws Exception {
        File png = png();
        Robolectric.setupActivity(MainActivity.class);
        Login login = logIn("meifa", "123456");
        await(() -> login.isFinishing() && coin("1") == 15.0);
        // 前一天已分享满 5 次
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("1_" + StoredData.getThis().getLoginInfo().getNickName(), 0);
        // Records an earlier share day with its count already at 5. The next share must be counted
        // under today rather than blocked by the earlier day's total.
        prefs.edit().putString("weshowshareday", "20000101").putInt("weshowaddcount", 5).commit();
        // Two shares in a row each add one coin, so the total goes 15, then 16, then 17. A share
        // that earns nothing stalls the wait.
        for (double total : new double[] {16.0, 17.0}) {
            Intent in = new Intent();
            // initParams puts the image path into the intent that the share page reads.
            ShowShare.initParams(in, png.getPath());
            ShowShare share = Robolectric.buildActivity(ShowShare.class, in).setup().get();
            share.findViewById(R.id.btnRight).performClick();
            // The count moving away from 5 shows the stored counter was rewritten for the new day.
            await(() -> coin("1") == total && prefs.getInt("weshowaddcount", 0) != 5);
        }
        // 加金币后的重新登录在分享线程上结束, 之后才登出
        await(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getName().startsWith(ShowShare.class.getName() + "$")));
    }

    private static void push(Context ctx, Intent intent) {
        // Calls the push receiver directly with the application context, in place of a real
        // broadcast.
        new GexinSdkMsgReceiver().onReceive(ctx, intent);
    }

    private static Intent payload(int type) {
        // Builds a message of the given type from user 2, "小美". The JSON is sent as bytes under
        // "payload".
        String json = "{\"type\":" + type + ",\"uid\":2,\"nick_name\":\"小美\",\"avatar\":\"\",\"comment_id\":0,"
                + "\"message\":\"你好\",\"share\":{\"share_id\":0,\"uid\":0,\"src\":\"\",\"thumb\":\"\"}}";
        // Action 10001 carries a message payload, while action 10002 below carries a client id
        // instead.
        return new Intent().putExtra("action", 10001).putExtra("payload", json.getBytes());
    }

    @Test
    public void pushBindsClientNotifiesAndLogsOutWhenLoggedInElsewhere() {
        Context ctx = RuntimeEnvironment.getApplication();
        Login login = logIn("meifa", "123456");
        await(login::isFinishing);
        // The server record for user 1 is expected to receive the pushed client id as gt_id.
        push(ctx, new Intent().putExtra("action", 10002).putExtra("clientid", "cid-1"));
        await(() -> "cid-1".equals(oldUser("1").get("gt_id")));

        // A type 1004 message is expected to post exactly one notification.
        push(ctx, payload(1004));
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(nm).getAllNotifications().size() == 1);
        // Unwraps the notification's PendingIntent to the intent it would start when tapped.
        Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(AcOnLaunch.class.getName(), tap.getComponent().getClassName());

        // The main screen is opened before the final push.
        Robolectric.setupActivity(MainActivity.class);
        // Type 1006 logs the user out within onReceive itself, so the check below needs no wait.
        push(ctx, payload(1006));
        assertFalse(StoredData.getThis().isLogin());
        toastIs("小美已在另一设备登陆!");
    }
}
