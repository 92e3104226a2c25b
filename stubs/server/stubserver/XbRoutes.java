// Part of the stand-in for the app's backend server (which can't be had): XiuBa (秀吧, hairstyle-show
// videos) — categories, the video list, watching a locked or paid video, deleting a video
// and reporting a user.
package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Videos are made by the live service when a user records (RecorderActivity stands in for the
 * camera), so no route creates them: {@link #newVideo} does, for tests. Categories are admin data
 * (seed "xb_categories"). Paid viewing moves the price from the viewer's balance to the owner's
 * with a bill for each side (MoneyRoutes).
 */
public final class XbRoutes {
    private XbRoutes() {}

    static final int PAGE_SIZE = 10;

    private static final String[] CATEGORY_KEYS = {"id", "name", "image"};
    private static final String[] VIDEO_KEYS = {"id", "avatar", "pic", "name", "user_name", "uid", "vid",
        "rewardRowCount", "viewRowCount", "permission", "money", "is_permission", "url", "supportRowCount",
        "chatroom_id", "online_count", "support", "length_str", "des", "view_count", "online_users"};

    /** Per-server state of this module. */
    public static final class Xb {
        /** Videos by id: id, uid, type ("1" live, "2" replay), type_id, name, des, permission,
         *  password, money, view_count, ... all strings. */
        public final Map<String, Map<String, String>> videos = new LinkedHashMap<>();
        /** Video id to the uids that may watch it (paid or gave the password). */
        public final Map<String, Set<String>> viewers = new LinkedHashMap<>();
        /** Reports: id, uid, to_uid, type (1..5), create_time. */
        public final List<Map<String, String>> reports = new ArrayList<>();
    }

    private static final Map<State, Xb> XBS = new WeakHashMap<>();

    public static synchronized Xb xb(State st) {
        return XBS.computeIfAbsent(st, s -> new Xb());
    }

    /** A new video of uid (type "1" live / "2" replay; permission "0".."3"; password or money as it needs). */
    public static Map<String, String> newVideo(State st, String uid, String type, String typeId, String name,
            String permission, String password, String money) {
        Map<String, String> v = new LinkedHashMap<>();
        String id = st.newRecordId();
        v.put("id", id);
        v.put("uid", uid);
        v.put("type", type);
        v.put("type_id", typeId);
        v.put("name", name);
        v.put("des", name);
        v.put("permission", permission);
        v.put("password", password == null ? "" : password);
        v.put("money", money == null ? "0.00" : money);
        v.put("pic", "http://img.sampleapp.example/xiuba/" + id + ".jpg");
        v.put("vid", "http://video.sampleapp.example/xiuba/" + id + ".m3u8");
        v.put("url", "http://www.sampleapp.example/wap/xiuba/" + id);
        v.put("chatroom_id", "1".equals(type) ? "room" + id : "");
        v.put("view_count", "0");
        v.put("create_time", st.nowSeconds());
        xb(st).videos.put(id, v);
        return v;
    }

    // ---- routes ----------------------------------------------------------------------------

    /** type=0. data: [{id, name, image}]. */
    static Object categories(Request req) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> c : req.state.seedRows("xb_categories")) out.add(pick(c, CATEGORY_KEYS));
        return Response.ok(out);
    }

    /**
     * uid, page, type, and at most one of is_hot (most
     * watched first), is_new (newest first), des (search text in title or description), type_id
     * (category). Newest first otherwise. is_permission "1" when uid owns the video, may already
     * watch it, or it is public.
     */
    static Object list(Request req) {
        State st = req.state;
        Xb xb = xb(st);
        String uid = req.param("uid", "");
        String type = req.param("type", "");
        String des = req.param("des", "").trim().toLowerCase(Locale.ROOT);
        String typeId = req.param("type_id", "");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> v : xb.videos.values()) {
            if (!type.isEmpty() && !type.equals(v.get("type"))) continue;
            if (!typeId.isEmpty() && !typeId.equals(v.get("type_id"))) continue;
            if (!des.isEmpty() && !(v.get("name") + " " + v.get("des")).toLowerCase(Locale.ROOT).contains(des)) continue;
            rows.add(v);
        }
        Comparator<Map<String, String>> newest = Comparator.comparing((Map<String, String> v) -> Long.parseLong(v.get("id")));
        if (req.has("is_hot")) {
            rows.sort(Comparator.comparing((Map<String, String> v) -> Integer.parseInt(v.get("view_count")))
                    .thenComparing(newest).reversed());
        } else {
            rows.sort(newest.reversed());
        }
        int page = Math.max(1, req.intParam("page", 1));
        int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
        int to = Math.min(rows.size(), from + PAGE_SIZE);
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> v : rows.subList(from, to)) out.add(item(st, v, uid));
        return Response.ok(out).page(page);
    }

    /**
     * uid, id, and password (permission 1) or money and
     * pay_pwd (permission 2, MD5). Paid viewing moves the video's price to its owner; both grant
     * lasting permission. Friends-only videos are refused to others. Each granted view counts.
     */
    static Object viewAdd(Request req) {
        State st = req.state;
        Xb xb = xb(st);
        Map<String, String> u = UserRoutes.requireUser(req);
        Map<String, String> v = video(xb, req.require("id"));
        Set<String> viewers = xb.viewers.computeIfAbsent(v.get("id"), k -> new HashSet<>());
        String uid = u.get("uid");
        if (!uid.equals(v.get("uid")) && !viewers.contains(uid)) {
            switch (v.get("permission")) {
            case "1":
                if (!v.get("password").equals(req.param("password", ""))) throw new ApiException("密码错误");
                break;
            case "2":
                BigDecimal money = new BigDecimal(v.get("money"));
                MoneyRoutes.checkPayPwd(u, req.param("pay_pwd"), money);
                MoneyRoutes.move(st, u, st.user(v.get("uid")), money, "xiuba", "视频费");
                break;
            case "3":
                throw new ApiException("只有好友可以观看");
            default:
                break;
            }
            viewers.add(uid);
        }
        v.put("view_count", String.valueOf(Integer.parseInt(v.get("view_count")) + 1));
        return Response.okMsg(Response.OK_MSG);
    }

    /** id, type=-1: deletes the video. */
    static Object update(Request req) {
        Xb xb = xb(req.state);
        Map<String, String> v = video(xb, req.require("id"));
        if (!"-1".equals(req.require("type"))) throw new ApiException("操作类型错误");
        xb.videos.remove(v.get("id"));
        xb.viewers.remove(v.get("id"));
        return Response.okMsg("删除成功");
    }

    /** uid, to_uid (optional), type 1..5: stores a report. */
    static Object report(Request req) {
        State st = req.state;
        Map<String, String> u = UserRoutes.requireUser(req);
        String toUid = req.param("to_uid", "");
        if (!toUid.isEmpty() && st.user(toUid) == null) throw new ApiException("用户不存在");
        String type = req.require("type");
        if (!type.matches("[1-5]")) throw new ApiException("请选择举报原因");
        Map<String, String> r = new LinkedHashMap<>();
        r.put("id", st.newRecordId());
        r.put("uid", u.get("uid"));
        r.put("to_uid", toUid);
        r.put("type", type);
        r.put("create_time", st.nowText());
        xb(st).reports.add(r);
        return Response.okMsg("举报成功");
    }

    // ---- helpers ---------------------------------------------------------------------------

    private static Map<String, String> video(Xb xb, String id) {
        Map<String, String> v = xb.videos.get(id);
        if (v == null) throw new ApiException("视频不存在");
        return v;
    }

    private static Map<String, String> item(State st, Map<String, String> v, String uid) {
        Map<String, String> o = new LinkedHashMap<>(v);
        Map<String, String> owner = st.user(v.get("uid"));
        o.put("user_name", owner == null ? "" : owner.get("user_name"));
        o.put("avatar", owner == null ? "" : owner.getOrDefault("avatar", ""));
        o.put("viewRowCount", v.get("view_count"));
        Set<String> viewers = xb(st).viewers.get(v.get("id"));
        boolean may = "0".equals(v.get("permission")) || uid.equals(v.get("uid"))
                || (viewers != null && viewers.contains(uid));
        o.put("is_permission", may ? "1" : "0");
        return pick(o, VIDEO_KEYS);
    }

    private static Map<String, String> pick(Map<String, String> from, String[] keys) {
        Map<String, String> o = new LinkedHashMap<>();
        for (String k : keys) o.put(k, from.getOrDefault(k, ""));
        return o;
    }
}
