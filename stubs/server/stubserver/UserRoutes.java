// Part of the stand-in for the app's backend server (which can't be had): module "user" (accounts).
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;
import java.util.Map;

final class UserRoutes {
    private UserRoutes() {}

    /** Keys of the user object, in the order sent. */
    private static final String[] USER_KEYS = {
        "uid", "user_name", "gid", "avatar", "email", "email_status", "status", "reg_time", "credits",
        "reg_mobile", "money", "coin", "bonus", "pay_pwd", "hand_pwd", "shop_name", "qrcode",
        "is_penny", "is_coin", "is_red", "signature", "address", "sex",
        "is_bank", "bank_name", "bank_type", "bank_num", "bank_cardname",
        "is_alipay", "alipay_num", "alipay_name", "is_share", "is_shop", "is_supplier",
        "login_token_encode", "is_checkout", "xb_user_id"};

    /**
     * The user object for a user record: every key present, all strings. pay_pwd and
     * hand_pwd are always "" (never the hash); qrcode is the QR content {@link State#USER_QR_PREFIX} + tag.
     * For login, register and every later route that answers a user (getUserinfo, getByQrcode, ...).
     */
    static Map<String, String> userObject(Map<String, String> u) {
        Map<String, String> o = new LinkedHashMap<>();
        for (String k : USER_KEYS) o.put(k, u.getOrDefault(k, ""));
        o.put("pay_pwd", "");
        o.put("hand_pwd", "");
        o.put("qrcode", State.USER_QR_PREFIX + u.get("qrcode_tag"));
        return o;
    }

    // ---- login and registration ------------------------------------------------------------

    /** token (path and field), reg_mobile, password (plain), device_token, os. data: user object. */
    static Object login(Request req) {
        State st = req.state;
        requireAppToken(req);
        String mobile = req.require("reg_mobile").trim();
        String password = req.require("password");
        Map<String, String> u = st.userByMobile(mobile);
        if (u == null || !password.equals(u.get("password"))) throw new ApiException("手机号或密码错误");
        u.put("device_token", req.param("device_token", ""));
        return Response.ok(userObject(u), "登录成功");
    }

    /** Field mobile, which must not be registered yet. The code goes to the log only. */
    static Object sendRegSms(Request req) {
        return sendSms(req, State.SMS_REGISTER, false);
    }

    /**
     * token (path and field), reg_mobile, verify_code, password, repassword. Creates the user
     * (money "0.00", coin "0", bonus "0", flags "0", new uid and QR tag). data: its user object; root id = uid.
     */
    static Object register(Request req) {
        State st = req.state;
        requireAppToken(req);
        String mobile = mobile(req, "reg_mobile");
        String code = req.require("verify_code");
        String password = req.require("password");
        String repassword = req.require("repassword");
        if (st.userByMobile(mobile) != null) throw new ApiException("手机号已注册");
        if (!password.equals(repassword)) throw new ApiException("两次输入的密码不一致");
        if (!st.isSmsCodeValid(State.SMS_REGISTER, mobile, code)) throw new ApiException("验证码错误或已过期");
        st.consumeSmsCode(State.SMS_REGISTER, mobile);

        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("reg_mobile", mobile);
        fields.put("password", password);
        fields.put("user_name", mobile);
        Map<String, String> u = st.addUser(fields);
        return Response.ok(userObject(u), "注册成功").id(u.get("uid"));
    }

    // ---- account safety --------------------------------------------------------------------

    /** Field mobile, which must be registered. */
    static Object sendFindPwdSms(Request req) {
        return sendSms(req, State.SMS_FINDPWD, true);
    }

    /** Field mobile, which must be registered. */
    static Object sendPayPwdSms(Request req) {
        return sendSms(req, State.SMS_PAYPWD, true);
    }

    /**
     * mobile, updatePwd (new login password, plain), verify_code (purpose findpwd).
     * The unused RequestResetGesturePsw sends uid + han_pwd instead: that sets the gesture password.
     */
    static Object findPwd(Request req) {
        State st = req.state;
        if (req.has("uid") && req.has("han_pwd")) {
            requireUser(req).put("hand_pwd", req.param("han_pwd"));
            return Response.okMsg("手势密码设置成功");
        }
        String mobile = req.require("mobile").trim();
        String password = req.require("updatePwd");
        Map<String, String> u = st.userByMobile(mobile);
        if (u == null) throw new ApiException("该手机号未注册");
        if (!st.isSmsCodeValid(State.SMS_FINDPWD, mobile, req.param("verify_code"))) {
            throw new ApiException("验证码错误或已过期");
        }
        st.consumeSmsCode(State.SMS_FINDPWD, mobile);
        u.put("password", password);
        return Response.okMsg("密码重置成功");
    }

    /**
     * mobile, pay_pwd (MD5 hex of the new PIN), and either verify_code (purpose paypwd;
     * ResetPaymentPswActivity) or old_pwd (MD5 of the current PIN; ModifyPaymentPswActivity); both are
     * checked when both are sent. Hashes are stored as sent and compared without regard to case.
     * The token field is not checked: ModifyPaymentPswActivity sends whatever token it last stored.
     */
    static Object setPayPwd(Request req) {
        State st = req.state;
        String mobile = req.require("mobile").trim();
        String payPwd = req.require("pay_pwd").trim();
        Map<String, String> u = st.userByMobile(mobile);
        if (u == null) throw new ApiException("该手机号未注册");
        boolean byCode = req.has("verify_code");
        boolean byOld = req.has("old_pwd");
        if (!byCode && !byOld) throw new ApiException("请输入验证码或原支付密码");
        if (byOld) {
            if (u.get("pay_pwd").isEmpty()) throw new ApiException("尚未设置支付密码");
            if (!u.get("pay_pwd").equalsIgnoreCase(req.param("old_pwd").trim())) {
                throw new ApiException("原支付密码错误");
            }
        }
        if (byCode) {
            if (!st.isSmsCodeValid(State.SMS_PAYPWD, mobile, req.param("verify_code"))) {
                throw new ApiException("验证码错误或已过期");
            }
            st.consumeSmsCode(State.SMS_PAYPWD, mobile);
        }
        u.put("pay_pwd", payPwd);
        return Response.okMsg("支付密码设置成功");
    }

    /** uid, is_penny ("1"/"0"), optional penny (password-free limit, default 200). */
    static Object setPenny(Request req) {
        Map<String, String> u = setFlag(req, "is_penny");
        if (req.has("penny")) {
            BigDecimal limit;
            try {
                limit = new BigDecimal(req.param("penny").trim());
            } catch (NumberFormatException e) {
                throw new ApiException(400, "参数 penny 无效: " + req.param("penny"));
            }
            if (limit.signum() <= 0) throw new ApiException(400, "参数 penny 无效: " + req.param("penny"));
            u.put("penny", limit.setScale(2, RoundingMode.HALF_UP).toPlainString());
        }
        return Response.okMsg("设置成功");
    }

    /** uid, is_coin ("1"/"0"). */
    static Object setCoin(Request req) {
        setFlag(req, "is_coin");
        return Response.okMsg("设置成功");
    }

    /** uid, is_red ("1"/"0"). */
    static Object setRed(Request req) {
        setFlag(req, "is_red");
        return Response.okMsg("设置成功");
    }

    // ---- helpers ---------------------------------------------------------------------------

    /** Login and register carry the app token (path-info and field); it must be one getAppToken handed out. */
    private static void requireAppToken(Request req) {
        if (!req.state.isAppTokenValid(req.param("token"))) {
            throw new ApiException(401, "令牌无效或已过期，请重新获取");
        }
    }

    /** The user of field uid; fails if absent or unknown. */
    static Map<String, String> requireUser(Request req) {
        Map<String, String> u = req.state.user(req.require("uid").trim());
        if (u == null) throw new ApiException("用户不存在");
        return u;
    }

    /** A mobile field, checked to be 11 digits starting with 1. */
    private static String mobile(Request req, String field) {
        String m = req.require(field).trim();
        if (!m.matches("1\\d{10}")) throw new ApiException("手机号格式不正确");
        return m;
    }

    private static Object sendSms(Request req, String purpose, boolean mustBeRegistered) {
        String mobile = mobile(req, "mobile");
        boolean registered = req.state.userByMobile(mobile) != null;
        if (registered && !mustBeRegistered) throw new ApiException("手机号已注册");
        if (!registered && mustBeRegistered) throw new ApiException("该手机号未注册");
        String code = req.state.newSmsCode(purpose, mobile);
        StubServer.log("SMS " + purpose + " " + mobile + " code " + code);
        return Response.okMsg("验证码已发送");
    }

    /** Sets a "0"/"1" flag of the uid's user from the field of the same name. */
    private static Map<String, String> setFlag(Request req, String flag) {
        Map<String, String> u = requireUser(req);
        String v = req.require(flag).trim();
        if (!v.equals("0") && !v.equals("1")) throw new ApiException(400, "参数 " + flag + " 无效: " + v);
        u.put(flag, v);
        return u;
    }
}
