package com.calvatro.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.calvatro.base.entity.UserInfo;
import com.calvatro.base.net.ServerTestSupport;
import com.calvatro.client.im.activity.GroupSimpleDetailActivity;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.mirodor.hairfamily.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatTest extends ServerTestSupport {

    private static final String ME = "user_1";

    /** The seeded user, signed in to the app and to the chat stand-in. */
    @Before
    public void signedIn() {
        UserInfo user = UserInfo.getInstance();
        user.setUid("1");
        user.setUserMobile("13800000000");
        EMChatManager.getInstance().login(ME, "x", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
    }

    private static void awaitToast(String text) {
        await(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith(text));
    }

    private static GroupSimpleDetailActivity groupFromQr(String groupId) {
        Intent intent = new Intent().putExtra("groupid", groupId);
        return Robolectric.buildActivity(GroupSimpleDetailActivity.class, intent).setup().get();
    }

    @Test
    public void joinAGroupFromItsQrCode() {
        EMGroupManager.getInstance().createOrUpdateLocalGroup(
                new EMGroup("g-open", "发型交流", "user_2", "聊发型", false));
        GroupSimpleDetailActivity detail = groupFromQr("g-open");
        TextView name = detail.findViewById(R.id.name);
        await(() -> "发型交流".contentEquals(name.getText()));
        assertTrue("user_2".contentEquals(((TextView) detail.findViewById(R.id.tv_admin)).getText()));

        Button add = detail.findViewById(R.id.btn_add_to_group);
        add.performClick();
        awaitToast("加入群聊成功");
        assertFalse(add.isEnabled());
        assertTrue(EMGroupManager.getInstance().getGroup("g-open").getMembers().contains(ME));
    }

    @Test
    public void membersOnlyGroupsTakeARequestAndUnknownGroupsFail() {
        EMGroupManager.getInstance().createOrUpdateLocalGroup(
                new EMGroup("g-closed", "店内员工", "user_2", "", true));
        GroupSimpleDetailActivity detail = groupFromQr("g-closed");
        Button add = detail.findViewById(R.id.btn_add_to_group);
        await(add::isEnabled);
        add.performClick();
        awaitToast("发送请求成功");
        assertFalse(EMGroupManager.getInstance().getGroup("g-closed").getMembers().contains(ME));

        groupFromQr("g-none");
        awaitToast("获取群聊信息失败");
    }
}
