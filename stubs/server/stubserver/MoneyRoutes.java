// Part of the stand-in for the app's backend server (which can't be had): money (balance and bills,
// recharge, withdrawal, bonus, coins, transfers, red packets, payments).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every money move changes both balances in one go and writes a bill row for each side
 * (State.bills). Amounts are 2-decimal strings. Payment passwords are the MD5 hex of
 * the PIN, compared without regard to case; an empty, absent or md5("") pay_pwd passes only when
 * the payer's is_penny is "1" and the amount is within the payer's penny limit.
 */
final class MoneyRoutes {
    private MoneyRoutes() {}

    static final int PAGE_SIZE = 10;
    /** A red packet holds at most this much. */
    static final BigDecimal RED_PACKET_MAX = new BigDecimal("200");
    /** md5("") as the app sends it for "no password". */
    private static final String MD5_EMPTY = "d41d8cd98f00b204e9800998ecf8427e";

    // ---- balance and bills -----------------------------------------------------------------

    /** uid, page. Root page; data: the user's bills, newest first. */
    static Object billList(Request req) {
        Map<String, String> u = UserRoutes.requireUser(req);
        return page(req, rowsOf(req.state.bills, u.get("uid")));
    }

    /**
     * uid, money, type ("alipay" / "wechat"). Creates a pending recharge; the balance
     * changes only when the payment channel confirms, which never happens here (its stand-ins
     * answer unpaid).
     */
    static Object rechargeOrder(Request req) {
        State st = req.state;
        Map<String, String> u = UserRoutes.requireUser(req);
        BigDecimal money = amount(req, "money");
        String type = req.param("type", "alipay").trim();
        String sn = "R" + st.nowMillis() + st.randomDigits(4);
        Map<String, String> r = new LinkedHashMap<>();
        r.put("our_sn", sn);
        r.put("id", st.nextId("recharge"));
        r.put("uid", u.get("uid"));
        r.put("money", text(money));
        r.put("type", type);
        r.put("status", "0");
        st.recharges.put(sn, r);

        Map<String, Object> config = new LinkedHashMap<>();
        String notify = "http://api.example/index.php?s=/app/recharge/notify/type/" + type;
        if (type.equals("wechat")) {
            config.put("appid", "wx0000000000000000");
            config.put("mch_id", "1000000000");
        } else {
            config.put("partner", "2088000000000000");
            config.put("sign_type", "RSA");
            config.put("input_charset", "utf-8");
            config.put("goods_type", "0");
        }
        config.put("notify_url", notify);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("our_sn", sn);
        data.put("id", r.get("id"));
        data.put("uid", u.get("uid"));
        data.put("total_fee", text(money));
        data.put("subject", "账户充值");
        data.put("body", "充值" + text(money) + "元");
        data.put("config", config);
        return Response.ok(data, "订单已生成").id(r.get("id"));
    }

    // ---- withdrawal ------------------------------------------------------------------------

    /** uid, id (""). Sends (stores) an SMS code for a bank-card withdrawal. */
    static Object advanceSms(Request req) {
        Map<String, String> u = UserRoutes.requireUser(req);
        String code = req.state.newSmsCode(State.SMS_WITHDRAW, u.get("reg_mobile"));
        StubServer.log("SMS withdraw " + u.get("reg_mobile") + " code " + code);
        return Response.okMsg("验证码已发送");
    }

    /** uid. data: the bound bank card. */
    static Object bankDetail(Request req) {
        Map<String, String> u = UserRoutes.requireUser(req);
        if (!"1".equals(u.get("is_bank"))) throw new ApiException("尚未绑定银行卡");
        Map<String, String> d = new LinkedHashMap<>();
        for (String k : new String[] {"bank_num", "bank_name", "bank_type", "bank_realname", "bank_branch",
                "bank_area", "bank_cardname"}) {
            d.put(k, u.getOrDefault(k, ""));
        }
        return Response.ok(d, "获取成功");
    }

    /**
     * uid, pay_pwd (MD5, always required),
     * money, verify_code (bank card only), type ("0" Alipay, "1" bank card). Debits the balance,
     * records a pending withdrawal and a bill. data: {money: new balance}.
     */
    static Object withdraw(Request req) {
        State st = req.state;
        Map<String, String> u = UserRoutes.requireUser(req);
        BigDecimal money = amount(req, "money");
        String type = req.param("type", "1").trim();
        if (type.equals("0") ? !"1".equals(u.get("is_alipay")) : !"1".equals(u.get("is_bank"))) {
            throw new ApiException("未绑定相关账号");
        }
        checkPayPwd(u, req.param("pay_pwd"), null);
        if (type.equals("1")) {
            if (!st.isSmsCodeValid(State.SMS_WITHDRAW, u.get("reg_mobile"), req.param("verify_code"))) {
                throw new ApiException("验证码错误或已过期");
            }
            st.consumeSmsCode(State.SMS_WITHDRAW, u.get("reg_mobile"));
        }
        debit(st, u, money, "withdraw", type.equals("0") ? "提现到支付宝" : "提现到银行卡");
        Map<String, String> w = new LinkedHashMap<>();
        w.put("id", st.nextId("withdraw"));
        w.put("uid", u.get("uid"));
        w.put("money", text(money));
        w.put("type", type);
        w.put("status", "0");
        st.withdrawals.add(w);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("money", u.get("money"));
        return Response.ok(data, "提现申请已提交").id(w.get("id"));
    }

    // ---- bonus -----------------------------------------------------------------------------

    /** uid, page. Root money = bonus balance; data: bonus log, newest first. */
    static Object bonusList(Request req) {
        Map<String, String> u = UserRoutes.requireUser(req);
        return page(req, rowsOf(req.state.bonusLogs, u.get("uid"))).put("money", text(dec(u.get("bonus"))));
    }

    /** uid, money. Moves that much bonus to the balance. Root money = new balance. */
    static Object bonusTransfer(Request req) {
        State st = req.state;
        Map<String, String> u = UserRoutes.requireUser(req);
        BigDecimal money = amount(req, "money");
        BigDecimal bonus = dec(u.get("bonus"));
        if (money.compareTo(bonus) > 0) throw new ApiException("分红余额不足");
        u.put("bonus", text(bonus.subtract(money)));
        credit(st, u, money, "bonus", "分红转入余额");
        Map<String, String> log = new LinkedHashMap<>();
        log.put("id", st.nextId("bonus_log"));
        log.put("uid", u.get("uid"));
        log.put("title", "转入余额");
        log.put("desc", "分红转入余额");
        log.put("money", "-" + text(money));
        log.put("create_time", st.nowText());
        st.bonusLogs.add(log);
        return Response.okMsg("转入成功").put("money", u.get("money"));
    }

    // ---- coins -----------------------------------------------------------------------------

    /** uid, page. data: coin log, newest first. */
    static Object coinLogList(Request req) {
        Map<String, String> u = UserRoutes.requireUser(req);
        return page(req, rowsOf(req.state.coinLogs, u.get("uid")));
    }

    /** uid, to_uid, coin (whole coins). Moves coins; a log row on each side. */
    static Object transCoin(Request req) {
        State st = req.state;
        Map<String, String> u = UserRoutes.requireUser(req);
        Map<String, String> to = payee(req, u);
        long coin;
        try {
            coin = new BigDecimal(req.require("coin").trim()).longValueExact();
        } catch (ArithmeticException | NumberFormatException e) {
            throw new ApiException("秀币数量须为整数");
        }
        if (coin <= 0) throw new ApiException("秀币数量须大于0");
        long have = dec(u.get("coin")).longValue();
        if (coin > have) throw new ApiException("秀币不足");
        u.put("coin", String.valueOf(have - coin));
        to.put("coin", String.valueOf(dec(to.get("coin")).longValue() + coin));
        coinLog(st, u, "-" + coin, "转给" + name(to));
        coinLog(st, to, "+" + coin, "来自" + name(u));
        Map<String, String> t = transfer(st, u, to, "coin", String.valueOf(coin), "", "");
        return Response.okMsg("转账成功").id(t.get("id"));
    }

    // ---- transfers -------------------------------------------------------------------------

    /** uid, to_uid, money, title, pay_pwd. Root id = the transfer's id. */
    static Object addTransfer(Request req) {
        State st = req.state;
        Map<String, String> u = UserRoutes.requireUser(req);
        Map<String, String> to = payee(req, u);
        BigDecimal money = amount(req, "money");
        checkPayPwd(u, req.param("pay_pwd"), money);
        move(st, u, to, money, "transfer", "转账");
        Map<String, String> t = transfer(st, u, to, "money", text(money), req.param("title", ""), "");
        return Response.ok(idData(t.get("id")), "转账成功").id(t.get("id"));
    }

    /**
     * uid, data (JSON array of {to_uid, money}), pay_pwd. All or nothing: every payee
     * and the total are checked before any money moves.
     */
    static Object batchTransfer(Request req) {
        State st = req.state;
        Map<String, String> u = UserRoutes.requireUser(req);
        JsonArray rows;
        try {
            JsonElement el = JsonParser.parseString(req.require("data"));
            rows = el.getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ApiException(400, "参数 data 无效");
        }
        List<Map<String, String>> payees = new ArrayList<>();
        List<BigDecimal> amounts = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement row : rows) {
            String toUid = row.getAsJsonObject().get("to_uid").getAsString();
            Map<String, String> to = st.user(toUid);
            if (to == null || toUid.equals(u.get("uid"))) throw new ApiException("收款用户不存在: " + toUid);
            BigDecimal m = positive(row.getAsJsonObject().get("money").getAsString());
            payees.add(to);
            amounts.add(m);
            total = total.add(m);
        }
        if (payees.isEmpty()) throw new ApiException("请选择转账的好友");
        checkPayPwd(u, req.param("pay_pwd"), total);
        if (total.compareTo(dec(u.get("money"))) > 0) throw new ApiException("余额不足");
        for (int i = 0; i < payees.size(); i++) {
            move(st, u, payees.get(i), amounts.get(i), "transfer", "转账");
            transfer(st, u, payees.get(i), "money", text(amounts.get(i)), "批量转账", "");
        }
        return Response.okMsg("转账成功");
    }

    /** uid, to_uid, sn (the payee's payment code), money, title, pay_pwd. */
    static Object userPay(Request req) {
        State st = req.state;
        Map<String, String> u = UserRoutes.requireUser(req);
        Map<String, String> to = payee(req, u);
        String sn = req.require("sn").trim();
        if (st.usedPaySns.contains(sn)) throw new ApiException("付款码已使用");
        BigDecimal money = amount(req, "money");
        checkPayPwd(u, req.param("pay_pwd"), money);
        move(st, u, to, money, "transfer", "付款");
        st.usedPaySns.add(sn);
        Map<String, String> t = transfer(st, u, to, "money", text(money), req.param("title", ""), sn);
        return Response.ok(idData(t.get("id")), "付款成功").id(t.get("id"));
    }

    /** uid (customer), sn (an open merchant charge), pay_pwd. Pays the charge. */
    static Object userPayShop(Request req) {
        State st = req.state;
        Map<String, String> u = UserRoutes.requireUser(req);
        Map<String, String> charge = st.merchantCharges.get(req.require("sn").trim());
        if (charge == null || !"0".equals(charge.get("status"))) throw new ApiException("账单不存在或已支付");
        String customer = charge.getOrDefault("customer_uid", "");
        if (!customer.isEmpty() && !customer.equals(u.get("uid"))) throw new ApiException("账单不存在或已支付");
        Map<String, String> merchant = st.user(charge.get("merchant_uid"));
        if (merchant == null) throw new ApiException("商家不存在");
        BigDecimal money = positive(charge.get("pay_money"));
        checkPayPwd(u, req.param("pay_pwd"), money);
        move(st, u, merchant, money, "shop_pay", "扫码付款");
        charge.put("status", "1");
        charge.put("customer_uid", u.get("uid"));
        return Response.okMsg("支付成功");
    }

    /**
     * order_no, uid, pay_pwd. Pays an unpaid order of
     * uid from the balance and credits the shop owner.
     */
    static Object orderAccountPay(Request req) {
        State st = req.state;
        Map<String, String> u = UserRoutes.requireUser(req);
        String orderNo = req.param("order_no", "").trim();
        Map<String, String> order = null;
        for (Map<String, String> o : st.orders.values()) {
            if (orderNo.equals(o.get("order_no"))) {
                order = o;
            }
        }
        if (order == null || !u.get("uid").equals(order.get("uid"))) throw new ApiException("订单不存在");
        if (!"0".equals(order.get("status"))) throw new ApiException("订单已支付");
        Map<String, String> shop = st.user(order.get("shop_uid"));
        if (shop == null) throw new ApiException("商家不存在");
        BigDecimal money = positive(order.get("total_price"));
        checkPayPwd(u, req.param("pay_pwd"), money);
        move(st, u, shop, money, "order", "订单支付");
        order.put("status", "1");
        return Response.okMsg("支付成功");
    }

    // ---- red packets -----------------------------------------------------------------------

    /** uid, to_uid, money (≤ 200), title, pay_pwd. Root id = the packet's id. */
    static Object privateRed(Request req) {
        State st = req.state;
        Map<String, String> u = UserRoutes.requireUser(req);
        Map<String, String> to = payee(req, u);
        BigDecimal money = redAmount(req);
        checkPayPwd(u, req.param("pay_pwd"), money);
        State.RedPacket p = newRedPacket(st, u, money, 1, "0", req.param("title", ""));
        p.row.put("to_uid", to.get("uid"));
        p.openShares.add(text(money));
        return Response.ok(idData(p.row.get("id")), "红包已发出").id(p.row.get("id"));
    }

    /**
     * uid, type ("1" fixed: money split evenly; "2" random), money (total, ≤ 200),
     * num, title, pay_pwd. Every share is at least 0.01 and the shares add up to money.
     */
    static Object groupRed(Request req) {
        State st = req.state;
        Map<String, String> u = UserRoutes.requireUser(req);
        BigDecimal money = redAmount(req);
        int num;
        try {
            num = Integer.parseInt(req.require("num").trim());
        } catch (NumberFormatException e) {
            throw new ApiException("红包个数不正确");
        }
        long cents = money.movePointRight(2).longValueExact();
        if (num <= 0 || num > cents) throw new ApiException("红包个数不正确");
        String type = req.param("type", "2").trim().equals("1") ? "1" : "2";
        checkPayPwd(u, req.param("pay_pwd"), money);
        State.RedPacket p = newRedPacket(st, u, money, num, type, req.param("title", ""));
        long[] shares = new long[num];
        if (type.equals("1")) {
            for (int i = 0; i < num; i++) shares[i] = cents / num + (i < cents % num ? 1 : 0);
        } else {
            // 随机切分：num-1 个不同的切点
            java.util.Random rnd = new java.util.Random();
            java.util.TreeSet<Long> cuts = new java.util.TreeSet<>();
            while (cuts.size() < num - 1) cuts.add(1 + (long) (rnd.nextDouble() * (cents - 1)));
            long prev = 0;
            int i = 0;
            for (long c : cuts) {
                shares[i++] = c - prev;
                prev = c;
            }
            shares[i] = cents - prev;
        }
        for (long c : shares) p.openShares.add(text(BigDecimal.valueOf(c, 2)));
        return Response.ok(idData(p.row.get("id")), "红包已发出").id(p.row.get("id"));
    }

    /** uid, id, groupid (group packets). Each uid claims once; the share is credited. */
    static Object getRed(Request req) {
        State st = req.state;
        Map<String, String> u = UserRoutes.requireUser(req);
        State.RedPacket p = st.redPackets.get(req.require("id").trim());
        if (p == null) throw new ApiException("红包不存在");
        String uid = u.get("uid");
        if (p.row.get("type").equals("0") && !uid.equals(p.row.get("to_uid"))) {
            throw new ApiException("这个红包不是发给你的");
        }
        for (Map<String, String> c : p.claims) {
            if (c.get("uid").equals(uid)) throw new ApiException("你已领取过这个红包");
        }
        if (p.openShares.isEmpty()) throw new ApiException("红包已领完");
        BigDecimal share = dec(p.openShares.remove(0));
        Map<String, String> sender = st.user(p.row.get("uid"));
        credit(st, u, share, "red_packet", "领取" + name(sender) + "的红包");
        Map<String, String> claim = new LinkedHashMap<>();
        claim.put("uid", uid);
        claim.put("money", text(share));
        claim.put("create_time", st.nowText());
        p.claims.add(claim);
        p.row.put("received_num", String.valueOf(p.claims.size()));
        if (p.openShares.isEmpty()) p.row.put("status", "1");
        return Response.okMsg("领取成功");
    }

    /** id. data: the packet with its claims (packets). */
    static Object redDetail(Request req) {
        State st = req.state;
        State.RedPacket p = st.redPackets.get(req.require("id").trim());
        if (p == null) throw new ApiException("红包不存在");
        Map<String, Object> data = new LinkedHashMap<>(p.row);
        List<Map<String, String>> packets = new ArrayList<>();
        for (Map<String, String> c : p.claims) {
            Map<String, String> who = st.user(c.get("uid"));
            Map<String, String> row = new LinkedHashMap<>();
            row.put("uid", c.get("uid"));
            row.put("user_name", name(who));
            row.put("avatar", who == null ? "" : who.get("avatar"));
            row.put("create_time", c.get("create_time"));
            row.put("money", c.get("money"));
            packets.add(row);
        }
        data.put("packets", packets);
        return Response.ok(data);
    }

    // ---- cards -----------------------------------------------------------------------------

    /** uid, to_uid, ucard_id. The card changes owner and shows as a gift (fh_type "1"). */
    static Object transCard(Request req) {
        State st = req.state;
        Map<String, String> u = UserRoutes.requireUser(req);
        Map<String, String> to = payee(req, u);
        String id = req.require("ucard_id").trim();
        for (Map<String, String> card : HomeRoutes.home(st).cards) {
            if (card.get("id").equals(id) && u.get("uid").equals(card.get("uid"))) {
                card.put("uid", to.get("uid"));
                card.put("fh_type", "1");
                Map<String, String> t = transfer(st, u, to, "ucard_id", id, "", "");
                return Response.okMsg("转赠成功").id(t.get("id"));
            }
        }
        throw new ApiException("卡不存在");
    }

    // ---- helpers ---------------------------------------------------------------------------

    /** Checks the payer's payment password for an amount (null: no password-free rule). */
    static void checkPayPwd(Map<String, String> u, String payPwd, BigDecimal amount) {
        String given = payPwd == null ? "" : payPwd.trim();
        boolean none = given.isEmpty() || given.equalsIgnoreCase(MD5_EMPTY);
        if (none && amount != null && "1".equals(u.get("is_penny"))
                && amount.compareTo(dec(u.getOrDefault("penny", "200"))) <= 0) {
            return;
        }
        if (u.get("pay_pwd").isEmpty()) throw new ApiException("请先设置支付密码");
        if (none || !u.get("pay_pwd").equalsIgnoreCase(given)) throw new ApiException("支付密码错误");
    }

    /** Moves money from one user to another: both balances and a bill for each side. */
    static void move(State st, Map<String, String> from, Map<String, String> to, BigDecimal money,
            String type, String what) {
        debit(st, from, money, type, what + "给" + name(to));
        credit(st, to, money, type, "收到" + name(from) + "的" + what);
    }

    private static void debit(State st, Map<String, String> u, BigDecimal money, String type, String name) {
        BigDecimal have = dec(u.get("money"));
        if (money.compareTo(have) > 0) throw new ApiException("余额不足");
        u.put("money", text(have.subtract(money)));
        bill(st, u, money, type, "-1", name);
    }

    private static void credit(State st, Map<String, String> u, BigDecimal money, String type, String name) {
        u.put("money", text(dec(u.get("money")).add(money)));
        bill(st, u, money, type, "1", name);
    }

    private static void bill(State st, Map<String, String> u, BigDecimal money, String type, String sign,
            String name) {
        Map<String, String> b = new LinkedHashMap<>();
        b.put("id", st.nextId("bill"));
        b.put("uid", u.get("uid"));
        b.put("money", text(money));
        b.put("type", type);
        b.put("type_sign", sign);
        b.put("name", name);
        b.put("create_time", st.nowText());
        st.bills.add(b);
    }

    private static void coinLog(State st, Map<String, String> u, String coin, String title) {
        Map<String, String> log = new LinkedHashMap<>();
        log.put("id", st.nextId("coin_log"));
        log.put("uid", u.get("uid"));
        log.put("coin", coin);
        log.put("title", title);
        log.put("create_time", st.nowText());
        st.coinLogs.add(log);
    }

    private static Map<String, String> transfer(State st, Map<String, String> from, Map<String, String> to,
            String what, String value, String title, String sn) {
        Map<String, String> t = new LinkedHashMap<>();
        t.put("id", st.nextId("transfer"));
        t.put("uid", from.get("uid"));
        t.put("to_uid", to.get("uid"));
        t.put(what, value);
        t.put("title", title);
        t.put("sn", sn);
        st.transfers.put(t.get("id"), t);
        return t;
    }

    private static State.RedPacket newRedPacket(State st, Map<String, String> u, BigDecimal money, int num,
            String type, String title) {
        State.RedPacket p = new State.RedPacket();
        p.row.put("id", st.nextId("red_packet"));
        p.row.put("uid", u.get("uid"));
        p.row.put("money", text(money));
        p.row.put("title", title);
        p.row.put("type", type);
        p.row.put("num", String.valueOf(num));
        p.row.put("received_num", "0");
        p.row.put("status", "0");
        p.row.put("create_time", st.nowText());
        debit(st, u, money, "red_packet", "发红包");
        st.redPackets.put(p.row.get("id"), p);
        return p;
    }

    /** The user of field to_uid, who must exist and differ from the payer. */
    private static Map<String, String> payee(Request req, Map<String, String> payer) {
        Map<String, String> to = req.state.user(req.require("to_uid").trim());
        if (to == null) throw new ApiException("收款用户不存在");
        if (to.get("uid").equals(payer.get("uid"))) throw new ApiException("不能转给自己");
        return to;
    }

    private static BigDecimal redAmount(Request req) {
        BigDecimal money = amount(req, "money");
        if (money.compareTo(RED_PACKET_MAX) > 0) throw new ApiException("红包金额不能大于200元");
        return money;
    }

    /** A positive amount of at most 2 decimals from a field. */
    private static BigDecimal amount(Request req, String field) {
        return positive(req.require(field));
    }

    private static BigDecimal positive(String s) {
        BigDecimal m;
        try {
            m = new BigDecimal(s.trim());
        } catch (NumberFormatException | NullPointerException e) {
            throw new ApiException("金额输入不正确");
        }
        if (m.signum() <= 0 || m.stripTrailingZeros().scale() > 2) throw new ApiException("金额输入不正确");
        return m.setScale(2, RoundingMode.UNNECESSARY);
    }

    private static BigDecimal dec(String s) {
        try {
            return new BigDecimal(s == null || s.trim().isEmpty() ? "0" : s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String text(BigDecimal m) {
        return m.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String name(Map<String, String> u) {
        if (u == null) return "";
        String n = u.getOrDefault("user_name", "");
        return n.isEmpty() ? u.getOrDefault("reg_mobile", "") : n;
    }

    private static Map<String, String> idData(String id) {
        Map<String, String> d = new LinkedHashMap<>();
        d.put("id", id);
        return d;
    }

    /** The rows of a uid, newest first. */
    private static List<Map<String, String>> rowsOf(List<Map<String, String>> rows, String uid) {
        List<Map<String, String>> mine = new ArrayList<>();
        for (Map<String, String> r : rows) if (uid.equals(r.get("uid"))) mine.add(r);
        Collections.reverse(mine);
        return mine;
    }

    /** One page (field page, 1-based, PAGE_SIZE rows) of the rows; root page echoed. */
    private static Response page(Request req, List<Map<String, String>> rows) {
        int page = Math.max(1, req.intParam("page", 1));
        int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
        int to = Math.min(rows.size(), from + PAGE_SIZE);
        return Response.ok(new ArrayList<>(rows.subList(from, to))).page(page);
    }
}
