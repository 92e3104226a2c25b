/*
 * Robolectric tests that drive the app's chat, friend, group and in-chat payment screens end to
 * end against the test server held by ServerTestSupport and the chat manager singletons. Each test
 * seeds state through server.state(), EMChatManager or EMGroupManager, builds activities from the
 * intents earlier screens start, clicks views, and checks toasts, visible texts, started intents
 * and the resulting server rows. Results from child screens are handed back by hand with
 * receiveResult, so the order is always: start, build the started activity, act, then deliver its
 * result. The view helpers texts, find, clickText and rowWith search view trees, and await keeps a
 * test waiting until a condition holds.
 */
package com.calvatro.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvatro.base.entity.UserInfo;
import com.calvatro.base.net.ServerTestSupport;
import com.calvatro.client.account.login.LoginActivity;
import com.calvatro.client.account.money.MipcaCaptureActivity;
import com.calvatro.client.account.money.RedPackDetailActivity;
import com.calvatro.client.account.money.SendPayChecksActivity;
import com.calvatro.client.account.money.TransferMoneyActivity;
import com.calvatro.client.account.setting.AccountSafeActivity;
import com.calvatro.client.hairstyleshow.MainActivity;
import com.calvatro.client.hairstyleshow.MessageCenterActivity;
import com.calvatro.client.im.activity.ChatActivity;
import com.calvatro.client.im.activity.ContextMenuActivity;
import com.calvatro.client.im.activity.ConversationListFragment;
import com.calvatro.client.im.activity.GroupMemberActivity;
import com.calvatro.client.im.activity.GroupPickContactsActivity;
import com.calvatro.client.im.activity.GroupSimpleDetailActivity;
import com.calvatro.client.im.activity.friend.AddFriendActivity;
import com.calvatro.client.im.activity.friend.AddFriendSearchResultListActivity;
import com.calvatro.client.im.activity.friend.FriendInformationActivity;
import com.calvatro.client.im.activity.friend.MobileFriendActivity;
import com.calvatro.base.entity.MemberInfo;
import com.calvatro.client.im.activity.GroupsActivity;
import com.calvatro.client.im.activity.MyFriendActivity;
import com.calvatro.client.im.activity.friend.AddFriendReasonActivity;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.google.zxing.Result;
import com.mirodor.hairfamily.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Every test begins from the state set by signedIn; the multi-account tests then go through the
 * login screen, so the signed-in user changes partway through them.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends ServerTestSupport {

    /**
     * Chat id of the seeded user with uid "1"; chat ids here are "user_" followed by the uid, so
     * user_20 is paid through to_uid "20".
     */
    private static final String ME = "user_1";

    /** The seeded user, signed in to the app and to the chat stand-in. */
    @Before
    public void signedIn() {
        // Fills the UserInfo singleton the screens read for the current account, with uid "1" so
        // that server rows such as friends and chatTops are written for this user.
        UserInfo user = UserInfo.getInstance();
        user.setUid("1");
        user.setUserMobile("13800000000");
        user.setIsShare("0");
        user.setIsSupplier("0");
        // The chat login is fired with empty callbacks and is not awaited, so its outcome is never
        // checked here.
        EMChatManager.getInstance().login(ME, "x", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * Compares by prefix and checks for null first, because no toast may have been shown yet when
     * the wait begins.
     */
    private static void awaitToast(String text) {
        await(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith(text));
    }

    /**
     * The screen reads the group id from the "groupid" extra, just as a scanned group code would
     * pass it.
     */
    private static GroupSimpleDetailActivity groupFromQr(String groupId) {
        Intent intent = new Intent().putExtra("groupid", groupId);
        return Robolectric.buildActivity(GroupSimpleDetailActivity.class, intent).setup().get();
    }

    @Test
    public void joinAGroupFromItsQrCode() {
        // The last constructor argument is false, so the group can be joined directly rather than
        // by request.
        EMGroupManager.getInstance().createOrUpdateLocalGroup(
                new EMGroup("g-open", "发型交流", "user_2", "聊发型", false));
        GroupSimpleDetailActivity detail = groupFromQr("g-open");
        TextView name = detail.findViewById(R.id.name);
        await(() -> "发型交流".contentEquals(name.getText()));
        // The owner id given to the constructor is what the screen shows in the admin field.
        assertTrue("user_2".contentEquals(((TextView) detail.findViewById(R.id.tv_admin)).getText()));

        Button add = detail.findViewById(R.id.btn_add_to_group);
        add.performClick();
        awaitToast("加入群聊成功");
        // A successful join disables the button and puts ME into the group's member list.
        assertFalse(add.isEnabled());
        assertTrue(EMGroupManager.getInstance().getGroup("g-open").getMembers().contains(ME));
    }

    @Test
    public void membersOnlyGroupsTakeARequestAndUnknownGroupsFail() {
        // With the last argument true the group is members-only, so the click only sends a request
        // and ME stays out of the member list.
        EMGroupManager.getInstance().createOrUpdateLocalGroup(
                new EMGroup("g-closed", "店内员工", "user_2", "", true));
        GroupSimpleDetailActivity detail = groupFromQr("g-closed");
        Button add = detail.findViewById(R.id.btn_add_to_group);
        // The button is enabled only after the group has loaded, so clicking earlier would do
        // nothing.
        await(add::isEnabled);
        add.performClick();
        awaitToast("发送请求成功");
        assertFalse(EMGroupManager.getInstance().getGroup("g-closed").getMembers().contains(ME));

        // No group "g-none" was created, so loading the screen itself fails and shows the failure
        // toast.
        groupFromQr("g-none");
        awaitToast("获取群聊信息失败");
    }

    /** Every text shown under a view. */
    private static String texts(View v) {
        // A TextView, Buttons included, adds its text plus a newline; groups recurse depth first,
        // so a check such as "小美\n你好" matches two texts shown one right after the other.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** A context-menu pick on row {@code position}. */
    private static MenuItem pick(int id, int position) {
        // The fragment reads the row from getMenuInfo, so this subclass supplies an
        // AdapterContextMenuInfo whose position and id both equal position and whose view is null.
        return new RoboMenuItem(id) {
            @Override
            public android.view.ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, position, position);
            }
        };
    }

    private static Map<String, String> row(String uid, String typeId) {
        Map<String, String> r = new HashMap<>();
        r.put("uid", uid);
        r.put("type_id", typeId);
        return r;
    }

    /** The main screen's chat tab, shown. */
    private static ConversationListFragment chatTab(MainActivity main) {
        // "zone" is both the tab tag and the fragment tag; the wait also needs the fragment's
        // view, because lookups go through getView and would fail on a null view.
        main.mTabHost.setCurrentTabByTag("zone");
        await(() -> main.getSupportFragmentManager().findFragmentByTag("zone") != null
                && main.getSupportFragmentManager().findFragmentByTag("zone").getView() != null);
        return (ConversationListFragment) main.getSupportFragmentManager().findFragmentByTag("zone");
    }

    /** The chat id of the chat tab's first row. */
    private static String firstChat(ConversationListFragment chats) {
        // Reads the first item of the first ListView in the tab's tree, which is the conversation
        // shown at the top, including any pinned one.
        return ((EMConversation) find(chats.getView(), ListView.class).getItemAtPosition(0)).getUserName();
    }

    @Test
    public void conversationsArePinnedUnpinnedAndDeletedOnTheChatTab() throws Exception {
        // The 5 ms sleep gives user_7's message a later time than user_8's, so with nothing pinned
        // user_7 is at row 0 and user_8 at row 1.
        EMChatManager.getInstance().sendMessage(EMMessage.createTxtSendMessage("早", "user_8"));
        Thread.sleep(5);
        EMMessage hello = EMMessage.createTxtSendMessage("你好", "user_7");
        hello.setAttribute("toname", "小美");
        EMChatManager.getInstance().sendMessage(hello);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ConversationListFragment chats = chatTab(main);
        // The row for user_7 shows the "toname" attribute as its title, directly followed by the
        // message text.
        await(() -> texts(chats.getView()).contains("小美\n你好"));
        assertEquals("user_7", firstChat(chats));

        // the older chat pinned comes first
        chats.onContextItemSelected(pick(R.id.add_conversation, 1));
        // Pinning row 1 writes a single chatTops row on the server, whose type_id is the pinned
        // chat id.
        await(() -> server.state().chatTops.size() == 1);
        assertEquals("user_8", server.state().chatTops.get(0).get("type_id"));
        await(() -> "user_8".equals(firstChat(chats)));
        // The tab learns of the pin from its own answer: the menu offers unpinning once it has.
        await(() -> {
            // RoboMenu does not implement ContextMenu, so a dynamic proxy that forwards each call
            // to it is handed to onCreateContextMenu; the unpin item appears only once the
            // fragment has taken in the pin.
            RoboMenu menu = new RoboMenu(main);
            android.view.ContextMenu asContext = (android.view.ContextMenu) java.lang.reflect.Proxy.newProxyInstance(
                    getClass().getClassLoader(), new Class<?>[] {android.view.ContextMenu.class},
                    (proxy, m, args) -> m.invoke(menu, args));
            chats.onCreateContextMenu(asContext, null, new AdapterView.AdapterContextMenuInfo(null, 0, 0));
            return menu.findItem(R.id.no_add_conversation) != null;
        });

        // Unpinning row 0 empties chatTops and restores the order by time, with user_7 back at the
        // top.
        chats.onContextItemSelected(pick(R.id.no_add_conversation, 0));
        await(() -> server.state().chatTops.isEmpty());
        await(() -> "user_7".equals(firstChat(chats)));
        // Deleting the conversation removes it from the chat manager at once, while the list drops
        // the row only later, hence the wait afterwards.
        chats.onContextItemSelected(pick(R.id.delete_conversation, 0));
        assertFalse(EMChatManager.getInstance().getAllConversations().containsKey("user_7"));
        await(() -> !texts(chats.getView()).contains("小美"));

        // the shortcuts
        chats.getView().findViewById(R.id.message_layout).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageCenterActivity.class.getName(), next.getComponent().getClassName());
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class, next).setup().get();
        await(() -> texts(center.findViewById(R.id.custom_list)).contains("欢迎使用美发家"));
        chats.getView().findViewById(R.id.show_my_friend).performClick();
        assertEquals(MyFriendActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        chats.getView().findViewById(R.id.group_chat).performClick();
        assertEquals(GroupsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private void pinOnServer(String chatId) {
        // Map.of gives an immutable map, so it is copied into a HashMap to keep the stored row
        // changeable like the rest.
        Map<String, String> row = new HashMap<>(Map.of("uid", "1", "type", "0", "type_id", chatId));
        // Locks the shared state object while adding, so the write does not interleave with any
        // other code that locks the same object.
        synchronized (server.state()) {
            server.state().chatTops.add(row);
        }
    }

    /**
     * True when the context menu built for the row at position contains the item id; it uses the
     * same proxy approach as the inline check in the pinning test.
     */
    private boolean menuOffers(ConversationListFragment chats, Activity main, int position, int id) {
        RoboMenu menu = new RoboMenu(main);
        android.view.ContextMenu asContext = (android.view.ContextMenu) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {android.view.ContextMenu.class},
                (proxy, m, args) -> m.invoke(menu, args));
        chats.onCreateContextMenu(asContext, null, new AdapterView.AdapterContextMenuInfo(null, position, position));
        return menu.findItem(id) != null;
    }

    @Test
    public void aChatUnpinnedAfterTheTabOpenedAgainCanBePinnedAgain() throws Exception {
        // As before, the sleep makes user_7's chat the newer one.
        EMChatManager.getInstance().sendMessage(EMMessage.createTxtSendMessage("早", "user_8"));
        Thread.sleep(5);
        EMChatManager.getInstance().sendMessage(EMMessage.createTxtSendMessage("你好", "user_7"));
        // The pin is written straight to the server before any tab opens, so the first tab learns
        // of it only from its own load.
        pinOnServer("user_8");
        ConversationListFragment first = chatTab(Robolectric.setupActivity(MainActivity.class));
        await(() -> "user_8".equals(firstChat(first)));
        // the tab opened again (as after signing in again) shows both chats pinned, the newer first
        pinOnServer("user_7");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ConversationListFragment chats = chatTab(main);
        await(() -> "user_7".equals(firstChat(chats)));

        // Row 1 is user_8; unpinning it leaves one chatTops row, and the menu for that row must
        // then offer pinning again.
        chats.onContextItemSelected(pick(R.id.no_add_conversation, 1));
        await(() -> server.state().chatTops.size() == 1);
        await(() -> menuOffers(chats, main, 1, R.id.add_conversation));
    }

    @Test
    public void tappingAProfileThatDidNotLoadOpensNothing() {
        // Uid "999" does not exist on the server, so the profile load fails with the toast.
        FriendInformationActivity gone = Robolectric.buildActivity(FriendInformationActivity.class,
                new Intent().putExtra("uid", "999").putExtra("type", 1)).setup().get();
        awaitToast("用户不存在");
        // With no profile loaded, neither the add-or-send button nor the zone view may start
        // anything.
        gone.findViewById(R.id.add_or_send).performClick();
        gone.findViewById(R.id.zone).performClick();
        assertEquals(null, shadowOf(gone).getNextStartedActivity());
    }

    /**
     * Opens the request screen for uid, enters a reason and sends it; the caller waits for the
     * toast that tells the outcome.
     */
    private AddFriendReasonActivity askToAdd(String uid) {
        Intent intent = new Intent().putExtra("uid", uid);
        AddFriendReasonActivity ask = Robolectric.buildActivity(AddFriendReasonActivity.class, intent).setup().get();
        ((EditText) ask.findViewById(R.id.add_reason)).setText("我是小王");
        ask.findViewById(R.id.sendBtn).performClick();
        return ask;
    }

    @Test
    public void addAFriendAndSeeThemInMyFriends() {
        // Registers a new account, and the uid the server gives it is the one the request targets.
        Map<String, String> fields = new HashMap<>();
        fields.put("reg_mobile", "13900000002");
        fields.put("password", "123456");
        fields.put("user_name", "小王");
        String uid = server.state().addUser(fields).get("uid");

        askToAdd(uid);
        awaitToast("添加好友成功");
        MyFriendActivity friends = Robolectric.setupActivity(MyFriendActivity.class);
        await(() -> texts(friends.findViewById(R.id.my_friend_frag)).contains("小王"));
        // The title counts friends, so after one accepted request it must read 1.
        assertTrue(texts(friends.getWindow().getDecorView()).contains("我的好友(1)"));

        // A request to your own uid "1" and one to an unknown uid are both refused with their own
        // toasts.
        askToAdd("1");
        awaitToast("不能添加自己为好友");
        askToAdd("999");
        awaitToast("用户不存在");
        // Two friend rows are expected after one accepted and two refused requests.
        assertEquals(2, server.state().friends.size());
    }

    @Test
    public void theGroupListShowsMyGroups() {
        // ME owns the group, so it appears in the list of my groups.
        EMGroup group = new EMGroup("g-mine", "店长群", ME, "", false);
        EMGroupManager.getInstance().createOrUpdateLocalGroup(group);
        GroupsActivity groups = Robolectric.setupActivity(GroupsActivity.class);
        ListView list = groups.findViewById(R.id.group_list);
        await(() -> texts(list).contains("店长群"));
        // Other groups created earlier may also be listed, so the row is found by scanning the
        // adapter for the group id instead of assuming its position.
        int mine = 0;
        while (!"g-mine".equals(((EMGroup) list.getItemAtPosition(mine)).getGroupId())) mine++;
        shadowOf(list).performItemClick(mine);
        Intent chat = shadowOf(groups).getNextStartedActivity();
        // A tap opens a chat whose userId is the group id and whose chatType is 2, the same value
        // used elsewhere to open a group chat directly.
        assertEquals("g-mine", chat.getStringExtra("userId"));
        assertEquals(2, chat.getIntExtra("chatType", 0));
    }

    /** The chat screen's row that shows {@code text}, once it shows. */
    private static View rowWith(ChatActivity chat, String text) {
        // A one-element array lets the lambda store its result; only children that are currently
        // laid out are scanned, and when several match the last one wins.
        View[] found = new View[1];
        await(() -> {
            ListView l = find(chat.findViewById(R.id.chat_container), ListView.class);
            for (int i = 0; i < l.getChildCount(); i++) {
                if (texts(l.getChildAt(i)).contains(text)) found[0] = l.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The first view of the given type in v's tree. */
    private static <T extends View> T find(View v, Class<T> type) {
        // Depth-first pre-order search that returns the view itself when it matches and null when
        // nothing in the tree does.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void chatWithTextTransfersAndRedPackets() {
        // The userName extra is given next to the chat id; the id becomes the conversation key.
        Intent open = new Intent().putExtra("userId", "user_20").putExtra("userName", "小李");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        View screen = chat.findViewById(R.id.chat_container);
        EditText input = find(screen, EditText.class);
        input.setText("明天剪发");
        clickText(screen, "发送");
        // The text is checked both in a shown row and as the last message body stored in the
        // conversation.
        View text = rowWith(chat, "明天剪发");
        assertEquals("明天剪发", ((com.easemob.chat.TextMessageBody) EMChatManager.getInstance()
                .getConversation("user_20").getLastMessage().getBody()).getMessage());

        // long press: the menu, then delete
        text.performLongClick();
        // A long press starts a separate menu activity rather than showing a popup.
        Intent menu = shadowOf(chat).getNextStartedActivity();
        assertEquals(ContextMenuActivity.class.getName(), menu.getComponent().getClassName());
        ContextMenuActivity pick = Robolectric.buildActivity(ContextMenuActivity.class, menu).setup().get();
        pick.findViewById(R.id.delete).performClick();
        // Robolectric does not carry a result from one built activity back to another, so the
        // picker's result code and intent are passed to the chat by hand.
        shadowOf(chat).receiveResult(menu, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals(0, EMChatManager.getInstance().getConversation("user_20").getMsgCount());

        // a transfer comes back as a message with its bubble
        clickText(screen, "转账");
        Intent transfer = shadowOf(chat).getNextStartedActivity();
        assertEquals(TransferMoneyActivity.class.getName(), transfer.getComponent().getClassName());
        // The transfer screen receives the peer's uid with the "user_" prefix removed.
        assertEquals("20", transfer.getStringExtra("to_uid"));
        // The chat builds a transfer message from the returned amount, so a money of 12 shows as
        // "转账12元" in the bubble.
        shadowOf(chat).receiveResult(transfer, android.app.Activity.RESULT_OK,
                new Intent().putExtra("money", "12").putExtra("id", "5 "));
        rowWith(chat, "转账12元");

        // a red packet: its bubble opens the unpack popup
        clickText(screen, "红包");
        Intent red = shadowOf(chat).getNextStartedActivity();
        assertEquals(SendPayChecksActivity.class.getName(), red.getComponent().getClassName());
        // The title given back becomes the red packet bubble's text, which is then found and
        // tapped.
        shadowOf(chat).receiveResult(red, android.app.Activity.RESULT_OK,
                new Intent().putExtra("money", "8").putExtra("title", "恭喜发财").putExtra("id", "3"));
        rowWith(chat, "恭喜发财").performClick();
        // The popup is read from the application's shadow, since the latest popup is tracked there
        // rather than on the chat activity.
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(texts(popup.getContentView()).contains("来自"));
    }

    private static void clickText(View v, String text) {
        ArrayList<View> out = new ArrayList<>();
        // Collects every view whose text contains text, then clicks only the first Button among
        // them; when none is a Button the test fails with an AssertionError.
        v.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        for (View b : out) {
            if (b instanceof Button) {
                b.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    @Test
    public void theOwnerSeesAndRemovesGroupMembers() throws Exception {
        EMGroupManager.getInstance().createOrUpdateLocalGroup(new EMGroup("g-staff", "员工群", ME, "", false));
        // Adds user_31 and user_32 to the group, so the last two uids passed to the screen are
        // real members.
        EMGroupManager.getInstance().addUsersToGroup("g-staff", new String[] {"user_31", "user_32"});
        ArrayList<MemberInfo.MemberItem> members = new ArrayList<>();
        // 18 items, uids 15 to 32, are passed; skipping the first 15 leaves uids 30, 31 and 32,
        // hence a count of 3 with uid 31 at position 1 and uid 32 at position 2.
        for (int i = 15; i <= 32; i++) { // the screen shows those after the first 15
            MemberInfo.MemberItem m = new MemberInfo.MemberItem();
            m.setUid(String.valueOf(i));
            m.setUser_name("成员" + i);
            members.add(m);
        }
        // The "add" extra set to true is passed alongside the member list.
        Intent intent = new Intent().putExtra("id", "g-staff").putExtra("add", true).putExtra("member", members);
        GroupMemberActivity screen = Robolectric.buildActivity(GroupMemberActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.list);
        assertEquals(3, list.getCount());
        shadowOf(list).performItemClick(1);
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(FriendInformationActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("31", profile.getStringExtra("uid"));

        // The listener is called directly with a null view; position 2 is uid 32, and confirming
        // the dialog removes both the row and user_32 from the group.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        clickText(confirm.getWindow().getDecorView(), "删除");
        await(() -> list.getCount() == 2);
        assertFalse(EMGroupManager.getInstance().getGroup("g-staff").getMembers().contains("user_32"));
    }

    private boolean friends(String uid, String friendUid) {
        // True when a friends row links uid to friendUid in that direction.
        return server.state().friends.stream().anyMatch(r -> uid.equals(r.get("uid")) && friendUid.equals(r.get("friend_uid")));
    }

    private Map<String, String> user(String mobile, String name) {
        Map<String, String> fields = new HashMap<>();
        fields.put("reg_mobile", mobile);
        fields.put("password", "123456");
        fields.put("user_name", name);
        // The map returned is the one the server keeps: a later test reads balances straight from
        // it and sees the changes made by transfers.
        return server.state().addUser(fields);
    }

    @Test
    public void findAUserBySearchOrQrAndAddThem() {
        String uid = user("13900000041", "小张").get("uid");
        AddFriendActivity add = Robolectric.setupActivity(AddFriendActivity.class);
        ((EditText) add.findViewById(R.id.search_friend)).setText("小张");
        // The search starts a results activity with the query in its intent, which is then built
        // from that intent.
        add.findViewById(R.id.start_search).performClick();
        Intent found = shadowOf(add).getNextStartedActivity();
        AddFriendSearchResultListActivity results = Robolectric.buildActivity(AddFriendSearchResultListActivity.class, found).setup().get();
        ListView list = results.findViewById(R.id.custom_list);
        // Waits for the adapter to exist as well, because getCount on a ListView with no adapter
        // is 0 and would keep the wait going.
        await(() -> list.getAdapter() != null && list.getCount() == 1);
        shadowOf(list).performItemClick(0);
        Intent open = shadowOf(results).getNextStartedActivity();
        assertEquals(uid, open.getStringExtra("uid"));
        FriendInformationActivity profile = Robolectric.buildActivity(FriendInformationActivity.class, open).setup().get();
        await(() -> "小张".contentEquals(((TextView) profile.findViewById(R.id.name)).getText()));
        profile.findViewById(R.id.add_or_send).performClick();
        awaitToast("添加好友成功");
        assertTrue(friends("1", uid));

        // the same user by scanning their QR code; other codes and unknown users are refused
        add.findViewById(R.id.add_by_scan).performClick();
        MipcaCaptureActivity scan = Robolectric.buildActivity(MipcaCaptureActivity.class,
                shadowOf(add).getNextStartedActivity()).setup().get();
        // A scanned code that does not match the user-code pattern is refused with the
        // unknown-code toast.
        scan.handleDecode(new Result("http://v4.sampleapp.example/qr/g/1", null, null, null), null);
        awaitToast("未知二维码");
        // A user code ends in the account's qrcode_tag, so building it from the server's record
        // makes the scan resolve to this user's profile.
        String tag = server.state().user(uid).get("qrcode_tag");
        scan.handleDecode(new Result("http://v4.sampleapp.example/qr/u/" + tag, null, null, null), null);
        FriendInformationActivity scanned = Robolectric.buildActivity(FriendInformationActivity.class,
                shadowOf(scan).getNextStartedActivity()).setup().get();
        await(() -> "小张".contentEquals(((TextView) scanned.findViewById(R.id.name)).getText()));
        // An unknown tag passed as the "tag" extra fails the profile load with the invalid-code
        // toast.
        Robolectric.buildActivity(FriendInformationActivity.class, new Intent().putExtra("tag", "nope")).setup();
        awaitToast("二维码无效");
    }

    /** The phone's address book, as the contacts provider answers it. */
    public static class Contacts extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI and selection and returns the same two rows; each row has four values,
         * so the requested projection must name four columns in that order.
         */
        @Override public android.database.Cursor query(android.net.Uri uri, String[] projection, String s, String[] a, String o) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(projection);
            // The numbers are formatted with spaces and with dashes; the first matches the
            // registered mobile 13900000042 once its spaces are removed.
            c.addRow(new Object[] {"王芳", "139 0000 0042", 0L, 1L});
            c.addRow(new Object[] {"李雷", "139-0000-0043", 0L, 2L});
            return c;
        }
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void addOrInvitePhoneContacts() {
        String uid = user("13900000042", "王芳").get("uid");
        // Registers the provider under the contacts authority, so the screen's address-book
        // queries reach it.
        Robolectric.buildContentProvider(Contacts.class).create(android.provider.ContactsContract.AUTHORITY);
        MobileFriendActivity contacts = Robolectric.setupActivity(MobileFriendActivity.class);
        View list = contacts.findViewById(R.id.sort_list_friend);
        // The registered contact is offered as an add, the unregistered one as an invite.
        await(() -> texts(list).contains("添加") && texts(list).contains("邀请"));
        clickText(list, "邀请");
        Intent sms = shadowOf(contacts).getNextStartedActivity();
        // The invite opens an SMS intent whose number is exactly as the contact stores it, dashes
        // included.
        assertEquals("smsto:139-0000-0043", sms.getDataString());
        clickText(list, "添加");
        await(() -> friends("1", uid));
        // After a successful add, the row's label changes to the already-added text.
        await(() -> texts(list).contains("已添加"));
    }

    /** Logs in through the login screen; the main screen it opens. */
    private static MainActivity logIn(String mobile) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.psw)).setText("123456");
        login.findViewById(R.id.login).performClick();
        // The login screen starts the main screen only after the server answers; assigning inside
        // the condition keeps the first intent seen, and the main screen is built from it.
        Intent[] main = new Intent[1];
        await(() -> (main[0] = shadowOf(login).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(MainActivity.class, main[0]).setup().get();
    }

    private static void logOut() {
        // Logging out goes through the account-safety screen's button, which is what frees the
        // next logIn to sign in another account.
        Robolectric.setupActivity(AccountSafeActivity.class).findViewById(R.id.log_out).performClick();
    }

    private static ChatActivity chatWith(String userId) {
        return Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", userId)).setup().get();
    }

    /** The chat menu's money screen: {@code amount} in its field, sent, its result handed back to the chat. */
    @SuppressWarnings("unchecked")
    private static void payFromChat(ChatActivity chat, String item, int field, String amount, int send) throws Exception {
        // The pay screen's class is taken from the started intent, so the same helper works for
        // any menu item that opens a money screen.
        clickText(chat.findViewById(R.id.chat_container), item);
        Intent open = shadowOf(chat).getNextStartedActivity();
        Activity pay = Robolectric.buildActivity((Class<Activity>) Class.forName(open.getComponent().getClassName()), open)
                .setup().get();
        ((EditText) pay.findViewById(field)).setText(amount);
        pay.findViewById(send).performClick();
        // The pay screen finishes only after the server accepts the payment; its result intent is
        // then handed to the chat as RESULT_OK.
        await(pay::isFinishing);
        shadowOf(chat).receiveResult(open, Activity.RESULT_OK, shadowOf(pay).getResultIntent());
    }

    @Test
    public void twoAccountsOnOneDeviceChatAndOpenARedPacket() throws Exception {
        // Sets the is_penny flag of account "1" to "1" before logging in.
        server.state().user("1").put("is_penny", "1");
        logIn("13800000000");
        // Uid "2" is an existing account; opening its profile and tapping add-or-send starts a
        // chat with it.
        FriendInformationActivity b = Robolectric.buildActivity(FriendInformationActivity.class,
                new Intent().putExtra("uid", "2").putExtra("type", 1)).setup().get();
        await(() -> "小美发".contentEquals(((TextView) b.findViewById(R.id.name)).getText()));
        b.findViewById(R.id.add_or_send).performClick();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(b).getNextStartedActivity()).setup().get();
        View screen = chat.findViewById(R.id.chat_container);
        for (String text : new String[] {"你好", "明天剪发"}) {
            find(screen, EditText.class).setText(text);
            clickText(screen, "发送");
        }
        // Sends a red packet of 6 from the first account before logging out.
        payFromChat(chat, "红包", R.id.package_amount, "6", R.id.send_to_pag);
        logOut();

        MainActivity main = logIn("13900000000");
        ConversationListFragment chats = chatTab(main);
        // In the second account the conversation with user_1 is at the top, titled with the first
        // account's display name.
        await(() -> "user_1".equals(firstChat(chats)));
        assertTrue(texts(chats.getView()).contains("演示用户"));
        shadowOf(find(chats.getView(), ListView.class)).performItemClick(0);
        ChatActivity mine = Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        rowWith(mine, "你好");
        rowWith(mine, "明天剪发");
        rowWith(mine, "红包").performClick();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Tapping the popup's content view opens the packet and starts the detail screen.
        popup.getContentView().findViewById(R.id.content_pop).performClick();
        RedPackDetailActivity open = Robolectric.buildActivity(RedPackDetailActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        await(() -> "6.00".contentEquals(((TextView) open.findViewById(R.id.money)).getText()));
        // The detail text shows the single packet as claimed, 1 of 1 and 6.00 of 6.00, and the
        // server credits "6.00" to account "2".
        assertEquals("已领取1/1个，共6.00/6.00元", ((TextView) open.findViewById(R.id.text_redpackage_detail)).getText().toString());
        assertEquals("6.00", server.state().user("2").get("money"));
    }

    @Test
    public void moneyAndCoinsGivenInAChatMoveAndShowOnBothSides() throws Exception {
        server.state().user("1").put("is_penny", "1");
        Map<String, String> b = user("13900000061", "小林");
        logIn("13800000000");
        ChatActivity chat = chatWith("user_" + b.get("uid"));
        // Sends 10 as money, then 5 as coins, through the same transfer field and button ids.
        payFromChat(chat, "转账", R.id.transfer_amount, "10", R.id.transfer);
        payFromChat(chat, "秀币", R.id.transfer_amount, "5", R.id.transfer);
        rowWith(chat, "转账10元");
        rowWith(chat, "秀币转出5个");
        // 90.00 after a transfer of 10 means the sender started at 100.00; a coin count of 15
        // after giving 5 means 20 before, while the receiver's record ends at 10.00 and 5.
        assertEquals("90.00", server.state().user("1").get("money"));
        assertEquals("10.00", b.get("money"));
        assertEquals("15", server.state().user("1").get("coin"));
        assertEquals("5", b.get("coin"));

        logOut();
        // The receiver's own chat with user_1 must show both messages after logging in as them.
        logIn("13900000061");
        ChatActivity theirs = chatWith("user_1");
        rowWith(theirs, "转账10元");
        rowWith(theirs, "秀币转出5个");
    }

    @Test
    public void aGroupChatsDetailsShowItsMembersWhereAnAddedOneCanBeRemoved() throws Exception {
        String uid = user("13900000051", "小周").get("uid");
        // The friend must exist first so the member picker has someone to offer.
        askToAdd(uid);
        awaitToast("添加好友成功");
        // ME plus user_2 makes two members, so the details list starts with a count of 2.
        EMGroupManager.getInstance().createOrUpdateLocalGroup(new EMGroup("g-team", "店员群", ME, "", false));
        EMGroupManager.getInstance().addUsersToGroup("g-team", new String[] {"user_2"});
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("userId", "g-team").putExtra("chatType", 2)).setup().get();
        clickText(chat.findViewById(R.id.chat_container), "详情");
        GroupMemberActivity members = Robolectric.buildActivity(GroupMemberActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        ListView list = members.findViewById(R.id.list);
        await(() -> list.getCount() == 2);

        // The add button sits in the action bar's custom view rather than in the activity layout.
        members.getActionBar().getCustomView().findViewById(R.id.addBtn).performClick();
        Intent picker = shadowOf(members).getNextStartedActivity();
        GroupPickContactsActivity pick = Robolectric.buildActivity(GroupPickContactsActivity.class, picker).setup().get();
        ListView friends = pick.findViewById(R.id.batch_friend_list);
        await(() -> friends.getAdapter() != null);
        // Checks the first friend in the picker by clicking the checkbox in the row view the
        // adapter builds for position 0.
        find(friends.getAdapter().getView(0, null, friends), CheckBox.class).performClick();
        pick.getActionBar().getCustomView().findViewById(R.id.sendBtn).performClick();
        // The picker's result is handed back by hand, after which the list grows to 3.
        shadowOf(members).receiveResult(picker, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        await(() -> list.getCount() == 3);

        int added = 0;
        while (!uid.equals(((MemberInfo.MemberItem) list.getItemAtPosition(added)).getUid())) added++;
        list.getOnItemLongClickListener().onItemLongClick(list, null, added, added);
        // Confirming deletion removes the row and drops "user_" plus the uid from the group's
        // members.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        await(() -> list.getCount() == 2);
        assertFalse(EMGroupManager.getInstance().getGroup("g-team").getMembers().contains("user_" + uid));
    }
}
