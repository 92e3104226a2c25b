/*
 * Robolectric tests that drive the video-show screens against the server state inherited from
 * ServerTestSupport: the list tabs and categories, search, the player with its permission checks,
 * recording setup, deleting and reporting. Each test seeds videos through XbRoutes, starts a real
 * activity, clicks its views, and then checks both what the screen shows and what changed in the
 * state maps, such as balances, bills, videos and reports. The helpers at the bottom find the
 * visible XiubaFragmentNew, unwrap its adapter and bind rows on demand. await is used wherever the
 * screen changes only after a request completes.
 */
package com.calvatro.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvatro.base.entity.UserInfo;
import com.calvatro.base.net.ServerTestSupport;
import com.calvatro.base.utils.MD5Utils;
import com.calvatro.client.adapter.XiuBaAdapter;
import com.calvatro.client.fragment.XiubaFragmentNew;
import com.calvatro.client.hairstyleshow.JuBaoFragmentActivity;
import com.calvatro.client.hairstyleshow.NewRecorderActivity;
import com.calvatro.client.hairstyleshow.PlayerActivity;
import com.calvatro.client.hairstyleshow.QuanxianActivity;
import com.calvatro.client.hairstyleshow.RecorderActivity;
import com.calvatro.client.hairstyleshow.SearchXiuBaFragmentActivity;
import com.calvatro.client.hairstyleshow.XiuBaFragmentActivity;
import com.calvatro.client.hairstyleshow.ZoneFragmentActivity;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshBase;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshListView;
import com.mirodor.hairfamily.R;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.XbRoutes;

@RunWith(RobolectricTestRunner.class)
public class XiuBaTest extends ServerTestSupport {

    /**
     * Server state for this test, taken in signedIn; tests seed videos into it and read bills,
     * videos and reports from it.
     */
    private State st;
    /**
     * The state's own record for user 1, not a copy: tests write money and pay_pwd into it before
     * a click and read money back afterwards, e.g. 100.00 minus a 30.00 price reads 70.00.
     */
    private Map<String, String> me;
    /**
     * Second user added in signedIn who owns every video made by video(); its money starts at
     * 0.00, so after a paid view it holds exactly the price.
     */
    private Map<String, String> author;

    /** The seeded user 1 signed in (balance 100.00); another user records videos. */
    @Before
    public void signedIn() {
        // The client-side user is given uid 1 so that its requests line up with the seeded record
        // held in `me`.
        UserInfo user = UserInfo.getInstance();
        user.setUid("1");
        user.setUserMobile("13800000000");
        user.setUserName("演示用户");
        st = server.state();
        me = st.user("1");
        Map<String, String> f = new LinkedHashMap<>();
        f.put("reg_mobile", "13900000002");
        f.put("password", "123456");
        f.put("user_name", "小美");
        f.put("money", "0.00");
        // addUser returns the new record, including the uid that video() and the zone and report
        // checks read.
        author = st.addUser(f);
    }

    /**
     * Creates a video owned by the second user; every field is passed as a string, with null where
     * the test does not use it, and the created record is returned so callers can read its vid or
     * id.
     */
    private Map<String, String> video(String type, String typeId, String name, String permission, String password,
            String money) {
        return XbRoutes.newVideo(st, author.get("uid"), type, typeId, name, permission, password, money);
    }

    /**
     * The live tab loads by default and shows only the two type "1" videos; the first category
     * tile narrows that to typeId "1", and the replay tab shows only the single type "2" video.
     */
    @Test
    public void browseLiveAndReplayByCategory() {
        video("1", "1", "短发直播", "0", null, null);
        video("1", "2", "长发直播", "0", null, null);
        video("2", "1", "短发回放", "0", null, null);
        XiuBaFragmentActivity xiuba = Robolectric.setupActivity(XiuBaFragmentActivity.class);
        await(() -> count(xiuba) == 2);
        // Of the two live videos, the one created later is expected at position 0.
        assertEquals("长发直播", name(xiuba, 0));
        // 6 categories: two pages of tiles
        ViewPager pager = (ViewPager) xiuba.findViewById(R.id.mViewPager);
        // The tile checks wait until the pager has both an adapter and at least one page view
        // attached.
        await(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        assertEquals(2, pager.getAdapter().getCount());
        View page = pager.getChildAt(0);
        assertEquals("短发", ((TextView) page.findViewById(R.id.one_name)).getText().toString());
        // Clicking the first tile, whose label is read from page 0, reloads the list with one
        // matching video.
        page.findViewById(R.id.fragment_zone_one).performClick();
        await(() -> count(xiuba) == 1);
        assertEquals("短发直播", name(xiuba, 0));

        xiuba.findViewById(R.id.huifang).performClick();
        await(() -> count(xiuba) == 1 && "短发回放".equals(name(xiuba, 0)));
    }

    /**
     * Both videos show for the initial empty search; a keyword narrows the list to one, and a
     * keyword no video contains gives 0 rows, which count tells apart from the -1 returned before
     * any adapter exists.
     */
    @Test
    public void searchByKeyword() {
        video("1", "1", "短发直播", "0", null, null);
        video("1", "1", "染发直播", "0", null, null);
        SearchXiuBaFragmentActivity search = Robolectric.setupActivity(SearchXiuBaFragmentActivity.class);
        await(() -> count(search) == 2);
        EditText box = (EditText) search.findViewById(R.id.et_search_seller);
        box.setText("染发");
        // The search is triggered by the keyboard's search action on the field, so that action is
        // sent directly.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> count(search) == 1);
        assertEquals("染发直播", name(search, 0));
        box.setText("烫发");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> count(search) == 0);
    }

    /**
     * Rows appear in reverse creation order: row 0 is the public video, row 1 has permission "1"
     * with password 8888, and row 2 has permission "3".
     */
    @Test
    public void watchPublicPasswordAndFriendsOnlyVideos() {
        video("2", "1", "好友可见", "3", null, null);
        video("2", "1", "密码视频", "1", "8888", null);
        Map<String, String> open = video("2", "1", "公开视频", "0", null, null);
        XiuBaFragmentActivity xiuba = Robolectric.setupActivity(XiuBaFragmentActivity.class);
        xiuba.findViewById(R.id.huifang).performClick();
        await(() -> count(xiuba) == 3);

        row(xiuba, 0).performClick();
        // Robolectric only records the started intent, so PlayerActivity is built from it to check
        // that it shows the author's name and the video's vid.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class,
                shadowOf(xiuba).getNextStartedActivity()).setup().get();
        assertEquals("小美", ((TextView) player.findViewById(R.id.player_name)).getText().toString());
        assertEquals(open.get("vid"), ((TextView) player.findViewById(R.id.player_address)).getText().toString());

        // 密码不对：留在对话框里
        row(xiuba, 1).performClick();
        Dialog dialog = confirm("1234");
        await(() -> "密码不对请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(xiuba).getNextStartedActivity());
        ((EditText) dialog.findViewById(R.id.confirm_content)).setText("8888");
        // Pressing OK again on the dialog that stayed open, now with 8888, closes it and starts
        // the player.
        dialog.findViewById(R.id.confirm_ok).performClick();
        await(() -> !dialog.isShowing());
        assertEquals(PlayerActivity.class.getName(),
                shadowOf(xiuba).getNextStartedActivity().getComponent().getClassName());

        // The permission "3" video shows a toast and starts no activity.
        row(xiuba, 2).performClick();
        assertEquals("只有好友可以观看", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(xiuba).getNextStartedActivity());
    }

    /**
     * A 30.00 price against a 20.00 balance is refused with no money moved and no bill; after
     * raising the balance to 100.00, OK on the same dialog pays: user 1 goes to 70.00, the author
     * to 30.00, and two bills are written.
     */
    @Test
    public void paidVideoPaysFromTheBalanceAndAShortBalanceIsRefused() {
        // The pay password is stored as the lowercased MD5Utils hash of 123456, while the confirm
        // dialog is given the plain 123456.
        me.put("pay_pwd", MD5Utils.generatePassword("123456").toLowerCase());
        video("2", "1", "付费视频", "2", null, "30.00");
        XiuBaFragmentActivity xiuba = Robolectric.setupActivity(XiuBaFragmentActivity.class);
        xiuba.findViewById(R.id.huifang).performClick();
        await(() -> count(xiuba) == 1);

        // The balance is changed on the live record after the list has loaded and before the row
        // is clicked.
        me.put("money", "20.00");
        row(xiuba, 0).performClick();
        Dialog dialog = confirm("123456");
        await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertEquals("20.00", me.get("money"));
        assertTrue(st.bills.isEmpty());

        me.put("money", "100.00");
        dialog.findViewById(R.id.confirm_ok).performClick();
        await(() -> !dialog.isShowing());
        assertEquals(PlayerActivity.class.getName(),
                shadowOf(xiuba).getNextStartedActivity().getComponent().getClassName());
        assertEquals("70.00", me.get("money"));
        assertEquals("30.00", author.get("money"));
        assertEquals(2, st.bills.size());
        // 已付过费：下拉刷新后列表里可以直接看
        PullToRefreshListView lists = pull(xiuba);
        // The mode is set before setRefreshing so the refresh reloads the list from the top; the
        // reloaded item is then expected to carry is_permission "1".
        lists.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lists.setRefreshing();
        await(() -> count(xiuba) == 1 && "1".equals(adapter(xiuba).getItem(0).getIs_permission()));
    }

    /**
     * Start is refused one step at a time, first for a missing cover and then for a missing
     * category, each with its own toast, until cover, title, topic and permission are all set.
     */
    @Test
    public void startARecordingWithCoverTitleTopicAndPermission() {
        XiuBaFragmentActivity xiuba = Robolectric.setupActivity(XiuBaFragmentActivity.class);
        ViewPager pager = (ViewPager) xiuba.findViewById(R.id.mViewPager);
        await(() -> pager.getAdapter() != null);
        xiuba.findViewById(R.id.send_img).performClick();
        NewRecorderActivity rec = Robolectric.buildActivity(NewRecorderActivity.class,
                shadowOf(xiuba).getNextStartedActivity()).setup().get();

        rec.findViewById(R.id.start).performClick();
        assertEquals("图片不可以为空", ShadowToast.getTextOfLatestToast());
        // 封面：拍照，再裁剪
        rec.findViewById(R.id.img).performClick();
        // The cover comes from the camera and is then cropped: the camera result carries no data
        // and only leads to the crop request, whose result carries an 80x40 bitmap in the "data"
        // extra.
        popup().getContentView().findViewById(R.id.photoFromCamera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(rec).getNextStartedActivityForResult();
        shadowOf(rec).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(rec).getNextStartedActivityForResult();
        shadowOf(rec).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data",
                Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888)));
        ((EditText) rec.findViewById(R.id.name)).setText("新发型");
        rec.findViewById(R.id.start).performClick();
        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());

        rec.findViewById(R.id.huati).performClick();
        ListView topics = (ListView) popup().getContentView().findViewById(R.id.huati_list);
        // Clicking item 2 of the topic popup sets the topic label on the recorder screen.
        shadowOf(topics).performItemClick(2);
        assertEquals("染发", ((TextView) rec.findViewById(R.id.huati)).getText().toString());

        rec.findViewById(R.id.quanxian).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(rec).getNextStartedActivityForResult();
        // The permission is chosen in its own activity: choosing the paid option opens a dialog,
        // entering 5 finishes it, and its result code and intent are passed back as the answer to
        // the recorder's original request.
        QuanxianActivity quanxian = Robolectric.buildActivity(QuanxianActivity.class, choose.intent).setup().get();
        quanxian.findViewById(R.id.fufei).performClick();
        confirm("5");
        assertTrue(quanxian.isFinishing());
        shadowOf(rec).receiveResult(choose.intent, shadowOf(quanxian).getResultCode(),
                shadowOf(quanxian).getResultIntent());

        // The started RecorderActivity intent carries type_id "3", type 2 and fufei "5" from the
        // choices above; the recorder shows the title, and NewRecorderActivity is finishing.
        rec.findViewById(R.id.start).performClick();
        Intent started = shadowOf(rec).getNextStartedActivity();
        assertEquals(RecorderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("3", started.getStringExtra("type_id"));
        assertEquals(2, started.getIntExtra("type", 0));
        assertEquals("5", started.getStringExtra("fufei"));
        RecorderActivity recorder = Robolectric.buildActivity(RecorderActivity.class, started).setup().get();
        assertEquals("新发型", ((TextView) recorder.findViewById(R.id.recorder_name)).getText().toString());
        assertTrue(rec.isFinishing());
    }

    @Test
    public void deleteMyVideoAndOpenTheAuthorsZone() {
        video("1", "1", "小美的直播", "0", null, null);
        Map<String, String> mine = XbRoutes.newVideo(st, "1", "1", "1", "我的直播", "0", null, null);
        XiuBaFragmentActivity xiuba = Robolectric.setupActivity(XiuBaFragmentActivity.class);
        await(() -> count(xiuba) == 2);
        assertEquals(View.GONE, row(xiuba, 1).findViewById(R.id.del).getVisibility());

        // Clicking the author's avatar starts the zone screen with the author's uid in the "id"
        // extra.
        row(xiuba, 1).findViewById(R.id.avatar).performClick();
        Intent zone = shadowOf(xiuba).getNextStartedActivity();
        assertEquals(ZoneFragmentActivity.class.getName(), zone.getComponent().getClassName());
        assertEquals(author.get("uid"), zone.getStringExtra("id"));

        View del = row(xiuba, 0).findViewById(R.id.del);
        assertEquals(View.VISIBLE, del.getVisibility());
        del.performClick();
        await(() -> count(xiuba) == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The deletion is checked in the state's video map as well as in the list.
        assertFalse(XbRoutes.xb(st).videos.containsKey(mine.get("id")));
    }

    @Test
    public void reportAUserNeedsAReason() {
        JuBaoFragmentActivity jubao = Robolectric.buildActivity(JuBaoFragmentActivity.class,
                new Intent().putExtra("to_uid", author.get("uid"))).setup().get();
        // The submit button is in the action bar's custom view, not in the content layout.
        View submit = jubao.getActionBar().getCustomView().findViewById(R.id.rightTextBtn);
        submit.performClick();
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        jubao.findViewById(R.id.two).performClick();
        submit.performClick();
        await(jubao::isFinishing);
        Map<String, String> report = XbRoutes.xb(st).reports.get(0);
        assertEquals("1", report.get("uid"));
        assertEquals(author.get("uid"), report.get("to_uid"));
        assertEquals("2", report.get("type"));
    }

    // ---- helpers -------------------------------------------------------------------------------

    /** Types into the shown ConfirmDialog and presses OK. */
    private static Dialog confirm(String text) {
        // Takes whatever dialog was shown last, so it must follow right after the click that opens
        // the confirm dialog; it presses OK once and returns the dialog so callers can check
        // whether it stayed open or press OK again.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.confirm_content)).setText(text);
        dialog.findViewById(R.id.confirm_ok).performClick();
        return dialog;
    }

    private static PopupWindow popup() {
        // The last popup window shown anywhere in the application, used here for the cover-source
        // and topic menus.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The list of the tab fragment that is shown. */
    private static PullToRefreshListView pull(FragmentActivity a) {
        // Several XiubaFragmentNew tabs can be attached at once; the one that is not hidden and
        // has a view is the list on screen, e.g. the replay tab after clicking it. Null is
        // returned while no such fragment exists.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof XiubaFragmentNew && !f.isHidden() && f.getView() != null) {
                return (PullToRefreshListView) f.getView().findViewById(R.id.xiuba_list);
            }
        }
        return null;
    }

    private static ListView list(FragmentActivity a) {
        PullToRefreshListView pull = pull(a);
        return pull == null ? null : pull.getRefreshableView();
    }

    private static XiuBaAdapter adapter(FragmentActivity a) {
        ListView list = list(a);
        ListAdapter ad = list == null ? null : list.getAdapter();
        // The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter, so it is
        // unwrapped before the cast to XiuBaAdapter.
        if (ad instanceof HeaderViewListAdapter) ad = ((HeaderViewListAdapter) ad).getWrappedAdapter();
        return (XiuBaAdapter) ad;
    }

    private static int count(FragmentActivity a) {
        XiuBaAdapter ad = adapter(a);
        // A result of -1 means no adapter yet, so a wait for 0 passes only on a loaded empty list.
        return ad == null ? -1 : ad.getCount();
    }

    private static String name(FragmentActivity a, int position) {
        // getDes holds the name given when the video was created.
        return adapter(a).getItem(position).getDes();
    }

    private static View row(FragmentActivity a, int position) {
        // Binds a fresh row with no recycled view, so each call builds new views from the
        // adapter's current data and its click handlers.
        return adapter(a).getView(position, null, list(a));
    }
}
