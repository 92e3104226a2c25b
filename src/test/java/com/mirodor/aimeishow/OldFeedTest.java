/*
 * Robolectric tests cover the show feed and its comment page. A second user and one share are put
 * straight into the server state, user 1 logs in, and the tests check feed rows, likes and their
 * coin, the city and following tabs, and stored comments. Before each test the session is cleared
 * and the main screen is opened. Feed rows are read through the ListView inside the
 * pull-to-refresh view, and header and footer rows are left out of counts and positions.
 */
package com.mirodor.aimeishow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.views.MainActivity;
import com.mirodor.aimeishow.views.ShowComment;
import com.mirodor.aimeishow.views.WeShowHome;
import com.mirodor.aimeishow.views.usercenter.Login;
import com.mirodor.hairfamily.R;
import com.calvatro.base.net.ServerTestSupport;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshListView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.OldRoutes;
import stubserver.OldFeedRoutes;
import stubserver.OldShowRoutes;

@RunWith(RobolectricTestRunner.class)
public class OldFeedTest extends ServerTestSupport {

    @Before
    public void loggedOut() {
        StoredData.getThis().loginOut();
        // 旧版主界面(其"微秀"页即秀场)在前,其余页面才不重开主界面
        Robolectric.setupActivity(MainActivity.class);
    }

    private double coin() {
        // Returns user 1's coins as the server stores them. Parsing from text accepts either a
        // numeric or a string value.
        return Double.parseDouble(String.valueOf(OldRoutes.users(server.state()).get("1").get("coin")));
    }

    /** 另一位上海的用户(uid 2)发了一张图 */
    private void otherUserShares() {
        // Adds user 2 to the server's users map under the key "2", with the city 上海.
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("uid", "2");
        u.put("nick_name", "小美");
        u.put("gid", "8");
        u.put("city", "上海");
        OldRoutes.users(server.state()).put("2", u);
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("share_id", 1);
        // The share links to user 2 through uid, stored as a Long, while the users map is keyed by
        // the string "2".
        s.put("uid", 2L);
        s.put("src", "");
        s.put("thumb", "");
        s.put("content", "新发型");
        s.put("create_time", "1462000000");
        OldRoutes.shares(server.state()).add(s);
    }

    private void logIn() {
        // Starts Login with no intent extras.
        Login login = Robolectric.setupActivity(Login.class);
        ((EditText) login.findViewById(R.id.etUserName)).setText("meifa");
        ((EditText) login.findViewById(R.id.etPwd)).setText("123456");
        login.findViewById(R.id.btnLogin).performClick();
        // 登录页做完(含每日金币后的再次登录)才关闭
        await(login::isFinishing);
    }

    private static ListView list(WeShowHome feed) {
        // vMiddle is the pull-to-refresh view, and its inner ListView holds the rows.
        return ((PullToRefreshListView) feed.vMiddle).getRefreshableView();
    }

    private static View row(ListView lv, int i) {
        // Positions skip header rows, so i counts shares from 0.
        return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
    }

    private static int rows(ListView lv) {
        // Counts only share rows: for example, an adapter count of 3 with one header and one
        // footer gives 1.
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    @Test
    public void feedShowsSharesAndALikeIsStoredWithItsCoin() {
        otherUserShares();
        logIn();
        WeShowHome feed = Robolectric.setupActivity(WeShowHome.class);
        ListView lv = list(feed);
        // Exactly one row is expected: the share from user 2.
        await(() -> rows(lv) == 1);
        assertEquals("小美", ((TextView) row(lv, 0).findViewById(R.id.tvUserName)).getText().toString());

        row(lv, 0).findViewById(R.id.btnRaise).performClick();
        // A like adds 0.2 to the 15 coins user 1 has after login, giving 15.2. showedToast matches
        // any toast shown so far, not only the latest.
        await(() -> ShadowToast.showedToast("赞成功!") && coin() == 15.2);
        // The server records one liker for share 1.
        assertEquals(1, OldFeedRoutes.raisers(server.state(), 1).size());
        // The row's like button updates to show a count of 1.
        await(() -> "赞(1)".equals(((Button) row(lv, 0).findViewById(R.id.btnRaise)).getText().toString()));

        // 同城:北京的用户看不到上海的分享;关注之后在关注里看到
        feed.findViewById(R.id.btnCity).performClick();
        // The city tab shows no rows for this user.
        await(() -> rows(lv) == 0);
        // Makes user 1 follow user 2 directly in the server state.
        OldShowRoutes.follow(server.state(), 1, 2);
        feed.findViewById(R.id.btnFocus).performClick();
        // The following tab now lists the share.
        await(() -> rows(lv) == 1);

        // 评论入口
        row(lv, 0).findViewById(R.id.btnComment).performClick();
        // The comment button starts the comment page, whose intent is taken here.
        Intent next = shadowOf(feed).getNextStartedActivity();
        assertEquals(ShowComment.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void commentIsStoredAndAnEmptyOneIsRefused() {
        otherUserShares();
        logIn();
        // The comment page gets its share id through the extras that intentFor builds.
        ShowComment cmt = Robolectric.buildActivity(ShowComment.class,
                new Intent().putExtras(intentFor(1))).setup().get();
        // 先取到分享详情
        await(() -> "小美".equals(((TextView) cmt.findViewById(R.id.tvUserName)).getText().toString()));
        // Sending with an empty content box must be refused, and nothing is stored.
        cmt.findViewById(R.id.btnSend).performClick();
        await(() -> ShadowToast.showedToast("评论内容不能为空"));
        assertTrue(OldFeedRoutes.comments(server.state()).isEmpty());

        ((EditText) cmt.findViewById(R.id.etContent)).setText("好看");
        cmt.findViewById(R.id.btnSend).performClick();
        await(() -> ShadowToast.showedToast("发送成功!"));
        assertEquals("好看", OldFeedRoutes.comments(server.state()).get(0).get("content"));
        // The comment is stored under user 1, as a Long.
        assertEquals(1L, OldFeedRoutes.comments(server.state()).get(0).get("uid"));
    }

    private static android.os.Bundle intentFor(long shareId) {
        // initParams writes the share id into a scratch intent, and only that intent's extras
        // bundle is returned for use in the real intent.
        Intent i = new Intent();
        ShowComment.initParams(i, shareId);
        return i.getExtras();
    }
}
