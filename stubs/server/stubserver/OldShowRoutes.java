// Part of the stand-in for the app's backend server (which can't be had): module "old", the routes of
// the older version's spaces, messages, bookings, follows, collections, reviews, profile and salon.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Older version's user-centre routes ({@code index.php?s=/app/old/<method>}, fields as ShowServiceImpl
 * sends them, data as JsonUtil's parser reads; envelope as in {@link OldRoutes}). Users are
 * {@link OldRoutes#users}; everything stored here shows in later answers to both users.
 * <ul>
 * <li>old/changeInfo: uid, nick_name, province_id, city_id, mobile, salon, address, tel, introduce, gender,
 *     opt xjc/tf/rf/hl. Updates the user; data: old user object.</li>
 * <li>old/getUserInfoByDis: uid (me), target_uid, lng, lat. data: user object + distance (km from the
 *     target's stored position, 0 when unknown), follows, fans, is_follow (me follows target).</li>
 * <li>old/showAttention: follow 1/0, uid, target_uid. Adds/removes uid → target_uid.</li>
 * <li>old/bindTarget: uid, target_id, bind 1/0. A customer binds to a hairdresser or a hairdresser to a
 *     salon (gid 9): the binding waits (status 0) for the salon's passBind; binding to another user
 *     follows them.</li>
 * <li>old/getFansList, old/getFollowList: uid, gid (7 customers, 8 hairdressers and salons), page.
 *     data: [{uid, nick_name, avatar, gid}].</li>
 * <li>old/getHairers_InSalon: salon_uid. data: [{uid, nick_name, avatar, gid, status 0 waiting / 1 passed}].</li>
 * <li>old/passBind: uid (salon), hairer_uid, pass 1 (status 1) / 0 (binding removed).</li>
 * <li>old/reserve: uid, fxs_uid, reserve_dateline, project, remark, nickname, nickmobile (both required:
 *     "请填写联系人和手机号"). Stored with status 0 (waiting).</li>
 * <li>old/getReserveList: uid, day (seconds of a time, 0 = all). day 0: the bookings uid made;
 *     otherwise the bookings made to hairdresser uid on the calendar day holding that time. data: booking
 *     objects (parseReserveList), reserve_dateline as shown ({@link #shown}).</li>
 * <li>old/getReserveCnts: uid, day. data: {day of month: count} of the bookings made to uid (MyCalendar.highlightDates).</li>
 * <li>old/setReserveState: uid, id, status, reason. Only the booking's customer or hairdresser. The hairdresser's
 *     confirm (3) or cancel (1) notifies the customer (type 1010 / 1009, as MsgActivity opens them).</li>
 * <li>old/giveValuation: uid, hairer_uid, content (not empty: "请输入评价内容").
 *     old/getValuationList: hairer_uid, page (10 a page, newest first). data: [{uid, nick_name, dateline (as
 *     shown), content}].</li>
 * <li>old/sendMsgText: uid, other_uid, content; old/sendMsgImage: uid, other_uid, file pic.
 *     old/getDialogList: uid, other_uid, page: [{uid, nick_name, avatar, message, src, width, height,
 *     time (as shown), dateline}] newest first. old/getMessageList: uid, page: one row per partner
 *     [{mlid, time (as shown), num, message, fuid, tuid, avatar, t_nick_name, t_gid, f_nick_name, f_gid}].
 *     old/deleteMessage: uid, other_uid: removes the thread for uid only.</li>
 * <li>old/getNotifyList: uid, page (10 a page, newest first): the notifications to uid as JsonUtil.parseGTBean
 *     reads them [{mcid, type, tuid, uid, nick_name, avatar, gid (the sender), comment_id, message, share}].
 *     old/deleteNotify: uid, mcid: removes that notification of uid.</li>
 * <li>old/feedback: uid, content (not empty). Stored ({@link #feedbacks}).</li>
 * <li>old/getRecommendApps: data: seed section "old_recommend_apps" [{img, soft_name, desc, url}].</li>
 * </ul>
 */
public final class OldShowRoutes {
    private OldShowRoutes() {}

    /** This module's data of one server. */
    static final class Data {
        final List<long[]> follows = new ArrayList<>();            // {uid, target}
        final Map<Long, Map<Long, Integer>> bindings = new LinkedHashMap<>(); // salon → hairer → status
        final List<Map<String, Object>> reserves = new ArrayList<>();
        final List<Map<String, Object>> valuations = new ArrayList<>();
        final List<Map<String, Object>> messages = new ArrayList<>();
        final List<Map<String, Object>> notifies = new ArrayList<>();
        final List<String> feedbacks = new ArrayList<>();
    }

    private static final Map<State, Data> DATA = new WeakHashMap<>();

    static synchronized Data data(State st) {
        Data d = DATA.get(st);
        if (d == null) DATA.put(st, d = new Data());
        return d;
    }

    /** Bookings (tests read states here). */
    public static List<Map<String, Object>> reserves(State st) { return data(st).reserves; }
    /** Feedback texts. */
    public static List<String> feedbacks(State st) { return data(st).feedbacks; }
    /** uid follows target (once). */
    public static void follow(State st, long uid, long target) {
        Data d = data(st);
        synchronized (d) {
            if (indexOfFollow(d, uid, target) < 0) d.follows.add(new long[] {uid, target});
        }
    }

    /** Whether uid follows target. */
    public static boolean follows(State st, long uid, long target) { return indexOfFollow(data(st), uid, target) >= 0; }
    /** A hairdresser's binding status in a salon, null when none. */
    public static Integer binding(State st, long salon, long hairer) {
        Map<Long, Integer> m = data(st).bindings.get(salon);
        return m == null ? null : m.get(hairer);
    }

    static void register(StubServer s) {
        s.route("old/changeInfo", OldShowRoutes::changeInfo);
        s.route("old/getUserInfoByDis", OldShowRoutes::getUserInfoByDis);
        s.route("old/showAttention", OldShowRoutes::showAttention);
        s.route("old/bindTarget", OldShowRoutes::bindTarget);
        s.route("old/getFansList", OldShowRoutes::getFansList);
        s.route("old/getFollowList", OldShowRoutes::getFollowList);
        s.route("old/getHairers_InSalon", OldShowRoutes::getHairersInSalon);
        s.route("old/passBind", OldShowRoutes::passBind);
        s.route("old/reserve", OldShowRoutes::reserve);
        s.route("old/getReserveList", OldShowRoutes::getReserveList);
        s.route("old/getReserveCnts", OldShowRoutes::getReserveCnts);
        s.route("old/setReserveState", OldShowRoutes::setReserveState);
        s.route("old/giveValuation", OldShowRoutes::giveValuation);
        s.route("old/getValuationList", OldShowRoutes::getValuationList);
        s.route("old/sendMsgText", OldShowRoutes::sendMsgText);
        s.route("old/sendMsgImage", OldShowRoutes::sendMsgImage);
        s.route("old/getDialogList", OldShowRoutes::getDialogList);
        s.route("old/getMessageList", OldShowRoutes::getMessageList);
        s.route("old/deleteMessage", OldShowRoutes::deleteMessage);
        s.route("old/getNotifyList", OldShowRoutes::getNotifyList);
        s.route("old/deleteNotify", OldShowRoutes::deleteNotify);
        s.route("old/feedback", OldShowRoutes::feedback);
        s.route("old/getRecommendApps", OldShowRoutes::getRecommendApps);
    }

    // ---- helpers ----------------------------------------------------------------------------

    private static Map<String, Object> user(Request req, String field) {
        Map<String, Object> u = OldRoutes.users(req.state).get(req.require(field));
        if (u == null) throw new ApiException("用户不存在");
        return u;
    }

    private static long id(Map<String, Object> u) {
        return Long.parseLong(String.valueOf(u.get("uid")));
    }

    private static int gid(Map<String, Object> u) {
        try {
            return Integer.parseInt(String.valueOf(u.get("gid")));
        } catch (NumberFormatException e) {
            return 7;
        }
    }

    private static String s(Map<String, Object> u, String k) {
        Object v = u.get(k);
        return v == null ? "" : String.valueOf(v);
    }

    /** Unix seconds as the older screens show them: local "yyyy-MM-dd HH:mm". */
    private static String shown(Object seconds) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date((Long) seconds * 1000));
    }

    private static long longParam(Request req, String name) {
        try {
            return Long.parseLong(req.param(name, "0").trim());
        } catch (NumberFormatException e) {
            throw new ApiException(400, "参数 " + name + " 无效");
        }
    }

    private static int indexOfFollow(Data d, long uid, long target) {
        for (int i = 0; i < d.follows.size(); i++) {
            if (d.follows.get(i)[0] == uid && d.follows.get(i)[1] == target) return i;
        }
        return -1;
    }

    private static Map<String, Object> simple(Map<String, Object> u) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("uid", id(u));
        o.put("nick_name", s(u, "nick_name"));
        o.put("avatar", s(u, "avatar"));
        o.put("gid", gid(u));
        return o;
    }

    // ---- profile and follows ----------------------------------------------------------------

    static Object changeInfo(Request req) {
        Map<String, Object> u = user(req, "uid");
        for (String k : new String[] {"nick_name", "province_id", "city_id", "mobile", "salon", "address", "tel",
                "introduce", "gender", "xjc", "tf", "rf", "hl"}) {
            if (req.has(k) && !(k.equals("nick_name") && req.param(k).isEmpty())) u.put(k, req.param(k));
        }
        return Response.ok(OldRoutes.userObject(u), "修改成功");
    }

    static Object getUserInfoByDis(Request req) {
        Map<String, Object> target = user(req, "target_uid");
        Data d = data(req.state);
        long me = longParam(req, "uid"), t = id(target);
        Map<String, Object> o = OldRoutes.userObject(target);
        double dist = 0;
        if (!s(target, "lat").isEmpty() && req.has("lat") && req.has("lng")) {
            double lat1 = Double.parseDouble(req.param("lat")), lng1 = Double.parseDouble(req.param("lng"));
            double lat2 = Double.parseDouble(s(target, "lat")), lng2 = Double.parseDouble(s(target, "lng"));
            double dl = Math.toRadians(lat2 - lat1), dn = Math.toRadians(lng2 - lng1);
            double a = Math.sin(dl / 2) * Math.sin(dl / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                    * Math.sin(dn / 2) * Math.sin(dn / 2);
            dist = 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        }
        o.put("distance", dist);
        int follows = 0, fans = 0;
        for (long[] f : d.follows) {
            if (f[0] == t) follows++;
            if (f[1] == t) fans++;
        }
        o.put("follows", follows);
        o.put("fans", fans);
        o.put("is_follow", indexOfFollow(d, me, t) >= 0);
        return Response.ok(o);
    }

    static Object showAttention(Request req) {
        long uid = id(user(req, "uid")), target = id(user(req, "target_uid"));
        if (uid == target) throw new ApiException("不能关注自己");
        if (req.intParam("follow", 1) == 1) {
            follow(req.state, uid, target);
            return Response.okMsg("关注成功");
        }
        Data d = data(req.state);
        synchronized (d) {
            int i = indexOfFollow(d, uid, target);
            if (i >= 0) d.follows.remove(i);
            return Response.okMsg("已取消关注");
        }
    }

    static Object bindTarget(Request req) {
        Map<String, Object> u = user(req, "uid"), t = user(req, "target_id");
        Data d = data(req.state);
        boolean bind = req.intParam("bind", 1) == 1;
        synchronized (d) {
            if (gid(t) == 9 && gid(u) == 8) {
                Map<Long, Integer> m = d.bindings.computeIfAbsent(id(t), k -> new LinkedHashMap<>());
                if (bind) m.putIfAbsent(id(u), 0);
                else m.remove(id(u));
                return Response.okMsg(bind ? "已申请绑定,等待秀店审核" : "已解除绑定");
            }
            int i = indexOfFollow(d, id(u), id(t));
            if (bind && i < 0 && id(u) != id(t)) d.follows.add(new long[] {id(u), id(t)});
            if (!bind && i >= 0) d.follows.remove(i);
        }
        return Response.okMsg(bind ? "绑定成功" : "已解除绑定");
    }

    private static Object attentionList(Request req, boolean fans) {
        long uid = id(user(req, "uid"));
        int wantGid = req.intParam("gid", 0);
        List<Object> out = new ArrayList<>();
        Map<String, Map<String, Object>> users = OldRoutes.users(req.state);
        for (long[] f : data(req.state).follows) {
            if ((fans ? f[1] : f[0]) != uid) continue;
            Map<String, Object> o = users.get(String.valueOf(fans ? f[0] : f[1]));
            if (o == null) continue;
            // 7 顾客; 8 发型师(秀店一并列在这里)
            if (wantGid == 7 && gid(o) != 7 || wantGid >= 8 && gid(o) < 8) continue;
            out.add(simple(o));
        }
        return Response.ok(page(out, req.intParam("page", 1)));
    }

    static Object getFansList(Request req) { return attentionList(req, true); }

    static Object getFollowList(Request req) { return attentionList(req, false); }

    private static List<Object> page(List<Object> all, int page) {
        int from = Math.max(0, (page - 1) * 10);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + 10)));
    }

    // ---- salon -------------------------------------------------------------------------------

    static Object getHairersInSalon(Request req) {
        Map<Long, Integer> m = data(req.state).bindings.get(longParam(req, "salon_uid"));
        List<Object> out = new ArrayList<>();
        if (m != null) {
            for (Map.Entry<Long, Integer> e : m.entrySet()) {
                Map<String, Object> u = OldRoutes.users(req.state).get(String.valueOf(e.getKey()));
                if (u == null) continue;
                Map<String, Object> o = simple(u);
                o.put("status", e.getValue());
                out.add(o);
            }
        }
        return Response.ok(out);
    }

    static Object passBind(Request req) {
        Map<String, Object> salon = user(req, "uid");
        if (gid(salon) != 9) throw new ApiException("只有秀店可以审核");
        Map<Long, Integer> m = data(req.state).bindings.get(id(salon));
        long hairer = longParam(req, "hairer_uid");
        if (m == null || !m.containsKey(hairer)) throw new ApiException("该发型师未申请绑定");
        if (req.intParam("pass", 1) == 1) m.put(hairer, 1);
        else m.remove(hairer);
        return Response.okMsg(Response.OK_MSG);
    }

    // ---- bookings ----------------------------------------------------------------------------

    static Object reserve(Request req) {
        Map<String, Object> u = user(req, "uid"), h = user(req, "fxs_uid");
        if (gid(h) != 8) throw new ApiException("只能预约发型师");
        if (id(u) == id(h)) throw new ApiException("不能预约自己");
        String nick = req.param("nickname", "").trim(), mobile = req.param("nickmobile", "").trim();
        if (nick.isEmpty() || mobile.isEmpty()) throw new ApiException("请填写联系人和手机号");
        Data d = data(req.state);
        Map<String, Object> r = new LinkedHashMap<>();
        synchronized (d) {
            r.put("id", d.reserves.size() + 1);
            r.put("uid", id(u));
            r.put("fxs_uid", id(h));
            r.put("reserve_dateline", longParam(req, "reserve_dateline"));
            r.put("project", req.intParam("project", 0));
            r.put("remark", req.param("remark", ""));
            r.put("nickname", nick);
            r.put("nickmobile", mobile);
            r.put("dateline", Long.parseLong(req.state.nowSeconds()));
            r.put("status", 0);
            r.put("fxs_remark", "");
            d.reserves.add(r);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", r.get("id"));
        return Response.ok(data, "预约成功");
    }

    private static Map<String, Object> reserveObject(Request req, Map<String, Object> r) {
        Map<String, Object> o = new LinkedHashMap<>(r);
        Map<String, Map<String, Object>> users = OldRoutes.users(req.state);
        Map<String, Object> c = users.get(String.valueOf(r.get("uid"))), h = users.get(String.valueOf(r.get("fxs_uid")));
        long when = (Long) r.get("reserve_dateline");
        o.put("reserve_dateline", shown(when));
        o.put("overtime", when < Long.parseLong(req.state.nowSeconds()) ? 1 : 0);
        o.put("nick_name", h == null ? "" : s(h, "nick_name"));
        o.put("salon", h == null ? "" : s(h, "salon"));
        o.put("avatar", c == null ? "" : s(c, "avatar"));
        return o;
    }

    static Object getReserveList(Request req) {
        long uid = longParam(req, "uid"), day = longParam(req, "day");
        List<Object> out = new ArrayList<>();
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyyMMdd");
        for (Map<String, Object> r : data(req.state).reserves) {
            long when = (Long) r.get("reserve_dateline");
            boolean mine = day == 0 ? ((Long) r.get("uid")) == uid : ((Long) r.get("fxs_uid")) == uid
                    && f.format(new java.util.Date(when * 1000)).equals(f.format(new java.util.Date(day * 1000)));
            if (mine) out.add(reserveObject(req, r));
        }
        return Response.ok(out);
    }

    static Object getReserveCnts(Request req) {
        long uid = longParam(req, "uid");
        Map<String, Object> out = new LinkedHashMap<>();
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("d");
        for (Map<String, Object> r : data(req.state).reserves) {
            if (((Long) r.get("fxs_uid")) != uid) continue;
            String k = f.format(new java.util.Date((Long) r.get("reserve_dateline") * 1000));
            out.put(k, (Integer) out.getOrDefault(k, 0) + 1);
        }
        return Response.ok(out);
    }

    static Object setReserveState(Request req) {
        long uid = longParam(req, "uid"), id = longParam(req, "id");
        for (Map<String, Object> r : data(req.state).reserves) {
            if (((Integer) r.get("id")) != id) continue;
            if (((Long) r.get("uid")) != uid && ((Long) r.get("fxs_uid")) != uid) throw new ApiException("无权操作该预约");
            int status = req.intParam("status", 0);
            r.put("status", status);
            r.put("fxs_remark", req.param("reason", ""));
            if (((Long) r.get("fxs_uid")) == uid && (status == 3 || status == 1)) {
                notify(req, (Long) r.get("uid"), status == 3 ? 1010 : 1009, uid,
                        status == 3 ? "已确认你的预约" : "已取消你的预约");
            }
            return Response.okMsg(Response.OK_MSG);
        }
        throw new ApiException("预约不存在");
    }

    // ---- reviews -----------------------------------------------------------------------------

    static Object giveValuation(Request req) {
        Map<String, Object> u = user(req, "uid"), h = user(req, "hairer_uid");
        String content = req.param("content", "").trim();
        if (content.isEmpty()) throw new ApiException("请输入评价内容");
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("uid", id(u));
        v.put("hairer_uid", id(h));
        v.put("content", content);
        v.put("dateline", Long.parseLong(req.state.nowSeconds()));
        Data d = data(req.state);
        synchronized (d) {
            d.valuations.add(v);
        }
        return Response.okMsg("评价成功");
    }

    static Object getValuationList(Request req) {
        long hairer = longParam(req, "hairer_uid");
        List<Object> all = new ArrayList<>();
        Map<String, Map<String, Object>> users = OldRoutes.users(req.state);
        List<Map<String, Object>> vs = data(req.state).valuations;
        for (int i = vs.size() - 1; i >= 0; i--) {
            Map<String, Object> v = vs.get(i);
            if (((Long) v.get("hairer_uid")) != hairer) continue;
            Map<String, Object> o = new LinkedHashMap<>();
            Map<String, Object> u = users.get(String.valueOf(v.get("uid")));
            o.put("uid", v.get("uid"));
            o.put("nick_name", u == null ? "" : s(u, "nick_name"));
            o.put("dateline", shown(v.get("dateline")));
            o.put("content", v.get("content"));
            all.add(o);
        }
        return Response.ok(page(all, req.intParam("page", 1)));
    }

    // ---- private messages --------------------------------------------------------------------

    private static Object addMessage(Request req, String text, String src) {
        Map<String, Object> u = user(req, "uid"), t = user(req, "other_uid");
        if (id(u) == id(t)) throw new ApiException("不能给自己发私信");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("fuid", id(u));
        m.put("tuid", id(t));
        m.put("message", text);
        m.put("src", src);
        m.put("dateline", Long.parseLong(req.state.nowSeconds()));
        m.put("read", false);
        m.put("hidden_for", new ArrayList<Long>());
        Data d = data(req.state);
        synchronized (d) {
            d.messages.add(m);
        }
        return Response.okMsg("发送成功");
    }

    static Object sendMsgText(Request req) {
        String content = req.param("content", "").trim();
        if (content.isEmpty()) throw new ApiException("请输入内容");
        return addMessage(req, content, "");
    }

    static Object sendMsgImage(Request req) {
        user(req, "other_uid");
        return addMessage(req, "[图片]", OldRoutes.storeImage(req, "pic"));
    }

    @SuppressWarnings("unchecked")
    private static boolean visible(Map<String, Object> m, long uid) {
        return !((List<Long>) m.get("hidden_for")).contains(uid);
    }

    static Object getDialogList(Request req) {
        long uid = id(user(req, "uid")), other = id(user(req, "other_uid"));
        Map<String, Map<String, Object>> users = OldRoutes.users(req.state);
        List<Object> all = new ArrayList<>();
        List<Map<String, Object>> ms = data(req.state).messages;
        for (int i = ms.size() - 1; i >= 0; i--) {
            Map<String, Object> m = ms.get(i);
            long f = (Long) m.get("fuid"), t = (Long) m.get("tuid");
            if (!(f == uid && t == other || f == other && t == uid) || !visible(m, uid)) continue;
            if (t == uid) m.put("read", true);
            Map<String, Object> from = users.get(String.valueOf(f));
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("uid", f);
            o.put("nick_name", s(from, "nick_name"));
            o.put("avatar", s(from, "avatar"));
            o.put("message", m.get("message"));
            o.put("src", m.get("src"));
            o.put("width", m.get("src").equals("") ? 0 : 200);
            o.put("height", m.get("src").equals("") ? 0 : 200);
            o.put("time", shown(m.get("dateline")));
            o.put("dateline", m.get("dateline"));
            all.add(o);
        }
        return Response.ok(page(all, Math.max(1, req.intParam("page", 1))));
    }

    static Object getMessageList(Request req) {
        long uid = id(user(req, "uid"));
        Map<String, Map<String, Object>> users = OldRoutes.users(req.state);
        Map<Long, Map<String, Object>> rows = new LinkedHashMap<>();
        List<Map<String, Object>> ms = data(req.state).messages;
        for (int i = ms.size() - 1; i >= 0; i--) {
            Map<String, Object> m = ms.get(i);
            long f = (Long) m.get("fuid"), t = (Long) m.get("tuid");
            if (f != uid && t != uid || !visible(m, uid)) continue;
            long other = f == uid ? t : f;
            Map<String, Object> o = rows.get(other);
            if (o == null) {
                Map<String, Object> fu = users.get(String.valueOf(f)), tu = users.get(String.valueOf(t));
                o = new LinkedHashMap<>();
                o.put("mlid", other);
                o.put("time", shown(m.get("dateline")));
                o.put("num", 0);
                o.put("message", m.get("message"));
                o.put("fuid", f);
                o.put("tuid", t);
                o.put("avatar", s(f == uid ? tu : fu, "avatar"));
                o.put("t_nick_name", s(tu, "nick_name"));
                o.put("t_gid", gid(tu));
                o.put("f_nick_name", s(fu, "nick_name"));
                o.put("f_gid", gid(fu));
                rows.put(other, o);
            }
            if (t == uid && !(Boolean) m.get("read")) o.put("num", (Integer) o.get("num") + 1);
        }
        return Response.ok(page(new ArrayList<Object>(rows.values()), Math.max(1, req.intParam("page", 1))));
    }

    @SuppressWarnings("unchecked")
    static Object deleteMessage(Request req) {
        long uid = id(user(req, "uid")), other = longParam(req, "other_uid");
        for (Map<String, Object> m : data(req.state).messages) {
            long f = (Long) m.get("fuid"), t = (Long) m.get("tuid");
            if (f == uid && t == other || f == other && t == uid) ((List<Long>) m.get("hidden_for")).add(uid);
        }
        return Response.okMsg("删除成功");
    }

    // ---- notifications -----------------------------------------------------------------------

    private static void notify(Request req, long to, int type, long from, String message) {
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("mcid", Long.parseLong(req.state.newRecordId()));
        n.put("type", type);
        n.put("tuid", to);
        n.put("from", from);
        n.put("message", message);
        Data d = data(req.state);
        synchronized (d) {
            d.notifies.add(n);
        }
    }

    static Object getNotifyList(Request req) {
        long uid = id(user(req, "uid"));
        List<Object> all = new ArrayList<>();
        List<Map<String, Object>> ns = data(req.state).notifies;
        for (int i = ns.size() - 1; i >= 0; i--) {
            Map<String, Object> n = ns.get(i);
            if (((Long) n.get("tuid")) != uid) continue;
            Map<String, Object> from = OldRoutes.users(req.state).get(String.valueOf(n.get("from")));
            Map<String, Object> o = simple(from);
            o.put("mcid", n.get("mcid"));
            o.put("type", n.get("type"));
            o.put("tuid", uid);
            o.put("comment_id", 0);
            o.put("message", n.get("message"));
            Map<String, Object> share = new LinkedHashMap<>();
            share.put("share_id", 0);
            share.put("uid", 0);
            share.put("thumb", "");
            o.put("share", share);
            all.add(o);
        }
        return Response.ok(page(all, Math.max(1, req.intParam("page", 1))));
    }

    static Object deleteNotify(Request req) {
        long uid = id(user(req, "uid")), mcid = longParam(req, "mcid");
        Data d = data(req.state);
        synchronized (d) {
            d.notifies.removeIf(n -> ((Long) n.get("tuid")) == uid && ((Long) n.get("mcid")) == mcid);
        }
        return Response.okMsg(Response.OK_MSG);
    }

    // ---- misc --------------------------------------------------------------------------------

    static Object feedback(Request req) {
        String content = req.param("content", "").trim();
        if (content.isEmpty()) throw new ApiException("请输入反馈内容");
        Data d = data(req.state);
        synchronized (d) {
            d.feedbacks.add(content);
        }
        return Response.okMsg("谢谢您的支持");
    }

    static Object getRecommendApps(Request req) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> row : req.state.seedRows("old_recommend_apps")) out.add(new LinkedHashMap<>(row));
        return Response.ok(out);
    }
}
