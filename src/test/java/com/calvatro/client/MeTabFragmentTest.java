/*
 * Starts the main screen as user 1 and drives its me tab against the stub server. It checks the
 * summary figures, a daily sign-in that fails on a second try, the message notification switch,
 * and the menu rows that start other screens or show a notice. Views are looked up under the tab
 * host's content frame, so the reads see whichever fragment that frame shows.
 */
package com.calvatro.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calvatro.base.entity.UserInfo;
import com.calvatro.base.net.ServerTestSupport;
import com.calvatro.base.utils.HXSDKHelper;
import com.calvatro.client.account.setting.AccountSafeActivity;
import com.calvatro.client.commonui.CommonWebViewActivity;
import com.calvatro.client.hairstyleshow.MainActivity;
import com.easemob.chat.EMChatManager;
import com.mirodor.hairfamily.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The "me" tab of the main screen (IndividualFragment). */
@RunWith(RobolectricTestRunner.class)
public class MeTabFragmentTest extends ServerTestSupport {

    /**
     * Casts the view found under root to TextView, so a missing id or a view of another type fails
     * with an exception rather than an assertion.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Polls through await until the newest toast reads exactly text; only the latest toast counts,
     * so an earlier toast with other text does not end the wait.
     */
    private static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void summarySignInNotificationsAndMenu() {
        UserInfo.getInstance().setUid("1");
        // The server's coin count for user 1 is set before the screen starts, so the 35 awaited
        // below can only come from the server.
        server.state().user("1").put("coin", "35");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.mTabHost.setCurrentTab(2);
        // Waits for the tab's views to exist and for the coin count to arrive, because every read
        // after this assumes the summary has loaded.
        await(() -> main.findViewById(R.id.my_remains_txt) != null
                && "35".equals(text(main.findViewById(android.R.id.tabcontent), R.id.my_coins_txt)));
        View tab = main.findViewById(android.R.id.tabcontent);
        assertEquals("演示用户", text(tab, R.id.user_name));
        assertEquals("100.00", text(tab, R.id.my_remains_txt));

        // The first tap signs in and changes the label; the second tap on the same day is refused
        // with the already-signed notice.
        tab.findViewById(R.id.my_dairy).performClick();
        awaitToast("签到成功");
        assertEquals("已签到", text(tab, R.id.sign_txt));
        tab.findViewById(R.id.my_dairy).performClick();
        awaitToast("今天已经签到过了");

        // The unblock icon being visible means notifications start enabled; one tap turns them off
        // in both the chat SDK options and the helper's model, and a second tap turns the SDK
        // option back on.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.iv_switch_unblock_groupmsg).getVisibility());
        tab.findViewById(R.id.rl_switch_block_groupmsg).performClick();
        assertFalse(EMChatManager.getInstance().getChatOptions().getNotificationEnable());
        assertFalse(HXSDKHelper.getInstance().getModel().getSettingMsgNotification());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.iv_switch_block_groupmsg).getVisibility());
        tab.findViewById(R.id.rl_switch_block_groupmsg).performClick();
        assertTrue(EMChatManager.getInstance().getChatOptions().getNotificationEnable());

        tab.findViewById(R.id.my_orders).performClick();
        // getNextStartedActivity removes the intent it returns, so the check after the safety
        // row's tap sees only the activity that tap started.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The order list address ends with the signed-in uid, 1, taken from UserInfo.
        assertEquals("http://v4.salonapp.example/index.php?s=/wap/order/orderList/uid/1",
                web.getStringExtra("url"));
        tab.findViewById(R.id.my_safe).performClick();
        assertEquals(AccountSafeActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tab.findViewById(R.id.my_fans).performClick();
        awaitToast("暂时未开放");
    }
}
