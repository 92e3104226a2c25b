// Part of the stand-in for the app's backend server (which can't be had): the "me" tab's routes
// (profile, daily sign-in, Alipay and bank card binding).
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MeRoutes {
    private MeRoutes() {}

    static void register(StubServer s) {
        s.route("user/getUserinfo", MeRoutes::getUserinfo);
        s.route("sign/sign", MeRoutes::sign);
        s.route("user/updateUserinfo", MeRoutes::updateUserinfo);
        s.route("upload/avatar", MeRoutes::avatar);                // avatar address of user/updateUserinfo
        s.route("user/getAvatarByUid", MeRoutes::avatar);          // the same image by uid
        s.route("user/setAlipay", MeRoutes::setAlipay);
        s.route("necessityApi/bankList", MeRoutes::bankList);
        s.route("user/bindBank", MeRoutes::bindBank);
    }

    /** Profile fields user/updateUserinfo may change, as sent (sex: "1" male, "2" female). */
    private static final String[] PROFILE_KEYS = {"user_name", "signature", "sex", "address"};

    /** The user of the "uid" field; fails if absent or unknown. */
    private static Map<String, String> user(Request req) {
        Map<String, String> u = req.state.user(req.require("uid"));
        if (u == null) throw new ApiException("用户不存在");
        return u;
    }

    /** uid. data: that user's object. */
    static Object getUserinfo(Request req) {
        return Response.ok(UserRoutes.userObject(user(req)), "获取成功");
    }

    /** uid. Once per calendar day of the server clock; a second call that day fails. */
    static Object sign(Request req) {
        State st = req.state;
        Map<String, String> u = user(req);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(st.nowMillis()));
        if (today.equals(st.signDays.get(u.get("uid")))) throw new ApiException("今天已经签到过了");
        st.signDays.put(u.get("uid"), today);
        return Response.okMsg("签到成功");
    }

    /**
     * uid and any of user_name, signature, sex, address (only those present change), or
     * the file avatar: kept here and served at the user's new avatar address (route upload/avatar).
     */
    static Object updateUserinfo(Request req) {
        State st = req.state;
        Map<String, String> u = user(req);
        boolean changed = false;
        for (String k : PROFILE_KEYS) {
            if (req.param(k) != null) {
                if (req.param(k).trim().isEmpty()) throw new ApiException("输入不能为空");
                u.put(k, req.param(k));
                changed = true;
            }
        }
        Request.FilePart avatar = req.file("avatar");
        if (avatar != null) {
            if (avatar.bytes.length == 0) throw new ApiException("头像为空");
            st.avatars.put(u.get("uid"), avatar);
            u.put("avatar", "http://api.example/index.php?s=/app/upload/avatar/uid/" + u.get("uid")
                    + "/v/" + st.randomHex(4));
            changed = true;
        }
        if (!changed) throw new ApiException("没有要修改的信息");
        return Response.okMsg("修改成功");
    }

    /** The avatar address of updateUserinfo: path args uid (and v, which only changes the address). */
    static Object avatar(Request req) {
        Request.FilePart f = req.state.avatars.get(req.param("uid"));
        if (f == null) throw new ApiException(404, "没有头像");
        return Response.raw(f.contentType.startsWith("image/") ? f.contentType : "image/jpeg", f.bytes);
    }

    /** uid, alipay_name, alipay_num (both required). Sets is_alipay=1. */
    static Object setAlipay(Request req) {
        Map<String, String> u = user(req);
        String name = req.require("alipay_name").trim();
        String num = req.require("alipay_num").trim();
        u.put("alipay_name", name);
        u.put("alipay_num", num);
        u.put("is_alipay", "1");
        return Response.okMsg("支付宝绑定成功");
    }

    /** data: the banks of seed "banks", {bank_id, bank_code, bank_name}. */
    static Object bankList(Request req) {
        List<Map<String, String>> banks = new ArrayList<>();
        for (Map<String, String> b : req.state.seedRows("banks")) banks.add(new LinkedHashMap<>(b));
        return Response.ok(banks, "获取成功");
    }

    /**
     * uid, bank_num, bank_realname, bank_branch, bank_area (required), bank_name (one of bankList's),
     * bank_type ("1" debit, "2" credit). Stores the card on the user and sets is_bank=1.
     */
    static Object bindBank(Request req) {
        Map<String, String> u = user(req);
        String num = req.require("bank_num").trim();
        String realname = req.require("bank_realname").trim();
        String area = req.require("bank_area").trim();
        String bank = req.param("bank_name", "");
        boolean known = false;
        for (Map<String, String> b : req.state.seedRows("banks")) known |= b.get("bank_name").equals(bank);
        if (!known) throw new ApiException("请选择银行");
        String type = req.param("bank_type", "");
        if (!type.equals("1") && !type.equals("2")) throw new ApiException("请选择银行卡类型");
        u.put("bank_num", num);
        u.put("bank_cardname", realname);
        u.put("bank_realname", realname);
        u.put("bank_branch", req.param("bank_branch", "").trim());
        u.put("bank_area", area);
        u.put("bank_name", bank);
        u.put("bank_type", type);
        u.put("is_bank", "1");
        return Response.okMsg("银行卡绑定成功");
    }
}
