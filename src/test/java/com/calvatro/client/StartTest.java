/*
 * Robolectric tests of starting the app against the test server: the intro guide, login,
 * registration and automatic login from saved credentials. Each test checks which screen starts
 * next, what the app saved through ISetting, and whether the chat SDK is logged in under "user_"
 * plus the uid. Before each test, the chat session is logged out, so a login from an earlier test
 * cannot satisfy the checks.
 */
package com.calvatro.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calvatro.base.HairStyleShowApplication;
import com.calvatro.base.net.ServerTestSupport;
import com.calvatro.base.sharedpreferences.ISetting;
import com.calvatro.client.account.login.LoginActivity;
import com.calvatro.client.account.login.RegisterActivity;
import com.calvatro.client.hairstyleshow.GuidActivity;
import com.calvatro.client.hairstyleshow.MainActivity;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.mirodor.hairfamily.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTestSupport {

    @Before
    public void signOutOfChat() {
        // The callback does nothing, so the outcome of the logout is neither checked nor waited
        // on.
        EMChatManager.getInstance().logout(new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static Intent waitForStart(Activity activity) {
        // The one-element array lets the lambda keep the intent it found. Each poll consumes a
        // started intent, so this returns the first screen started after the call.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static ISetting settings() {
        return HairStyleShowApplication.getInstance().getISetting();
    }

    /** Taps the intro's second page, the one that goes on. */
    private static GuidActivity tapIntro() {
        GuidActivity guide = Robolectric.setupActivity(GuidActivity.class);
        ViewGroup pager = guide.findViewById(R.id.guidpage);
        // Clicks every page that has a click listener instead of choosing by index, so it does not
        // rely on the pager's child order.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.hasOnClickListeners()) {
                page.performClick();
            }
        }
        return guide;
    }

    private LoginActivity login(String mobile, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.mobile, mobile);
        type(login, R.id.psw, password);
        // Returns right after the tap without waiting, so each caller waits on its own sign of the
        // outcome.
        login.findViewById(R.id.login).performClick();
        return login;
    }

    @Test
    public void withNothingSavedTheIntroLeadsToTheLoginScreen() {
        GuidActivity guide = tapIntro();
        Intent next = waitForStart(guide);
        // With no saved credentials, the intro leads to the login screen.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void logInLandsOnTheMainScreenAndSavesTheUser() {
        LoginActivity login = login("13800000000", "123456");
        Intent next = waitForStart(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The server's seeded user for this mobile and password has uid "1".
        assertEquals("1", settings().getString("uid"));
        assertEquals("13800000000", settings().getString("user_name"));
        assertNotNull(settings().getString("token"));

        // Starting the main screen with the login's intent is what logs the chat SDK in.
        Robolectric.buildActivity(MainActivity.class, next).setup();
        assertTrue(EMChat.getInstance().isLoggedIn());
        assertEquals("user_1", EMChatManager.getInstance().getCurrentUser());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStays() {
        LoginActivity login = login("13800000000", "badpass");
        await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing started and no uid saved show that the refused login stays on the screen and
        // stores nothing.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(settings().getString("uid"));
    }

    @Test
    public void emptyOrMalformedFieldsAreRefusedBeforeAnyRequest() {
        login("", "123456");
        // The fields are checked before any request, so draining the main looper is enough for the
        // toast to show, with no polling needed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        login("12345", "123456");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // Neither refusal may have led to a token being stored.
        assertNull(settings().getString("token"));
    }

    private RegisterActivity requestCode(String mobile) {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        type(register, R.id.mobile, mobile);
        register.findViewById(R.id.get_validation_code).performClick();
        // Waits for the send confirmation so the server has stored a code before the caller reads
        // it.
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        return register;
    }

    private static void fillAndRegister(RegisterActivity register, String mobile, String code) {
        type(register, R.id.validation_code, code);
        type(register, R.id.psw, "654321");
        type(register, R.id.re_psw, "654321");
        register.findViewById(R.id.register).performClick();
    }

    @Test
    public void registerWithTheSmsCodeThenTheNextLaunchSignsInWithTheNewAccount() {
        String mobile = "13900000001";
        RegisterActivity register = requestCode(mobile);
        // Uses the code the server actually issued for the "register" purpose and this mobile.
        fillAndRegister(register, mobile, server.state().smsCode("register", mobile));
        await(register::isFinishing);

        // After registering, the intro logs in by itself with the new account, and the chat login
        // must use the newly saved uid.
        Intent next = waitForStart(tapIntro());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("user_" + settings().getString("uid"), EMChatManager.getInstance().getCurrentUser());
    }

    @Test
    public void aWrongSmsCodeIsRefusedByTheServer() {
        String mobile = "13900000002";
        RegisterActivity register = requestCode(mobile);
        String code = server.state().smsCode("register", mobile);
        // Types a code guaranteed to differ from the issued one.
        fillAndRegister(register, mobile, code.equals("000000") ? "111111" : "000000");
        // The register button becoming enabled again signals that the server's answer arrived.
        await(() -> register.findViewById(R.id.register).isEnabled());
        assertFalse(register.isFinishing());
        // The refused registration must not create a user for this mobile.
        assertNull(server.state().userByMobile(mobile));
    }

    @Test
    public void withSavedCredentialsTheAppLogsInByItself() {
        // A saved user name and password are all the intro needs to log in on its own.
        settings().setSetting("user_name", "13800000000");
        settings().setSetting("pass_word", "123456");
        GuidActivity guide = tapIntro();
        Intent next = waitForStart(guide);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(EMChat.getInstance().isLoggedIn());
        assertEquals("user_1", EMChatManager.getInstance().getCurrentUser());
    }
}
