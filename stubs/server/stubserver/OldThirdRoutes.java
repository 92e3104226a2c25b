// Part of the stand-in for the app's backend server (which can't be had): module "old", the routes of
// the older version's third layer (orders, shops, SMS codes, coins, replies).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Routes of the older version's third-layer screens, called by their worker threads through
 * ShowServiceImpl.request: {@code POST .../index.php?s=/app/old/<method>}, form fields, the old
 * envelope (status 1/0, msg, data). Users are the older version's ({@link OldRoutes#users}).
 * <ul>
 * <li>old/getMyShop: uid. data: {name, address, latitude, longitude} of the user's shop (empty texts
 *     when none yet).</li>
 * <li>old/saveMyShop: uid, name (required, else "请输入店铺名称"), address, latitude, longitude. Stores
 *     the shop.</li>
 * <li>old/coinList: uid, offset. data: the user's coin records from offset on, newest first, at most
 *     20: [{title, info, coin}] (title "+n"/"-n 金币", info the reason).</li>
 * <li>old/replyList: uid, offset. data: the evaluations written on the user's service shares, newest
 *     first, at most 20: [{title, info}] (title the writer's nickname and stars, info the text).</li>
 * <li>old/sendSmsCode: mobile (11 digits, else "手机号码不正确"), type (1 register, 2 reset password,
 *     3 bind). Makes a 6-digit code for that mobile, kept 5 minutes (the SMS itself is not sent; the app
 *     checks the code it typed against the one answered). data: {code}.</li>
 * <li>old/bindMobile: uid, mobile, code (must be the mobile's last code, else "验证码不正确"). Sets the
 *     user's mobile.</li>
 * </ul>
 */
public final class OldThirdRoutes {
    private OldThirdRoutes() {}

    /** The third layer's data of one server. */
    public static final class Data {
        final Map<String, Map<String, Object>> shops = new LinkedHashMap<>();
        /** coin records: uid, coin (delta), reason, time */
        final List<Map<String, Object>> coinRecords = new ArrayList<>();
        /** evaluations: order_id, uid (writer), owner (uid of the share's author), grade, content */
        final List<Map<String, Object>> evaluations = new ArrayList<>();
        /** mobile -> {code, time (ms)} */
        final Map<String, String[]> smsCodes = new LinkedHashMap<>();

        /** The mobile's last SMS code (what the user reads on the phone; tests type it). */
        public synchronized String smsCode(String mobile) {
            String[] c = smsCodes.get(mobile);
            return c == null ? null : c[0];
        }
    }

    private static final Map<State, Data> DATA = new WeakHashMap<>();

    public static synchronized Data data(State st) {
        return DATA.computeIfAbsent(st, k -> new Data());
    }

    static void register(StubServer s) {
        s.route("old/getMyShop", OldThirdRoutes::getMyShop);
        s.route("old/saveMyShop", OldThirdRoutes::saveMyShop);
        s.route("old/coinList", OldThirdRoutes::coinList);
        s.route("old/replyList", OldThirdRoutes::replyList);
        s.route("old/sendSmsCode", OldThirdRoutes::sendSmsCode);
        s.route("old/bindMobile", OldThirdRoutes::bindMobile);
    }

    private static final int PAGE = 20;

    static Map<String, Object> user(Request req) {
        Map<String, Object> u = OldRoutes.users(req.state).get(req.require("uid"));
        if (u == null) throw new ApiException("用户不存在");
        return u;
    }

    static String uid(Request req) {
        return String.valueOf(user(req).get("uid"));
    }

    /** The user's shop (tests read it). */
    public static Map<String, Object> shop(State st, String uid) {
        synchronized (data(st)) {
            return data(st).shops.get(uid);
        }
    }

    static Object getMyShop(Request req) {
        String uid = uid(req);
        Map<String, Object> shop = shop(req.state, uid);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("name", shop == null ? "" : shop.get("name"));
        o.put("address", shop == null ? "" : shop.get("address"));
        o.put("latitude", shop == null ? 0.0 : shop.get("latitude"));
        o.put("longitude", shop == null ? 0.0 : shop.get("longitude"));
        return Response.ok(o);
    }

    static Object saveMyShop(Request req) {
        String uid = uid(req);
        String name = req.param("name", "").trim();
        if (name.isEmpty()) throw new ApiException("请输入店铺名称");
        Map<String, Object> shop = new LinkedHashMap<>();
        shop.put("name", name);
        shop.put("address", req.param("address", "").trim());
        shop.put("latitude", Double.parseDouble(req.param("latitude", "0")));
        shop.put("longitude", Double.parseDouble(req.param("longitude", "0")));
        Data d = data(req.state);
        synchronized (d) {
            d.shops.put(uid, shop);
        }
        return Response.ok(null, "保存成功");
    }

    /** Adds coins (delta may be negative) to an old user and records why. */
    public static void addCoin(State st, Map<String, Object> u, double delta, String reason) {
        synchronized (u) {
            u.put("coin", String.valueOf(Double.parseDouble(String.valueOf(u.get("coin"))) + delta));
        }
        Data d = data(st);
        synchronized (d) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("uid", String.valueOf(u.get("uid")));
            r.put("coin", delta);
            r.put("reason", reason);
            r.put("time", st.nowSeconds());
            d.coinRecords.add(0, r);
        }
    }

    private static List<Map<String, Object>> page(Request req, List<Map<String, Object>> all) {
        int from = Math.max(0, req.intParam("offset", 0));
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    static Object coinList(Request req) {
        String uid = uid(req);
        Data d = data(req.state);
        List<Map<String, Object>> mine = new ArrayList<>();
        synchronized (d) {
            for (Map<String, Object> r : d.coinRecords) {
                if (!uid.equals(r.get("uid"))) continue;
                double c = (Double) r.get("coin");
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("title", (c >= 0 ? "+" : "") + (long) c + " 金币");
                o.put("info", r.get("reason"));
                o.put("coin", c);
                mine.add(o);
            }
        }
        return Response.ok(page(req, mine));
    }

    static Object replyList(Request req) {
        String uid = uid(req);
        Data d = data(req.state);
        List<Map<String, Object>> mine = new ArrayList<>();
        synchronized (d) {
            for (int i = d.evaluations.size() - 1; i >= 0; i--) {
                Map<String, Object> e = d.evaluations.get(i);
                if (!uid.equals(e.get("owner"))) continue;
                Map<String, Object> writer = OldRoutes.users(req.state).get(String.valueOf(e.get("uid")));
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("title", (writer == null ? "" : writer.get("nick_name")) + " " + e.get("grade") + "星");
                o.put("info", e.get("content"));
                mine.add(o);
            }
        }
        return Response.ok(page(req, mine));
    }

    static Object sendSmsCode(Request req) {
        String mobile = req.require("mobile").trim();
        if (!mobile.matches("1[0-9]{10}")) throw new ApiException("手机号码不正确");
        String code = String.format("%06d", new java.util.Random().nextInt(1000000));
        Data d = data(req.state);
        synchronized (d) {
            d.smsCodes.put(mobile, new String[] {code, String.valueOf(System.currentTimeMillis())});
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("code", code);
        return Response.ok(o, "验证码已发送");
    }

    /** Checks (and uses up) the mobile's code. */
    static void checkCode(Request req, String mobile) {
        Data d = data(req.state);
        synchronized (d) {
            String[] c = d.smsCodes.get(mobile);
            if (c == null || !c[0].equals(req.param("code", ""))
                    || System.currentTimeMillis() - Long.parseLong(c[1]) > 300_000) throw new ApiException("验证码不正确");
            d.smsCodes.remove(mobile);
        }
    }

    static Object bindMobile(Request req) {
        Map<String, Object> u = user(req);
        String mobile = req.require("mobile").trim();
        checkCode(req, mobile);
        synchronized (u) {
            u.put("mobile", mobile);
        }
        return Response.ok(null, "绑定成功");
    }
}
