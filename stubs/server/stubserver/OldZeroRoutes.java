// Part of the stand-in for the app's backend server (which can't be had): the older version's 0-buy and
// coin-exchange offers, the coin exchange and its records, and the DIY articles.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

/**
 * Routes of ShowServiceImpl under {@code old/<method>} (envelope and users as in {@link OldRoutes}).
 * Coins are the old user's {@code coin} (OldRoutes.users), a per-user balance.
 * <ul>
 * <li>old/sharePublishZeroBuy: uid, title, desc, price, coin, waste, persist, phone, address, is_top
 *     (1 = pinned), type (ZeroBuy's class ids meifa/zhuangjia/meirong, CoinExchange's mf/zj/mr), file pic.
 *     Pinning needs at least 50 coins ("金币不足，无法置顶") and costs 50. Stores the offer. data: {id}.</li>
 * <li>old/getZeroBuyList: cat (a type above), page (10 a page). The offers of that type, pinned first,
 *     newest first: [{id, title, content, thumb, coin, price, waste, persist, address, phone, avatar,
 *     gid, userimg, uid, username}] (JsonUtil.parseZeroBuyList).</li>
 * <li>old/updateCoinByTitle: uid, coin (negative: the coins the offer costs), zid (offer id), title.
 *     Refused for one's own offer ("不能兑换自己发布的项目") and without enough coins ("金币不足").
 *     coin += coin; a record with a six-digit exchange code is kept. data: {coin}.</li>
 * <li>old/getMyRecords: uid. That user's records, newest first: [{id, uid, zero_code, zid, title}].</li>
 * <li>old/getDIYClassList: the article classes of seed section "old_diy_classes":
 *     [{classid, classname, dateline}].</li>
 * <li>old/getDIYArticleList: classid, page (10 a page). The articles of seed section "old_diy_articles"
 *     in that class: [{id, title, summary, elite, classid, thumb, dateline, url}].</li>
 * </ul>
 */
public final class OldZeroRoutes {
    private OldZeroRoutes() {}

    static final int PAGE_SIZE = 10;
    static final double TOP_COINS = 50;

    private static final class Data {
        final List<Map<String, Object>> offers = new ArrayList<>();
        final List<Map<String, Object>> records = new ArrayList<>();
        final Random random = new Random();
    }

    private static final Map<State, Data> DATA = new WeakHashMap<>();

    private static synchronized Data data(State st) {
        return DATA.computeIfAbsent(st, k -> new Data());
    }

    /** The published offers (tests read them). */
    public static List<Map<String, Object>> offers(State st) {
        return data(st).offers;
    }

    /** The exchange records. */
    public static List<Map<String, Object>> records(State st) {
        return data(st).records;
    }

    static void register(StubServer s) {
        s.route("old/sharePublishZeroBuy", OldZeroRoutes::sharePublishZeroBuy);
        s.route("old/getZeroBuyList", OldZeroRoutes::getZeroBuyList);
        s.route("old/updateCoinByTitle", OldZeroRoutes::updateCoinByTitle);
        s.route("old/getMyRecords", OldZeroRoutes::getMyRecords);
        s.route("old/getDIYClassList", OldZeroRoutes::getDIYClassList);
        s.route("old/getDIYArticleList", OldZeroRoutes::getDIYArticleList);
    }

    private static double coin(Map<String, Object> u) {
        return Double.parseDouble(String.valueOf(u.get("coin")));
    }

    private static double number(Request req, String name) {
        try {
            return Double.parseDouble(req.require(name).trim());
        } catch (NumberFormatException e) {
            throw new ApiException(400, "参数 " + name + " 无效");
        }
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    static Object sharePublishZeroBuy(Request req) {
        Map<String, Object> u = OldRoutes.user(req);
        Data d = data(req.state);
        boolean top = req.intParam("is_top", 0) == 1;
        if (top && coin(u) < TOP_COINS) throw new ApiException("金币不足，无法置顶");
        number(req, "price");
        number(req, "coin");
        String src = OldRoutes.storeImage(req, "pic");
        if (top) u.put("coin", String.valueOf(coin(u) - TOP_COINS));
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", d.offers.size() + 1);
        o.put("uid", req.require("uid"));
        o.put("type", req.require("type"));
        o.put("is_top", top ? 1 : 0);
        for (String k : new String[] {"title", "desc", "price", "coin", "waste", "persist", "phone", "address"}) {
            o.put(k, req.param(k, ""));
        }
        o.put("thumb", src);
        d.offers.add(o);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", o.get("id"));
        return Response.ok(data, "发布成功");
    }

    static Object getZeroBuyList(Request req) {
        String cat = req.require("cat");
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> o : data(req.state).offers) {
            if (cat.equals(o.get("type"))) all.add(o);
        }
        // 置顶的在前, 新的在前
        all.sort((a, b) -> (Integer) a.get("is_top") != (Integer) b.get("is_top")
                ? (Integer) b.get("is_top") - (Integer) a.get("is_top")
                : (Integer) b.get("id") - (Integer) a.get("id"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : page(all, req.intParam("page", 1))) {
            Map<String, Object> u = OldRoutes.users(req.state).get(String.valueOf(o.get("uid")));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", o.get("id"));
            row.put("title", o.get("title"));
            row.put("content", o.get("desc"));
            row.put("thumb", o.get("thumb"));
            for (String k : new String[] {"coin", "price", "waste", "persist", "address", "phone"}) row.put(k, o.get(k));
            row.put("avatar", u == null ? "" : String.valueOf(u.getOrDefault("avatar", "")));
            row.put("gid", u == null ? 0 : Integer.parseInt(String.valueOf(u.get("gid"))));
            row.put("userimg", row.get("avatar"));
            row.put("uid", Long.parseLong(String.valueOf(o.get("uid"))));
            row.put("username", u == null ? "" : String.valueOf(u.get("nick_name")));
            out.add(row);
        }
        return Response.ok(out);
    }

    static Object updateCoinByTitle(Request req) {
        Map<String, Object> u = OldRoutes.user(req);
        Data d = data(req.state);
        int zid = req.intParam("zid", 0);
        Map<String, Object> offer = zid >= 1 && zid <= d.offers.size() ? d.offers.get(zid - 1) : null;
        if (offer == null) throw new ApiException("项目不存在");
        if (String.valueOf(offer.get("uid")).equals(req.require("uid"))) throw new ApiException("不能兑换自己发布的项目");
        // 扣的金币以项目为准
        double need = Double.parseDouble(String.valueOf(offer.get("coin")));
        if (Math.abs(number(req, "coin")) != need) throw new ApiException("金币数不符");
        if (coin(u) < need) throw new ApiException("金币不足");
        double left = coin(u) - need;
        u.put("coin", String.valueOf(left));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", d.records.size() + 1);
        r.put("uid", Long.parseLong(req.require("uid")));
        r.put("zero_code", 100000 + d.random.nextInt(900000));
        r.put("zid", zid);
        r.put("title", req.param("title", String.valueOf(offer.get("title"))));
        d.records.add(r);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("coin", left);
        return Response.ok(data, "兑换成功");
    }

    static Object getMyRecords(Request req) {
        String uid = OldRoutes.user(req).get("uid").toString();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : data(req.state).records) {
            if (uid.equals(String.valueOf(r.get("uid")))) out.add(0, r);
        }
        return Response.ok(out);
    }

    static Object getDIYClassList(Request req) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, String> c : req.state.seedRows("old_diy_classes")) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("classid", Integer.parseInt(c.get("classid")));
            row.put("classname", c.get("classname"));
            row.put("dateline", c.get("dateline"));
            out.add(row);
        }
        return Response.ok(out);
    }

    static Object getDIYArticleList(Request req) {
        String classid = req.require("classid");
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, String> a : req.state.seedRows("old_diy_articles")) {
            if (!classid.equals(a.get("classid"))) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", Long.parseLong(a.get("id")));
            row.put("title", a.get("title"));
            row.put("summary", a.get("summary"));
            row.put("elite", Integer.parseInt(a.getOrDefault("elite", "0")));
            row.put("classid", Integer.parseInt(classid));
            row.put("thumb", a.getOrDefault("thumb", ""));
            row.put("dateline", a.get("dateline"));
            row.put("url", a.get("url"));
            all.add(row);
        }
        return Response.ok(page(all, req.intParam("page", 1)));
    }
}
