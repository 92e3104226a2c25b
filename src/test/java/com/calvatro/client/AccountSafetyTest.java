/*
 * Drives the account-security screens on Robolectric against the stub server and checks what
 * reaches the server's user record and the app's settings. Before each test, the UserInfo
 * singleton is filled as a login leaves it, and serverUser holds the server's map for the same
 * user. Helpers open the next started activity from its intent, type into fields, read SMS codes
 * from the server state and draw gesture patterns by dispatching touch events. await pumps the
 * main looper until server answers land.
 */
package com.calvatro.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calvatro.base.HairStyleShowApplication;
import com.calvatro.base.entity.UserInfo;
import com.calvatro.base.net.ServerTestSupport;
import com.calvatro.base.sharedpreferences.ISetting;
import com.calvatro.base.utils.MD5Utils;
import com.calvatro.client.account.login.LoginActivity;
import com.calvatro.client.account.psw.ModifyPaymentPswActivity;
import com.calvatro.client.account.psw.ResetPaymentPswActivity;
import com.calvatro.client.account.setting.AccountSafeActivity;
import com.calvatro.client.account.setting.ChooseModifyPswTypeActivity;
import com.calvatro.client.account.setting.DrawGesturePasswordActivity;
import com.calvatro.client.account.setting.PaymentSetActivity;
import com.calvatro.client.hairstyleshow.GuidActivity;
import com.calvatro.client.hairstyleshow.MainActivity;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.mirodor.hairfamily.R;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountSafetyTest extends ServerTestSupport {

    private static final String MOBILE = "13800000000";

    private Map<String, String> serverUser;

    /** The seeded user, as a login leaves it in the app. */
    @Before
    public void signedIn() {
        // Filling the singleton directly starts each test signed in without going through the
        // login screen.
        UserInfo user = UserInfo.getInstance();
        user.setUid("1");
        user.setUserMobile(MOBILE);
        user.setIsPenny("0");
        user.setIsCoin("0");
        user.setIsRed("0");
        // Tests read this map for server-side results and also write to it to seed values, as the
        // payment-password change test does for pay_pwd.
        serverUser = server.state().userByMobile(MOBILE);
    }

    private static ISetting settings() {
        return HairStyleShowApplication.getInstance().getISetting();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void awaitToast(String text) {
        // Waits for an exact match with the newest toast. An earlier toast with the same text also
        // satisfies it.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from) {
        // Pops the recorded start, so a second call sees the one after. Unlike StartApp's follow
        // it does not wait, so the start must already have happened.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private String smsCode(ResetPaymentPswActivity reset, String purpose) {
        type(reset, R.id.input_mobile, MOBILE);
        // The code is read from the server's state, keyed by purpose and mobile, not from a
        // received SMS.
        reset.findViewById(R.id.forget_payment_psw_get_validation_code).performClick();
        await(() -> server.state().smsCode(purpose, MOBILE) != null);
        return server.state().smsCode(purpose, MOBILE);
    }

    private static void finishReset(ResetPaymentPswActivity reset, String code, String psw) {
        type(reset, R.id.input_validation_code, code);
        type(reset, R.id.input_new_psw, psw);
        reset.findViewById(R.id.forget_psw_finished).performClick();
    }

    @Test
    public void setThePaymentPasswordBySmsCode() {
        AccountSafeActivity safe = Robolectric.setupActivity(AccountSafeActivity.class);
        safe.findViewById(R.id.individual_modify_avatar).performClick();
        ChooseModifyPswTypeActivity choose = next(safe);
        choose.findViewById(R.id.forget_payment_psw).performClick();
        ResetPaymentPswActivity reset = next(choose);

        // The purpose string must match the one this flow's code is filed under, or smsCode waits
        // until the timeout.
        finishReset(reset, smsCode(reset, "paypwd"), "246810");
        await(reset::isFinishing);
        // The stored value is compared, ignoring letter case, with the app's own MD5Utils form of
        // the new password.
        assertTrue(serverUser.get("pay_pwd").equalsIgnoreCase(MD5Utils.generatePassword("246810")));
    }

    @Test
    public void leavingTheResetScreenStopsListeningForSmsCodes() {
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        ActivityController<ResetPaymentPswActivity> reset = Robolectric.buildActivity(
                ResetPaymentPswActivity.class, new Intent().putExtra("type", 0)).setup();
        // While the screen is alive, a receiver for incoming SMS is registered. Destroying the
        // screen must leave no receiver for that intent.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(sms).isEmpty());
        reset.destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(sms).isEmpty());
    }

    @Test
    public void changeThePaymentPasswordFromTheOldOne() {
        serverUser.put("pay_pwd", MD5Utils.generatePassword("111111"));
        ModifyPaymentPswActivity modify = Robolectric.setupActivity(ModifyPaymentPswActivity.class);
        // A wrong old password must raise a toast and keep the screen open. The new-password
        // fields stay filled for the retry.
        type(modify, R.id.input_old_psw, "999999");
        type(modify, R.id.input_new_psw, "222222");
        type(modify, R.id.confirm_new_psw, "222222");
        modify.findViewById(R.id.modify_psw_finished).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(modify.isFinishing());

        // Only the old password is corrected; the new and confirm fields still hold 222222.
        type(modify, R.id.input_old_psw, "111111");
        modify.findViewById(R.id.modify_psw_finished).performClick();
        await(modify::isFinishing);
        assertTrue(serverUser.get("pay_pwd").equalsIgnoreCase(MD5Utils.generatePassword("222222")));
    }

    /**
     * Returns without waiting; callers then await the toast or the started activity.
     */
    private LoginActivity tryLogin(String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.mobile, MOBILE);
        type(login, R.id.psw, password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    @Test
    public void resetTheLoginPasswordFromTheLoginScreen() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.forget_psw).performClick();
        ResetPaymentPswActivity reset = next(login);
        // The login-screen route reuses ResetPaymentPswActivity, and its title text shows which
        // password it sets.
        assertEquals("设置登录密码", reset.getActionBar().getCustomView()
                .<android.widget.TextView>findViewById(R.id.title_text).getText().toString());

        String code = smsCode(reset, "findpwd");
        // Picks a code sure to differ from the real one: 111111 if the real one is 000000, else
        // 000000.
        finishReset(reset, code.equals("000000") ? "111111" : "000000", "abc123");
        // Waits until the button is enabled again and a toast other than the one shown when the
        // code was sent appears, which marks the wrong code's answer.
        await(() -> reset.findViewById(R.id.forget_psw_finished).isEnabled()
                && ShadowToast.getTextOfLatestToast() != null
                && !ShadowToast.getTextOfLatestToast().equals("验证码已发送"));
        assertFalse(reset.isFinishing());

        // The same code must still work after the wrong attempt.
        finishReset(reset, code, "abc123");
        await(reset::isFinishing);

        // The old password must now be refused and start nothing, while the new one must lead to
        // MainActivity.
        LoginActivity old = tryLogin("123456");
        awaitToast("手机号或密码错误");
        assertNull(shadowOf(old).getNextStartedActivity());
        LoginActivity fresh = tryLogin("abc123");
        // peek leaves the intent queued for the getNextStartedActivity call below.
        await(() -> shadowOf(fresh).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(fresh).getNextStartedActivity().getComponent().getClassName());
    }

    /** Draws a pattern through the given points (1..9, row by row) on the gesture view. */
    private static void draw(Activity activity, int... points) {
        // The pattern view is the first child of the first child of gesture_drawer. Points sit on
        // a 3 by 3 grid of equal cells within its shorter side, centred.
        ViewGroup content = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.gesture_drawer)).getChildAt(0);
        View drawl = content.getChildAt(0);
        float side = Math.min(drawl.getWidth(), drawl.getHeight());
        float left = (drawl.getWidth() - side) / 2;
        float top = (drawl.getHeight() - side) / 2;
        float cell = side / 3;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            int p = points[i] - 1;
            // Point 5 gives p = 4, which is row 1, column 1, the centre cell: x = left + 1.5
            // cells, and y likewise from top.
            float x = left + (p % 3) * cell + cell / 2;
            float y = top + (p / 3) * cell + cell / 2;
            // One down, then moves with increasing times, and an up at the last point to finish
            // the pattern.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            drawl.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
            if (i == points.length - 1) {
                drawl.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Idling lets anything the view posted on finishing the pattern run before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent drawIntent(int type) {
        return new Intent(HairStyleShowApplication.getInstance(), DrawGesturePasswordActivity.class)
                .putExtra("type", type);
    }

    @Test
    public void drawAGestureTwiceThenSwitchTheLockOnAndOff() {
        DrawGesturePasswordActivity draw = Robolectric.buildActivity(
                DrawGesturePasswordActivity.class, drawIntent(0)).setup().get();
        // With type 0, two matching drawings must store the points as the string 12357 and set
        // RESULT_OK.
        draw(draw, 1, 2, 3, 5, 7);
        draw(draw, 1, 2, 3, 5, 7);
        assertEquals("12357", settings().getString("gesture_psw"));
        assertEquals(Activity.RESULT_OK, shadowOf(draw).getResultCode());

        AccountSafeActivity safe = Robolectric.setupActivity(AccountSafeActivity.class);
        View lock = safe.findViewById(R.id.enable_gesture_psw_sh);
        // Each tap flips is_gesture_on. The two reads use opposite defaults, so a missing key
        // fails both.
        lock.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings().getBoolean("is_gesture_on", false));
        lock.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(settings().getBoolean("is_gesture_on", true));
    }

    private GuidActivity launchWithGestureLock() {
        // Stored credentials and an enabled lock make the guide ask for the gesture before going
        // on.
        settings().setSetting("user_name", MOBILE);
        settings().setSetting("pass_word", "123456");
        settings().setSetting("gesture_psw", "14789");
        settings().setSetting("is_gesture_on", true);
        GuidActivity guide = Robolectric.setupActivity(GuidActivity.class);
        ViewGroup pager = guide.findViewById(R.id.guidpage);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        return guide;
    }

    @Test
    public void withTheLockOnTheRightGestureOpensTheMainScreen() {
        GuidActivity guide = launchWithGestureLock();
        Intent check = shadowOf(guide).getNextStartedActivity();
        // The guide starts the drawing screen with type 1, which checks the stored pattern instead
        // of setting it.
        assertEquals(1, check.getIntExtra("type", -1));
        DrawGesturePasswordActivity draw = Robolectric.buildActivity(
                DrawGesturePasswordActivity.class, check).setup().get();
        draw(draw, 1, 4, 7, 8, 9);
        assertEquals(Activity.RESULT_OK, shadowOf(draw).getResultCode());

        // The two activities were built separately, so the drawing screen's result is handed back
        // to the guide by hand.
        shadowOf(guide).receiveResult(check, shadowOf(draw).getResultCode(), shadowOf(draw).getResultIntent());
        await(() -> shadowOf(guide).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongGestureDoesNotPass() {
        GuidActivity guide = launchWithGestureLock();
        Intent check = shadowOf(guide).getNextStartedActivity();
        DrawGesturePasswordActivity draw = Robolectric.buildActivity(
                DrawGesturePasswordActivity.class, check).setup().get();
        // The pattern 1, 2, 3 differs from the stored 14789, so the check must fail without
        // finishing or returning OK.
        draw(draw, 1, 2, 3);
        assertEquals("密码验证失败，请重新验证", ShadowToast.getTextOfLatestToast());
        assertFalse(draw.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(draw).getResultCode());
    }

    @Test
    public void paymentSwitchesReachTheServerOverHttps() {
        PaymentSetActivity set = Robolectric.setupActivity(PaymentSetActivity.class);
        // Each switch must reach the server record. For is_penny, the local settings are checked
        // as well.
        set.findViewById(R.id.small_free_sh).performClick();
        awaitToast("开启小额免密支付");
        assertEquals("1", serverUser.get("is_penny"));
        assertEquals("1", settings().getString("is_penny"));

        set.findViewById(R.id.coins_first).performClick();
        awaitToast("开启优先使用金币");
        assertEquals("1", serverUser.get("is_coin"));

        set.findViewById(R.id.default_red_paycheck).performClick();
        // Waits on the label text rather than a toast, then checks the server record.
        await(() -> "默认使用".contentEquals(set.<TextView>findViewById(R.id.red_package_status).getText()));
        assertEquals("1", serverUser.get("is_red"));

        // reopened, the label shows the kept choice, and a tap turns it off
        PaymentSetActivity again = Robolectric.setupActivity(PaymentSetActivity.class);
        // A fresh screen must show the stored choice as soon as it is created.
        TextView red = again.findViewById(R.id.red_package_status);
        assertEquals("默认使用", red.getText().toString());
        again.findViewById(R.id.default_red_paycheck).performClick();
        await(() -> "不使用".contentEquals(red.getText()));
        assertEquals("0", serverUser.get("is_red"));
    }

    @Test
    public void logOutSignsOutOfChatClearsTheUserAndClosesTheMainScreen() {
        // Stored credentials let MainActivity sign in to the chat service during its setup.
        settings().setSetting("user_name", MOBILE);
        settings().setSetting("pass_word", "123456");
        settings().setSetting("uid", "1");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertTrue(EMChat.getInstance().isLoggedIn());

        AccountSafeActivity safe = Robolectric.setupActivity(AccountSafeActivity.class);
        // One tap must sign out of chat, clear uid and password from settings and finish both
        // screens.
        safe.findViewById(R.id.log_out).performClick();
        assertFalse(EMChat.getInstance().isLoggedIn());
        assertNull(settings().getString("uid"));
        assertNull(settings().getString("pass_word"));
        // MainActivity is a separate activity, so log-out must finish screens other than its own.
        assertTrue(main.isFinishing());
        assertTrue(safe.isFinishing());
    }
}
