/*
 * Robolectric tests for the zone feed of posts: own and other users' feeds, paging, likes,
 * comments and replies, rewards, the detail and photo screens, sharing, and publishing and
 * deleting posts. Posts are seeded through ZoneRoutes, and comments are sometimes written straight
 * into the state's maps; each test opens ZoneFragmentActivity, waits for the list to load, acts on
 * freshly bound rows and checks both the rows and the state. Row 0 of the list is a header with
 * the feed totals, so the first post is row 1 and the adapter item for row n is getItem(n - 1).
 */
package com.calvatro.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvatro.base.HairStyleShowApplication;
import com.calvatro.base.entity.UserInfo;
import com.calvatro.base.net.ServerTestSupport;
import com.calvatro.client.account.publishdynamic.DynamicPublishActivity;
import com.calvatro.client.adapter.DynamicAdapterNew;
import com.calvatro.client.commonui.PhotoViewActivity;
import com.calvatro.client.hairstyleshow.ZoneDetailActivity;
import com.calvatro.client.hairstyleshow.ZoneFragmentActivity;
import com.calvatro.client.im.activity.friend.FriendInformationActivity;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshBase.Mode;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshListView;
import com.mirodor.hairfamily.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.ZoneRoutes;

@SuppressWarnings("unchecked")
@RunWith(RobolectricTestRunner.class)
public class ZoneTest extends ServerTestSupport {

    /**
     * Server state for this test; tests seed posts into it and read likes, comments, bills,
     * rewards and posts from its maps.
     */
    private State st;
    /**
     * Second user, the author of most seeded posts; its money starts at 0.00, so a reward shows up
     * as exactly the amount sent.
     */
    private Map<String, String> author;

    /** The seeded user 1 signed in (balance 100.00); user 2 is another author. */
    @Before
    public void signedIn() {
        UserInfo user = UserInfo.getInstance();
        user.setUid("1");
        user.setUserMobile("13800000000");
        user.setUserName("演示用户");
        // The client-side balance is set as well; the reward test changes it to make the balance
        // check refuse.
        user.setMoney("100.00");
        st = server.state();
        Map<String, String> f = new LinkedHashMap<>();
        f.put("reg_mobile", "13900000002");
        f.put("password", "123456");
        f.put("user_name", "小美");
        f.put("money", "0.00");
        author = st.addUser(f);
    }

    @Test
    public void myZoneRefreshesAndPagesAndTheSecondPageTakesLikes() {
        String oldest = (String) ZoneRoutes.newWeibo(st, "1", "动态1", Collections.emptyList()).get("id");
        for (int i = 2; i <= 12; i++) ZoneRoutes.newWeibo(st, "1", "动态" + i, Collections.emptyList());
        ZoneFragmentActivity zone = open(null);
        await(() -> count(zone) == 11);
        View head = adapter(zone).getView(0, null, list(zone));
        assertEquals("12", text(head, R.id.dynamic_tv));
        assertEquals("1", text(head, R.id.look_tv));
        assertEquals("动态12", text(row(zone, 1), R.id.content));

        PullToRefreshListView lists = (PullToRefreshListView) zone.findViewById(R.id.zone_list);
        lists.setMode(Mode.PULL_FROM_END);
        lists.setRefreshing();
        await(() -> count(zone) == 13);
        assertEquals("动态1", text(row(zone, 12), R.id.content));
        // Liking the oldest post from the second page marks getItem(11) and adds uid 1 to that
        // post's likes.
        row(zone, 12).findViewById(R.id.zambia_ll).performClick();
        await(() -> "1".equals(adapter(zone).getItem(11).getIs_support()));
        assertEquals(Arrays.asList("1"), st.weiboLikes.get(oldest));

        // back from publishing, page 1 is shown again and pulling up brings page 2
        ZoneRoutes.newWeibo(st, "1", "动态13", Collections.emptyList());
        zone.findViewById(R.id.zone_take_pic).performClick();
        // Returning RESULT_OK from the publish screen reloads page 1: the count goes back to 11
        // with the new post at row 1. The mode is still PULL_FROM_END, so the next refresh appends
        // page 2, giving 14 rows with the oldest post at row 13.
        shadowOf(zone).receiveResult(shadowOf(zone).getNextStartedActivity(), Activity.RESULT_OK, null);
        await(() -> count(zone) == 11 && "动态13".equals(text(row(zone, 1), R.id.content)));
        lists.setRefreshing();
        await(() -> count(zone) == 14);
        assertEquals("动态1", text(row(zone, 13), R.id.content));
    }

    @Test
    public void anotherUsersZoneComesBackWhenTheScreenIsRecreated() {
        ZoneRoutes.newWeibo(st, author.get("uid"), "新发型", Collections.emptyList());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZoneFragmentActivity.class)
                .putExtra("id", author.get("uid")).putExtra("name", "小美");
        ZoneFragmentActivity zone = Robolectric.buildActivity(ZoneFragmentActivity.class, intent).setup().recreate().get();
        await(() -> count(zone) == 2);
        assertEquals("新发型", text(row(zone, 1), R.id.content));
    }

    @Test
    public void likeAndUnlike() {
        String id = (String) ZoneRoutes.newWeibo(st, author.get("uid"), "新发型", Collections.emptyList()).get("id");
        ZoneFragmentActivity zone = open(author.get("uid"));
        await(() -> count(zone) == 2);
        row(zone, 1).findViewById(R.id.zambia_ll).performClick();
        await(() -> "1".equals(adapter(zone).getItem(0).getIs_support()));
        assertEquals(Arrays.asList("1"), st.weiboLikes.get(id));
        assertEquals("1", text(row(zone, 1), R.id.zambia_tv));

        row(zone, 1).findViewById(R.id.zambia_ll).performClick();
        await(() -> "0".equals(adapter(zone).getItem(0).getIs_support()));
        assertTrue(st.weiboLikes.get(id).isEmpty());
        assertEquals("0", text(row(zone, 1), R.id.zambia_tv));
    }

    @Test
    public void commentInFeedThenCommentAndReplyInDetail() {
        String id = (String) ZoneRoutes.newWeibo(st, author.get("uid"), "新发型", Collections.emptyList()).get("id");
        ZoneFragmentActivity zone = open(author.get("uid"));
        await(() -> count(zone) == 2);
        View row = row(zone, 1);
        row.findViewById(R.id.zone_reply_edit).performClick();
        ((EditText) row.findViewById(R.id.zone_reply_edit)).setText("好看");
        row.findViewById(R.id.send_comment_btn).performClick();
        await(() -> st.weiboComments.size() == 1);
        Map<String, String> first = st.weiboComments.values().iterator().next();
        assertEquals("好看", first.get("content"));
        assertEquals("0", first.get("to_comment_id"));

        ZoneDetailActivity detail = Robolectric.buildActivity(ZoneDetailActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        ViewGroup comments = (ViewGroup) detail.findViewById(R.id.comment);
        // The detail screen fills its comment list only after loading, so the one existing comment
        // is awaited before it is clicked.
        await(() -> comments.getChildCount() == 1);
        // 点一条评论后再发送，就是回复它
        comments.getChildAt(0).performClick();
        ((EditText) detail.findViewById(R.id.content_et)).setText("谢谢");
        detail.findViewById(R.id.send).performClick();
        await(() -> comments.getChildCount() == 2);
        Map<String, String> reply = (Map<String, String>) st.weiboComments.values().toArray()[1];
        assertEquals(first.get("id"), reply.get("to_comment_id"));
        assertEquals("1", reply.get("to_uid"));
        assertEquals("回复演示用户:谢谢", text(comments.getChildAt(1), R.id.content));
    }

    @Test
    public void theFeedRowShowsCommentsToReplyToOrDeleteOnesOwn() {
        HairStyleShowApplication.getInstance().getISetting().setSetting("uid", "1"); // as the login saves it
        String id = (String) ZoneRoutes.newWeibo(st, author.get("uid"), "新发型", Collections.emptyList()).get("id");
        Map<String, String> theirs = new LinkedHashMap<>();
        // The seeded comment carries the fields this test relies on: a fresh record id, the post,
        // its author, to_comment_id "0" for a top-level comment, an empty to_uid, content and a
        // creation time.
        theirs.put("id", st.newRecordId());
        theirs.put("weibo_id", id);
        theirs.put("uid", author.get("uid"));
        theirs.put("to_comment_id", "0");
        theirs.put("to_uid", "");
        theirs.put("content", "欢迎评论");
        theirs.put("create_time", st.nowText());
        st.weiboComments.put(theirs.get("id"), theirs);
        ZoneFragmentActivity zone = open(author.get("uid"));
        await(() -> count(zone) == 2);
        assertEquals(Arrays.asList("小美：欢迎评论"), comments(zone));

        // 点别人的评论再发送是回复它，点输入框再发送是评论动态
        View row = row(zone, 1);
        ((ViewGroup) row.findViewById(R.id.zone_dynamic_reply)).getChildAt(0).performClick();
        ((EditText) row.findViewById(R.id.zone_reply_edit)).setText("谢谢");
        row.findViewById(R.id.send_comment_btn).performClick();
        await(() -> comments(zone).size() == 2);
        // The row is bound again after each send because row() returns new views, and the earlier
        // row does not show the new comment.
        row = row(zone, 1);
        row.findViewById(R.id.zone_reply_edit).performClick();
        ((EditText) row.findViewById(R.id.zone_reply_edit)).setText("好看");
        row.findViewById(R.id.send_comment_btn).performClick();
        await(() -> comments(zone).size() == 3);
        assertEquals(Arrays.asList("小美：欢迎评论", "演示用户回复小美：谢谢", "演示用户：好看"), comments(zone));
        assertEquals(theirs.get("id"), ((Map<String, String>) st.weiboComments.values().toArray()[1]).get("to_comment_id"));

        // 点自己的评论可删除
        ((ViewGroup) row(zone, 1).findViewById(R.id.zone_dynamic_reply)).getChildAt(1).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.delete).performClick();
        // Picking delete in the popup removes only the reply, leaving the seeded comment and the
        // top-level one.
        await(() -> comments(zone).size() == 2);
        assertEquals(Arrays.asList("小美：欢迎评论", "演示用户：好看"), comments(zone));
        assertEquals(2, st.weiboComments.size());
        DynamicAdapterNew before = adapter(zone);
        PullToRefreshListView lists = (PullToRefreshListView) zone.findViewById(R.id.zone_list);
        lists.setMode(Mode.PULL_FROM_START);
        lists.setRefreshing();
        // The comment lines are the same before and after, so a new adapter instance is what shows
        // the refresh has finished.
        await(() -> adapter(zone) != before);
        assertEquals(Arrays.asList("小美：欢迎评论", "演示用户：好看"), comments(zone));
    }

    @Test
    public void rewardMovesMoneyWithinTenYuanAndTheBalance() {
        String id = (String) ZoneRoutes.newWeibo(st, author.get("uid"), "新发型", Collections.emptyList()).get("id");
        ZoneFragmentActivity zone = open(author.get("uid"));
        await(() -> count(zone) == 2);
        row(zone, 1).findViewById(R.id.money_ll).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // The same popup view is used for all three attempts, since it stays open after each
        // refusal.
        View pv = pop.getContentView();

        sendReward(pv, "20");
        awaitToast("打赏金额不能超过10元");
        UserInfo.getInstance().setMoney("3.00");
        sendReward(pv, "5");
        awaitToast("余额不足，请先充值");
        assertTrue(st.bills.isEmpty());

        UserInfo.getInstance().setMoney("100.00");
        sendReward(pv, "5");
        awaitToast("打赏成功");
        assertEquals("95.00", st.user("1").get("money"));
        assertEquals("5.00", author.get("money"));
        assertEquals(2, st.bills.size());
        assertEquals("-1", st.bills.get(0).get("type_sign"));
        assertEquals(id, st.weiboRewards.get(0).get("weibo_id"));
        assertEquals("1", text(row(zone, 1), R.id.money_tv));
        assertTrue(!pop.isShowing());
    }

    @Test
    public void detailAndPhotos() {
        List<String> pics = Arrays.asList("http://img.example/a.jpg", "http://img.example/b.jpg");
        String id = (String) ZoneRoutes.newWeibo(st, author.get("uid"), "两张图", pics).get("id");
        ZoneFragmentActivity zone = open(author.get("uid"));
        await(() -> count(zone) == 2);
        row(zone, 1).findViewById(R.id.dynamic_ll).performClick();
        Intent next = shadowOf(zone).getNextStartedActivity();
        assertEquals(ZoneDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("id"));

        ZoneDetailActivity detail = Robolectric.buildActivity(ZoneDetailActivity.class, next).setup().get();
        // The detail text arrives after loading, so it is awaited on the whole window before the
        // other views are read.
        await(() -> "两张图".equals(text(detail.getWindow().getDecorView(), R.id.content)));
        assertEquals("小美", text(detail.getWindow().getDecorView(), R.id.user_name));
        // The image grid is the first child of the dynamic_img_list container.
        AdapterView<?> grid = (AdapterView<?>) ((ViewGroup) detail.findViewById(R.id.dynamic_img_list)).getChildAt(0);
        grid.performItemClick(null, 1, 1);
        Intent photos = shadowOf(detail).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), photos.getComponent().getClassName());
        detail.findViewById(R.id.user_name).performClick();
        Intent friend = shadowOf(detail).getNextStartedActivity();
        assertEquals(FriendInformationActivity.class.getName(), friend.getComponent().getClassName());
        assertEquals(author.get("uid"), friend.getStringExtra("uid"));

        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class, photos).setup().get();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void shareInTheAppAfterEditingTheTextAndWeChatIsNotThere() {
        String id = (String) ZoneRoutes.newWeibo(st, author.get("uid"), "新发型", Collections.emptyList()).get("id");
        ZoneFragmentActivity zone = open(author.get("uid"));
        await(() -> count(zone) == 2);

        row(zone, 1).findViewById(R.id.forward_ll).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.meili).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.content_tv)).setText("推荐这个发型");
        dialog.findViewById(R.id.common_confirm_btn).performClick();
        awaitToast("分享成功");
        assertEquals("1", st.weibos.get(id).get("share_count"));
        Map<String, Object> repost = (Map<String, Object>) st.weibos.values().toArray()[1];
        assertEquals("1", repost.get("uid"));
        assertEquals("推荐这个发型", repost.get("content"));

        row(zone, 1).findViewById(R.id.forward_ll).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.wx).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_confirm_btn).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertEquals(2, st.weibos.size());
    }

    @Test
    public void publishWithTextAndPhotoThenDeleteIt() {
        // The user's own zone with no posts shows only the header row, hence the count of 1.
        ZoneFragmentActivity zone = open(null);
        await(() -> count(zone) == 1);
        zone.findViewById(R.id.zone_take_pic).performClick();
        Intent toPublish = shadowOf(zone).getNextStartedActivity();
        assertEquals(DynamicPublishActivity.class.getName(), toPublish.getComponent().getClassName());

        DynamicPublishActivity publish = Robolectric.buildActivity(DynamicPublishActivity.class, toPublish)
                .setup().get();
        publish.findViewById(R.id.publish_send).performClick();
        // Sending with neither text nor image only shows a toast and keeps the screen open.
        awaitToast("请输入内容或选择图片");
        ((EditText) publish.findViewById(R.id.publish_content)).setText("今天换了新发型");
        publish.findViewById(R.id.publish_add_image).performClick();
        Intent pick = shadowOf(publish).getNextStartedActivity();
        // The picked image comes back as the result's data Uri, and the stored post's picture list
        // holds that Uri as a string.
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("file:///sdcard/DCIM/hair.jpg")));
        publish.findViewById(R.id.publish_send).performClick();
        await(publish::isFinishing);
        // The publish screen finishes with RESULT_OK once the post is stored.
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        Map<String, Object> w = st.weibos.values().iterator().next();
        assertEquals("今天换了新发型", w.get("content"));
        assertEquals(Arrays.asList("file:///sdcard/DCIM/hair.jpg"), w.get("picture"));

        // The publish result is handed to the zone screen by hand, which makes it reload and show
        // the new post at row 1.
        shadowOf(zone).receiveResult(toPublish, Activity.RESULT_OK, null);
        await(() -> count(zone) == 2);
        assertEquals("今天换了新发型", text(row(zone, 1), R.id.content));

        // 删除自己的动态
        row(zone, 1).findViewById(R.id.delete).performClick();
        // Deleting removes the post from the state and leaves only the header row.
        await(() -> st.weibos.isEmpty() && count(zone) == 1);
        awaitToast("删除成功");
    }

    private static void awaitToast(String text) {
        // Waits until the latest toast has exactly this text.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void sendReward(View pop, String money) {
        ((EditText) pop.findViewById(R.id.zone_send_paychecks_edit)).setText(money);
        // Fills the reward popup's amount field and presses its send button.
        pop.findViewById(R.id.zone_send_paycheck_send_btn).performClick();
    }

    /**
     * A null uid opens the signed-in user's own zone with no extras; any other uid is sent as "id"
     * together with the same fixed "name" extra.
     */
    private static ZoneFragmentActivity open(String uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZoneFragmentActivity.class);
        if (uid != null) intent.putExtra("id", uid).putExtra("name", "小美");
        return Robolectric.buildActivity(ZoneFragmentActivity.class, intent).setup().get();
    }

    private static ListView list(Activity zone) {
        // The list view inside the zone's pull-to-refresh list.
        return ((PullToRefreshListView) zone.findViewById(R.id.zone_list)).getRefreshableView();
    }

    private static DynamicAdapterNew adapter(Activity zone) {
        ListAdapter a = list(zone).getAdapter();
        // The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter, so it is
        // unwrapped before the cast to DynamicAdapterNew.
        if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        return (DynamicAdapterNew) a;
    }

    private static int count(Activity zone) {
        DynamicAdapterNew a = adapter(zone);
        // A result of -1 means no adapter yet, so a wait for a count is not met before the list
        // exists.
        return a == null ? -1 : a.getCount();
    }

    /** A freshly bound row, as the list shows it at that position. */
    private static View row(Activity zone, int position) {
        return adapter(zone).getView(position, null, list(zone));
    }

    /** The comment lines of the first dynamic's row, above its reply box. */
    private static List<String> comments(Activity zone) {
        // Always reads the post at row 1; the last child of the reply container is the reply box
        // and is skipped. With 3 comments there are 4 children, and indexes 0 to 2 are read.
        ViewGroup reply = (ViewGroup) row(zone, 1).findViewById(R.id.zone_dynamic_reply);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < reply.getChildCount() - 1; i++) {
            // Each comment line's text is the first child of its row.
            lines.add(((TextView) ((ViewGroup) reply.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return lines;
    }

    private static String text(View v, int id) {
        // Reads the text of the TextView with this id inside the given view.
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
