// Part of the stand-in for the app's backend server (which can't be had): its in-memory state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything the server knows. Seeded from seed.json (what only an admin would create: one key per
 * section, e.g. "cities"; later "banks", "categories", "ads", "navigation"; and "users", the accounts
 * the start command and tests sign in with), the rest created by requests.
 * Handlers run while the server holds this object's lock; add fields here as routes need them.
 */
public final class State {

    public static final long APP_TOKEN_VALIDITY_MILLIS = 60L * 60 * 1000;
    public static final long SMS_CODE_VALIDITY_MILLIS = 10L * 60 * 1000;

    /** SMS code purposes. */
    public static final String SMS_REGISTER = "register";
    public static final String SMS_FINDPWD = "findpwd";
    public static final String SMS_PAYPWD = "paypwd";
    public static final String SMS_WITHDRAW = "withdraw";

    /** Prefix of a user's QR content; the tag follows. */
    public static final String USER_QR_PREFIX = "http://v4.sampleapp.example/qr/u/";

    /** The seed file as loaded (read-only reference; mutable copies live in the fields below). */
    public final JsonObject seed;

    /** Cities (seed "cities"): scity_id, district_id, is_hot, first_letter, name; all strings. */
    public final List<Map<String, String>> cities;

    /** App tokens (necessityApi/getAppToken) to their expiry time in millis. */
    public final Map<String, Long> appTokens = new LinkedHashMap<>();

    /** Users by uid (seed "users", then user/register). Each record holds the keys of the user object
     *  (all strings) plus the server-only ones: password (plain), pay_pwd (MD5 hex as sent,
     *  "" = none), hand_pwd, penny (password-free limit), qrcode_tag, device_token. */
    public final Map<String, Map<String, String>> users = new LinkedHashMap<>();

    /** Login mobile to uid. */
    private final Map<String, String> uidByMobile = new HashMap<>();

    /** SMS codes by purpose + "/" + mobile: the last code sent. */
    private final Map<String, SmsCode> smsCodes = new HashMap<>();

    private static final class SmsCode {
        final String code;
        final long expires;

        SmsCode(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    /** Added to the clock; tests may advance it to expire tokens and codes. */
    public long clockOffsetMillis;

    private final SecureRandom random = new SecureRandom();

    /** Shops by id (shop list item keys; all strings). Read here for collections and grades. */
    public final Map<String, Map<String, String>> shops = new LinkedHashMap<>();

    /** Shares (goods) by id (share keys, all strings; pic is one image URL). */
    public final Map<String, Map<String, String>> shares = new LinkedHashMap<>();

    /** Collections: rows uid, collect_id, collect_type ("1" shop, "2" share). */
    public final List<Map<String, String>> collections = new ArrayList<>();

    /** View history, oldest first: rows uid, share_id, time. */
    public final List<Map<String, String>> viewHistory = new ArrayList<>();

    /** Orders by id (order object keys without list, plus uid, shop_uid, is_evaluate; status
     *  "0" unpaid; all strings). */
    public final Map<String, Map<String, String>> orders = new LinkedHashMap<>();

    /** Order lines (order list item keys plus order_id; all strings). */
    public final List<Map<String, String>> orderLines = new ArrayList<>();

    /** Order evaluations: rows order_id, uid, id (line), goods_id, grade, comment, time. */
    public final List<Map<String, String>> orderEvaluations = new ArrayList<>();
    /** Money movements: id, uid, money (unsigned, 2 places), type, type_sign
     *  ("-1" out, "1" in), name, create_time ("yyyy-MM-dd HH:mm"). Newest last. */
    public final List<Map<String, String>> bills = new ArrayList<>();

    /** Zone dynamics (weibos) by id: id, uid, content, picture (List of URLs), type, content_url, kind,
     *  share_money, share_num, shared_times, share_count, create_time. Written by ZoneRoutes. */
    public final Map<String, Map<String, Object>> weibos = new LinkedHashMap<>();

    /** Likes per weibo id: the uids in the order they liked. */
    public final Map<String, List<String>> weiboLikes = new HashMap<>();

    /** Comments by id: id, weibo_id, uid, to_comment_id ("0" = top level), to_uid, content, create_time. */
    public final Map<String, Map<String, String>> weiboComments = new LinkedHashMap<>();

    /** Rewards: weibo_id, uid (giver), money. */
    public final List<Map<String, String>> weiboRewards = new ArrayList<>();

    /** Zone views per owner uid. */
    public final Map<String, Integer> zoneViews = new HashMap<>();

    private long lastRecordId;
    // ---- money (MoneyRoutes) ------------------------------------------------------------------

    /** Coin logs, oldest first: id, uid, coin (signed, e.g. "+5"), title, create_time. */
    public final List<Map<String, String>> coinLogs = new ArrayList<>();

    /** Bonus logs (seed "bonus_logs"), oldest first: id, uid, title, desc, money, create_time. */
    public final List<Map<String, String>> bonusLogs = new ArrayList<>();

    /** Pending recharges by our_sn: our_sn, id, uid, money, type, status ("0" unpaid). */
    public final Map<String, Map<String, String>> recharges = new LinkedHashMap<>();

    /** Withdrawals: id, uid, money, type ("0" Alipay, "1" bank card), status ("0" pending). */
    public final List<Map<String, String>> withdrawals = new ArrayList<>();

    /** Transfers by id: id, uid, to_uid, money or coin, title, sn. */
    public final Map<String, Map<String, String>> transfers = new LinkedHashMap<>();

    /** Red packets by id. */
    public final Map<String, RedPacket> redPackets = new LinkedHashMap<>();

    /** A red packet: the shares not yet taken, and the claims (uid, money, create_time). */
    public static final class RedPacket {
        public final Map<String, String> row = new LinkedHashMap<>();
        public final List<String> openShares = new ArrayList<>();
        public final List<Map<String, String>> claims = new ArrayList<>();
    }

    /** Merchant charges to pay by sn: sn, merchant_uid, customer_uid, money,
     *  youhui_money, pay_money, status ("0" open, "1" paid). */
    public final Map<String, Map<String, String>> merchantCharges = new LinkedHashMap<>();

    /** Customers' payment codes already paid with. */
    public final java.util.Set<String> usedPaySns = new java.util.HashSet<>();

    /** Last id handed out per kind (bill, coin_log, transfer, red_packet, ...). */
    private final Map<String, Long> lastIds = new HashMap<>();

    /** The next id of a kind, "1", "2", ... */
    public String nextId(String kind) {
        long id = lastIds.merge(kind, 1L, Long::sum);
        return String.valueOf(id);
    }
    /** Daily sign-in (sign/sign): uid to the last day signed, "yyyy-MM-dd" of the server clock. */
    public final Map<String, String> signDays = new HashMap<>();

    /** Uploaded avatars (user/updateUserinfo) by uid: the last file's bytes and content type. */
    public final Map<String, Request.FilePart> avatars = new HashMap<>();

    /** Pinned chats (chatTop/*): uid, type ("1" group, "0" single), type_id (chat id), create_time. */
    public final List<Map<String, String>> chatTops = new ArrayList<>();

    /** Friendships (follow/contactsAdd), one row each way: uid, friend_uid, is_staff, is_partner, is_customer. */
    public final List<Map<String, String>> friends = new ArrayList<>();

    /** Message centre (message/messageList): id, uid, title, content, create_time. */
    public final List<Map<String, String>> messages = new ArrayList<>();
    /** Hairdresser applications: vid, uid, realname, class (ids), shop_id, v_mobile, city_id,
     *  idcard_font, idcard_back (upload URLs), status ("0" pending), create_time. */
    public final List<Map<String, String>> hairCutterVerifies = new ArrayList<>();

    /** Supplier applications: id, uid, name, manager, m_mobile, idcard_font, idcard_back, licens,
     *  status ("0" pending), create_time. */
    public final List<Map<String, String>> supplierVerifies = new ArrayList<>();

    /** Uploaded pictures (shops, shares, certification) by the URL answered for them. */
    public final Map<String, Request.FilePart> uploads = new HashMap<>();

    State() {
        this.seed = loadSeed();
        this.cities = seedRows("cities");
        for (Map<String, String> u : seedRows("users")) addUser(u);
        this.bonusLogs.addAll(seedRows("bonus_logs"));
        this.messages.addAll(seedRows("messages"));
        for (Map<String, String> shop : seedRows("shops")) shops.put(shop.get("id"), shop);
    }

    // ---- clock and ids ---------------------------------------------------------------------

    public long nowMillis() {
        return System.currentTimeMillis() + clockOffsetMillis;
    }

    /** Unix seconds as a string (the app parses times with Integer.parseInt). */
    public String nowSeconds() {
        return String.valueOf(nowMillis() / 1000);
    }

    /** Random lowercase hex of {@code bytes} random bytes. */
    public String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** Random decimal digits, e.g. SMS codes. */
    public String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    // ---- app tokens ------------------------------------------------------------------------

    public String newAppToken() {
        String token = randomHex(16);
        appTokens.put(token, nowMillis() + APP_TOKEN_VALIDITY_MILLIS);
        return token;
    }

    public boolean isAppTokenValid(String token) {
        Long exp = token == null ? null : appTokens.get(token);
        return exp != null && exp > nowMillis();
    }

    // ---- users -----------------------------------------------------------------------------

    /** The user record (mutable), or null. */
    public Map<String, String> user(String uid) {
        return uid == null ? null : users.get(uid);
    }

    /** The user record (mutable) registered with that login mobile, or null. */
    public Map<String, String> userByMobile(String mobile) {
        return mobile == null ? null : user(uidByMobile.get(mobile.trim()));
    }

    /**
     * Adds a user from the given fields (reg_mobile and password at least); missing keys get the
     * defaults of a new account (money "0.00", coin "0", bonus "0", flags "0", a new uid and QR tag).
     * Returns the stored record.
     */
    public Map<String, String> addUser(Map<String, String> fields) {
        Map<String, String> u = new LinkedHashMap<>(fields);
        if (u.get("uid") == null || u.get("uid").isEmpty()) u.put("uid", nextUid());
        u.putIfAbsent("user_name", "");
        u.putIfAbsent("gid", "1");
        u.putIfAbsent("avatar", "");
        u.putIfAbsent("email", "");
        u.putIfAbsent("email_status", "0");
        u.putIfAbsent("status", "1");
        u.putIfAbsent("reg_time", nowSeconds());
        u.putIfAbsent("credits", "0");
        u.putIfAbsent("money", "0.00");
        u.putIfAbsent("coin", "0");
        u.putIfAbsent("bonus", "0");
        u.putIfAbsent("pay_pwd", "");
        u.putIfAbsent("hand_pwd", "");
        u.putIfAbsent("shop_name", "");
        u.putIfAbsent("qrcode_tag", randomHex(8));
        u.putIfAbsent("penny", "200");
        for (String flag : new String[] {"is_penny", "is_coin", "is_red", "is_bank", "is_alipay",
                "is_share", "is_shop", "is_supplier"}) {
            u.putIfAbsent(flag, "0");
        }
        for (String k : new String[] {"signature", "address", "sex", "bank_name", "bank_type", "bank_num",
                "bank_cardname", "alipay_num", "alipay_name", "device_token"}) {
            u.putIfAbsent(k, "");
        }
        users.put(u.get("uid"), u);
        uidByMobile.put(u.get("reg_mobile"), u.get("uid"));
        return u;
    }

    private String nextUid() {
        long max = 0;
        for (String uid : users.keySet()) {
            try {
                max = Math.max(max, Long.parseLong(uid));
            } catch (NumberFormatException e) {
                // non-numeric uid: ignore
            }
        }
        return String.valueOf(max + 1);
    }

    // ---- SMS codes -------------------------------------------------------------------------

    /** Makes a new 6-digit code for (purpose, mobile), valid 10 minutes; replaces an earlier one. */
    public String newSmsCode(String purpose, String mobile) {
        String code = randomDigits(6);
        smsCodes.put(purpose + "/" + mobile, new SmsCode(code, nowMillis() + SMS_CODE_VALIDITY_MILLIS));
        return code;
    }

    /** The last code sent to that mobile for that purpose (expired or not); null if none or used. */
    public String smsCode(String purpose, String mobile) {
        SmsCode c = smsCodes.get(purpose + "/" + mobile);
        return c == null ? null : c.code;
    }

    /** Whether {@code code} is the unexpired code of (purpose, mobile). */
    public boolean isSmsCodeValid(String purpose, String mobile, String code) {
        SmsCode c = smsCodes.get(purpose + "/" + mobile);
        return c != null && code != null && c.code.equals(code.trim()) && c.expires > nowMillis();
    }

    /** Forgets the code of (purpose, mobile) once used. */
    public void consumeSmsCode(String purpose, String mobile) {
        smsCodes.remove(purpose + "/" + mobile);
    }

    // ---- seed ------------------------------------------------------------------------------

    /** A seed section that is an array of objects, as mutable rows with every scalar as a string. */
    public List<Map<String, String>> seedRows(String section) {
        List<Map<String, String>> rows = new ArrayList<>();
        JsonElement el = seed.get(section);
        if (el == null || !el.isJsonArray()) return rows;
        JsonArray arr = el.getAsJsonArray();
        for (JsonElement item : arr) {
            Map<String, String> row = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : item.getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                row.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
            rows.add(row);
        }
        return rows;
    }

    private static JsonObject loadSeed() {
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IllegalStateException("stubserver/seed.json not on the classpath");
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(r).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read stubserver/seed.json", e);
        }
    }

    // ---- records and bills -----------------------------------------------------------------

    /** A new record id (weibos, comments, bills), unique in this state. */
    public String newRecordId() {
        return String.valueOf(++lastRecordId);
    }

    /** Local time "yyyy-MM-dd HH:mm:ss" of the server clock. */
    public String nowText() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA)
                .format(new java.util.Date(nowMillis()));
    }

    /** Writes a bill row for uid: sign -1 = out, 1 = in. */
    public void addBill(String uid, java.math.BigDecimal money, String type, int sign, String name) {
        Map<String, String> b = new LinkedHashMap<>();
        b.put("id", newRecordId());
        b.put("uid", uid);
        b.put("money", money.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        b.put("type", type);
        b.put("type_sign", String.valueOf(sign));
        b.put("name", name);
        b.put("create_time", nowText().substring(0, 16));
        bills.add(b);
    }
}
