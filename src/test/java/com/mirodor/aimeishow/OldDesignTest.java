package com.mirodor.aimeishow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.calvatro.base.net.ServerTestSupport;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshListView;
import com.mirodor.aimeishow.bean.HairBean;
import com.mirodor.aimeishow.bean.HairPkgBean;
import com.mirodor.aimeishow.database.DBManager;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.views.hairdesign.HDesign_9Patch;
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
        List<HairPkgBean> list = new ArrayList<>();
        DBManager.getThis().getDownedHairPkgs(list);
        return list;
    }

    /** 发型下载页:切到"未下载",等列表载入,点第row行的下载 */
    private HDesign_Down_Pkgs downloadRow(int row) {
        HDesign_Down_Pkgs pkgs = Robolectric.setupActivity(HDesign_Down_Pkgs.class);
        pkgs.findViewById(R.id.radDowned).performClick();
        ListView lv = ((PullToRefreshListView) pkgs.findViewById(R.id.lvMeterialList)).getRefreshableView();
        await(() -> pkgs.curlistHairPkgs.size() == 2);
        View item = lv.getAdapter().getView(row + lv.getHeaderViewsCount(), null, lv);
        item.findViewById(R.id.imgDown).performClick();
        return pkgs;
    }

    @Test
    public void downloadedPackageIsKeptAndItsHairsAreTried() {
        HDesign_Down_Pkgs pkgs = downloadRow(0);
        toastIs("下载成功!");
        // 包记入数据库,两个发型的文件从服务器下载到本地
        assertEquals(1, downedPkgs().size());
        assertEquals(1L, downedPkgs().get(0).getID());
        await(() -> pkgs.curlistHairPkgs.size() == 1);
        List<HairBean> lo = new ArrayList<>(), mi = new ArrayList<>(), sh = new ArrayList<>(), man = new ArrayList<>();
        DBManager.getThis().getHairsOfAPkg(lo, mi, sh, man, 1);
        assertEquals(1, lo.size());
        assertEquals(1, mi.size());
        File png = new File(lo.get(0).getHair());
        assertTrue(png.exists());
        assertEquals(OldDesignRoutes.solidPng("5a3214", 48, 48).length, png.length());

        // 百变发型按长度列出已下载的发型
        HDesign_9Patch patch = Robolectric.setupActivity(HDesign_9Patch.class);
        assertEquals(1, ((android.view.ViewGroup) ((android.view.ViewGroup) patch.findViewById(R.id.horizon_listview_long)).getChildAt(0)).getChildCount());
        assertEquals(0, ((android.view.ViewGroup) ((android.view.ViewGroup) patch.findViewById(R.id.horizon_listview_short)).getChildAt(0)).getChildCount());
    }

    @Test
    public void failedDownloadLeavesPackageNotDownloaded() {
        OldDesignRoutes.removeFiles(server.state(), "1");
        HDesign_Down_Pkgs pkgs = downloadRow(0);
        toastIs("下载失败!");
        assertTrue(downedPkgs().isEmpty());
        assertEquals(2, pkgs.curlistHairPkgs.size());
        assertFalse(new File(com.mirodor.aimeishow.utils.AppConfig.getHomeDir(), "hairs/11.png").exists());
    }
}
