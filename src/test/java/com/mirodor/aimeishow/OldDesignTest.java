/*
 * Robolectric tests walk the hair-package download page, the hairstyle pages (photo choice,
 * positioning, tuning and splicing) and the hair-dye page. They check what ends up in the local
 * database, on disk and in started activities. Before each test the session is cleared, the
 * DBManager singleton is dropped so the next getThis() builds a fresh database, and the main
 * screen is opened. Downloads go through downloadRow. awaitStarted waits until a screen has
 * started a given activity, and sharesAFile uses it to check the image file handed to the share
 * dialog.
 */
package com.mirodor.aimeishow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.calvatro.base.net.ServerTestSupport;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshListView;
import com.mirodor.aimeishow.bean.HairBean;
import com.mirodor.aimeishow.bean.HairPkgBean;
import com.mirodor.aimeishow.database.DBManager;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.utils.AppConfig;
import com.mirodor.aimeishow.utils.HDesignInfo;
import com.mirodor.aimeishow.views.hairdesign.HDesign_9Patch;
import com.mirodor.aimeishow.views.hairdesign.HDesign_ChooseImg;
import com.mirodor.aimeishow.views.hairdesign.HDesign_FreeSplice;
import com.mirodor.aimeishow.views.hairdesign.HDesign_Position;
import com.mirodor.aimeishow.views.hairdesign.HDesign_Tune;
import com.mirodor.aimeishow.views.hairdye.HairDye_Main;
import com.mirodor.aimeishow.views.hairdye.HairDye_SelMode;
import com.mirodor.aimeishow.widget.DlgShare;
import com.mirodor.aimeishow.widget.ImgDye;
import com.mirodor.aimeishow.views.hairdesign.HDesign_Down_Pkgs;
import com.mirodor.hairfamily.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.OldDesignRoutes;

@RunWith(RobolectricTestRunner.class)
public class OldDesignTest extends ServerTestSupport {

    @Before
    public void loggedOut() throws Exception {
        StoredData.getThis().loginOut();
        // DBManager也是进程内单例:每个测试用自己的新数据库
        java.lang.reflect.Field db = DBManager.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
        // 这些页面由旧版主界面打开(主界面不在时会退回主界面)
        Robolectric.setupActivity(com.mirodor.aimeishow.views.MainActivity.class);
    }

    private static void toastIs(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static List<HairPkgBean> downedPkgs() {
        // Fills a new list with every package the database records as downloaded.
        List<HairPkgBean> list = new ArrayList<>();
        DBManager.getThis().getDownedHairPkgs(list);
        return list;
    }

    /** 发型下载页:切到"未下载",等列表载入,点第row行的下载 */
    private HDesign_Down_Pkgs downloadRow(int row) {
        HDesign_Down_Pkgs pkgs = Robolectric.setupActivity(HDesign_Down_Pkgs.class);
        pkgs.findViewById(R.id.radDowned).performClick();
        // The pull-to-refresh wrapper holds the real ListView, which carries header rows ahead of
        // the items.
        ListView lv = ((PullToRefreshListView) pkgs.findViewById(R.id.lvMeterialList)).getRefreshableView();
        // The server offers two packages, so two entries mean the list has finished loading.
        await(() -> pkgs.curlistHairPkgs.size() == 2);
        // Adapter positions count header rows first, so a row's position is row plus the header
        // count. getView builds that row together with its click handlers.
        View item = lv.getAdapter().getView(row + lv.getHeaderViewsCount(), null, lv);
        item.findViewById(R.id.imgDown).performClick();
        return pkgs;
    }

    @Test
    public void downloadedPackageIsKeptAndItsHairsAreTried() throws Exception {
        HDesign_Down_Pkgs pkgs = downloadRow(0);
        // 第一个包下载中再点第二个包:不另起下载
        ListView lv = ((PullToRefreshListView) pkgs.findViewById(R.id.lvMeterialList)).getRefreshableView();
        // Clicking a second package while the first is still downloading must not start a second
        // download.
        lv.getAdapter().getView(1 + lv.getHeaderViewsCount(), null, lv).findViewById(R.id.imgDown).performClick();
        toastIs("下载成功!");
        Thread.sleep(500);
        // 包记入数据库,两个发型的文件从服务器下载到本地
        assertEquals(1, downedPkgs().size());
        assertEquals(1L, downedPkgs().get(0).getID());
        // A downloaded package leaves the not-downloaded list, so the list goes from 2 to 1.
        await(() -> pkgs.curlistHairPkgs.size() == 1);
        List<HairBean> lo = new ArrayList<>(), mi = new ArrayList<>(), sh = new ArrayList<>(), man = new ArrayList<>();
        // Sorts package 1's hairs into the four lists; one hair is expected in lo and one in mi.
        DBManager.getThis().getHairsOfAPkg(lo, mi, sh, man, 1);
        assertEquals(1, lo.size());
        assertEquals(1, mi.size());
        File png = new File(lo.get(0).getHair());
        assertTrue(png.exists());
        // The file is the same size as the PNG the server builds for this color at 48x48, so the
        // bytes arrived whole.
        assertEquals(OldDesignRoutes.solidPng("5a3214", 48, 48).length, png.length());

        // 百变发型按长度列出已下载的发型
        HDesign_9Patch patch = Robolectric.setupActivity(HDesign_9Patch.class);
        // Each horizontal list has one child container holding the items. The long list shows the
        // one long hair, and the short list is empty.
        assertEquals(1, ((android.view.ViewGroup) ((android.view.ViewGroup) patch.findViewById(R.id.horizon_listview_long)).getChildAt(0)).getChildCount());
        assertEquals(0, ((android.view.ViewGroup) ((android.view.ViewGroup) patch.findViewById(R.id.horizon_listview_short)).getChildAt(0)).getChildCount());
    }

    @Test
    public void hairsDownloadedFromMoreHairShowOnReturn() {
        HDesign_9Patch patch = Robolectric.setupActivity(HDesign_9Patch.class);
        // "More hair" starts an activity for a result. The request is kept so it can be answered
        // later.
        patch.findViewById(R.id.btnMoreHair).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult more = shadowOf(patch).getNextStartedActivityForResult();
        // Downloads a package through a separate download page while the hairstyle page waits.
        downloadRow(0);
        toastIs("下载成功!");
        // Answering with RESULT_OK is what makes the page reload its hairs.
        shadowOf(patch).receiveResult(more.intent, Activity.RESULT_OK, null);
        // Idling the main looper runs the work posted by the result before the count is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) ((ViewGroup) patch.findViewById(R.id.horizon_listview_long)).getChildAt(0)).getChildCount());
    }

    @Test
    public void failedDownloadLeavesPackageNotDownloaded() {
        // Removes the server's files for package "1", so its download fails.
        OldDesignRoutes.removeFiles(server.state(), "1");
        HDesign_Down_Pkgs pkgs = downloadRow(0);
        toastIs("下载失败!");
        assertTrue(downedPkgs().isEmpty());
        // Both packages are still listed as not downloaded.
        assertEquals(2, pkgs.curlistHairPkgs.size());
        // No hair file from the failed attempt is left under the home directory.
        assertFalse(new File(com.mirodor.aimeishow.utils.AppConfig.getHomeDir(), "hairs/11.png").exists());
    }

    /** 等activity打开cls,返回其intent */
    private static Intent awaitStarted(Activity a, Class<?> cls) {
        // Peeks without consuming until the next started activity is of class cls, then takes it
        // with getNextStartedActivity.
        await(() -> {
            Intent i = shadowOf(a).peekNextStartedActivity();
            return i != null && cls.getName().equals(i.getComponent().getClassName());
        });
        return shadowOf(a).getNextStartedActivity();
    }

    /** 横向列表第i项 */
    private static View item(Activity a, int listId, int i) {
        // A horizontal list holds one child container, and that container's children are the
        // items, so i counts from the first item.
        return ((ViewGroup) ((ViewGroup) a.findViewById(listId)).getChildAt(0)).getChildAt(i);
    }

    /** 分享框收到的图片文件 */
    private static void sharesAFile(Activity a) {
        Intent share = awaitStarted(a, DlgShare.class);
        // The share dialog receives a saved image's path under "img", and that file must not be
        // empty.
        assertTrue(new File(share.getStringExtra("img")).length() > 0);
    }

    @Test
    public void photoFromGalleryIsPlacedAndKeptInHistory() throws Exception {
        // Writes a 60x80 PNG to the temp directory, to be returned as the gallery pick.
        File photo = new File(AppConfig.getTmpDir(), "face.png");
        java.nio.file.Files.write(photo.toPath(), OldDesignRoutes.solidPng("f5cba7", 60, 80));
        HDesign_ChooseImg choose = Robolectric.setupActivity(HDesign_ChooseImg.class);
        choose.findViewById(R.id.btnChoose).performClick();
        Intent pick = shadowOf(choose).getNextStartedActivityForResult().intent;
        // The choose button must use the system pick action.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick result carries a file Uri, which the app turns into the path it passes to the
        // position page.
        shadowOf(choose).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent toPos = awaitStarted(choose, HDesign_Position.class);
        assertEquals(photo.getPath(), toPos.getStringExtra("photoPath"));

        // 历史里有这张照片(第0项为示例模特),点它再次打开定位
        HDesign_ChooseImg again = Robolectric.setupActivity(HDesign_ChooseImg.class);
        item(again, R.id.lvHistory, 1).findViewById(R.id.history_item_img).performClick();
        assertEquals(photo.getPath(), awaitStarted(again, HDesign_Position.class).getStringExtra("photoPath"));

        // The position page is built from the intent the choose page started, so it gets the photo
        // path.
        HDesign_Position pos = Robolectric.buildActivity(HDesign_Position.class, toPos).setup().get();
        pos.findViewById(R.id.btn_next).performClick();
        awaitStarted(pos, HDesign_9Patch.class);
        // The person bitmap keeps the photo's width of 60 pixels.
        assertEquals(60, HDesignInfo.getThis().getBmPerson().getWidth());
    }

    @Test
    public void hairIsTunedOrSplicedAndShared() {
        downloadRow(0);
        toastIs("下载成功!");
        HDesign_9Patch patch = Robolectric.setupActivity(HDesign_9Patch.class);
        // Tapping the single long hair opens the tune page.
        item(patch, R.id.horizon_listview_long, 0).performClick();
        HDesign_Tune tune = Robolectric.buildActivity(HDesign_Tune.class, awaitStarted(patch, HDesign_Tune.class)).setup().get();
        // Save-and-share writes an image and opens the share dialog.
        tune.findViewById(R.id.btnSaveShare).performClick();
        sharesAFile(tune);

        // 拼图:选长发和中发各一张
        patch.findViewById(R.id.btn_pintu).performClick();
        item(patch, R.id.horizon_listview_long, 0).performClick();
        item(patch, R.id.horizon_listview_middle, 0).performClick();
        // After one long pick and one middle pick, the counter reads "2/6".
        assertEquals("2/6", ((TextView) patch.findViewById(R.id.tvNum_choosed)).getText().toString());
        // Confirming the selection opens the free-splice page with the chosen hairs.
        patch.findViewById(R.id.btnSplice_ok).performClick();
        HDesign_FreeSplice splice = Robolectric.buildActivity(HDesign_FreeSplice.class, awaitStarted(patch, HDesign_FreeSplice.class)).setup().get();
        splice.findViewById(R.id.btnShare).performClick();
        sharesAFile(splice);
    }

    private static void paint(View v) {
        // Sends a down, a move and an up event 10 ms apart through the normal touch path, drawing
        // a stroke from (20,20) to (60,60) in view coordinates.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 60, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 60, 0));
    }

    @Test
    public void hairDyeIsPaintedTunedResetAndShared() {
        HairDye_SelMode sel = Robolectric.setupActivity(HairDye_SelMode.class);
        // The mode page's vMiddle is a grid of two modes, and the second one is chosen.
        GridView gv = (GridView) sel.vMiddle;
        assertEquals(2, gv.getAdapter().getCount());
        gv.performItemClick(null, 1, 1);
        HairDye_Main main = Robolectric.buildActivity(HairDye_Main.class, awaitStarted(sel, HairDye_Main.class)).setup().get();
        ImgDye img = (ImgDye) main.findViewById(R.id.imgMain);
        ((SeekBar) main.findViewById(R.id.sbPaintWidth)).setProgress(100);
        ((SeekBar) main.findViewById(R.id.sbAlpha)).setProgress(80);
        ((SeekBar) main.findViewById(R.id.sbSaturation)).setProgress(30);
        ((SeekBar) main.findViewById(R.id.sbYuHua)).setProgress(20);
        // Width progress 100 gives a paint width of 60. Alpha progress 80 gives 204, which is 80
        // percent of 255. Saturation and YuHua take the progress value as is.
        assertEquals(60, img.getPaintWidth());
        assertEquals(204, img.getDyedLayerAlpha());
        assertEquals(30f, img.getSaturation(), 0.01f);
        assertEquals(20, img.getYuHua());
        ((ViewGroup) main.findViewById(R.id.loColors)).getChildAt(4).performClick();
        assertEquals(0f, img.getHue(), 0.5f); // 第5色为红

        // A single stroke marks the image as dyed.
        paint(img);
        assertTrue(img.hasDyed());
        // Reset asks for confirmation. Pressing the positive button of the newest dialog confirms
        // it, and the dyed state then clears.
        main.findViewById(R.id.btnReset).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !img.hasDyed());

        // Paints again so the shared image contains dye.
        paint(img);
        // btnRight saves the image and opens the share dialog.
        main.findViewById(R.id.btnRight).performClick();
        sharesAFile(main);
    }
}
