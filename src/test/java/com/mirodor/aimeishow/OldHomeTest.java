/*
 * Drives the old home screens end to end against the stub server: a logged-in user publishes a
 * photo through the picker, filter and share screens, then finds it in the feed and the slideshow;
 * other tests click entry points and check which screen each one starts. Helpers log in through
 * the real login screen, read user 1's coin balance from the stub state, and reach feed rows
 * through the list adapter so that unseen rows still work. The `server` state and the polling
 * `await` come from ServerTestSupport.
 */
package com.mirodor.aimeishow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvatro.base.net.ServerTestSupport;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshListView;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.utils.ShowData;
import com.mirodor.aimeishow.views.AskQuestion;
import com.mirodor.aimeishow.views.Circle;
import com.mirodor.aimeishow.views.Home;
import com.mirodor.aimeishow.views.MainActivity;
import com.mirodor.aimeishow.views.MeiyeCate;
import com.mirodor.aimeishow.views.MemberCenter;
import com.mirodor.aimeishow.views.PictureFilter;
import com.mirodor.aimeishow.views.PostRecruit;
import com.mirodor.aimeishow.views.ProShow;
import com.mirodor.aimeishow.views.SearchAround;
import com.mirodor.aimeishow.views.SearchHair_HotMark;
import com.mirodor.aimeishow.views.SearchPrice;
import com.mirodor.aimeishow.views.ShowPPT;
import com.mirodor.aimeishow.views.ShowShare;
import com.mirodor.aimeishow.views.ShowShare_1;
import com.mirodor.aimeishow.views.WeShowHome;
import com.mirodor.aimeishow.views.beautyNews.DiyFindHome;
import com.mirodor.aimeishow.views.common.AcWebView;
import com.mirodor.aimeishow.views.hairdye.HairDye_Home;
import com.mirodor.aimeishow.views.hairdye.HairDye_SelMode;
import com.mirodor.aimeishow.views.usercenter.Login;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.OldRoutes;

@RunWith(RobolectricTestRunner.class)
public class OldHomeTest extends ServerTestSupport {

    /**
     * StoredData is reached through a static accessor, so login state would carry over between
     * tests in the same process; logging out here makes every test start as a guest.
     */
    @Before
    public void loggedOut() {
        StoredData.getThis().loginOut();
        // 旧版主界面在前,其余页面才不重开主界面
        Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * The stub keeps user 1's coin as whatever type was last written, such as the string "10" or a
     * double. String.valueOf before parsing handles both cases.
     */
    private double coin() {
        return Double.parseDouble(String.valueOf(OldRoutes.users(server.state()).get("1").get("coin")));
    }

    /**
     * Logs in as "meifa" by typing into the real login screen, so the whole login path runs,
     * including its follow-up requests.
     */
    private void logIn() {
        Login login = Robolectric.setupActivity(Login.class);
        ((EditText) login.findViewById(R.id.etUserName)).setText("meifa");
        ((EditText) login.findViewById(R.id.etPwd)).setText("123456");
        login.findViewById(R.id.btnLogin).performClick();
        // 登录页做完(含每日金币后的再次登录)才关闭
        await(login::isFinishing);
    }

    /**
     * Pops one started intent from the activity and returns its target class name. The caller gets
     * an NPE if nothing was started.
     */
    private static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * The feed's vMiddle view is the pull-to-refresh wrapper, and the rows live in its inner
     * ListView.
     */
    private static ListView list(WeShowHome feed) {
        return ((PullToRefreshListView) feed.vMiddle).getRefreshableView();
    }

    /**
     * Offsets by the header count so index 0 is the first data row. getView with a null
     * convertView inflates a fresh row with the adapter's listeners, so it works even before the
     * list has been laid out.
     */
    private static View row(ListView lv, int i) {
        return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
    }

    @Test
    public void photoPublishedThroughTheFilterShowsInTheFeedAndAsPages() throws Exception {
        // A real 40×30 PNG in the cache dir stands in for the gallery pick, because later screens
        // decode the file at this path.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        logIn();
        WeShowHome feed = Robolectric.setupActivity(WeShowHome.class);
        // The feed's right button opens the image picker, and the picker's result drives the chain
        // of filter, then share, then upload.
        feed.findViewById(R.id.btnRight).performClick();
        Intent pick = shadowOf(feed).getNextStartedActivity();
        assertEquals(DlgGetImage.class.getName(), pick.getComponent().getClassName());
        // 相册选好的图片交回秀场
        shadowOf(feed).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(DlgGetImage.OUT_DATA, png.getPath()));
        // After the pick result, the feed starts the filter screen itself. The test builds each
        // next screen from the intent the previous one started, so extras pass through exactly as
        // the app sets them.
        Intent toFilter = shadowOf(feed).getNextStartedActivity();
        PictureFilter filter = Robolectric.buildActivity(PictureFilter.class, toFilter).setup().get();
        filter.findViewById(R.id.btnRight).performClick();
        Intent toShare = shadowOf(filter).getNextStartedActivity();
        ShowShare share = Robolectric.buildActivity(ShowShare.class, toShare).setup().get();
        ((EditText) share.findViewById(R.id.etContent)).setText("新烫的卷");
        share.findViewById(R.id.radLengthShort).performClick();
        // Publishing is asynchronous. The toast and the coin reward come back after the server
        // replies, so both are polled below rather than asserted at once.
        share.findViewById(R.id.btnRight).performClick();

        await(() -> ShadowToast.showedToast("分享成功!") && coin() == 16.0);
        // A successful share closes both the share screen and the filter screen under it.
        assertTrue(share.isFinishing() && filter.isFinishing());
        // The stub's share list starts empty in this test, so index 0 is the share just made.
        Map<String, Object> s = OldRoutes.shares(server.state()).get(0);
        assertEquals("新烫的卷", s.get("content"));
        // 发长一栏选了"短发",其后留一个空格
        assertEquals("短发 ", s.get("tags"));

        // A fresh feed activity is created so the list loads from the server again and includes
        // the new share.
        WeShowHome again = Robolectric.setupActivity(WeShowHome.class);
        ListView lv = list(again);
        // Counts only data rows by subtracting header and footer views. The await ends once the
        // single share has loaded.
        await(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 1);
        assertEquals("新烫的卷", ((TextView) row(lv, 0).findViewById(R.id.tvDesc)).getText().toString());
        // The click goes to the freshly inflated row from the adapter, and it starts the slideshow
        // for that share.
        row(lv, 0).findViewById(R.id.imgMain).performClick();
        Intent toPages = shadowOf(again).getNextStartedActivity();
        assertEquals(ShowPPT.class.getName(), toPages.getComponent().getClassName());
        ShowPPT pages = Robolectric.buildActivity(ShowPPT.class, toPages).setup().get();
        // ShowPPT puts its ViewPager directly as the first child of the content frame. One share
        // with one photo gives one page.
        ViewPager vp = (ViewPager) ((ViewGroup) pages.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, vp.getAdapter().getCount());
    }

    @Test
    public void homeTabShowsTheServersAdsAndOpensItsEntries() {
        // 旧版主界面的"首页"标签(Robolectric 不建标签内的界面,故直接打开)
        Home home = Robolectric.setupActivity(Home.class);
        ViewPager ads = (ViewPager) home.findViewById(R.id.vpAds);
        // The ads pager fills after the stub answers. The stub serves one ad here, so the wait
        // ends at a count of 1.
        await(() -> ads.getAdapter().getCount() == 1);
        // The two arrays are paired by index: the entry view at position i must start the screen
        // class at the same position, so both must stay in the same order and length.
        int[] ids = {R.id.loProshow, R.id.loSearchAround, R.id.loSPriceAndCusMng, R.id.radMore, R.id.btnBeautyDiy};
        Class<?>[] to = {ProShow.class, SearchAround.class, SearchPrice.class, SearchHair_HotMark.class, MeiyeCate.class};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            assertEquals(to[i].getName(), next(home));
        }
    }

    @Test
    public void cityPickedRightAfterTheStartIsSaved() {
        // 省市列表由应用启动时从服务器读来
        await(() -> !ShowData.listProvinces.isEmpty());
        Home home = Robolectric.setupActivity(Home.class);
        home.findViewById(R.id.tv_city).performClick();
        // The positive button accepts the wheel's current choice. The app then writes the city to
        // the "hair" preferences and to the label, which the next lines check.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // 省份轮从第15项起转(3个省循环到广东),城市取第一个
        await(() -> "广州市".equals(home.getSharedPreferences("hair", 0).getString("city", "")));
        // The label is checked after the preference, so by now both have been updated from the
        // same selection.
        assertEquals("广州市", ((TextView) home.findViewById(R.id.tv_city)).getText().toString());
    }

    @Test
    public void entryScreensOpenTheirScreens() {
        // The category screen's four entries each start a separate screen, checked in pairs the
        // same way as on the home tab.
        MeiyeCate cate = Robolectric.setupActivity(MeiyeCate.class);
        int[] ids = {R.id.tvDiyFind, R.id.tvAsk, R.id.tvCircle, R.id.tvRecruit};
        Class<?>[] to = {DiyFindHome.class, AskQuestion.class, Circle.class, PostRecruit.class};
        for (int i = 0; i < ids.length; i++) {
            cate.findViewById(ids[i]).performClick();
            assertEquals(to[i].getName(), next(cate));
        }

        // On the hair dye home screen, the mode button opens the mode selection screen.
        HairDye_Home dye = Robolectric.setupActivity(HairDye_Home.class);
        dye.findViewById(R.id.btnSelMode).performClick();
        assertEquals(HairDye_SelMode.class.getName(), next(dye));

        // 更全的发布页:表情和标签两块面板轮换显示
        ShowShare_1 share1 = Robolectric.setupActivity(ShowShare_1.class);
        // Tapping the face button shows the emoji panel and hides the label panel, so only one of
        // the two is visible at a time.
        share1.findViewById(R.id.btnShareFace).performClick();
        assertEquals(View.VISIBLE, share1.findViewById(R.id.qqface_selectview).getVisibility());
        assertEquals(View.GONE, share1.findViewById(R.id.view_showshare_lable).getVisibility());
    }

    @Test
    public void webScreensLoadTheirAddress() {
        // initParams writes the address into the intent in AcWebView's own format. The shadow
        // WebView then records the last URL the screen loaded.
        Intent ad = new Intent();
        AcWebView.initParams(ad, "http://ad.example/a1");
        AcWebView web = Robolectric.buildActivity(AcWebView.class, ad).setup().get();
        assertEquals("http://ad.example/a1", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        // MemberCenter reads plain "url" and "title" extras. It loads the url and shows the title
        // in the top bar.
        MemberCenter mc = Robolectric.buildActivity(MemberCenter.class, new Intent()
                .putExtra("url", "http://www.business-school.example").putExtra("title", "秀发型商学院")).setup().get();
        assertEquals("http://www.business-school.example", shadowOf((WebView) mc.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("秀发型商学院", ((TextView) mc.findViewById(R.id.topbar_title)).getText().toString());
    }
}
