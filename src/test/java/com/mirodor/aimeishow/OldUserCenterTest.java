/*
 * Robolectric tests for the old user-center screens: feedback, booking a hairdresser, reviews,
 * private messages, booking management and its calendar, and the coin reward for completing a
 * profile. Each test starts signed in as "meifa" (user "1") with MainActivity launched. The hairer
 * helper puts a second user into the stub server's user map, and loginAs switches the stored
 * session so the same server state can be checked from that user's side. Checks combine visible
 * text, found by a recursive search of the view tree, with records read from the stub server
 * state.
 */
package com.mirodor.aimeishow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.calvatro.base.net.ServerTestSupport;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.utils.ShowData;
import com.mirodor.aimeishow.views.reserve.Reserve;
import com.mirodor.aimeishow.views.reserve.ReserveDetail;
import com.mirodor.aimeishow.views.reserve.ReserveManager;
import com.mirodor.aimeishow.views.reserve.ReserveMng_Customer;
import com.mirodor.aimeishow.views.usercenter.ChangeInfo;
import com.mirodor.aimeishow.views.usercenter.CommentMe;
import com.mirodor.aimeishow.views.usercenter.Feedback;
import com.mirodor.aimeishow.views.usercenter.MsgActivity;
import com.mirodor.aimeishow.views.usercenter.MsgItemList;
import com.mirodor.aimeishow.views.usercenter.Settings;
import com.mirodor.hairfamily.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.OldRoutes;
import stubserver.OldShowRoutes;

@RunWith(RobolectricTestRunner.class)
public class OldUserCenterTest extends ServerTestSupport {

    /**
     * Signs in before launching MainActivity. The isLogin assertion fails the test early if the
     * stub server refuses the login.
     */
    @Before
    public void signedIn() {
        StoredData.getThis().loginOut();
        ShowServiceImpl.getThis().loginIn("meifa", "123456");
        assertTrue(StoredData.getThis().isLogin());
        // 旧版的页面要求主页已在(否则回到主页)
        Robolectric.setupActivity(com.mirodor.aimeishow.views.MainActivity.class);
    }

    /** 一个发型师(gid 8) */
    private void hairer(String uid) {
        // Builds a user map whose password matches the one loginAs uses. With the user name "fxs"
        // + uid, hairer("2") can later sign in as "fxs2". Putting it under an existing uid
        // replaces that user.
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("uid", uid);
        u.put("user_name", "fxs" + uid);
        u.put("nick_name", "发型师" + uid);
        u.put("gid", "8");
        u.put("coin", "0");
        u.put("password", "123456");
        OldRoutes.users(server.state()).put(uid, u);
    }

    /**
     * Logs out first so that the new login replaces the session instead of stacking on it. Every
     * user is expected to share the password "123456".
     */
    private static void loginAs(String name) {
        StoredData.getThis().loginOut();
        ShowServiceImpl.getThis().loginIn(name, "123456");
        assertTrue(StoredData.getThis().isLogin());
    }

    /**
     * Searches the whole decor view of the window, so dialogs and other windows are not included.
     */
    private static boolean shows(android.app.Activity a, String text) {
        return findText(a.getWindow().getDecorView(), text);
    }

    /**
     * Matches the latest toast exactly. A toast with the same text left over from earlier also
     * satisfies it, which is why some tests reset toasts first.
     */
    private static void toastIs(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void settingsOpensFeedbackWhichIsStored() {
        Settings settings = Robolectric.setupActivity(Settings.class);
        // Only checks which activity the click starts. Feedback is then launched separately,
        // because Robolectric does not start the next activity on its own.
        settings.findViewById(R.id.btnFeedback).performClick();
        assertEquals(Feedback.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        Feedback fb = Robolectric.setupActivity(Feedback.class);
        type(fb, R.id.etFeedback, "希望多些发型");
        fb.findViewById(R.id.btnRight).performClick();
        toastIs("谢谢您的支持!");
        // The submitted text must be the first entry in the server's feedback list.
        assertEquals("希望多些发型", OldShowRoutes.feedbacks(server.state()).get(0));
    }

    @Test
    public void bookingNeedsNameAndPhone() {
        hairer("2");
        Intent in = new Intent();
        // Targets hairdresser uid 2, which hairer("2") has just added.
        Reserve.initParams(in, 2);
        Reserve r = Robolectric.buildActivity(Reserve.class, in).setup().get();
        // Clears the pre-filled contact name, so the submit must be refused and nothing reaches
        // the server.
        type(r, R.id.etNickname, "");   // 预先填的是自己的昵称和手机
        r.findViewById(R.id.btnSubmit).performClick();
        toastIs("请填写联系人和手机号");
        assertTrue(OldShowRoutes.reserves(server.state()).isEmpty());

        type(r, R.id.etNickname, "张三");
        type(r, R.id.etMobile, "13900000000");
        r.findViewById(R.id.btnSubmit).performClick();
        toastIs("请求发送成功!");
        Map<String, Object> b = OldShowRoutes.reserves(server.state()).get(0);
        // The value is compared with 2L, so the server must store fxs_uid as a Long; an Integer 2
        // would not be equal.
        assertEquals(2L, b.get("fxs_uid"));
        assertEquals("张三", b.get("nickname"));
    }

    @Test
    public void reviewWithoutStarsIsStoredAndListed() {
        hairer("2");
        Intent in = new Intent();
        CommentMe.initParams(in, 2);
        // Only the text is filled in and no star rating is set, so a review without stars must
        // still be accepted.
        CommentMe c = Robolectric.buildActivity(CommentMe.class, in).setup().get();
        type(c, R.id.etContent, "剪得很好");
        c.findViewById(R.id.btnOk).performClick();
        toastIs("评价成功!");

        // Reopens the screen with the same intent. The review can only appear if the new screen
        // loads it back from the server.
        CommentMe again = Robolectric.buildActivity(CommentMe.class, in).setup().get();
        await(() -> findText(again.getWindow().getDecorView(), "剪得很好"));
    }

    @Test
    public void privateMessageShowsInBothUsersLists() {
        hairer("2");
        Intent in = new Intent();
        // Opens a chat with user 2 under the display name "发型师2" and an empty last argument.
        MsgItemList.initParams(in, 2, "发型师2", "");
        MsgItemList chat = Robolectric.buildActivity(MsgItemList.class, in).setup().get();
        toastIs("已全部加载!"); // 首次加载 (还没有私信) 结束后再发送
        type(chat, R.id.etContent, "明天有空吗");
        chat.findViewById(R.id.btnSend).performClick();
        toastIs("发送成功!");
        await(() -> shows(chat, "明天有空吗"));
        // 图片没发出去:进度圈收起,图片不留在对话里
        android.widget.ListView rows = ((com.calvatro.widget.pulltorefresh.library.PullToRefreshListView)
                chat.findViewById(R.id.coment_listView)).getRefreshableView();
        // Records the row count before the picture attempt, so the await below can require that
        // the count has not changed.
        int count = rows.getAdapter().getCount();
        // Clears the "发送成功!" toast, so the non-null toast check below only passes on a toast
        // raised by the picture attempt.
        ShadowToast.reset();
        chat.findViewById(R.id.picture).performClick();
        // Answers the picker that the picture click started with RESULT_OK and the URI of a file
        // that does not exist, so the upload cannot succeed.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(new java.io.File("/no/such/photo.png"))));
        await(() -> ShadowToast.getTextOfLatestToast() != null
                && chat.findViewById(R.id.loading_cirle_view).getVisibility() != android.view.View.VISIBLE
                && rows.getAdapter().getCount() == count);

        // The message must appear in the sender's message list and, after switching to fxs2, in
        // the receiver's list too.
        MsgActivity mine = Robolectric.setupActivity(MsgActivity.class);
        await(() -> shows(mine, "明天有空吗"));
        loginAs("fxs2");
        MsgActivity theirs = Robolectric.setupActivity(MsgActivity.class);
        await(() -> shows(theirs, "明天有空吗"));
    }

    /** 张三向发型师 fxs2 预约今天 h:m:s, 发型师打开预约管理 */
    private ReserveManager bookedToday(int h, int m, int s) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, h);
        c.set(Calendar.MINUTE, m);
        c.set(Calendar.SECOND, s);
        return bookedOn(c);
    }

    /**
     * The booking is made by the current user (meifa) for hairdresser 2, with the time in seconds
     * (milliseconds / 1000). The session then switches to fxs2 so that ReserveManager shows the
     * hairdresser's view of the booking.
     */
    private ReserveManager bookedOn(Calendar c) {
        hairer("2");
        ShowServiceImpl.getThis().reserve(2, c.getTimeInMillis() / 1000, 0, "", "张三", "13900000000");
        loginAs("fxs2");
        return Robolectric.setupActivity(ReserveManager.class);
    }

    @Test
    public void hairerSeesTodaysEarlierBookingAtItsTime() {
        // A booking at 00:00:00 today, so it is earlier than the time the test runs at unless that
        // is exactly midnight.
        ReserveManager m = bookedToday(0, 0, 0);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        await(() -> shows(m, "预约时间:" + day + " 00:00"));
    }

    @Test
    public void hairerSeesBookingOnThe31stOfAMonthStartingFriday() {
        // 往后第一个1号为周五的大月: 31号在第6行第1列(周日)
        Calendar c = Calendar.getInstance();
        // Setting day 1 before adding months keeps add from clamping the day; for example, January
        // 31 plus one month would become February 28. The day-of-week check also needs day 1.
        c.set(Calendar.DAY_OF_MONTH, 1);
        int ahead = 0;
        // The do-while always moves at least one month ahead, and ahead counts how many months
        // were added. With the 1st on a Friday in a Sunday-first grid, days 1–2 fill row 1, rows
        // 2–5 hold days 3–30, and day 31 lands at row 6, column 1.
        do {
            c.add(Calendar.MONTH, 1);
            ahead++;
        } while (c.get(Calendar.DAY_OF_WEEK) != Calendar.FRIDAY || c.getActualMaximum(Calendar.DAY_OF_MONTH) != 31);
        c.set(Calendar.DAY_OF_MONTH, 31);
        ReserveManager m = bookedOn(c);
        // The calendar is moved forward by the same number of months the loop advanced.
        for (int i = 0; i < ahead; i++) m.findViewById(R.id.btnNextMonth).performClick();
        android.widget.TextView day31 = (android.widget.TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) m.findViewById(R.id.grpDates)).getChildAt(5)).getChildAt(0);
        assertEquals("31", day31.getText().toString());
        // Waits until the cell's background becomes that exact ARGB color.
        await(() -> ((android.graphics.drawable.ColorDrawable) day31.getBackground()).getColor() == 0xFFF96DA3);
    }

    @Test
    public void hairerConfirmsBookingAndCustomerSeesIt() {
        // A booking at 23:59:59 today, so it is later than the time the test runs at.
        ReserveManager m = bookedToday(23, 59, 59);
        await(() -> shows(m, "待确认"));
        // Looking up the id from the decor view returns the first matching view in the tree, which
        // is the first row.
        m.getWindow().getDecorView().findViewById(R.id.loIr).performClick();
        Intent next = shadowOf(m).getNextStartedActivity();
        assertEquals(ReserveDetail.class.getName(), next.getComponent().getClassName());
        ReserveDetail d = Robolectric.buildActivity(ReserveDetail.class, next).setup().get();
        d.findViewById(R.id.btnOk).performClick();
        toastIs("已确定预约");
        // The status is compared with an Integer 3.
        assertEquals(3, OldShowRoutes.reserves(server.state()).get(0).get("status"));

        // 顾客在消息里点这条通知,到"我的预约"
        loginAs("meifa");
        Intent in = new Intent();
        // Opens the message screen with the flag set to true, and the same intent is reused when
        // the screen is reopened below.
        MsgActivity.initParams(in, true);
        MsgActivity msgs = Robolectric.buildActivity(MsgActivity.class, in).setup().get();
        await(() -> shows(msgs, "发型师2: 已确认你的预约"));
        msgs.getWindow().getDecorView().findViewById(R.id.loIr).performClick();
        next = shadowOf(msgs).getNextStartedActivity();
        assertEquals(ReserveMng_Customer.class.getName(), next.getComponent().getClassName());
        ReserveMng_Customer c = Robolectric.buildActivity(ReserveMng_Customer.class, next).setup().get();
        await(() -> shows(c, "发型师已确认"));
        // 长按删除通知
        msgs.getWindow().getDecorView().findViewById(R.id.loIr).performLongClick();
        // Item 0 of the long-press dialog is the action that deletes the notification.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        await(() -> !shows(msgs, "发型师2: 已确认你的预约"));
        MsgActivity again = Robolectric.buildActivity(MsgActivity.class, in).setup().get();
        // Waits for the toast that marks the end of loading before checking that the notification
        // is gone, so the absence is checked on a loaded list.
        toastIs("已全部加载!");
        assertFalse(shows(again, "发型师2: 已确认你的预约"));
    }

    @Test
    public void completingProfileFirstTimeGivesTwentyCoins() {
        // 省市列表(应用启动时从服务器读)
        await(() -> !ShowData.listProvinces.isEmpty());
        // The province list comes from the server, which is why it is awaited; its first
        // province's first city must be "北京".
        assertEquals("北京", ShowData.listProvinces.get(0).getCities().get(0).getName());
        Map<String, Object> me = OldRoutes.users(server.state()).get("1");
        for (int round = 0; round < 2; round++) {
            // Clears the toast from the first round, so the second round's wait needs a new
            // "修改成功!".
            ShadowToast.reset();
            ChangeInfo c = Robolectric.setupActivity(ChangeInfo.class);
            type(c, R.id.etSalon, "阳光发廊");
            type(c, R.id.etAddr, "长安街1号");
            type(c, R.id.etDesc, "喜欢短发");
            c.findViewById(R.id.btnRight).performClick();
            toastIs("修改成功!");
            // The coin count must be 30 after both rounds, so the second save must not add
            // anything.
            assertEquals(30.0, Double.parseDouble(String.valueOf(me.get("coin"))), 0.001);
        }
        assertEquals("阳光发廊", me.get("salon"));
    }

    /**
     * Depth-first search that stops at the first exact match. EditText is a TextView, so typed
     * input also counts as shown text.
     */
    private static boolean findText(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) return true;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (findText(g.getChildAt(i), text)) return true;
        }
        return false;
    }
}
