/*
 * Tests the old "pro" screens against the stub server: the hairdresser list and its new, star and
 * hot orders, following, the works waterfall, keyword and type searches, posting a priced work,
 * and hairstyle search through hot tags, the advanced form and the category page. Each test first
 * seeds the stub with users through hairer() and shares through share(), then opens screens and
 * polls until rows load. Row helpers return "" while a list is still short, so the polling never
 * throws before data arrives. next() both checks the target class and hands back the intent to
 * build the next screen.
 */
package com.mirodor.aimeishow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvatro.base.net.ServerTestSupport;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshListView;
import com.mirodor.aimeishow.bean.ShareImageBean;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.views.MainActivity;
import com.mirodor.aimeishow.views.ProSearchHair;
import com.mirodor.aimeishow.views.ProShow;
import com.mirodor.aimeishow.views.ProShowPost;
import com.mirodor.aimeishow.views.SearchHair;
import com.mirodor.aimeishow.views.SearchHair_HotMark;
import com.mirodor.aimeishow.views.SearchHair_HotMark_1;
import com.mirodor.aimeishow.views.SearchHair_Rst;
import com.mirodor.aimeishow.views.ShowShare;
import com.mirodor.aimeishow.widget.DlgGetImage;
import com.mirodor.aimeishow.widget.PTR_Fall;
import com.mirodor.hairfamily.R;

import java.io.File;
import java.io.FileOutputStream;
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

import stubserver.OldFeedRoutes;
import stubserver.OldRoutes;
import stubserver.OldShowRoutes;

@RunWith(RobolectricTestRunner.class)
public class OldProTest extends ServerTestSupport {

    @Before
    public void loggedOut() {
        // Logging out first means a test that never signs in browses the pro screens as a guest.
        StoredData.getThis().loginOut();
        // 旧版的页面要有旧版主页在
        Robolectric.setupActivity(MainActivity.class);
    }

    private Map<String, Object> user(String uid) {
        return OldRoutes.users(server.state()).get(uid);
    }

    /** 用户 1 (meifa) 以给定用户组登录 */
    private void signIn(int gid) {
        // The group is written before login so the login reply carries it. The login runs on its
        // own thread, and the test waits for that thread to end before checking StoredData.
        user("1").put("gid", String.valueOf(gid));
        Thread t = new Thread(() -> ShowServiceImpl.getThis().loginIn("meifa", "123456"));
        t.start();
        await(() -> !t.isAlive());
        assertTrue(StoredData.getThis().isLogin());
    }

    private void hairer(String uid, String name, String regTime, String credits, String salon) {
        // Hairdresser users are all group 8 with no coins. reg_time, credits and salon are what
        // the list orders and keyword search use in the tests below.
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("uid", uid);
        u.put("nick_name", name);
        u.put("gid", "8");
        u.put("reg_time", regTime);
        u.put("credits", credits);
        u.put("salon", salon);
        u.put("coin", "0");
        OldRoutes.users(server.state()).put(uid, u);
    }

    private void share(long uid, String content, int isPro) {
        List<Map<String, Object>> shares = OldRoutes.shares(server.state());
        Map<String, Object> s = new LinkedHashMap<>();
        // share_id is the list size plus one, so ids are 1, 2, 3 in the order shares are added.
        // All shares have the same create_time.
        s.put("share_id", shares.size() + 1);
        s.put("uid", uid);
        s.put("src", "");
        s.put("thumb", "");
        s.put("content", content);
        s.put("is_pro", isPro);
        s.put("create_time", "1462000000");
        shares.add(s);
    }

    private static int rows(ListView lv) {
        // Data rows only: headers and footers are subtracted from the full count.
        return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private static View row(ListView lv, int i) {
        return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
    }

    private static String name(ListView lv, int i) {
        // Returns "" instead of inflating a row that does not exist yet, so await conditions can
        // be polled safely while loading.
        return rows(lv) > i ? ((TextView) row(lv, i).findViewById(R.id.tvUserName)).getText().toString() : "";
    }

    private static String content(ListView lv, int i) {
        // Reads the item bean from the adapter, offset past headers, instead of reading any view
        // text.
        return rows(lv) > i ? ((ShareImageBean) lv.getItemAtPosition(lv.getHeaderViewsCount() + i)).getContent() : "";
    }

    private static ListView fall(Activity a, int id) {
        return ((PTR_Fall) a.findViewById(id)).getRefreshableView();
    }

    private static ListView fall(SearchHair_Rst rst) {
        // The search result screen exposes its waterfall as vMiddle rather than through a view id.
        return ((PTR_Fall) rst.vMiddle).getRefreshableView();
    }

    private static Intent next(Activity a, Class<?> cls) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    private static void toastIs(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void hairersNewHotStarFollowAndWorksNewHot() throws Exception {
        hairer("2", "小美", "300", "1", "美丽秀店");
        hairer("3", "阿杰", "100", "9", "");
        share(2, "韩式烫", 1);
        share(3, "短发造型", 1);
        share(3, "生活照", 0);
        // This adds user 3 under share 1 (韩式烫) in the stub's raisers list. With it, the hot works
        // order below puts share 1 ahead of the newer share 2.
        OldFeedRoutes.raisers(server.state(), 1).add(3L);
        signIn(7);
        ProShow pro = Robolectric.setupActivity(ProShow.class);
        ListView lv = ((PullToRefreshListView) pro.findViewById(R.id.lvHairerList)).getRefreshableView();
        // In the default order 小美 (reg_time 300) comes before 阿杰 (100). Her share count shows 1
        // because she has one share.
        await(() -> rows(lv) == 2 && "小美".equals(name(lv, 0)));
        assertEquals("1", ((TextView) row(lv, 0).findViewById(R.id.tvShareNum)).getText().toString());

        pro.findViewById(R.id.btnStar_hl).performClick();
        // The star order puts 阿杰 first, with credits 9 against 1. That leaves 小美 in row 1, whom
        // the next click follows.
        await(() -> "阿杰".equals(name(lv, 0)));
        row(lv, 1).findViewById(R.id.btnShowAttention).performClick();
        toastIs("关注成功!");
        // The follow is checked in the stub's state for user 1 following user 2, not only through
        // the toast.
        assertTrue(OldShowRoutes.follows(server.state(), 1, 2));
        // 人气:粉丝多的在前,关注状态来自服务器
        pro.findViewById(R.id.btnHot_hl).performClick();
        await(() -> "小美".equals(name(lv, 0)) && row(lv, 0).findViewById(R.id.btnShowAttention).isSelected());

        // 切到作品瀑布流:最新在前,热门按赞数
        pro.findViewById(R.id.btnSwitch).performClick();
        ListView works = fall(pro, R.id.fallShare);
        // Only shares with is_pro 1 appear, so 生活照 is left out and two works remain. With equal
        // times, the newer share 2 (短发造型) is first.
        await(() -> rows(works) == 2 && "短发造型".equals(content(works, 0)));
        pro.findViewById(R.id.btnHot).performClick();
        await(() -> "韩式烫".equals(content(works, 0)));
        // 两次加载重叠:各自的一页各自交给界面,不崩溃也不叠成两页
        pro.findViewById(R.id.btnNew).performClick();
        pro.findViewById(R.id.btnHot).performClick();
        Thread.sleep(500); // 两个请求都答完后才处理消息
        // Two rows means the two overlapping loads did not stack into four.
        await(() -> rows(works) == 2);
    }

    @Test
    public void searchForHairersByKeywordOrType() {
        hairer("2", "小美", "300", "1", "美丽秀店");
        hairer("3", "阿杰", "100", "9", "");
        ProSearchHair search = Robolectric.setupActivity(ProSearchHair.class);
        search.findViewById(R.id.btnSearch).performClick();
        // Searching with an empty keyword is refused. A type button then opens the hairdresser
        // list with a fixed keyword instead.
        assertEquals("请先输入搜索内容", ShadowToast.getTextOfLatestToast());
        search.findViewById(R.id.btnType0).performClick();
        assertEquals("长发", next(search, ProShow.class).getStringExtra("keyword"));

        ((EditText) search.findViewById(R.id.etKeyWord)).setText("美丽");
        search.findViewById(R.id.btnSearch).performClick();
        // "美丽" matches only 小美's salon "美丽秀店", so exactly one hairdresser is listed.
        ProShow pro = Robolectric.buildActivity(ProShow.class, next(search, ProShow.class)).setup().get();
        ListView lv = ((PullToRefreshListView) pro.findViewById(R.id.lvHairerList)).getRefreshableView();
        // 搜索时收起导航栏
        await(() -> rows(lv) == 1 && "小美".equals(name(lv, 0)) && pro.findViewById(R.id.nav).getVisibility() == View.GONE);
    }

    @Test
    public void hairerPostsAWorkWithPhotoPriceAndTime() throws Exception {
        signIn(8);
        ProShow pro = Robolectric.setupActivity(ProShow.class);
        // The right button reads "我要分享" for a group 8 user, and it opens the work posting screen.
        assertEquals("我要分享", ((TextView) pro.findViewById(R.id.btnRight)).getText().toString());
        pro.findViewById(R.id.btnRight).performClick();
        ProShowPost post = Robolectric.buildActivity(ProShowPost.class, next(pro, ProShowPost.class)).setup().get();
        // Publishing without a photo is refused before any field is checked.
        post.findViewById(R.id.btn_proPublish).performClick();
        assertEquals("请选择要分享的照片", ShadowToast.getTextOfLatestToast());

        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "work.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        post.findViewById(R.id.ib_chooseImg).performClick();
        shadowOf(post).receiveResult(next(post, DlgGetImage.class), Activity.RESULT_OK, new Intent().putExtra(DlgGetImage.OUT_DATA, png.getPath()));
        // The field ids and texts are paired by index and must stay the same length and order.
        int[] ids = {R.id.et_proTitle, R.id.et_Prodesc, R.id.et_proPrice, R.id.et_proWaste, R.id.et_proPersist,
                R.id.et_proPhone, R.id.et_proAddr, R.id.et_proOrderTime};
        String[] texts = {"韩式烫", "自然卷", "280", "2小时", "3个月", "13900000002", "北京朝阳", "周末"};
        for (int i = 0; i < ids.length; i++) ((EditText) post.findViewById(ids[i])).setText(texts[i]);
        post.findViewById(R.id.btn_proPublish).performClick();
        toastIs("分享成功!");
        assertTrue(post.isFinishing());
        // The work is the only share in the stub, so it is at index 0, stored with its price and
        // order time.
        Map<String, Object> work = OldRoutes.shares(server.state()).get(0);
        assertEquals("280", work.get("price"));
        assertEquals("周末", work.get("order_time"));
        // 当天首次分享 +1 金币
        await(() -> "11.0".equals(String.valueOf(user("1").get("coin"))));

        // 作品出现在名师名作的瀑布流里
        pro.findViewById(R.id.btnSwitch).performClick();
        ListView works = fall(pro, R.id.fallShare);
        // The waterfall shows the description field (自然卷), not the title, as the work's content.
        await(() -> rows(works) == 1 && "自然卷".equals(content(works, 0)));
    }

    @Test
    public void hairstylesByHotTagOrAdvancedSearch() {
        share(1, "长发 鹅蛋脸 自然卷", 0);
        share(1, "短发", 1);
        SearchHair_HotMark mark = Robolectric.setupActivity(SearchHair_HotMark.class);
        mark.findViewById(R.id.tvLong).performClick();
        // The long-hair tag matches only the first share, because the second one's content is
        // "短发".
        SearchHair_Rst rst = Robolectric.buildActivity(SearchHair_Rst.class, next(mark, SearchHair_Rst.class)).setup().get();
        ListView lv = fall(rst);
        await(() -> rows(lv) == 1 && "长发 鹅蛋脸 自然卷".equals(content(lv, 0)));

        // 高级搜索:至少选一种
        mark.findViewById(R.id.tvAdvanced).performClick();
        SearchHair adv = Robolectric.buildActivity(SearchHair.class, next(mark, SearchHair.class)).setup().get();
        adv.findViewById(R.id.btnOk).performClick();
        toastIs("请至少选择一种类型!");
        adv.findViewById(R.id.rbFace0).performClick();
        adv.findViewById(R.id.rbLength0).performClick();
        adv.findViewById(R.id.btnOk).performClick();
        // The advanced form builds its keyword as the face choice and then the length choice, each
        // followed by a space.
        assertEquals("鹅蛋脸 长发 ", next(adv, SearchHair_Rst.class).getStringExtra("keyword"));

        // 分类页:分类格子、筛选对话框、更多分类的结果就在本页
        SearchHair_HotMark_1 mark1 = Robolectric.setupActivity(SearchHair_HotMark_1.class);
        GridView gv = (GridView) mark1.findViewById(R.id.gvhairclass);
        // Clicking grid position 2 opens results for "短发". The position argument, not the view,
        // picks the category.
        gv.performItemClick(gv.getAdapter().getView(2, null, gv), 2, 2);
        assertEquals("短发", next(mark1, SearchHair_Rst.class).getStringExtra("keyword"));
        mark1.findViewById(R.id.radbtnmoreclass).performClick();
        mark1.findViewById(R.id.tvLianXing).performClick();
        // Item 1 of the face-shape dialog gives "鹅蛋脸 ", again with a trailing space.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        mark1.findViewById(R.id.searchhair_ok).performClick();
        assertEquals("鹅蛋脸 ", next(mark1, SearchHair_Rst.class).getStringExtra("keyword"));
        // The view with id 0 starts no new screen; its results load into the category page's own
        // ptrhairclass list.
        mark1.findViewById(0).performClick();
        ListView inline = fall(mark1, R.id.ptrhairclass);
        await(() -> rows(inline) == 1 && "长发 鹅蛋脸 自然卷".equals(content(inline, 0)));
    }

    @Test
    public void photoTaggedOnPublishingIsFoundByTheSameTags() throws Exception {
        signIn(7);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tag.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent in = new Intent();
        // initParams passes the photo path the same way the filter screen would, so ShowShare
        // opens directly on that file.
        ShowShare.initParams(in, png.getPath());
        ShowShare share = Robolectric.buildActivity(ShowShare.class, in).setup().get();
        share.findViewById(R.id.radFaceRound).performClick();
        share.findViewById(R.id.radLengthMiddle).performClick();
        // The chosen face and length are saved as the share's tags, and the two searches below
        // rely on them.
        share.findViewById(R.id.btnRight).performClick();
        toastIs("分享成功!");

        // 热门标签"中发"与高级搜索"圆形脸 中发"都找得到
        SearchHair_HotMark mark = Robolectric.setupActivity(SearchHair_HotMark.class);
        mark.findViewById(R.id.tvMiddle).performClick();
        ListView byMark = fall(Robolectric.buildActivity(SearchHair_Rst.class, next(mark, SearchHair_Rst.class)).setup().get());
        // The hot tag "中发" finds the one share just published.
        await(() -> rows(byMark) == 1);
        SearchHair adv = Robolectric.setupActivity(SearchHair.class);
        adv.findViewById(R.id.rbFace2).performClick();
        adv.findViewById(R.id.rbLength1).performClick();
        adv.findViewById(R.id.btnOk).performClick();
        ListView byForm = fall(Robolectric.buildActivity(SearchHair_Rst.class, next(adv, SearchHair_Rst.class)).setup().get());
        // rbFace2 with rbLength1 forms the advanced keyword "圆形脸 中发", which finds the same single
        // share.
        await(() -> rows(byForm) == 1);
    }

    @Test
    public void hairstyleSearchWithNoMatchShowsAnEmptyList() {
        share(1, "长发", 0);
        Intent i = new Intent();
        // initParams takes the keyword and then the title. The same text for both lets the title
        // assertion below check the second argument.
        SearchHair_Rst.initParams(i, "大波浪", "大波浪");
        SearchHair_Rst rst = Robolectric.buildActivity(SearchHair_Rst.class, i).setup().get();
        ListView lv = fall(rst);
        // 进度框关了(回答到了),列表为空,没有提示
        await(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ShadowToast.shownToastCount());
        // The only share is "长发", which does not match "大波浪". The list is empty and no toast was
        // shown.
        assertEquals(0, rows(lv));
        assertEquals("大波浪", rst.getTitleString());
    }
}
