// Part of the stand-in for the app's backend server (which can't be had): module "old", the routes of
// the older version's ShowServiceImpl (com.mirodor.aimeishow).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The older version's API. Every call is {@code POST http://api.example/index.php?s=/app/old/<method>}
 * (form fields; multipart where a file goes up), one route per ShowService method, answered with the
 * usual envelope: {@code status} 1/0 (JsonUtil.checkAvailable), {@code msg}, {@code data} = what the
 * named JsonUtil parser reads.
 *
 * <p>The older version has its own accounts: users sign in with a user name and password, have a
 * nickname, a group gid (7 customer, 8 hairdresser, 9 salon owner) and coins as a double
 * (JsonUtil.parseUserInfo). They are kept here, apart from the main version's users (State.users,
 * signed in by mobile): the two versions share no account. Seed section "old_users".
 *
 * <p>Served here (the jobs of the older core):
 * <ul>
 * <li>old/loginIn: user_name, password. data: old user object ({@link #userObject}). Wrong name or
 *     password: status 0 "用户名或密码错误".</li>
 * <li>old/register: user_name (unique, else "用户名已存在"), password, nick_name, gid, email, phone,
 *     mobile, salon, address, province_id, city_id, qq_openid, sina_openid, location (sent as 50 by the
 *     app; not stored). Creates the user, coin 0. data: old user object; the app is then signed in.</li>
 * <li>old/syncLoginInfo: uid. data: old user object.</li>
 * <li>old/updateCoin: uid, coin (a delta, e.g. 5 for the daily login, 1 for a share). coin += delta.
 *     data: {coin}.</li>
 * <li>old/setAvatar: uid, file avatar. Stores the image; avatar and avatar_big become its old/image
 *     address. data: old user object.</li>
 * <li>old/sharePublish: uid, content, is_pro (1 = hairdresser's work), tags, file pic. Stores the share
 *     (share_id, uid, src, thumb, content, tags, is_pro, create_time); the user's shares count +1.
 *     data: {share_id}.</li>
 * <li>old/bindGT: uid, gt_id (the Getui client id; "" unbinds). Stored on the user.</li>
 * <li>old/updatePos: uid, lng, lat. Stored on the user.</li>
 * <li>old/isRemoteImageNewer: time (seconds of the app's logo file, 0 = none). data: {src, dateline}:
 *     the splash logo of seed section "old_logo" (first row: src, dateline), or src "" when none.</li>
 * <li>old/image: id. The stored image bytes (not an envelope).</li>
 * </ul>
 * The app's other ShowServiceImpl calls use old/&lt;method&gt; as well (fields as ShowServiceImpl sends
 * them); they are answered by the other Old*Routes classes.
 */
public final class OldRoutes {
    private OldRoutes() {}

    static final String BASE = "http://api.example/index.php?s=/app/old/";

    /** The older version's data of one server. */
    private static final class Old {
        final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
        final List<Map<String, Object>> shares = new ArrayList<>();
        final List<byte[]> images = new ArrayList<>();
    }

    private static final Map<State, Old> DATA = new WeakHashMap<>();

    /** The older version's data of this server (seeded from "old_users" on first use). */
    static synchronized Old old(State st) {
        Old o = DATA.get(st);
        if (o == null) {
            o = new Old();
            DATA.put(st, o);
            for (Map<String, String> row : st.seedRows("old_users")) addUser(st, o, new LinkedHashMap<String, Object>(row));
        }
        return o;
    }

    /** The users of the older version by uid (tests read coins and push ids here). */
    public static Map<String, Map<String, Object>> users(State st) {
        return old(st).users;
    }

    /** The shares published through the older version. */
    public static List<Map<String, Object>> shares(State st) {
        return old(st).shares;
    }

    private static Map<String, Object> addUser(State st, Old o, Map<String, Object> u) {
        if (!u.containsKey("uid")) u.put("uid", String.valueOf(o.users.size() + 1));
        u.putIfAbsent("nick_name", u.get("user_name"));
        u.putIfAbsent("gid", "7");
        u.putIfAbsent("coin", "0");
        u.putIfAbsent("shares", "0");
        u.putIfAbsent("reg_time", st.nowSeconds());
        u.putIfAbsent("last_time", st.nowSeconds());
        u.putIfAbsent("gt_id", "");
        o.users.put(String.valueOf(u.get("uid")), u);
        return u;
    }

    /** The user object JsonUtil.parseUserInfo reads (numbers where it reads numbers). */
    static Map<String, Object> userObject(Map<String, Object> u) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("uid", num(u, "uid"));
        o.put("nick_name", str(u, "nick_name"));
        o.put("gender", num(u, "gender"));
        o.put("avatar", str(u, "avatar"));
        o.put("avatar_big", str(u, "avatar_big"));
        o.put("email", str(u, "email"));
        o.put("gid", num(u, "gid"));
        o.put("distance", 0);
        o.put("reg_time", str(u, "reg_time"));
        o.put("province", str(u, "province"));
        o.put("city", str(u, "city"));
        o.put("province_id", num(u, "province_id"));
        o.put("city_id", num(u, "city_id"));
        o.put("mobile", str(u, "mobile"));
        o.put("salon", str(u, "salon"));
        o.put("address", str(u, "address"));
        o.put("tel", str(u, "tel"));
        o.put("last_time", num(u, "last_time"));
        o.put("introduce", str(u, "introduce"));
        o.put("shares", num(u, "shares"));
        Map<String, Object> prices = new LinkedHashMap<>();
        for (String k : new String[] {"xjc", "tf", "rf", "hl"}) prices.put(k, num(u, k));
        o.put("price_list", prices);
        o.put("qq_openid", str(u, "qq_openid"));
        o.put("sina_openid", str(u, "sina_openid"));
        o.put("credits", num(u, "credits"));
        o.put("coin", Double.parseDouble(str(u, "coin")));
        return o;
    }

    private static String str(Map<String, Object> u, String k) {
        Object v = u.get(k);
        return v == null ? "" : String.valueOf(v);
    }

    private static long num(Map<String, Object> u, String k) {
        try {
            return Long.parseLong(str(u, k).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Map<String, Object> user(Request req) {
        Map<String, Object> u = old(req.state).users.get(req.require("uid"));
        if (u == null) throw new ApiException("用户不存在");
        return u;
    }

    static String storeImage(Request req, String field) {
        Request.FilePart f = req.file(field);
        if (f == null || f.bytes.length == 0) throw new ApiException("缺少图片");
        List<byte[]> images = old(req.state).images;
        images.add(f.bytes);
        return BASE + "image/id/" + images.size();
    }

    /** Registers the routes listed in the class comment. */
    static void register(StubServer s) {
        s.route("old/loginIn", OldRoutes::loginIn);
        s.route("old/register", OldRoutes::register);
        s.route("old/syncLoginInfo", OldRoutes::syncLoginInfo);
        s.route("old/updateCoin", OldRoutes::updateCoin);
        s.route("old/setAvatar", OldRoutes::setAvatar);
        s.route("old/sharePublish", OldRoutes::sharePublish);
        s.route("old/bindGT", OldRoutes::bindGT);
        s.route("old/updatePos", OldRoutes::updatePos);
        s.route("old/isRemoteImageNewer", OldRoutes::isRemoteImageNewer);
        s.route("old/image", OldRoutes::image);
    }

    // ---- routes ----------------------------------------------------------------------------

    static Object loginIn(Request req) {
        String name = req.require("user_name").trim();
        String pwd = req.require("password");
        for (Map<String, Object> u : old(req.state).users.values()) {
            if (name.equals(u.get("user_name")) && pwd.equals(u.get("password"))) {
                u.put("last_time", req.state.nowSeconds());
                return Response.ok(userObject(u), "登录成功");
            }
        }
        throw new ApiException("用户名或密码错误");
    }

    static Object register(Request req) {
        Old o = old(req.state);
        String name = req.require("user_name").trim();
        String pwd = req.require("password");
        for (Map<String, Object> u : o.users.values()) {
            if (name.equals(u.get("user_name"))) throw new ApiException("用户名已存在");
        }
        int gid = req.intParam("gid", 7);
        if (gid < 7 || gid > 9) throw new ApiException("用户类别无效");
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("user_name", name);
        u.put("password", pwd);
        u.put("nick_name", req.param("nick_name", name));
        u.put("gid", String.valueOf(gid));
        u.put("email", req.param("email", ""));
        u.put("mobile", req.param("mobile", req.param("phone", "")));
        for (String k : new String[] {"salon", "address", "province_id", "city_id", "qq_openid", "sina_openid"}) {
            u.put(k, req.param(k, ""));
        }
        u.put("register_type", req.has("qq_openid") || req.has("sina_openid") ? "1" : "0");
        return Response.ok(userObject(addUser(req.state, o, u)), "注册成功");
    }

    static Object syncLoginInfo(Request req) {
        return Response.ok(userObject(user(req)));
    }

    static Object updateCoin(Request req) {
        Map<String, Object> u = user(req);
        double delta;
        try {
            delta = Double.parseDouble(req.require("coin"));
        } catch (NumberFormatException e) {
            throw new ApiException(400, "参数 coin 无效");
        }
        double coin = Double.parseDouble(str(u, "coin")) + delta;
        u.put("coin", String.valueOf(coin));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("coin", coin);
        return Response.ok(data);
    }

    static Object setAvatar(Request req) {
        Map<String, Object> u = user(req);
        String src = storeImage(req, "avatar");
        u.put("avatar", src);
        u.put("avatar_big", src);
        return Response.ok(userObject(u));
    }

    static Object sharePublish(Request req) {
        Map<String, Object> u = user(req);
        Old o = old(req.state);
        String src = storeImage(req, "pic");
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("share_id", o.shares.size() + 1);
        s.put("uid", num(u, "uid"));
        s.put("src", src);
        s.put("thumb", src);
        s.put("content", req.param("content", ""));
        s.put("tags", req.param("tags", ""));
        s.put("is_pro", req.intParam("is_pro", 0));
        s.put("create_time", req.state.nowSeconds());
        o.shares.add(s);
        u.put("shares", String.valueOf(num(u, "shares") + 1));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("share_id", s.get("share_id"));
        return Response.ok(data, "分享成功");
    }

    static Object bindGT(Request req) {
        user(req).put("gt_id", req.param("gt_id", ""));
        return Response.okMsg(Response.OK_MSG);
    }

    static Object updatePos(Request req) {
        Map<String, Object> u = user(req);
        u.put("lng", req.require("lng"));
        u.put("lat", req.require("lat"));
        return Response.okMsg(Response.OK_MSG);
    }

    static Object isRemoteImageNewer(Request req) {
        List<Map<String, String>> rows = req.state.seedRows("old_logo");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("src", rows.isEmpty() ? "" : rows.get(0).getOrDefault("src", ""));
        data.put("dateline", rows.isEmpty() ? 0 : Long.parseLong(rows.get(0).getOrDefault("dateline", "0")));
        return Response.ok(data);
    }

    static Object image(Request req) {
        List<byte[]> images = old(req.state).images;
        int id = req.intParam("id", 0);
        if (id < 1 || id > images.size()) throw new ApiException(404, "图片不存在");
        return Response.raw("image/jpeg", images.get(id - 1));
    }
}
