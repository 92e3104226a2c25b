// Part of the stand-in for the app's backend server (which can't be had): the home tab's modules
// "Region" (city of a location), "necessityApi/getAdvs" (ads), "navigation", "payQrcode" (a user's
// payment code), "userCard" (alliance cards), "youhui" (coupons) and "shop" (nearby shops).
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public final class HomeRoutes {
    private HomeRoutes() {}

    static final int SHOP_PAGE_SIZE = 10;
    static final int COUPON_PAGE_SIZE = 20;
    /** Payment codes stay valid this long. */
    static final long PAY_CODE_VALIDITY_MILLIS = 5L * 60 * 1000;
    /** A coupon ending within this time is "about to expire" (is_effect "1"). */
    static final long COUPON_SOON_MILLIS = 3L * 24 * 60 * 60 * 1000;

    private static final String[] AD_KEYS = {"id", "title", "position", "advspic", "advstext", "advshtml", "link",
        "level", "create_time", "end_time", "path"};
    private static final String[] NAV_KEYS = {"id", "name", "url", "sort", "path"};
    private static final String[] SHOP_KEYS = {"id", "uid", "shop_name", "contact", "tel", "lng", "lat", "address",
        "region_name", "grade", "shop_picture", "mobile", "discount", "status", "orderCount"};
    private static final String[] CARD_KEYS = {"id", "uid", "card_number", "shop_id", "ucard_brief", "card_name",
        "ucard_icon", "expiry_time", "fh_type", "fh_money", "fh_init_money", "color"};
    private static final String[] COUPON_KEYS = {"id", "user_id", "youhui_id", "name", "icon", "begin_time",
        "end_time", "youhui_type", "discount", "money"};

    /** Per-server state of these modules. */
    static final class Home {
        /** Cards (seed "cards", given by MoneyRoutes.transCard): id, uid (holder), card_number, shop_id, ... strings. */
        final List<Map<String, String>> cards;
        /** Bills of the cards (seed "card_bills"): card_id, time (unix s), name, money. */
        final List<Map<String, String>> cardBills;
        /** Coupons held by users (seed "coupons"): id, user_id, youhui_id, name, ..., end_time. */
        final List<Map<String, String>> coupons;
        /** Payment codes: sn to {uid, expires (millis)}. */
        final Map<String, Map<String, String>> payCodes = new LinkedHashMap<>();

        Home(State st) {
            cards = st.seedRows("cards");
            cardBills = st.seedRows("card_bills");
            coupons = st.seedRows("coupons");
        }
    }

    private static final Map<State, Home> HOMES = new WeakHashMap<>();

    static synchronized Home home(State st) {
        return HOMES.computeIfAbsent(st, Home::new);
    }

    // ---- city, ads, navigation -------------------------------------------------------------

    /** Fields lat, lng. data: {id, name} of the supported city nearest to the point. */
    static Object getGpsInfo(Request req) {
        double lat = coordinate(req, "lat");
        double lng = coordinate(req, "lng");
        Map<String, String> best = null;
        double bestKm = Double.MAX_VALUE;
        for (Map<String, String> loc : req.state.seedRows("city_locations")) {
            double km = distanceKm(lat, lng, Double.parseDouble(loc.get("lat")), Double.parseDouble(loc.get("lng")));
            if (km < bestKm) {
                bestKm = km;
                best = loc;
            }
        }
        Map<String, String> city = best == null ? null : cityById(req.state, best.get("scity_id"));
        if (city == null) throw new ApiException("无法确定所在城市");
        Map<String, String> data = new LinkedHashMap<>();
        data.put("id", city.get("scity_id"));
        data.put("name", city.get("name"));
        return Response.ok(data);
    }

    /** Field pos (e.g. home_bottom). data: the ads of that position still running, by level. */
    static Object getAdvs(Request req) {
        String pos = req.require("pos").trim();
        long now = req.state.nowMillis() / 1000;
        List<Map<String, String>> ads = new ArrayList<>();
        for (Map<String, String> ad : req.state.seedRows("ads")) {
            if (pos.equals(ad.get("position")) && Long.parseLong(ad.get("end_time")) > now) ads.add(pick(ad, AD_KEYS));
        }
        ads.sort(Comparator.comparingInt(a -> Integer.parseInt(a.get("level"))));
        return Response.ok(ads);
    }

    /** Field uid. data: the navigation entries by sort. */
    static Object navListSecond(Request req) {
        List<Map<String, String>> navs = new ArrayList<>();
        for (Map<String, String> nav : req.state.seedRows("navigation")) navs.add(pick(nav, NAV_KEYS));
        navs.sort(Comparator.comparingInt(n -> Integer.parseInt(n.get("sort"))));
        return Response.ok(navs);
    }

    // ---- payment codes ---------------------------------------------------------------------

    /** Field uid. Makes a new digits-only payment code of that user. data: {sn, expire_time}. */
    static Object addQrcode(Request req) {
        State st = req.state;
        Map<String, String> u = requireUser(req);
        Home h = home(st);
        String sn;
        do {
            sn = "28" + st.randomDigits(16);
        } while (h.payCodes.containsKey(sn));
        long expires = st.nowMillis() + PAY_CODE_VALIDITY_MILLIS;
        Map<String, String> code = new LinkedHashMap<>();
        code.put("uid", u.get("uid"));
        code.put("expires", String.valueOf(expires));
        h.payCodes.put(sn, code);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("sn", sn);
        data.put("expire_time", String.valueOf(expires / 1000));
        return Response.ok(data, "付款码已生成");
    }

    /** Field sn. data: the user object of the code's owner. */
    static Object payQrcodeinfo(Request req) {
        State st = req.state;
        Map<String, String> code = home(st).payCodes.get(req.require("sn").trim());
        if (code == null || Long.parseLong(code.get("expires")) <= st.nowMillis()) {
            throw new ApiException("付款码无效或已过期");
        }
        Map<String, String> owner = st.user(code.get("uid"));
        if (owner == null) throw new ApiException("付款码无效或已过期");
        return Response.ok(UserRoutes.userObject(owner), "获取成功");
    }

    /** The payment codes of this server, sn to {uid, expires}. */
    public static Map<String, Map<String, String>> payCodes(State st) {
        return home(st).payCodes;
    }

    // ---- cards and coupons -----------------------------------------------------------------

    /**
     * Fields uid, page (always 1: all cards), lat, lng. data: the user's cards, each with its
     * billList (newest first) and near_shop (the alliance shop nearest to lat/lng, else the card's shop).
     */
    static Object fhCardList(Request req) {
        State st = req.state;
        Map<String, String> u = requireUser(req);
        Double lat = optCoordinate(req, "lat");
        Double lng = optCoordinate(req, "lng");
        Home h = home(st);
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, String> card : h.cards) {
            if (!u.get("uid").equals(card.get("uid"))) continue;
            Map<String, Object> o = new LinkedHashMap<>(pick(card, CARD_KEYS));
            o.put("expiry_date", date(Long.parseLong(card.get("expiry_time"))));
            o.put("qrcode", "http://v4.sampleapp.example/qr/c/" + card.get("card_number"));
            o.put("more_shop_url", "http://v4.sampleapp.example/index.php?s=/wap/shop/cardShops&card_id=" + card.get("id"));
            Map<String, String> shop = shopById(st, card.get("shop_id"));
            o.put("shopinfo", shop == null ? "" : shop.get("shop_name"));
            List<Map<String, String>> bills = new ArrayList<>();
            for (Map<String, String> b : h.cardBills) {
                if (!card.get("id").equals(b.get("card_id"))) continue;
                Map<String, String> bill = new LinkedHashMap<>();
                bill.put("money_str", b.get("money"));
                bill.put("name", b.get("name"));
                bill.put("time_str", date(Long.parseLong(b.get("time"))));
                bill.put("time", b.get("time"));
                bills.add(bill);
            }
            bills.sort(Comparator.comparing((Map<String, String> b) -> Long.parseLong(b.get("time"))).reversed());
            for (Map<String, String> b : bills) b.remove("time");
            o.put("billList", bills);
            List<Map<String, String>> near = shopsByDistance(st, lat, lng);
            Map<String, String> nearShop = lat != null && lng != null && !near.isEmpty() ? near.get(0) : shopWithDistance(shop, lat, lng);
            o.put("near_shop", nearShop == null ? new LinkedHashMap<String, String>() : nearShopObject(nearShop));
            data.add(o);
        }
        return Response.ok(data).page("1");
    }

    /** Fields uid, page. data: the user's coupons (20 a page), deadline and is_effect computed. */
    static Object youhuiList(Request req) {
        State st = req.state;
        Map<String, String> u = requireUser(req);
        int page = req.intParam("page", 1);
        if (page < 1) throw new ApiException(400, "参数 page 无效: " + page);
        List<Map<String, String>> mine = new ArrayList<>();
        for (Map<String, String> c : home(st).coupons) {
            if (u.get("uid").equals(c.get("user_id"))) mine.add(c);
        }
        long now = st.nowMillis();
        List<Map<String, String>> data = new ArrayList<>();
        int from = Math.min(mine.size(), (page - 1) * COUPON_PAGE_SIZE);
        for (Map<String, String> c : mine.subList(from, Math.min(mine.size(), from + COUPON_PAGE_SIZE))) {
            Map<String, String> o = pick(c, COUPON_KEYS);
            long end = Long.parseLong(c.get("end_time")) * 1000;
            o.put("expire_time", c.get("end_time"));
            o.put("confirm_time", "");
            o.put("expire_day", String.valueOf(Math.max(0, (end - now) / (24L * 60 * 60 * 1000))));
            o.put("is_effect", end > now && end - now <= COUPON_SOON_MILLIS ? "1" : "0");
            o.put("status", end > now ? "1" : "0");
            o.put("deadline", "有效期至" + date(end / 1000));
            o.put("qrcode", "http://v4.sampleapp.example/qr/y/" + c.get("id"));
            data.add(o);
        }
        return Response.ok(data).page(String.valueOf(page));
    }

    // ---- shops -----------------------------------------------------------------------------

    /**
     * Fields uid, lat and lng (optional), page (10 a page), order. data: verified shops, nearest
     * first when a location is given (with mydistance_str), else by id.
     */
    static Object shopListSecond(Request req) {
        State st = req.state;
        int page = req.intParam("page", 1);
        if (page < 1) throw new ApiException(400, "参数 page 无效: " + page);
        List<Map<String, String>> shops = shopsByDistance(st, optCoordinate(req, "lat"), optCoordinate(req, "lng"));
        int from = Math.min(shops.size(), (page - 1) * SHOP_PAGE_SIZE);
        List<Map<String, String>> data = new ArrayList<>(shops.subList(from, Math.min(shops.size(), from + SHOP_PAGE_SIZE)));
        return Response.ok(data, data.isEmpty() ? "没有更多门店了" : "附近门店加载成功").page(String.valueOf(page));
    }

    /** Verified shops as answered (with url and mydistance_str), nearest first when lat/lng are given. */
    private static List<Map<String, String>> shopsByDistance(State st, Double lat, Double lng) {
        List<Map<String, String>> shops = new ArrayList<>();
        for (Map<String, String> s : st.shops.values()) {
            if ("1".equals(s.get("status"))) shops.add(shopWithDistance(s, lat, lng));
        }
        if (lat != null && lng != null) {
            shops.sort(Comparator.comparingDouble((Map<String, String> s) -> Double.parseDouble(s.get("distance_km"))));
        }
        for (Map<String, String> s : shops) s.remove("distance_km");
        return shops;
    }

    private static Map<String, String> shopWithDistance(Map<String, String> s, Double lat, Double lng) {
        if (s == null) return null;
        Map<String, String> o = pick(s, SHOP_KEYS);
        o.put("shopAvatar", s.get("shop_picture"));
        o.put("url", "http://v4.sampleapp.example/index.php?s=/wap/shop/detail&id=" + s.get("id"));
        if (lat != null && lng != null) {
            double km = distanceKm(lat, lng, Double.parseDouble(s.get("lat")), Double.parseDouble(s.get("lng")));
            o.put("distance_km", String.valueOf(km));
            o.put("mydistance_str", km < 1 ? Math.round(km * 1000) + "m" : String.format(Locale.ROOT, "%.1fkm", km));
        } else {
            o.put("distance_km", "0");
            o.put("mydistance_str", "");
        }
        return o;
    }

    /** near_shop of a card: url is the shop's picture (the card screen loads it as an image). */
    private static Map<String, String> nearShopObject(Map<String, String> s) {
        Map<String, String> o = new LinkedHashMap<>();
        for (String k : new String[] {"id", "uid", "shop_name", "address", "mydistance_str", "grade", "tel",
                "shop_picture", "orderCount"}) {
            o.put(k, s.getOrDefault(k, ""));
        }
        o.put("url", s.getOrDefault("shop_picture", ""));
        o.put("didi_url", "");
        o.put("aid", "");
        o.put("sup_id", "");
        return o;
    }

    private static Map<String, String> shopById(State st, String id) {
        for (Map<String, String> s : st.shops.values()) if (s.get("id").equals(id)) return s;
        return null;
    }

    // ---- helpers ---------------------------------------------------------------------------

    private static Map<String, String> cityById(State st, String id) {
        for (Map<String, String> c : st.cities) if (c.get("scity_id").equals(id)) return c;
        return null;
    }

    private static Map<String, String> requireUser(Request req) {
        Map<String, String> u = req.state.user(req.require("uid").trim());
        if (u == null) throw new ApiException("用户不存在");
        return u;
    }

    private static Map<String, String> pick(Map<String, String> row, String[] keys) {
        Map<String, String> o = new LinkedHashMap<>();
        for (String k : keys) o.put(k, row.getOrDefault(k, ""));
        return o;
    }

    private static double coordinate(Request req, String name) {
        Double d = optCoordinate(req, name);
        if (d == null) throw new ApiException(400, "参数 " + name + " 无效: " + req.param(name));
        return d;
    }

    /** A coordinate field; null when absent, empty, not a number or 0 (the app's "no fix"). */
    private static Double optCoordinate(Request req, String name) {
        String v = req.param(name, "").trim();
        if (v.isEmpty()) return null;
        try {
            double d = Double.parseDouble(v);
            return Double.isNaN(d) || Double.isInfinite(d) || d == 0 ? null : d;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in km. */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** Unix seconds as yyyy-MM-dd (China time). */
    private static String date(long seconds) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        f.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date(seconds * 1000));
    }
}
