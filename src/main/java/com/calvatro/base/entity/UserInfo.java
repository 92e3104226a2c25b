/*
 * Holds an account's profile, balances, payment-account details and flags, all as strings, with
 * one shared copy reached through getInstance. Data comes in through bindDataFromJson, which
 * copies only the keys present in a JSONObject. Data goes out through toJson, which writes the
 * same 40 keys as a flat JSON object whose values are all strings, each escaped by esc. Parsing
 * toJson's output into a JSONObject and binding it again restores those 40 fields. Setters change
 * single fields with no checks.
 */
package com.calvatro.base.entity;

import android.util.Log;

import com.calvatro.base.IJSON;
import com.calvatro.base.enviroment.DebugLog;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements Serializable, IJSON {

    /**
     * Fixed stream version. Serialized copies written under another value cannot be read back, so
     * change it only when those copies may be discarded.
     */
    private static final long serialVersionUID = -6859032914543637453L;
    /**
     * The shared copy, created lazily by getInstance. Being static, it is not part of the
     * serialized form, and deserializing a UserInfo yields a separate object rather than this one.
     */
    private static UserInfo instance = null;
    /**
     * Returns the same object on every call once it has been created. The first call builds an
     * empty UserInfo whose fields are all null. Both log calls run on every call, so on a fresh
     * instance the second one prints the user name as null. The implicit public constructor is
     * still available, so other UserInfo objects can exist beside this shared one.
     */
    public static UserInfo getInstance() {
        if (null == instance) {
            Log.i("debugtag5", "UserInfo getInstance == null");
            instance = new UserInfo();
        }
        Log.i("debugtag5", "UserInfo getInstance" + instance.getUserName());
        return instance;
    }
    
    private String uid;
    /**
     * app_key and app_key_time have no getter or setter. They are filled only by bindDataFromJson
     * and read only by toJson.
     */
    private String app_key;
    private String app_key_time;
    private String xb_user_id;
    private String gid;
    private String email;
    private String user_name;
    private String psw;
    /**
     * Amounts such as money, credits, coin and bonus are held as text. No parsing, rounding or
     * range check happens in this class.
     */
    private String money;
    private String credits;
    private String register_time;
    private String status;
    private String email_status;
    private String avatar_url;
    private String user_mobile;
    private String pay_psw;
    private String hand_psw;
    private String shop_name;
    /**
     * coin and is_supplier have accessors but are neither written by toJson nor read by
     * bindDataFromJson. A JSON round trip therefore leaves them untouched, and they move only
     * through setters or Java serialization.
     */
    private String coin;
    private String bonus;

    private String is_supplier; // 供应商标识
    private String qr_code;
    private String paypal_number;
    private String card_number;
    private String gendar;
    private String city;
    private String signal;
    private String is_bank;
    private String is_alipay;
    private String is_penny;
    private String is_coin;
    private String is_red;
    private String bank_name;
    private String bank_number;
    private String bank_type;
    private String bank_card_name;
    private String alipay_number;
    private String alipay_name;
    private String is_share;
    private String is_shop;
    private String async_login_token;
    
    private String is_checkout;

    public String getAsyncLoginToken() {
        return async_login_token;
    }

    public void setAsyncLoginToken(String mAsyncLoginToken) {
        this.async_login_token = mAsyncLoginToken;
    }

    public String getIsCheckout() {
        return is_checkout;
    }

    public void setIsCheckout(String mIsCheckout) {
        this.is_checkout = mIsCheckout;
    }

    public String getXb_user_id() {
        return xb_user_id;
    }

    public void setXb_user_id(String xb_user_id) {
        this.xb_user_id = xb_user_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGid() {
        return gid;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserName() {
        return user_name;
    }

    public void setUserName(String user_name) {
        this.user_name = user_name;
    }

    public String getPsw() {
        return psw;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public String getRegisterTime() {
        return register_time;
    }

    public void setRegisterTime(String register_time) {
        this.register_time = register_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEmailStatus() {
        return email_status;
    }

    public void setEmailStatus(String email_status) {
        this.email_status = email_status;
    }

    public String getAvatarUrl() {
        return avatar_url;
    }

    public void setAvatarUrl(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getUserMobile() {
        return user_mobile;
    }

    public void setUserMobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    public String getPayPsw() {
        return pay_psw;
    }

    public void setPayPsw(String pay_psw) {
        this.pay_psw = pay_psw;
    }

    public String getHandPsw() {
        return hand_psw;
    }

    public void setHandPsw(String hand_psw) {
        this.hand_psw = hand_psw;
    }

    public String getShopName() {
        return shop_name;
    }

    public void setShopName(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getQrCode() {
        return qr_code;
    }

    public void setQrCode(String qr_code) {
        this.qr_code = qr_code;
    }

    public String getPaypalNumber() {
        return paypal_number;
    }

    public void setPaypalNumber(String paypal_number) {
        this.paypal_number = paypal_number;
    }

    public String getCardNumber() {
        return card_number;
    }

    public void setCardNumber(String card_number) {
        this.card_number = card_number;
    }

    public String getGendar() {
        return gendar;
    }

    public void setGendar(String gendar) {
        this.gendar = gendar;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSignal() {
        return signal;
    }

    public void setSignal(String signal) {
        this.signal = signal;
    }

    public String getIsBank() {
        return is_bank;
    }

    public void setIsBank(String is_bank) {
        this.is_bank = is_bank;
    }

    public String getIsAlipay() {
        return is_alipay;
    }

    public void setIsAlipay(String is_alipay) {
        this.is_alipay = is_alipay;
    }

    public String getIsPenny() {
        return is_penny;
    }

    public void setIsPenny(String is_penny) {
        this.is_penny = is_penny;
    }

    public String getIsCoin() {
        return is_coin;
    }

    public void setIsCoin(String is_coin) {
        this.is_coin = is_coin;
    }

    public String getIsRed() {
        return is_red;
    }

    public void setIsRed(String is_red) {
        this.is_red = is_red;
    }

    public String getBankName() {
        return bank_name;
    }

    public void setBankName(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBankNumber() {
        return bank_number;
    }

    public void setBankNumber(String bank_number) {
        this.bank_number = bank_number;
    }

    public String getBankType() {
        return bank_type;
    }

    public void setBankType(String bank_type) {
        this.bank_type = bank_type;
    }

    public String getBankCardName() {
        return bank_card_name;
    }

    public void setBankCardName(String bank_card_name) {
        this.bank_card_name = bank_card_name;
    }

    public String getAlipayNumber() {
        return alipay_number;
    }

    public void setAlipayNumber(String alipay_number) {
        this.alipay_number = alipay_number;
    }

    public String getAlipayName() {
        return alipay_name;
    }

    public void setAlipayName(String alipay_name) {
        this.alipay_name = alipay_name;
    }

    public String getIsShare() {
        return is_share;
    }

    public void setIsShare(String is_share) {
        this.is_share = is_share;
    }

    public String getIsShop() {
        return is_shop;
    }

    public void setIsSupplier(String is_supplier) {
        this.is_supplier = is_supplier;
    }

    public String getIsSupplier() {
        return is_supplier;
    }

    public void setIsShop(String is_shop) {
        this.is_shop = is_shop;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    /**
     * Builds the text by hand rather than through a JSONObject, which gives a fixed key order and
     * one quoted string value per key. Each literal piece closes the previous value with a quote,
     * adds a comma and the next key, and opens the next value with a quote. esc supplies only the
     * escaped content between those quotes. Example: with uid 7 and app_key null, the output
     * starts {"uid":"7","app_key":"null".
     */
    @Override
    public String toJson() {
        StringBuilder jsonObject = new StringBuilder();
        jsonObject.append("{\"uid\":\"");
        jsonObject.append(esc(uid));
        jsonObject.append("\",\"app_key\":\"");
        jsonObject.append(esc(app_key));
        jsonObject.append("\",\"app_key_time\":\"");
        jsonObject.append(esc(app_key_time));
        jsonObject.append("\",\"gid\":\"");
        jsonObject.append(esc(gid));
        jsonObject.append("\",\"email\":\"");
        jsonObject.append(esc(email));
        jsonObject.append("\",\"user_name\":\"");
        jsonObject.append(esc(user_name));
        jsonObject.append("\",\"psw\":\"");
        jsonObject.append(esc(psw));
        jsonObject.append("\",\"money\":\"");
        jsonObject.append(esc(money));
        jsonObject.append("\",\"credits\":\"");
        jsonObject.append(esc(credits));
        jsonObject.append("\",\"register_time\":\"");
        jsonObject.append(esc(register_time));
        jsonObject.append("\",\"status\":\"");
        jsonObject.append(esc(status));
        jsonObject.append("\",\"email_status\":\"");
        jsonObject.append(esc(email_status));
        jsonObject.append("\",\"avatar_url\":\"");
        jsonObject.append(esc(avatar_url));
        jsonObject.append("\",\"user_mobile\":\"");
        jsonObject.append(esc(user_mobile));
        jsonObject.append("\",\"pay_psw\":\"");
        jsonObject.append(esc(pay_psw));
        jsonObject.append("\",\"hand_psw\":\"");
        jsonObject.append(esc(hand_psw));
        jsonObject.append("\",\"qr_code\":\"");
        jsonObject.append(esc(qr_code));
        jsonObject.append("\",\"shop_name\":\"");
        jsonObject.append(esc(shop_name));
        jsonObject.append("\",\"paypal_number\":\"");
        jsonObject.append(esc(paypal_number));
        jsonObject.append("\",\"card_number\":\"");
        jsonObject.append(esc(card_number));
        jsonObject.append("\",\"gendar\":\"");
        jsonObject.append(esc(gendar));
        jsonObject.append("\",\"city\":\"");
        jsonObject.append(esc(city));
        jsonObject.append("\",\"signal\":\"");
        jsonObject.append(esc(signal));
        jsonObject.append("\",\"is_bank\":\"");
        jsonObject.append(esc(is_bank));
        jsonObject.append("\",\"is_alipay\":\"");
        jsonObject.append(esc(is_alipay));
        jsonObject.append("\",\"is_penny\":\"");
        jsonObject.append(esc(is_penny));
        jsonObject.append("\",\"is_coin\":\"");
        jsonObject.append(esc(is_coin));
        jsonObject.append("\",\"is_red\":\"");
        jsonObject.append(esc(is_red));
        jsonObject.append("\",\"bank_name\":\"");
        jsonObject.append(esc(bank_name));
        jsonObject.append("\",\"bank_number\":\"");
        jsonObject.append(esc(bank_number));
        jsonObject.append("\",\"bank_type\":\"");
        jsonObject.append(esc(bank_type));
        jsonObject.append("\",\"bank_card_name\":\"");
        jsonObject.append(esc(bank_card_name));
        jsonObject.append("\",\"alipay_number\":\"");
        jsonObject.append(esc(alipay_number));
        jsonObject.append("\",\"alipay_name\":\"");
        jsonObject.append(esc(alipay_name));
        jsonObject.append("\",\"is_share\":\"");
        jsonObject.append(esc(is_share));
        jsonObject.append("\",\"is_shop\":\"");
        jsonObject.append(esc(is_shop));
        jsonObject.append("\",\"async_login_token\":\"");
        jsonObject.append(esc(async_login_token));
        jsonObject.append("\",\"is_checkout\":\"");
        jsonObject.append(esc(is_checkout));
        // The key order here differs from the field order, which makes no difference to a JSON
        // parser. Any new key must follow the same closing-quote, comma, key, opening-quote
        // pattern, and needs a matching has/getString pair in bindDataFromJson to survive a round
        // trip.
        jsonObject.append("\",\"bonus\":\"");
        jsonObject.append(esc(bonus));
        jsonObject.append("\",\"xb_user_id\":\"");
        jsonObject.append(esc(xb_user_id));
        // Closes the last value and the object.
        jsonObject.append("\"}");
        return jsonObject.toString();
    }

    /**
     * Escapes a value for placement between the quotes that toJson already writes.
     * JSONObject.quote returns the value wrapped in quotes, with characters such as quote and
     * backslash escaped, and substring drops that first and last character. Example: a"b is quoted
     * as "a\"b" and returned as a\"b. A null value returns the four letters null, so toJson writes
     * "null" as a string, and a later bind yields the String "null" rather than Java null.
     */
    private static String esc(String s) {
        if (s == null) {
            return "null";
        }
        String q = JSONObject.quote(s);
        return q.substring(1, q.length() - 1);
    }

    /**
     * Copies each listed key found in jObject into its field. Keys absent from jObject leave their
     * fields unchanged, so binding into the shared instance merges with what it already held
     * instead of clearing it. Keys are read in a fixed order. If a getString call throws
     * JSONException, fields read before it keep their new values, the rest stay as they were, and
     * false is returned. A null jObject throws NullPointerException at the first has call, which
     * is not caught.
     */
    public boolean bindDataFromJson(JSONObject jObject) {
        // Becomes true only after the last read, so any exception leaves it false.
        boolean rc = false;
        try {
            if (jObject.has("uid")) {
                uid = jObject.getString("uid");
            }
            if (jObject.has("gendar")) {
                gendar = jObject.getString("gendar");
            }
            if (jObject.has("card_number")) {
                card_number = jObject.getString("card_number");
            }
            if (jObject.has("paypal_number")) {
                paypal_number = jObject.getString("paypal_number");
            }
            if (jObject.has("shop_name")) {
                shop_name = jObject.getString("shop_name");
            }
            if (jObject.has("qr_code")) {
                qr_code = jObject.getString("qr_code");
            }
            if (jObject.has("hand_psw")) {
                hand_psw = jObject.getString("hand_psw");
            }
            if (jObject.has("pay_psw")) {
                pay_psw = jObject.getString("pay_psw");
            }
            if (jObject.has("user_mobile")) {
                user_mobile = jObject.getString("user_mobile");
            }
            if (jObject.has("avatar_url")) {
                avatar_url = jObject.getString("avatar_url");
            }
            if (jObject.has("email_status")) {
                email_status = jObject.getString("email_status");
            }
            if (jObject.has("status")) {
                status = jObject.getString("status");
            }
            if (jObject.has("register_time")) {
                register_time = jObject.getString("register_time");
            }
            if (jObject.has("credits")) {
                credits = jObject.getString("credits");
            }
            if (jObject.has("money")) {
                money = jObject.getString("money");
            }
            if (jObject.has("psw")) {
                psw = jObject.getString("psw");
            }
            if (jObject.has("user_name")) {
                user_name = jObject.getString("user_name");
            }
            if (jObject.has("email")) {
                email = jObject.getString("email");
            }
            if (jObject.has("gid")) {
                gid = jObject.getString("gid");
            }
            if (jObject.has("app_key_time")) {
                app_key_time = jObject.getString("app_key_time");
            }
            if (jObject.has("app_key")) {
                app_key = jObject.getString("app_key");
            }
            if (jObject.has("bonus")) {
                bonus = jObject.getString("bonus");
            }
            if (jObject.has("is_shop")) {
                is_shop = jObject.getString("is_shop");
            }
            if (jObject.has("alipay_name")) {
                alipay_name = jObject.getString("alipay_name");
            }
            if (jObject.has("is_share")) {
                is_share = jObject.getString("is_share");
            }
            if (jObject.has("alipay_number")) {
                alipay_number = jObject.getString("alipay_number");
            }
            if (jObject.has("bank_card_name")) {
                bank_card_name = jObject.getString("bank_card_name");
            }
            if (jObject.has("bank_type")) {
                bank_type = jObject.getString("bank_type");
            }
            if (jObject.has("bank_number")) {
                bank_number = jObject.getString("bank_number");
            }
            if (jObject.has("bank_name")) {
                bank_name = jObject.getString("bank_name");
            }
            if (jObject.has("is_red")) {
                is_red = jObject.getString("is_red");
            }
            if (jObject.has("is_coin")) {
                is_coin = jObject.getString("is_coin");
            }
            if (jObject.has("is_penny")) {
                is_penny = jObject.getString("is_penny");
            }
            if (jObject.has("is_alipay")) {
                is_alipay = jObject.getString("is_alipay");
            }
            if (jObject.has("is_bank")) {
                is_bank = jObject.getString("is_bank");
            }
            if (jObject.has("signal")) {
                signal = jObject.getString("signal");
            }
            if (jObject.has("city")) {
                city = jObject.getString("city");
            }
            if (jObject.has("async_login_token")) {
                async_login_token = jObject.getString("async_login_token");
            }
            if (jObject.has("is_checkout")) {
                is_checkout = jObject.getString("is_checkout");
            }
            // xb_user_id is read last, so it stays unchanged whenever any earlier key throws.
            if (jObject.has("xb_user_id")) {
                xb_user_id = jObject.getString("xb_user_id");
            }
            rc = true;
        } catch (JSONException e) {
            // Hands the exception to DebugLog.e and does not rethrow it, so callers learn of a
            // failure only from the false return.
            DebugLog.e("", "bindDataFromJson()", e);
        }
        return rc;
    }
}
