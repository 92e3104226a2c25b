// Part of the stand-in for the app's backend server (which can't be had): module "old", the routes of
// the older version's service shares, SMS registration and password reset, payee verification and
// shop lists.
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Routes of the older version's ZSharePublish, RegisterUser, ForgetPassword, UserVerify, MyAttentionList
 * and SearchAroundShop, called by their worker threads through ShowServiceImpl.request/upload:
 * {@code POST .../index.php?s=/app/old/<method>}, form fields (multipart where a picture goes up), the
 * old envelope (status 1/0, msg, data). Users are the older version's ({@link OldRoutes#users}); SMS
 * codes are made by old/sendSmsCode ({@link OldThirdRoutes}); follows are {@link OldShowRoutes}'
 * (old/showAttention follows and unfollows a shop).
 * <ul>
 * <li>old/publishService: uid, name (required, "请填写作品名称"), required_time, persist_days, area
 *     (disc_bk 秒杀, disc_one 精品, hair 找发型; else "请选择发布区域"), projects (codes 100-107, comma
 *     separated), hair_length (200-203), face_shapes (300-307, comma separated), gender (1 man, 0 woman),
 *     performance, shop_price, price (shop_price must be above price: "秀店价必须低于店面价"), coin (10 to
 *     200 unless area is hair: "金币范围应为10到200"), file pic (required). Stores the service share
 *     ({@link #services}). data: {id}.</li>
 * <li>old/registerByMobile: mobile, code (the mobile's last type-1 code, else "验证码不正确"), user_name,
 *     nick_name, password, gid (7 customer, 8 hairdresser). Then as old/register (user name unique):
 *     creates the user with that mobile; data: the old user object (the app is then signed in).</li>
 * <li>old/resetPassword: mobile, code (as above), password (at least 6, "密码不能少于6位"). Sets the
 *     password of the user whose mobile (or user name) it is; none: "该手机号未注册".</li>
 * <li>old/getVerify: uid. data: {banks: [{bank_code, bank_name}] (seed section "old_banks"), real_name,
 *     id_number, bank_card, bank_code, image, status} of the user's payee verification (empty texts and
 *     status -1 when none).</li>
 * <li>old/saveVerify: uid, real_name, id_number (15 or 18 characters, "身份证号不正确"), bank_card (digits,
 *     "银行卡号不正确"), bank_code (one of old_banks, "请选择卡号所属银行"), and a new photo as file pic or
 *     the stored one as image (an old/image address; neither: "请上传证件照片"). Stores the verification,
 *     status 0 (waiting for review).</li>
 * <li>old/shopList: uid (0 when signed out), gid (8 hairdressers, 9 salons, 7 customers), attention (1:
 *     only those uid follows), keyword (in the nickname, salon or address), sort (0 distance, 1 most
 *     reviews, 2 most bookings, 3 verified payees first; then by distance), page (from 1, 10 a page),
 *     lng, lat (the viewer's position). data: [{id, gid, name (salon, else nickname), photo, address,
 *     latitude, longitude, distance (km from lng/lat; 0 when either position is unknown), is_attention
 *     (1/0)}].</li>
 * </ul>
 */
public final class OldShareRoutes {
    private OldShareRoutes() {}

    /** This module's data of one server. */
    static final class Data {
        /** service shares: id, uid, name, required_time, persist_days, area, projects, ... pic */
        final List<Map<String, Object>> services = new ArrayList<>();
        /** uid -> payee verification */
        final Map<String, Map<String, Object>> verifies = new LinkedHashMap<>();
    }

    private static final Map<State, Data> DATA = new WeakHashMap<>();

    static synchronized Data data(State st) {
        return DATA.computeIfAbsent(st, k -> new Data());
    }

    /** The published service shares (tests read them). */
    public static List<Map<String, Object>> services(State st) {
        return data(st).services;
    }

    /** A user's payee verification, null when none (tests read it). */
    public static Map<String, Object> verify(State st, String uid) {
        return data(st).verifies.get(uid);
    }

    static void register(StubServer s) {
        s.route("old/publishService", OldShareRoutes::publishService);
        s.route("old/registerByMobile", OldShareRoutes::registerByMobile);
        s.route("old/resetPassword", OldShareRoutes::resetPassword);
        s.route("old/getVerify", OldShareRoutes::getVerify);
        s.route("old/saveVerify", OldShareRoutes::saveVerify);
        s.route("old/shopList", OldShareRoutes::shopList);
    }

    private static final int PAGE = 10;

    private static int intOf(Request req, String name, String msg) {
        try {
            return Integer.parseInt(req.param(name, "").trim());
        } catch (NumberFormatException e) {
            throw new ApiException(msg);
        }
    }

    private static String s(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v == null ? "" : String.valueOf(v);
    }

    private static double d(Map<String, Object> m, String k) {
        try {
            return Double.parseDouble(s(m, k).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- service shares ----------------------------------------------------------------------

    static Object publishService(Request req) {
        Map<String, Object> u = OldThirdRoutes.user(req);
        String name = req.param("name", "").trim();
        if (name.isEmpty()) throw new ApiException("请填写作品名称");
        String area = req.param("area", "");
        if (!Arrays.asList("disc_bk", "disc_one", "hair").contains(area)) throw new ApiException("请选择发布区域");
        int shopPrice = intOf(req, "shop_price", "请填写正确的店面价格");
        int price = intOf(req, "price", "请填写正确的秀店价格");
        if (shopPrice <= price) throw new ApiException("秀店价必须低于店面价");
        int coin = 0;
        if (!area.equals("hair")) {
            coin = intOf(req, "coin", "请填写正确的金币");
            if (coin < 10 || coin > 200) throw new ApiException("金币范围应为10到200");
        }
        String pic = OldRoutes.storeImage(req, "pic");
        Data d = data(req.state);
        synchronized (d) {
            Map<String, Object> sv = new LinkedHashMap<>();
            sv.put("id", d.services.size() + 1);
            sv.put("uid", s(u, "uid"));
            sv.put("name", name);
            for (String k : new String[] {"required_time", "persist_days", "projects", "hair_length", "face_shapes", "gender", "performance"}) {
                sv.put(k, req.param(k, ""));
            }
            sv.put("area", area);
            sv.put("shop_price", shopPrice);
            sv.put("price", price);
            sv.put("coin", coin);
            sv.put("pic", pic);
            sv.put("create_time", req.state.nowSeconds());
            d.services.add(sv);
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("id", sv.get("id"));
            return Response.ok(o, "发布成功");
        }
    }

    // ---- SMS registration and password reset ---------------------------------------------------

    static Object registerByMobile(Request req) {
        OldThirdRoutes.checkCode(req, req.require("mobile").trim());
        return OldRoutes.register(req);
    }

    static Object resetPassword(Request req) {
        String mobile = req.require("mobile").trim();
        String pwd = req.param("password", "");
        if (pwd.length() < 6) throw new ApiException("密码不能少于6位");
        Map<String, Object> found = null;
        for (Map<String, Object> u : OldRoutes.users(req.state).values()) {
            if (mobile.equals(s(u, "mobile")) || mobile.equals(s(u, "user_name"))) found = u;
        }
        if (found == null) throw new ApiException("该手机号未注册");
        OldThirdRoutes.checkCode(req, mobile);
        synchronized (found) {
            found.put("password", pwd);
        }
        return Response.ok(null, "密码已重置");
    }

    // ---- payee verification --------------------------------------------------------------------

    static Object getVerify(Request req) {
        String uid = OldThirdRoutes.uid(req);
        Map<String, Object> v = verify(req.state, uid);
        Map<String, Object> o = new LinkedHashMap<>();
        List<Map<String, Object>> banks = new ArrayList<>();
        for (Map<String, String> b : req.state.seedRows("old_banks")) banks.add(new LinkedHashMap<String, Object>(b));
        o.put("banks", banks);
        for (String k : new String[] {"real_name", "id_number", "bank_card", "bank_code", "image"}) {
            o.put(k, v == null ? "" : v.get(k));
        }
        o.put("status", v == null ? -1 : v.get("status"));
        return Response.ok(o);
    }

    static Object saveVerify(Request req) {
        String uid = OldThirdRoutes.uid(req);
        String name = req.param("real_name", "").trim();
        if (name.isEmpty()) throw new ApiException("请填写您的真实姓名");
        String idNumber = req.param("id_number", "").trim();
        if (!idNumber.matches("[0-9]{15}|[0-9]{17}[0-9Xx]")) throw new ApiException("身份证号不正确");
        String card = req.param("bank_card", "").trim();
        if (!card.matches("[0-9]{12,19}")) throw new ApiException("银行卡号不正确");
        String bank = req.param("bank_code", "");
        boolean known = false;
        for (Map<String, String> b : req.state.seedRows("old_banks")) known |= bank.equals(b.get("bank_code"));
        if (!known) throw new ApiException("请选择卡号所属银行");
        String image;
        if (req.file("pic") != null) {
            image = OldRoutes.storeImage(req, "pic");
        } else {
            image = req.param("image", "");
            if (!image.startsWith(OldRoutes.BASE + "image/")) throw new ApiException("请上传证件照片");
        }
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("real_name", name);
        v.put("id_number", idNumber);
        v.put("bank_card", card);
        v.put("bank_code", bank);
        v.put("image", image);
        v.put("status", 0);
        Data d = data(req.state);
        synchronized (d) {
            d.verifies.put(uid, v);
        }
        return Response.ok(null, "保存成功");
    }

    // ---- shop lists ------------------------------------------------------------------------------

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 6371 * 2 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    static Object shopList(Request req) {
        State st = req.state;
        long me = Long.parseLong(req.param("uid", "0").trim());
        int gid = req.intParam("gid", 8);
        boolean attention = req.intParam("attention", 0) == 1;
        String keyword = req.param("keyword", "").trim();
        int sort = req.intParam("sort", 0);
        int page = Math.max(1, req.intParam("page", 1));
        double lng = Double.parseDouble(req.param("lng", "0")), lat = Double.parseDouble(req.param("lat", "0"));
        boolean here = lng != 0 || lat != 0;
        OldShowRoutes.Data social = OldShowRoutes.data(st);
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (social) {
            for (Map<String, Object> u : OldRoutes.users(st).values()) {
                long id = Long.parseLong(s(u, "uid"));
                if (id == me || (int) d(u, "gid") != gid) continue;
                boolean follows = OldShowRoutes.follows(st, me, id);
                if (attention && !follows) continue;
                String name = s(u, "salon").isEmpty() ? s(u, "nick_name") : s(u, "salon");
                if (!keyword.isEmpty() && !(name + s(u, "nick_name") + s(u, "address")).contains(keyword)) continue;
                double uLat = d(u, "lat"), uLng = d(u, "lng");
                int reviews = 0, bookings = 0;
                for (Map<String, Object> v : social.valuations) if (Long.valueOf(id).equals(v.get("hairer_uid"))) reviews++;
                for (Map<String, Object> r : social.reserves) if (Long.valueOf(id).equals(r.get("fxs_uid"))) bookings++;
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("id", id);
                o.put("gid", gid);
                o.put("name", name);
                o.put("photo", s(u, "avatar"));
                o.put("address", s(u, "address"));
                o.put("latitude", uLat);
                o.put("longitude", uLng);
                o.put("distance", here && (uLat != 0 || uLng != 0) ? Math.round(km(lat, lng, uLat, uLng) * 10) / 10.0 : 0);
                o.put("is_attention", follows ? 1 : 0);
                o.put("_reviews", reviews);
                o.put("_bookings", bookings);
                o.put("_verified", verify(st, String.valueOf(id)) != null ? 1 : 0);
                o.put("_far", uLat == 0 && uLng == 0 ? 1 : 0);
                rows.add(o);
            }
        }
        Comparator<Map<String, Object>> byDistance = Comparator.<Map<String, Object>>comparingInt(o -> (Integer) o.get("_far"))
                .thenComparingDouble(o -> ((Number) o.get("distance")).doubleValue());
        String key = sort == 1 ? "_reviews" : sort == 2 ? "_bookings" : sort == 3 ? "_verified" : null;
        rows.sort(key == null ? byDistance
                : Comparator.<Map<String, Object>>comparingInt(o -> -(Integer) o.get(key)).thenComparing(byDistance));
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = (page - 1) * PAGE; i < rows.size() && i < page * PAGE; i++) {
            Map<String, Object> o = rows.get(i);
            o.keySet().removeIf(k -> k.startsWith("_"));
            out.add(o);
        }
        return Response.ok(out);
    }
}
