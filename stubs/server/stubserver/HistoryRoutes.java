// Part of the stand-in for the app's backend server (which can't be had): view history, collections
// and order evaluation; ShopRoutes.shareDetail records the views.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HistoryRoutes {
    private HistoryRoutes() {}

    /** Rows per page of the list routes. */
    static final int PAGE_SIZE = 10;

    // ---- view history ----------------------------------------------------------------------

    /**
     * A viewing of share {@code shareId} by {@code uid}: the share moves to the top of the user's history
     * (one row per share) and its view_count grows by one. Unknown users or shares are not recorded.
     */
    static void recordView(State st, String uid, String shareId) {
        Map<String, String> share = st.shares.get(shareId);
        if (st.user(uid) == null || share == null) return;
        removeRows(st.viewHistory, uid, "share_id", shareId);
        Map<String, String> row = new LinkedHashMap<>();
        row.put("uid", uid);
        row.put("share_id", shareId);
        row.put("time", st.nowSeconds());
        st.viewHistory.add(row);
        share.put("view_count", String.valueOf(parseInt(share.get("view_count")) + 1));
    }

    /** uid, page. The user's viewed shares, latest first. */
    static Object viewList(Request req) {
        State st = req.state;
        String uid = UserRoutes.requireUser(req).get("uid");
        List<Map<String, String>> items = new ArrayList<>();
        for (int i = st.viewHistory.size() - 1; i >= 0; i--) {
            Map<String, String> row = st.viewHistory.get(i);
            Map<String, String> share = st.shares.get(row.get("share_id"));
            if (!uid.equals(row.get("uid")) || share == null) continue;
            Map<String, String> item = new LinkedHashMap<>();
            item.put("share_id", row.get("share_id"));
            item.put("name", share.getOrDefault("name", ""));
            item.put("pic", share.getOrDefault("pic", ""));
            item.put("shop_price", share.getOrDefault("shop_price", ""));
            item.put("share_price", share.getOrDefault("share_price", ""));
            item.put("collect_count", share.getOrDefault("collect_count", "0"));
            items.add(item);
        }
        int page = req.intParam("page", 1);
        return Response.ok(page(items, page)).page(page);
    }

    /** uid, id (share_id). Deletes the user's own history row; another's is refused. */
    static Object delView(Request req) {
        State st = req.state;
        String uid = UserRoutes.requireUser(req).get("uid");
        if (!removeRows(st.viewHistory, uid, "share_id", req.require("id").trim())) {
            throw new ApiException("浏览记录不存在");
        }
        return Response.okMsg("删除成功");
    }

    // ---- collections -----------------------------------------------------------------------

    /** uid, page. The user's collections with the collected shop's or share's name, grade, pic. */
    static Object collectList(Request req) {
        State st = req.state;
        String uid = UserRoutes.requireUser(req).get("uid");
        List<Map<String, String>> items = new ArrayList<>();
        for (int i = st.collections.size() - 1; i >= 0; i--) {
            Map<String, String> row = st.collections.get(i);
            if (!uid.equals(row.get("uid"))) continue;
            boolean isShop = "1".equals(row.get("collect_type"));
            Map<String, String> target = isShop ? st.shops.get(row.get("collect_id"))
                    : st.shares.get(row.get("collect_id"));
            if (target == null) continue;
            Map<String, String> item = new LinkedHashMap<>();
            item.put("collect_id", row.get("collect_id"));
            item.put("collect_type", row.get("collect_type"));
            item.put("name", target.getOrDefault(isShop ? "shop_name" : "name", ""));
            item.put("grade", target.getOrDefault("grade", "0"));
            item.put("pic", target.getOrDefault(isShop ? "shop_picture" : "pic", ""));
            items.add(item);
        }
        int page = req.intParam("page", 1);
        return Response.ok(page(items, page)).page(page);
    }

    /** uid, id (collect_id). Deletes the user's own collection; another's is refused. */
    static Object delCollect(Request req) {
        State st = req.state;
        String uid = UserRoutes.requireUser(req).get("uid");
        String id = req.require("id").trim();
        Map<String, String> removed = null;
        for (Iterator<Map<String, String>> it = st.collections.iterator(); it.hasNext();) {
            Map<String, String> row = it.next();
            if (uid.equals(row.get("uid")) && id.equals(row.get("collect_id"))) {
                removed = row;
                it.remove();
                break;
            }
        }
        if (removed == null) throw new ApiException("收藏不存在");
        Map<String, String> share = "2".equals(removed.get("collect_type")) ? st.shares.get(id) : null;
        if (share != null) {
            share.put("collect_count", String.valueOf(Math.max(0, parseInt(share.get("collect_count")) - 1)));
        }
        return Response.okMsg("取消收藏成功");
    }

    // ---- order evaluation ------------------------------------------------------------------

    /**
     * uid, id (order id), grade (1-5), goodsList (JSON array of {id, goods_id, grade, comment},
     * one per order line). Only the order's owner, once; every line needs stars 1-5 and a comment.
     * Stores the evaluations, marks the order evaluated and updates the shop's and the goods' grades
     * (averages of their evaluations).
     */
    static Object evaluateOrder(Request req) {
        State st = req.state;
        String uid = UserRoutes.requireUser(req).get("uid");
        Map<String, String> order = st.orders.get(req.require("id").trim());
        if (order == null || !uid.equals(order.get("uid"))) throw new ApiException("订单不存在");
        if ("1".equals(order.get("is_evaluate"))) throw new ApiException("订单已评价");
        int grade = stars(req.require("grade"));

        List<Map<String, String>> lines = new ArrayList<>();
        for (Map<String, String> l : st.orderLines) {
            if (order.get("id").equals(l.get("order_id"))) lines.add(l);
        }
        JsonArray goods;
        try {
            goods = JsonParser.parseString(req.require("goodsList")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ApiException(400, "参数 goodsList 无效");
        }
        Map<String, Map<String, String>> byLine = new LinkedHashMap<>();
        for (JsonElement el : goods) {
            JsonObject g = el.getAsJsonObject();
            String lineId = str(g, "id");
            Map<String, String> line = null;
            for (Map<String, String> l : lines) {
                if (l.get("id").equals(lineId)) line = l;
            }
            if (line == null) throw new ApiException("订单中没有该商品");
            String comment = str(g, "comment").trim();
            if (comment.isEmpty()) throw new ApiException("还有商品没有评论");
            Map<String, String> ev = new LinkedHashMap<>();
            ev.put("order_id", order.get("id"));
            ev.put("uid", uid);
            ev.put("id", lineId);
            ev.put("goods_id", line.get("goods_id"));
            ev.put("grade", String.valueOf(stars(str(g, "grade"))));
            ev.put("comment", comment);
            ev.put("time", st.nowSeconds());
            byLine.put(lineId, ev);
        }
        if (byLine.size() != lines.size()) throw new ApiException("还有商品没有评价");

        st.orderEvaluations.addAll(byLine.values());
        order.put("is_evaluate", "1");
        order.put("grade", String.valueOf(grade));
        Map<String, String> shop = st.shops.get(order.get("shop_id"));
        if (shop != null) {
            List<String> grades = new ArrayList<>();
            for (Map<String, String> o : st.orders.values()) {
                if (o.get("shop_id").equals(shop.get("id")) && "1".equals(o.get("is_evaluate"))) {
                    grades.add(o.get("grade"));
                }
            }
            shop.put("grade", average(grades));
        }
        for (Map<String, String> ev : byLine.values()) {
            Map<String, String> share = st.shares.get(ev.get("goods_id"));
            if (share == null) continue;
            List<String> grades = new ArrayList<>();
            for (Map<String, String> e : st.orderEvaluations) {
                if (ev.get("goods_id").equals(e.get("goods_id"))) grades.add(e.get("grade"));
            }
            share.put("grade", average(grades));
        }
        return Response.okMsg("评价成功");
    }

    // ---- helpers ---------------------------------------------------------------------------

    /** Removes the rows of {@code uid} whose {@code key} is {@code value}; whether any was removed. */
    private static boolean removeRows(List<Map<String, String>> rows, String uid, String key, String value) {
        boolean removed = false;
        for (Iterator<Map<String, String>> it = rows.iterator(); it.hasNext();) {
            Map<String, String> row = it.next();
            if (uid.equals(row.get("uid")) && value.equals(row.get(key))) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    /** Page {@code page} (from 1) of {@code items}; page 0 or less = all. */
    static <T> List<T> page(List<T> items, int page) {
        if (page <= 0) return items;
        int from = Math.min(items.size(), (page - 1) * PAGE_SIZE);
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + PAGE_SIZE)));
    }

    private static int stars(String v) {
        int n;
        try {
            n = Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            n = 0;
        }
        if (n < 1 || n > 5) throw new ApiException("请给每项打分（1-5星）");
        return n;
    }

    private static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static int parseInt(String v) {
        try {
            return Integer.parseInt(v == null ? "0" : v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Average of star grades with one decimal, e.g. "4.5". */
    private static String average(List<String> grades) {
        if (grades.isEmpty()) return "0";
        BigDecimal sum = BigDecimal.ZERO;
        for (String g : grades) sum = sum.add(new BigDecimal(g));
        return sum.divide(BigDecimal.valueOf(grades.size()), 1, RoundingMode.HALF_UP).toPlainString();
    }
}
