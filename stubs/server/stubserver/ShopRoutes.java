// Part of the stand-in for the app's backend server (which can't be had): certification of
// hairdressers and merchants, the user's shops and the published hairstyle services (shares).
package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ShopRoutes {
    private ShopRoutes() {}

    /** SMS code purposes: shop opening and supplier certification. */
    static final String SMS_SHOP = "shop";
    static final String SMS_SUPPLIER = "supplier";

    static final int PAGE_SIZE = 10;

    /** Where uploaded pictures are said to live (the bytes are kept in State.uploads under the path). */
    static final String UPLOAD_URL = "http://img.sampleapp.example/upload/";

    static void register(StubServer s) {
        s.route("userVerify/verifyClass", ShopRoutes::verifyClass);
        s.route("userVerify/verify", ShopRoutes::userVerify);
        s.route("shop/searchShop", ShopRoutes::searchShop);
        s.route("supplierVerify/supplierVerifySms", ShopRoutes::supplierSms);
        s.route("supplierVerify/verify", ShopRoutes::supplierVerify);
        s.route("ShopVerify/sendShopVerifySms", ShopRoutes::shopSms);
        s.route("shopVerify/myShopList", ShopRoutes::myShopList);
        s.route("ShopVerify/verifyDetail", ShopRoutes::verifyDetail);
        s.route("ShopVerify/verify", ShopRoutes::shopVerify);
        s.route("share/shareDetail", ShopRoutes::shareDetail);                   // records the view
        s.route("share/shareClass", ShopRoutes::shareClass);
        s.route("share/addShare", ShopRoutes::addShare);
        s.route("share/editShare", ShopRoutes::editShare);
    }

    // ---- hairdresser certification ---------------------------------------------------------

    /** The service classes (seed "verify_classes"), {id, name}. */
    static Object verifyClass(Request req) {
        return Response.ok(req.state.seedRows("verify_classes"), "");
    }

    /**
     * uid, realname, class and id (names and ids joined with ","), shop_id, v_mobile,
     * city_id, files idcard_font, idcard_back. Stores a pending application linked to the shop.
     */
    static Object userVerify(Request req) {
        State st = req.state;
        Map<String, String> u = UserRoutes.requireUser(req);
        String realname = req.require("realname").trim();
        String mobile = mobile(req, "v_mobile");
        Map<String, String> shop = st.shops.get(req.require("shop_id").trim());
        if (shop == null || !"1".equals(shop.get("status"))) throw new ApiException("门店不存在");
        // the city picker hands back district_id from its hot grid and scity_id from its full list:
        // either names the same city, kept by its scity_id
        String cityId = req.require("city_id").trim();
        boolean cityKnown = false;
        for (Map<String, String> c : st.cities) {
            if (cityId.equals(c.get("scity_id")) || cityId.equals(c.get("district_id"))) {
                cityKnown = true;
                cityId = c.get("scity_id");
                break;
            }
        }
        if (!cityKnown) throw new ApiException("城市不存在");
        List<String> classIds = new ArrayList<>();
        for (String id : req.require("id").split(",")) {
            if (id.trim().isEmpty()) continue;
            if (seedRow(st, "verify_classes", id.trim()) == null) throw new ApiException("服务类别不存在");
            classIds.add(id.trim());
        }
        if (classIds.isEmpty()) throw new ApiException("请选择服务类别");
        requireFile(req, "idcard_font", "身份证信息不全");
        requireFile(req, "idcard_back", "身份证信息不全");
        for (Map<String, String> v : st.hairCutterVerifies) {
            if (u.get("uid").equals(v.get("uid")) && "0".equals(v.get("status"))) throw new ApiException("认证申请审核中");
        }
        Map<String, String> v = new LinkedHashMap<>();
        v.put("vid", st.nextId("hair_cutter_verify"));
        v.put("uid", u.get("uid"));
        v.put("realname", realname);
        v.put("class", String.join(",", classIds));
        v.put("shop_id", shop.get("id"));
        v.put("v_mobile", mobile);
        v.put("city_id", cityId);
        v.put("idcard_font", upload(st, req, "idcard_font"));
        v.put("idcard_back", upload(st, req, "idcard_back"));
        v.put("status", "0");
        v.put("create_time", st.nowSeconds());
        st.hairCutterVerifies.add(v);
        return Response.okMsg("认证申请已提交，请等待审核").id(v.get("vid"));
    }

    /** mobile, page. Verified shops whose mobile or tel, or whose owner's login mobile, is it. */
    static Object searchShop(Request req) {
        State st = req.state;
        String mobile = req.require("mobile").trim();
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> s : st.shops.values()) {
            Map<String, String> owner = st.user(s.get("uid"));
            boolean match = mobile.equals(s.get("mobile")) || mobile.equals(s.get("tel"))
                    || owner != null && mobile.equals(owner.get("reg_mobile"));
            if (match && "1".equals(s.get("status"))) found.add(shopItem(s));
        }
        int page = req.intParam("page", 1);
        return Response.ok(page(found, page), found.isEmpty() ? "没有找到门店" : "").page(page);
    }

    // ---- merchant (supplier) certification --------------------------------------------------

    /** mobile. A code for supplier certification. */
    static Object supplierSms(Request req) {
        return sendSms(req, SMS_SUPPLIER);
    }

    /**
     * uid, m_mobile, name, manager, verify_code (from supplierSms, or shopSms for the shop form), files
     * idcard_font, idcard_back, licens. Stores a pending application.
     */
    static Object supplierVerify(Request req) {
        State st = req.state;
        Map<String, String> u = UserRoutes.requireUser(req);
        String mobile = mobile(req, "m_mobile");
        String name = req.require("name").trim();
        String manager = req.require("manager").trim();
        String code = req.require("verify_code");
        String purpose = st.isSmsCodeValid(SMS_SUPPLIER, mobile, code) ? SMS_SUPPLIER
                : st.isSmsCodeValid(SMS_SHOP, mobile, code) ? SMS_SHOP : null;
        if (purpose == null) throw new ApiException("验证码错误或已过期");
        requireFile(req, "idcard_font", "身份证信息不全");
        requireFile(req, "idcard_back", "身份证信息不全");
        requireFile(req, "licens", "必须上传营业执照");
        st.consumeSmsCode(purpose, mobile);
        Map<String, String> v = new LinkedHashMap<>();
        v.put("id", st.nextId("supplier_verify"));
        v.put("uid", u.get("uid"));
        v.put("name", name);
        v.put("manager", manager);
        v.put("m_mobile", mobile);
        v.put("idcard_font", upload(st, req, "idcard_font"));
        v.put("idcard_back", upload(st, req, "idcard_back"));
        v.put("licens", upload(st, req, "licens"));
        v.put("status", "0");
        v.put("create_time", st.nowSeconds());
        st.supplierVerifies.add(v);
        return Response.okMsg("认证申请已提交，请等待审核").id(v.get("id"));
    }

    // ---- my shops ----------------------------------------------------------------------------

    /** mobile. A code for opening a shop. */
    static Object shopSms(Request req) {
        return sendSms(req, SMS_SHOP);
    }

    /** uid, page. The user's shops, any status, newest first. */
    static Object myShopList(Request req) {
        State st = req.state;
        String uid = UserRoutes.requireUser(req).get("uid");
        List<Map<String, String>> mine = new ArrayList<>();
        for (Map<String, String> s : st.shops.values()) {
            if (uid.equals(s.get("uid"))) mine.add(0, shopItem(s));
        }
        int page = req.intParam("page", 1);
        return Response.ok(page(mine, page), "").page(page);
    }

    /** id. The shop's form fields. */
    static Object verifyDetail(Request req) {
        Map<String, String> s = req.state.shops.get(req.require("id").trim());
        if (s == null) throw new ApiException("门店不存在");
        Map<String, String> data = new LinkedHashMap<>();
        for (String k : new String[] {"shop_name", "address", "tel", "lng", "lat", "mobile", "contact",
                "shop_picture", "province_id", "district_id", "city_id"}) {
            data.put(k, s.getOrDefault(k, ""));
        }
        return Response.ok(data);
    }

    /**
     * uid, id ("0" = new), shop_name, address, tel, contact, lat, lng, province_id, city_id,
     * district_id, file shop_picture (needed for a new shop). A new shop is pending review (status "0");
     * only the owner edits a shop.
     */
    static Object shopVerify(Request req) {
        State st = req.state;
        String uid = UserRoutes.requireUser(req).get("uid");
        String id = req.param("id", "0").trim();
        Map<String, String> shop;
        if ("0".equals(id)) {
            requireFile(req, "shop_picture", "请上传门店照片");
            shop = new LinkedHashMap<>();
            long max = 0;
            for (String k : st.shops.keySet()) max = Math.max(max, Long.parseLong(k));
            shop.put("id", String.valueOf(max + 1));
            shop.put("uid", uid);
            shop.put("status", "0");
            shop.put("grade", "0");
            shop.put("discount", "0");
            shop.put("orderCount", "0");
            shop.put("mobile", "");
            shop.put("region_name", "");
        } else {
            shop = st.shops.get(id);
            if (shop == null || !uid.equals(shop.get("uid"))) throw new ApiException("门店不存在");
        }
        String name = req.require("shop_name").trim();
        String tel = req.require("tel").trim();
        String contact = req.require("contact").trim();
        String address = req.require("address").trim();
        double lat = coordinate(req, "lat", 90);
        double lng = coordinate(req, "lng", 180);
        shop.put("shop_name", name);
        shop.put("tel", tel);
        shop.put("contact", contact);
        shop.put("address", address);
        shop.put("lat", String.valueOf(lat));
        shop.put("lng", String.valueOf(lng));
        for (String k : new String[] {"province_id", "city_id", "district_id"}) shop.put(k, req.param(k, ""));
        if (hasFile(req, "shop_picture")) shop.put("shop_picture", upload(st, req, "shop_picture"));
        st.shops.put(shop.get("id"), shop);
        return Response.okMsg("0".equals(id) ? "门店已提交，请等待审核" : "门店信息已保存").id(shop.get("id"));
    }

    // ---- shares (published hairstyle services) ----------------------------------------------

    /** The hairstyle classes (seed "share_classes"), {id, name}. */
    static Object shareClass(Request req) {
        return Response.ok(req.state.seedRows("share_classes"), "");
    }

    /**
     * uid, id. The share with its class name and pictures; the viewing is recorded in the
     * viewer's history.
     */
    static Object shareDetail(Request req) {
        State st = req.state;
        String id = req.require("id").trim();
        Map<String, String> share = st.shares.get(id);
        if (share == null) throw new ApiException("商品不存在");
        HistoryRoutes.recordView(st, req.param("uid", "").trim(), id);
        Map<String, Object> data = new LinkedHashMap<>(share);
        Map<String, String> cls = seedRow(st, "share_classes", share.getOrDefault("class", ""));
        data.put("class_name", cls == null ? "" : cls.get("name"));
        data.putIfAbsent("sex", "1");
        data.putIfAbsent("youhui_type", "0");
        data.putIfAbsent("is_youhui", "0");
        List<String> pics = new ArrayList<>();
        if (!share.getOrDefault("pic", "").isEmpty()) pics.add(share.get("pic"));
        data.put("pic", pics);
        data.put("detail_pic", new ArrayList<String>());
        return Response.ok(data, "");
    }

    /** A new share of uid in one of its shops (fields as editShare, without id). */
    static Object addShare(Request req) {
        State st = req.state;
        String uid = UserRoutes.requireUser(req).get("uid");
        Map<String, String> shop = st.shops.get(req.require("shop_id").trim());
        if (shop == null || !uid.equals(shop.get("uid"))) throw new ApiException("门店不存在");
        Map<String, String> share = new LinkedHashMap<>();
        long max = 0;
        for (String k : st.shares.keySet()) max = Math.max(max, Long.parseLong(k));
        share.put("id", String.valueOf(max + 1));
        share.put("uid", uid);
        share.put("shop_id", shop.get("id"));
        share.put("pic", "");
        for (String k : new String[] {"collect_count", "view_count", "sale_count", "activity_coin", "is_sale"}) {
            share.put(k, "0");
        }
        share.put("status", "1");
        fillShare(st, req, share);
        st.shares.put(share.get("id"), share);
        return Response.okMsg("发布成功").id(share.get("id"));
    }

    /**
     * uid, id, name, class, spend_time, hold_time (days, "30" or "30天"), sex (1/2),
     * shop_price, share_price, commission, stock, deadline, youhui_type (0-3), is_youhui, coin,
     * files pic[0].. (optional). Only the owner edits; a new picture replaces the old one.
     */
    static Object editShare(Request req) {
        State st = req.state;
        String uid = UserRoutes.requireUser(req).get("uid");
        Map<String, String> share = st.shares.get(req.require("id").trim());
        if (share == null || !uid.equals(share.get("uid"))) throw new ApiException("商品不存在");
        Map<String, String> edited = new LinkedHashMap<>(share);
        fillShare(st, req, edited);
        share.putAll(edited);
        return Response.okMsg("保存成功").id(share.get("id"));
    }

    /** The fields of addShare/editShare checked and written into {@code share}. */
    private static void fillShare(State st, Request req, Map<String, String> share) {
        share.put("name", req.require("name").trim());
        String cls = req.require("class").trim();
        if (seedRow(st, "share_classes", cls) == null) throw new ApiException("分类不存在");
        share.put("class", cls);
        String sex = req.require("sex").trim();
        if (!sex.equals("1") && !sex.equals("2")) throw new ApiException(400, "参数 sex 无效: " + sex);
        share.put("sex", sex);
        BigDecimal shopPrice = money(req, "shop_price");
        BigDecimal sharePrice = money(req, "share_price");
        if (sharePrice.compareTo(shopPrice) > 0) throw new ApiException("秀价不能高于门店价");
        share.put("shop_price", shopPrice.toPlainString());
        share.put("share_price", sharePrice.toPlainString());
        share.put("spend_time", count(req, "spend_time"));
        share.put("hold_time", count(req, "hold_time"));
        share.put("commission", req.require("commission").trim());
        share.put("stock", count(req, "stock"));
        share.put("coin", count(req, "coin"));
        share.put("deadline", req.require("deadline").trim());
        String youhui = req.param("youhui_type", "0").trim();
        if (!youhui.matches("[0-3]")) throw new ApiException(400, "参数 youhui_type 无效: " + youhui);
        share.put("youhui_type", youhui);
        share.put("is_youhui", "1".equals(req.param("is_youhui", "0").trim()) ? "1" : "0");
        if (hasFile(req, "pic[0]")) share.put("pic", upload(st, req, "pic[0]"));
    }

    // ---- helpers ---------------------------------------------------------------------------

    /** A shop as a shop list item (with its web page url). */
    private static Map<String, String> shopItem(Map<String, String> s) {
        Map<String, String> o = new LinkedHashMap<>(s);
        o.putIfAbsent("shop_picture", "");
        o.put("shopAvatar", o.get("shop_picture"));
        o.put("url", "http://v4.sampleapp.example/index.php?s=/wap/shop/detail&id=" + s.get("id"));
        o.putIfAbsent("mydistance_str", "");
        return o;
    }

    private static Object sendSms(Request req, String purpose) {
        String mobile = mobile(req, "mobile");
        String code = req.state.newSmsCode(purpose, mobile);
        StubServer.log("SMS " + purpose + " " + mobile + " code " + code);
        return Response.okMsg("验证码已发送");
    }

    private static String mobile(Request req, String field) {
        String m = req.require(field).trim();
        if (!m.matches("1\\d{10}")) throw new ApiException("手机号格式不正确");
        return m;
    }

    private static boolean hasFile(Request req, String field) {
        Request.FilePart f = req.file(field);
        return f != null && f.bytes.length > 0;
    }

    private static void requireFile(Request req, String field, String msg) {
        if (!hasFile(req, field)) throw new ApiException(msg);
    }

    /** Keeps the uploaded file and answers its URL. */
    private static String upload(State st, Request req, String field) {
        String url = UPLOAD_URL + st.randomHex(8) + ".jpg";
        st.uploads.put(url, req.file(field));
        return url;
    }

    private static double coordinate(Request req, String field, double limit) {
        try {
            double v = Double.parseDouble(req.require(field).trim());
            if (Math.abs(v) <= limit) return v;
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new ApiException(400, "参数 " + field + " 无效: " + req.param(field));
    }

    private static BigDecimal money(Request req, String field) {
        try {
            BigDecimal v = new BigDecimal(req.require(field).trim());
            if (v.signum() >= 0) return v;
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new ApiException("价格格式不正确");
    }

    /** A non-negative whole number; a trailing unit such as 天 or 分钟 is dropped ("30天" gives "30"). */
    private static String count(Request req, String field) {
        String v = req.require(field).trim().replaceAll("[^0-9]+$", "");
        if (!v.matches("\\d+")) throw new ApiException(400, "参数 " + field + " 无效: " + req.param(field));
        return v;
    }

    private static Map<String, String> seedRow(State st, String section, String id) {
        for (Map<String, String> r : st.seedRows(section)) if (r.get("id").equals(id)) return r;
        return null;
    }

    private static <T> List<T> page(List<T> items, int page) {
        if (page <= 0) return items;
        int from = Math.min(items.size(), (page - 1) * PAGE_SIZE);
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + PAGE_SIZE)));
    }
}
