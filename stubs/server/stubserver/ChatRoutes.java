// Part of the stand-in for the app's backend server (which can't be had): chat pins, friends and the
// message centre, finding users by search, QR, phone number or chat id.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ChatRoutes {
    private ChatRoutes() {}

    static void register(StubServer s) {
        s.route("chatTop/topList", ChatRoutes::topList);
        s.route("chatTop/add", ChatRoutes::topAdd);
        s.route("chatTop/del", ChatRoutes::topDel);
        s.route("message/messageList", ChatRoutes::messageList);
        s.route("follow/followList", ChatRoutes::followList);
        s.route("follow/contactsAdd", ChatRoutes::contactsAdd);
        s.route("user/searchUser", ChatRoutes::searchUser);
        s.route("user/getByQrcode", ChatRoutes::getByQrcode);
        s.route("User/getByMobile", ChatRoutes::getByMobile);
        s.route("User/getByUsername", ChatRoutes::getByUsername);
    }

    // ---- pinned chats ----------------------------------------------------------------------

    /** uid. The user's pinned chats, oldest first. */
    static Object topList(Request req) {
        String uid = UserRoutes.requireUser(req).get("uid");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : req.state.chatTops) {
            if (uid.equals(row.get("uid"))) rows.add(row);
        }
        return Response.ok(rows);
    }

    /** uid, type, type_id. Pins the chat once. */
    static Object topAdd(Request req) {
        String uid = UserRoutes.requireUser(req).get("uid");
        String typeId = req.require("type_id").trim();
        String type = req.param("type", "0").trim();
        if (findTop(req.state, uid, typeId) == null) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("uid", uid);
            row.put("type_id", typeId);
            row.put("type", type);
            row.put("create_time", req.state.nowSeconds());
            req.state.chatTops.add(row);
        }
        return Response.okMsg("置顶成功");
    }

    /** uid, type, type_id. Unpins the chat. */
    static Object topDel(Request req) {
        String uid = UserRoutes.requireUser(req).get("uid");
        Map<String, String> row = findTop(req.state, uid, req.require("type_id").trim());
        if (row == null) throw new ApiException("该会话未置顶");
        req.state.chatTops.remove(row);
        return Response.okMsg("已取消置顶");
    }

    private static Map<String, String> findTop(State st, String uid, String typeId) {
        for (Map<String, String> row : st.chatTops) {
            if (uid.equals(row.get("uid")) && typeId.equals(row.get("type_id"))) return row;
        }
        return null;
    }

    // ---- message centre --------------------------------------------------------------------

    /** uid, page. The user's messages, latest first, under the root key "date". */
    static Object messageList(Request req) {
        String uid = UserRoutes.requireUser(req).get("uid");
        List<Map<String, String>> rows = new ArrayList<>();
        for (int i = req.state.messages.size() - 1; i >= 0; i--) {
            Map<String, String> row = req.state.messages.get(i);
            if (uid.equals(row.get("uid"))) rows.add(row);
        }
        int page = req.intParam("page", 1);
        return Response.ok(null).put("date", HistoryRoutes.page(rows, page)).page(page);
    }

    // ---- friends ---------------------------------------------------------------------------

    /** uid. All the user's friends. */
    static Object followList(Request req) {
        State st = req.state;
        String uid = UserRoutes.requireUser(req).get("uid");
        List<Map<String, String>> items = new ArrayList<>();
        for (Map<String, String> row : st.friends) {
            Map<String, String> f = uid.equals(row.get("uid")) ? st.user(row.get("friend_uid")) : null;
            if (f == null) continue;
            Map<String, String> item = new LinkedHashMap<>();
            item.put("uid", f.get("uid"));
            item.put("user_name", f.getOrDefault("user_name", ""));
            item.put("avatar", f.getOrDefault("avatar", ""));
            item.put("signature", f.getOrDefault("signature", ""));
            item.put("is_staff", row.get("is_staff"));
            item.put("is_partner", row.get("is_partner"));
            item.put("is_customer", row.get("is_customer"));
            item.put("is_friend", "1");
            items.add(item);
        }
        return Response.ok(items).page(0);
    }

    /** Whether two users are friends. */
    static boolean areFriends(State st, String uid, String friendUid) {
        for (Map<String, String> row : st.friends) {
            if (uid.equals(row.get("uid")) && friendUid.equals(row.get("friend_uid"))) return true;
        }
        return false;
    }

    /** owner_uid, friend_uid. A mutual friendship at once; oneself or an unknown user is refused. */
    static Object contactsAdd(Request req) {
        State st = req.state;
        Map<String, String> me = st.user(req.require("owner_uid").trim());
        Map<String, String> other = st.user(req.require("friend_uid").trim());
        if (me == null || other == null) throw new ApiException("用户不存在");
        String uid = me.get("uid"), fid = other.get("uid");
        if (uid.equals(fid)) throw new ApiException("不能添加自己为好友");
        if (areFriends(st, uid, fid)) throw new ApiException("你们已经是好友了");
        st.friends.add(friendRow(uid, fid));
        st.friends.add(friendRow(fid, uid));
        return Response.okMsg("添加好友成功");
    }

    private static Map<String, String> friendRow(String uid, String fid) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("uid", uid);
        row.put("friend_uid", fid);
        row.put("is_staff", "0");
        row.put("is_partner", "0");
        row.put("is_customer", "0");
        return row;
    }

    // ---- finding users ---------------------------------------------------------------------

    /** keywords (a mobile or part of a nickname), page, uid. Other users that match, with is_friend. */
    static Object searchUser(Request req) {
        State st = req.state;
        String uid = UserRoutes.requireUser(req).get("uid");
        String keywords = req.require("keywords").trim();
        if (keywords.isEmpty()) throw new ApiException("请输入搜索内容");
        List<Map<String, String>> items = new ArrayList<>();
        for (Map<String, String> u : st.users.values()) {
            if (uid.equals(u.get("uid"))) continue;
            if (!keywords.equals(u.get("reg_mobile")) && !u.getOrDefault("user_name", "").contains(keywords)) continue;
            Map<String, String> item = new LinkedHashMap<>();
            item.put("uid", u.get("uid"));
            item.put("user_name", u.getOrDefault("user_name", ""));
            item.put("avatar", u.getOrDefault("avatar", ""));
            item.put("signature", u.getOrDefault("signature", ""));
            item.put("is_friend", areFriends(st, uid, u.get("uid")) ? "1" : "0");
            items.add(item);
        }
        int page = req.intParam("page", 1);
        return Response.ok(HistoryRoutes.page(items, page)).page(page);
    }

    /** qrcode (the tag after the QR prefix). The QR owner's user object. */
    static Object getByQrcode(Request req) {
        String tag = req.require("qrcode").trim();
        for (Map<String, String> u : req.state.users.values()) {
            if (tag.equals(u.get("qrcode_tag"))) return Response.ok(UserRoutes.userObject(u));
        }
        throw new ApiException("二维码无效");
    }

    /** mobile (comma-separated, as in the address book), uid. Registered numbers, keyed as sent. */
    static Object getByMobile(Request req) {
        State st = req.state;
        String uid = UserRoutes.requireUser(req).get("uid");
        Map<String, Object> found = new LinkedHashMap<>();
        for (String sent : req.require("mobile").split(",")) {
            Map<String, String> u = st.userByMobile(sent.replaceAll("[^0-9]", ""));
            if (u == null || uid.equals(u.get("uid"))) continue;
            Map<String, String> item = new LinkedHashMap<>();
            item.put("uid", u.get("uid"));
            item.put("avatar", u.getOrDefault("avatar", ""));
            item.put("is_friend", areFriends(st, uid, u.get("uid")) ? "1" : "0");
            found.put(sent, item);
        }
        return Response.ok(found);
    }

    /** username ("user_12,user_15," chat ids). The known users, keyed by chat id. */
    static Object getByUsername(Request req) {
        Map<String, Object> found = new LinkedHashMap<>();
        for (String name : req.require("username").split(",")) {
            Map<String, String> u = name.trim().startsWith("user_") ? req.state.user(name.trim().substring(5)) : null;
            if (u == null) continue;
            Map<String, String> item = new LinkedHashMap<>();
            item.put("uid", u.get("uid"));
            item.put("user_name", u.getOrDefault("user_name", ""));
            item.put("avatar", u.getOrDefault("avatar", ""));
            found.put(name.trim(), item);
        }
        return Response.ok(found);
    }
}
