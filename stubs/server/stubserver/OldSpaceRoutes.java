// Part of the stand-in for the app's backend server (which can't be had): module "old", the routes of
// the older version's spaces (works, price table, store photos), collections, regions and password reset.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Routes ({@code index.php?s=/app/old/<method>}, fields as ShowServiceImpl sends them, data as JsonUtil's
 * parser reads; envelope as in {@link OldRoutes}). Users are {@link OldRoutes#users}, shares
 * {@link OldRoutes#shares}, likes {@link OldFeedRoutes#raisers}.
 * <ul>
 * <li>old/getUserShares: uid, page (0 and 1 = the first; 10 a page). data: the user's shares, newest first,
 *     as parseUserShares reads them (imgs [{src, width, height, thumb}], collects, comments).</li>
 * <li>old/uploadHairerDate: uid, items (JSON [{name, shop_price, xiu_price, coin, remark}]), labels (JSON
 *     [string]), date. Stores the hairdresser's price table and skills.
 *     old/getHairerData: uid. data: {items, labels} as stored ([] when none).</li>
 * <li>old/getStorePics: uid. data: {viewpics: [{vid, uid, src, dateline}] newest first, lat, lng} (the
 *     user's stored position, 0 when none).</li>
 * <li>old/addStorePic: uid, file pic. data: {vid, uid, src, dateline}.
 *     old/delStorePic: uid, vid (only the owner's photo, else "图片不存在").</li>
 * <li>old/getRaiseList: uid, page (10 a page). data: the shares uid liked (old/showRaise), newest first:
 *     [{uid, gid, share_id, thumb, src, width, height, avatar, content, nick_name}].</li>
 * <li>old/getProvinces: data: seed section "old_provinces" [{id, parent_id (0), name, sort}] (ids 1, 2, ... in
 *     order: ChangeInfo finds a province at index id - 1); old/getCities: province_id. data: the rows of seed
 *     section "old_cities" whose parent_id is province_id.</li>
 * <li>old/getCheckCode: mobile. Same as old/sendSmsCode ({@link OldThirdRoutes}): a 6-digit code for
 *     that mobile, kept 5 minutes.</li>
 * <li>old/resetPassword: see {@link OldShareRoutes}.</li>
 * </ul>
 */
public final class OldSpaceRoutes {
    private OldSpaceRoutes() {}

    /** This module's data of one server. */
    static final class Data {
        final List<Map<String, Object>> storePics = new ArrayList<>();   // vid, uid, src, dateline
        final Map<Long, String[]> hairerData = new LinkedHashMap<>();   // uid → {items, labels}
    }

    private static final Map<State, Data> DATA = new WeakHashMap<>();

    static synchronized Data data(State st) {
        return DATA.computeIfAbsent(st, k -> new Data());
    }

    /** Store photos (tests read them here). */
    public static List<Map<String, Object>> storePics(State st) { return data(st).storePics; }

    static void register(StubServer s) {
        s.route("old/getUserShares", OldSpaceRoutes::getUserShares);
        s.route("old/uploadHairerDate", OldSpaceRoutes::uploadHairerDate);
        s.route("old/getHairerData", OldSpaceRoutes::getHairerData);
        s.route("old/getStorePics", OldSpaceRoutes::getStorePics);
        s.route("old/addStorePic", OldSpaceRoutes::addStorePic);
        s.route("old/delStorePic", OldSpaceRoutes::delStorePic);
        s.route("old/getRaiseList", OldSpaceRoutes::getRaiseList);
        s.route("old/getProvinces", req -> regions(req, "old_provinces", 0));
        s.route("old/getCities", req -> regions(req, "old_cities", OldFeedRoutes.lng(req.require("province_id"))));
        s.route("old/getCheckCode", OldThirdRoutes::sendSmsCode);
    }

    private static long uid(Request req) {
        return OldFeedRoutes.lng(OldRoutes.user(req).get("uid"));
    }

    private static List<Object> page(List<Object> all, int page) {
        int from = (Math.max(1, page) - 1) * 10;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + 10)));
    }

    // ---- works and price table ---------------------------------------------------------------

    static Object getUserShares(Request req) {
        long uid = uid(req);
        List<Map<String, Object>> shares = OldRoutes.shares(req.state);
        List<Object> all = new ArrayList<>();
        for (int i = shares.size() - 1; i >= 0; i--) {
            if (OldFeedRoutes.lng(shares.get(i).get("uid")) != uid) continue;
            Map<String, Object> o = OldFeedRoutes.shareObject(req.state, shares.get(i), uid);
            Map<String, Object> img = new LinkedHashMap<>();
            img.put("src", o.get("src"));
            img.put("width", o.get("width"));
            img.put("height", o.get("height"));
            img.put("thumb", o.get("thumb"));
            List<Object> imgs = new ArrayList<>();
            imgs.add(img);
            o.put("imgs", imgs);
            all.add(o);
        }
        return Response.ok(page(all, req.intParam("page", 1)));
    }

    static Object uploadHairerDate(Request req) {
        long uid = uid(req);
        String items = req.param("items", "[]"), labels = req.param("labels", "[]");
        try {
            com.google.gson.JsonParser.parseString(items).getAsJsonArray();
            com.google.gson.JsonParser.parseString(labels).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ApiException(400, "参数 items/labels 无效");
        }
        data(req.state).hairerData.put(uid, new String[] {items, labels});
        return Response.okMsg("保存成功");
    }

    static Object getHairerData(Request req) {
        String[] d = data(req.state).hairerData.get(uid(req));
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("items", com.google.gson.JsonParser.parseString(d == null ? "[]" : d[0]));
        o.put("labels", com.google.gson.JsonParser.parseString(d == null ? "[]" : d[1]));
        return Response.ok(o);
    }

    // ---- store photos ------------------------------------------------------------------------

    static Object getStorePics(Request req) {
        Map<String, Object> u = OldRoutes.user(req);
        long uid = uid(req);
        List<Object> pics = new ArrayList<>();
        List<Map<String, Object>> all = data(req.state).storePics;
        for (int i = all.size() - 1; i >= 0; i--) {
            if ((Long) all.get(i).get("uid") == uid) pics.add(all.get(i));
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("viewpics", pics);
        o.put("lat", coord(u.get("lat")));
        o.put("lng", coord(u.get("lng")));
        return Response.ok(o);
    }

    private static double coord(Object v) {
        try {
            return v == null ? 0 : Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Object addStorePic(Request req) {
        long uid = uid(req);
        String src = OldRoutes.storeImage(req, "pic");
        Data d = data(req.state);
        Map<String, Object> p = new LinkedHashMap<>();
        synchronized (d) {
            long vid = d.storePics.isEmpty() ? 1 : (Long) d.storePics.get(d.storePics.size() - 1).get("vid") + 1;
            p.put("vid", vid);
            p.put("uid", uid);
            p.put("src", src);
            p.put("dateline", req.state.nowSeconds());
            d.storePics.add(p);
        }
        return Response.ok(p, "添加成功");
    }

    static Object delStorePic(Request req) {
        long uid = uid(req), vid = OldFeedRoutes.lng(req.require("vid"));
        Data d = data(req.state);
        synchronized (d) {
            for (int i = 0; i < d.storePics.size(); i++) {
                Map<String, Object> p = d.storePics.get(i);
                if ((Long) p.get("vid") == vid && (Long) p.get("uid") == uid) {
                    d.storePics.remove(i);
                    return Response.okMsg("删除成功");
                }
            }
        }
        throw new ApiException("图片不存在");
    }

    // ---- collections -------------------------------------------------------------------------

    static Object getRaiseList(Request req) {
        long uid = uid(req);
        List<Map<String, Object>> shares = OldRoutes.shares(req.state);
        List<Object> all = new ArrayList<>();
        for (int i = shares.size() - 1; i >= 0; i--) {
            Map<String, Object> s = shares.get(i);
            if (!OldFeedRoutes.raisers(req.state, OldFeedRoutes.lng(s.get("share_id"))).contains(uid)) continue;
            Map<String, Object> f = OldFeedRoutes.shareObject(req.state, s, uid);
            Map<String, Object> o = new LinkedHashMap<>();
            for (String k : new String[] {"uid", "gid", "share_id", "thumb", "src", "width", "height", "avatar", "content",
                    "nick_name"}) {
                o.put(k, f.get(k));
            }
            all.add(o);
        }
        return Response.ok(page(all, req.intParam("page", 1)));
    }

    // ---- regions and password ----------------------------------------------------------------

    static Object regions(Request req, String section, long parent) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> r : req.state.seedRows(section)) {
            if (OldFeedRoutes.lng(r.get("parent_id")) != parent) continue;
            Map<String, Object> o = new LinkedHashMap<>();
            for (String k : new String[] {"id", "parent_id", "sort"}) o.put(k, OldFeedRoutes.lng(r.get(k)));
            o.put("name", r.get("name"));
            out.add(o);
        }
        return Response.ok(out);
    }
}
