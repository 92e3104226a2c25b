package com.mirodor.aimeishow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.calvatro.base.net.ServerTestSupport;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.views.reserve.Reserve;
import com.mirodor.aimeishow.views.usercenter.CommentMe;
import com.mirodor.aimeishow.views.usercenter.Feedback;
import com.mirodor.aimeishow.views.usercenter.Settings;
import com.mirodor.hairfamily.R;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.OldRoutes;
import stubserver.OldShowRoutes;

@RunWith(RobolectricTestRunner.class)
public class OldUserCenterTest extends ServerTestSupport {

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
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("uid", uid);
        u.put("user_name", "fxs" + uid);
        u.put("nick_name", "发型师" + uid);
        u.put("gid", "8");
        u.put("coin", "0");
        OldRoutes.users(server.state()).put(uid, u);
    }

    private static void toastIs(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void settingsOpensFeedbackWhichIsStored() {
        Settings settings = Robolectric.setupActivity(Settings.class);
        settings.findViewById(R.id.btnFeedback).performClick();
        assertEquals(Feedback.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        Feedback fb = Robolectric.setupActivity(Feedback.class);
        type(fb, R.id.etFeedback, "希望多些发型");
        fb.findViewById(R.id.btnRight).performClick();
        toastIs("谢谢您的支持!");
        assertEquals("希望多些发型", OldShowRoutes.feedbacks(server.state()).get(0));
    }

    @Test
    public void bookingNeedsNameAndPhone() {
        hairer("2");
        Intent in = new Intent();
        Reserve.initParams(in, 2);
        Reserve r = Robolectric.buildActivity(Reserve.class, in).setup().get();
        type(r, R.id.etNickname, "");   // 预先填的是自己的昵称和手机
        r.findViewById(R.id.btnSubmit).performClick();
        toastIs("请填写联系人和手机号");
        assertTrue(OldShowRoutes.reserves(server.state()).isEmpty());

        type(r, R.id.etNickname, "张三");
        type(r, R.id.etMobile, "13900000000");
        r.findViewById(R.id.btnSubmit).performClick();
        toastIs("请求发送成功!");
        Map<String, Object> b = OldShowRoutes.reserves(server.state()).get(0);
        assertEquals(2L, b.get("fxs_uid"));
        assertEquals("张三", b.get("nickname"));
    }

    @Test
    public void reviewWithoutStarsIsStoredAndListed() {
        hairer("2");
        Intent in = new Intent();
        CommentMe.initParams(in, 2);
        CommentMe c = Robolectric.buildActivity(CommentMe.class, in).setup().get();
        type(c, R.id.etContent, "剪得很好");
        c.findViewById(R.id.btnOk).performClick();
        toastIs("评价成功!");

        CommentMe again = Robolectric.buildActivity(CommentMe.class, in).setup().get();
        await(() -> findText(again.getWindow().getDecorView(), "剪得很好"));
    }

    private static boolean findText(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) return true;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (findText(g.getChildAt(i), text)) return true;
        }
        return false;
    }
}
