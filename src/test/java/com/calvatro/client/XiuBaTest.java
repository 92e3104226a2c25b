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
import com.calvatro.widget.pulltorefresh.library.PullToRefreshListView;
import com.mirodor.hairfamily.R;

import java.io.Serializable;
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

    private State st;
    private Map<String, String> me;
    private Map<String, String> author;

    /** The seeded user 1 signed in (balance 100.00); another user records videos. */
    @Before
    public void signedIn() {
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
        author = st.addUser(f);
    }

    private Map<String, String> video(String type, String typeId, String name, String permission, String password,
            String money) {
        return XbRoutes.newVideo(st, author.get("uid"), type, typeId, name, permission, password, money);
    }

    @Test
    public void browseLiveAndReplayByCategory() {
        video("1", "1", "短发直播", "0", null, null);
        video("1", "2", "长发直播", "0", null, null);
        video("2", "1", "短发回放", "0", null, null);
        XiuBaFragmentActivity xiuba = Robolectric.setupActivity(XiuBaFragmentActivity.class);
        await(() -> count(xiuba) == 2);
        assertEquals("长发直播", name(xiuba, 0));
        // 6 categories: two pages of tiles
        ViewPager pager = (ViewPager) xiuba.findViewById(R.id.mViewPager);
        await(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        assertEquals(2, pager.getAdapter().getCount());
        View page = pager.getChildAt(0);
        assertEquals("短发", ((TextView) page.findViewById(R.id.one_name)).getText().toString());
        page.findViewById(R.id.fragment_zone_one).performClick();
        await(() -> count(xiuba) == 1);
        assertEquals("短发直播", name(xiuba, 0));

        xiuba.findViewById(R.id.huifang).performClick();
        await(() -> count(xiuba) == 1 && "短发回放".equals(name(xiuba, 0)));
    }

    // ---- helpers -------------------------------------------------------------------------------

    /** The list of the tab fragment that is shown. */
    private static ListView list(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof XiubaFragmentNew && !f.isHidden() && f.getView() != null) {
                return ((PullToRefreshListView) f.getView().findViewById(R.id.xiuba_list)).getRefreshableView();
            }
        }
        return null;
    }

    private static XiuBaAdapter adapter(FragmentActivity a) {
        ListView list = list(a);
        ListAdapter ad = list == null ? null : list.getAdapter();
        if (ad instanceof HeaderViewListAdapter) ad = ((HeaderViewListAdapter) ad).getWrappedAdapter();
        return (XiuBaAdapter) ad;
    }

    private static int count(FragmentActivity a) {
        XiuBaAdapter ad = adapter(a);
        return ad == null ? -1 : ad.getCount();
    }

    private static String name(FragmentActivity a, int position) {
        return adapter(a).getItem(position).getDes();
    }

    private static View row(FragmentActivity a, int position) {
        return adapter(a).getView(position, null, list(a));
    }
}
