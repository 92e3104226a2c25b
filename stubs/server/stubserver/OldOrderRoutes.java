// Part of the stand-in for the app's backend server (which can't be had): module "old", the order
// routes of the older version's third layer (orders and their states, evaluations, balance).
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

/**
 * Order routes of the older version, called by the order screens' workers through
 * ShowServiceImpl.request/upload: {@code POST .../index.php?s=/app/old/<method>}, form fields, the
 * old envelope. Users are the older version's ({@link OldRoutes#users}).
 *
 * <p>An order's status: 0 cancelled, 1 to pay (online), 2 to verify (the hairdresser checks the
 * consume code in the shop), 3 to confirm (by the buyer), 4 to evaluate, 5 evaluated. 10 coins count
 * as 1 yuan.
 * <ul>
 * <li>old/submitOrder: uid (buyer), share_id, hairer (uid of the share's hairdresser, an old user,
 *     else "服务不存在"), title, image, price, coin (coins usable per item), pay_type (1 coin exchange:
 *     1 yuan + coin coins per item; 2 no coins; else coins optional), num (1..5, else "每单最多5份"),
 *     pay_mode (1 online, 2 in store), pay_coin. pay_coin must fit the pay type (else "金币数不对")
 *     and the buyer's coins (else "金币余额不足"). The sum is computed here: pay_type 1 num × 1,
 *     otherwise num × price − pay_coin / 10 (not below 0). The coins are taken (a coin record
 *     "订单支付"), the order gets an order number, an 8-digit consume code and status 2 (in store)
 *     or 1 (online, which stays unpaid). data: {id}.</li>
 * <li>old/orderList: uid, role (buyer: the user's orders; hairer: orders of the user's services),
 *     status (-1 all, or statuses joined by ","), offset. data: order objects, newest first, at most
 *     20.</li>
 * <li>old/orderDetail: uid (buyer or hairer of the order, else "订单不存在"), oid. data: order object
 *     {id, order_no, title, image, price, coin, num, pay_type, pay_mode, pay_coin, sum, status,
 *     consume_code, order_time, share: {share_id, uid, user_name, src}}.</li>
 * <li>old/verifyOrder: uid (the order's hairdresser), oid. Status 2 → 3 (else "订单不是待验证"); the
 *     sum goes into the hairdresser's balance records ("订单收入").</li>
 * <li>old/confirmOrder: uid (the buyer), oid. Status 3 → 4 (else "订单不是待确认").</li>
 * <li>old/uploadImage: uid, file pic. data: {src} (an old/image address).</li>
 * <li>old/evaluateOrder: uid (the buyer), oid, grade (3 good, 2 medium, 1 bad, else "请选择总体评价"),
 *     content, pics (addresses joined by ","). Status 4 → 5 (else "订单不是待评价"); the evaluation
 *     is kept with the third layer's (OldThirdRoutes: old/replyList shows it to the hairdresser).</li>
 * <li>old/evaluateList: grade (-1 all), share_id (0 any), owner (the hairdresser's uid, 0 any),
 *     offset. data: [{title (writer's nickname and grade), info (text), grade, pics}], newest first,
 *     at most 20.</li>
 * <li>old/balanceList: uid, offset. data: the user's balance records [{title ("+n 元"), info}],
 *     newest first, at most 20.</li>
 * </ul>
 */
public final class OldOrderRoutes {
    private OldOrderRoutes() {}

    /** The orders of one server. */
    public static final class Data {
        final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
        /** balance records: uid, money, reason */
        final List<Map<String, Object>> balance = new ArrayList<>();

        /** The orders, oldest first (tests read them). */
        public synchronized List<Map<String, Object>> orders() {
            return new ArrayList<>(orders.values());
        }
    }

    private static final Map<State, Data> DATA = new WeakHashMap<>();

    public static synchronized Data data(State st) {
        return DATA.computeIfAbsent(st, k -> new Data());
    }

    /** The evaluations written on orders (tests read them). */
    public static List<Map<String, Object>> evaluations(State st) {
        OldThirdRoutes.Data t = OldThirdRoutes.data(st);
        synchronized (t) {
            return new ArrayList<>(t.evaluations);
        }
    }

    static void register(StubServer s) {
        s.route("old/submitOrder", OldOrderRoutes::submitOrder);
        s.route("old/orderList", OldOrderRoutes::orderList);
        s.route("old/orderDetail", OldOrderRoutes::orderDetail);
        s.route("old/verifyOrder", OldOrderRoutes::verifyOrder);
        s.route("old/confirmOrder", OldOrderRoutes::confirmOrder);
        s.route("old/uploadImage", OldOrderRoutes::uploadImage);
        s.route("old/evaluateOrder", OldOrderRoutes::evaluateOrder);
        s.route("old/evaluateList", OldOrderRoutes::evaluateList);
        s.route("old/balanceList", OldOrderRoutes::balanceList);
    }

    private static final int PAGE = 20;

    private static List<Map<String, Object>> page(Request req, List<Map<String, Object>> all) {
        int from = Math.max(0, req.intParam("offset", 0));
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    private static double dbl(Request req, String name) {
        try {
            return Double.parseDouble(req.param(name, "0").trim());
        } catch (NumberFormatException e) {
            throw new ApiException("参数错误");
        }
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    static Object submitOrder(Request req) {
        Map<String, Object> buyer = OldThirdRoutes.user(req);
        Map<String, Object> hairer = OldRoutes.users(req.state).get(req.param("hairer", ""));
        if (hairer == null) throw new ApiException("服务不存在");
        int num = req.intParam("num", 0);
        if (num < 1 || num > 5) throw new ApiException("每单最多5份");
        double price = dbl(req, "price"), coin = dbl(req, "coin");
        int payType = req.intParam("pay_type", 0);
        long payCoin = (long) dbl(req, "pay_coin");
        double sum;
        if (payType == 1) {
            if (payCoin != (long) (num * coin)) throw new ApiException("金币数不对");
            sum = num;
        } else {
            if (payCoin < 0 || payCoin > num * coin || (payType == 2 && payCoin != 0))
                throw new ApiException("金币数不对");
            sum = Math.max(0, num * price - payCoin / 10.0);
        }
        synchronized (buyer) {
            if (Double.parseDouble(String.valueOf(buyer.get("coin"))) < payCoin) throw new ApiException("金币余额不足");
        }
        String title = req.param("title", "");
        if (payCoin > 0) OldThirdRoutes.addCoin(req.state, buyer, -payCoin, "订单支付 " + title);
        Data d = data(req.state);
        Map<String, Object> o = new LinkedHashMap<>();
        synchronized (d) {
            String id = String.valueOf(d.orders.size() + 1);
            o.put("id", id);
            o.put("order_no", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", d.orders.size() + 1));
            o.put("buyer", String.valueOf(buyer.get("uid")));
            o.put("hairer", String.valueOf(hairer.get("uid")));
            o.put("share_id", req.param("share_id", "0"));
            o.put("title", title);
            o.put("image", req.param("image", ""));
            o.put("price", req.param("price", "0"));
            o.put("coin", req.param("coin", "0"));
            o.put("pay_type", payType);
            o.put("num", num);
            o.put("pay_mode", req.intParam("pay_mode", 2) == 1 ? 1 : 2);
            o.put("pay_coin", payCoin);
            o.put("sum", money(sum));
            o.put("status", (Integer) o.get("pay_mode") == 2 ? 2 : 1);
            o.put("consume_code", String.format("%08d", new Random().nextInt(100000000)));
            o.put("order_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            d.orders.put(id, o);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", o.get("id"));
        return Response.ok(r, "下单成功");
    }

    /** The order object the app reads (OrderDetailLoadThread.parse). */
    static Map<String, Object> orderObject(State st, Map<String, Object> o) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (String k : new String[] {"id", "order_no", "title", "image", "price", "coin", "num", "pay_type", "pay_mode",
                "pay_coin", "sum", "status", "consume_code", "order_time"}) {
            r.put(k, o.get(k));
        }
        Map<String, Object> hairer = OldRoutes.users(st).get(o.get("hairer"));
        Map<String, Object> share = new LinkedHashMap<>();
        share.put("share_id", Long.parseLong(String.valueOf(o.get("share_id"))));
        share.put("uid", Long.parseLong(String.valueOf(o.get("hairer"))));
        share.put("user_name", hairer == null ? "" : hairer.get("nick_name"));
        share.put("src", o.get("image"));
        r.put("share", share);
        return r;
    }

    static Object orderList(Request req) {
        String uid = String.valueOf(OldThirdRoutes.user(req).get("uid"));
        String who = "hairer".equals(req.param("role", "buyer")) ? "hairer" : "buyer";
        String status = req.param("status", "-1").trim();
        List<String> wanted = "-1".equals(status) ? null : Arrays.asList(status.split("\\s*,\\s*"));
        Data d = data(req.state);
        List<Map<String, Object>> mine = new ArrayList<>();
        synchronized (d) {
            List<Map<String, Object>> all = new ArrayList<>(d.orders.values());
            for (int i = all.size() - 1; i >= 0; i--) {
                Map<String, Object> o = all.get(i);
                if (!uid.equals(o.get(who))) continue;
                if (wanted != null && !wanted.contains(String.valueOf(o.get("status")))) continue;
                mine.add(orderObject(req.state, o));
            }
        }
        return Response.ok(page(req, mine));
    }

    /** The order, if the user is its buyer or hairdresser. */
    private static Map<String, Object> order(Request req, String role) {
        String uid = String.valueOf(OldThirdRoutes.user(req).get("uid"));
        Map<String, Object> o;
        synchronized (data(req.state)) {
            o = data(req.state).orders.get(req.param("oid", ""));
        }
        boolean mine = o != null && (role == null ? uid.equals(o.get("buyer")) || uid.equals(o.get("hairer")) : uid.equals(o.get(role)));
        if (!mine) throw new ApiException("订单不存在");
        return o;
    }

    static Object orderDetail(Request req) {
        return Response.ok(orderObject(req.state, order(req, null)));
    }

    /** Moves the order from one status to the next. */
    private static void step(Request req, Map<String, Object> o, int from, int to, String refusal) {
        synchronized (data(req.state)) {
            if ((Integer) o.get("status") != from) throw new ApiException(refusal);
            o.put("status", to);
        }
    }

    static Object verifyOrder(Request req) {
        Map<String, Object> o = order(req, "hairer");
        step(req, o, 2, 3, "订单不是待验证");
        Data d = data(req.state);
        synchronized (d) {
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("uid", o.get("hairer"));
            b.put("money", o.get("sum"));
            b.put("reason", "订单收入 " + o.get("title") + " x" + o.get("num") + " (" + o.get("order_no") + ")");
            d.balance.add(0, b);
        }
        return Response.ok(null, "验证成功");
    }

    static Object confirmOrder(Request req) {
        step(req, order(req, "buyer"), 3, 4, "订单不是待确认");
        return Response.ok(null, "已确认消费");
    }

    static Object uploadImage(Request req) {
        OldThirdRoutes.user(req);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("src", OldRoutes.storeImage(req, "pic"));
        return Response.ok(r);
    }

    static Object evaluateOrder(Request req) {
        Map<String, Object> o = order(req, "buyer");
        int grade = req.intParam("grade", 0);
        if (grade < 1 || grade > 3) throw new ApiException("请选择总体评价");
        step(req, o, 4, 5, "订单不是待评价");
        OldThirdRoutes.Data t = OldThirdRoutes.data(req.state);
        synchronized (t) {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("order_id", o.get("id"));
            e.put("uid", o.get("buyer"));
            e.put("owner", o.get("hairer"));
            e.put("share_id", o.get("share_id"));
            e.put("grade", grade);
            e.put("content", req.param("content", "").trim());
            e.put("pics", req.param("pics", ""));
            t.evaluations.add(e);
        }
        return Response.ok(null, "评价成功");
    }

    static Object evaluateList(Request req) {
        String grade = req.param("grade", "-1").trim();
        String share = req.param("share_id", "0").trim(), owner = req.param("owner", "0").trim();
        OldThirdRoutes.Data t = OldThirdRoutes.data(req.state);
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (t) {
            for (int i = t.evaluations.size() - 1; i >= 0; i--) {
                Map<String, Object> e = t.evaluations.get(i);
                if (!"-1".equals(grade) && !grade.equals(String.valueOf(e.get("grade")))) continue;
                if (!"0".equals(share) && !share.equals(String.valueOf(e.get("share_id")))) continue;
                if (!"0".equals(owner) && !owner.equals(String.valueOf(e.get("owner")))) continue;
                Map<String, Object> writer = OldRoutes.users(req.state).get(String.valueOf(e.get("uid")));
                int g = Integer.parseInt(String.valueOf(e.get("grade")));
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("title", (writer == null ? "" : writer.get("nick_name")) + " " + (g == 3 ? "好评" : g == 2 ? "中评" : "差评"));
                r.put("info", e.get("content"));
                r.put("grade", g);
                r.put("pics", e.get("pics") == null ? "" : e.get("pics"));
                rows.add(r);
            }
        }
        return Response.ok(page(req, rows));
    }

    static Object balanceList(Request req) {
        String uid = String.valueOf(OldThirdRoutes.user(req).get("uid"));
        Data d = data(req.state);
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (d) {
            for (Map<String, Object> b : d.balance) {
                if (!uid.equals(b.get("uid"))) continue;
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("title", "+" + b.get("money") + " 元");
                r.put("info", b.get("reason"));
                rows.add(r);
            }
        }
        return Response.ok(page(req, rows));
    }
}
