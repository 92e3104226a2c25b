// Part of the stand-in for the app's backend server: the zone (weibo) routes.
package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Dynamics ("weibos"), their likes, comments, rewards and reposts, kept in {@link State}
 * (weibos, weiboLikes, weiboComments, weiboRewards, zoneViews, bills). The three routes whose URL the
 * app lacked use weibo/weiboList, weibo/weiboDetail, weibo/shareWeibo.
 */
public final class ZoneRoutes {

    static final int PAGE_SIZE = 10;
    static final BigDecimal MAX_REWARD = new BigDecimal("10");
    static final String SHARE_URL_PREFIX = "http://www.sharesite.example/weibo/";

    private ZoneRoutes() {
    }

    // ---- list, detail ----------------------------------------------------------------------

    /**
     * uid (viewer), id (owner, optional: the viewer's own zone), page (from 1, 10 a page).
     * The owner's dynamics, newest first; page 1 also counts a view and carries the owner's totals.
     */
    static Object weiboList(Request req) {
        State st = req.state;
        String viewer = req.require("uid");
        String owner = req.param("id", "");
        if (owner.isEmpty()) owner = viewer;
        if (st.user(owner) == null) throw new ApiException("用户不存在");
        int page = Math.max(1, req.intParam("page", 1));
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> w : st.weibos.values()) {
            if (owner.equals(w.get("uid"))) mine.add(w);
        }
        Collections.reverse(mine);
        List<Map<String, Object>> data = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
            data.add(item(st, mine.get(i), viewer, false));
        }
        Response r = Response.ok(data).page(page);
        if (page == 1) {
            st.zoneViews.merge(owner, 1, Integer::sum);
            int supports = 0;
            int rewards = 0;
            for (Map<String, Object> w : mine) {
                supports += likes(st, w).size();
                rewards += rewards(st, w).size();
            }
            r.put("weiboCount", String.valueOf(mine.size()))
                    .put("supportCount", String.valueOf(supports))
                    .put("rewardCount", String.valueOf(rewards))
                    .put("viewCount", String.valueOf(st.zoneViews.get(owner)));
        }
        return r;
    }

    /** uid (viewer), id (weibo id). data: the dynamic, comments with create_time and avatar. */
    static Object weiboDetail(Request req) {
        State st = req.state;
        String viewer = req.require("uid");
        return Response.ok(item(st, weibo(st, req.require("id")), viewer, true));
    }

    // ---- publish, repost, delete -----------------------------------------------------------

    /**
     * uid, content, data[0..] (picture URLs); for a paid "share to earn" post kind=1 with
     * share_money, share_num and pay_pwd, whose total is taken from the poster's balance.
     */
    static Object sendWeiboSecond(Request req) {
        State st = req.state;
        Map<String, String> u = user(st, req.require("uid"));
        String content = req.param("content", "").trim();
        List<String> pictures = new ArrayList<>();
        for (int i = 0; req.has("data[" + i + "]"); i++) pictures.add(req.param("data[" + i + "]"));
        if (content.isEmpty() && pictures.isEmpty()) throw new ApiException("请输入内容或选择图片");
        String kind = "1".equals(req.param("kind")) ? "1" : "0";
        BigDecimal shareMoney = BigDecimal.ZERO;
        int shareNum = 0;
        if (kind.equals("1")) {
            shareMoney = money(req.require("share_money"));
            shareNum = req.intParam("share_num", 0);
            if (shareNum <= 0) throw new ApiException("分享个数不正确");
            checkPayPwd(u, req.param("pay_pwd", ""));
            BigDecimal total = shareMoney.multiply(BigDecimal.valueOf(shareNum));
            debit(u, total);
            st.addBill(u.get("uid"), total, "weibo", -1, "发布分享赚");
        }
        Map<String, Object> w = newWeibo(st, u.get("uid"), content, pictures);
        w.put("kind", kind);
        w.put("share_money", shareMoney.setScale(2).toPlainString());
        w.put("share_num", String.valueOf(shareNum));
        return Response.ok(null, "发布成功").id(w.get("id"));
    }

    /**
     * uid, weibo_id, content, type, url. Reposts the dynamic into the sharer's zone (its
     * pictures, the given text), counts the share and, for a paid post with shares left, pays the sharer.
     * data: {url} of the repost.
     */
    static Object shareWeibo(Request req) {
        State st = req.state;
        Map<String, String> u = user(st, req.require("uid"));
        Map<String, Object> orig = weibo(st, req.require("weibo_id"));
        String content = req.param("content", "");
        if (content.trim().isEmpty()) content = (String) orig.get("content");
        @SuppressWarnings("unchecked")
        List<String> pictures = new ArrayList<>((List<String>) orig.get("picture"));
        Map<String, Object> repost = newWeibo(st, u.get("uid"), content, pictures);
        orig.put("share_count", String.valueOf(Integer.parseInt((String) orig.get("share_count")) + 1));
        if ("1".equals(orig.get("kind")) && !u.get("uid").equals(orig.get("uid"))) {
            int used = Integer.parseInt((String) orig.get("shared_times"));
            if (used < Integer.parseInt((String) orig.get("share_num"))) {
                BigDecimal pay = money((String) orig.get("share_money"));
                orig.put("shared_times", String.valueOf(used + 1));
                credit(u, pay);
                st.addBill(u.get("uid"), pay, "weibo", 1, "分享赚");
            }
        }
        Map<String, String> data = new LinkedHashMap<>();
        data.put("url", (String) repost.get("share_url"));
        return Response.ok(data, "分享成功").id(repost.get("id"));
    }

    /** uid, id: deletes the caller's own dynamic with its likes, comments and rewards. */
    static Object delWeibo(Request req) {
        State st = req.state;
        String uid = req.require("uid");
        Map<String, Object> w = weibo(st, req.require("id"));
        if (!uid.equals(w.get("uid"))) throw new ApiException("只能删除自己的动态");
        String id = (String) w.get("id");
        st.weibos.remove(id);
        st.weiboLikes.remove(id);
        st.weiboComments.values().removeIf(c -> id.equals(c.get("weibo_id")));
        st.weiboRewards.removeIf(r -> id.equals(r.get("weibo_id")));
        return Response.okMsg("删除成功");
    }

    // ---- likes, comments, rewards ----------------------------------------------------------

    /** uid, row (weibo id): adds the caller's like. */
    static Object supportWeibo(Request req) {
        State st = req.state;
        String uid = user(st, req.require("uid")).get("uid");
        Map<String, Object> w = weibo(st, req.require("row"));
        List<String> likes = st.weiboLikes.computeIfAbsent((String) w.get("id"), k -> new ArrayList<>());
        if (likes.contains(uid)) throw new ApiException("已经赞过了");
        likes.add(uid);
        return Response.okMsg("点赞成功");
    }

    /** uid, row (weibo id): removes the caller's like. */
    static Object delSupport(Request req) {
        State st = req.state;
        String uid = req.require("uid");
        Map<String, Object> w = weibo(st, req.require("row"));
        if (!likes(st, w).remove(uid)) throw new ApiException("还没有赞过");
        return Response.okMsg("已取消赞");
    }

    /** uid, weibo_id, to_comment_id ("0" = top level), content. data: {id}. */
    static Object addComment(Request req) {
        State st = req.state;
        String uid = user(st, req.require("uid")).get("uid");
        Map<String, Object> w = weibo(st, req.require("weibo_id"));
        String content = req.param("content", "").trim();
        if (content.isEmpty()) throw new ApiException("请输入评论内容");
        String to = req.param("to_comment_id", "0");
        if (to.isEmpty()) to = "0";
        String toUid = "";
        if (!to.equals("0")) {
            Map<String, String> parent = st.weiboComments.get(to);
            if (parent == null || !parent.get("weibo_id").equals(w.get("id"))) throw new ApiException("评论不存在");
            toUid = parent.get("uid");
        }
        Map<String, String> c = new LinkedHashMap<>();
        c.put("id", st.newRecordId());
        c.put("weibo_id", (String) w.get("id"));
        c.put("uid", uid);
        c.put("to_comment_id", to);
        c.put("to_uid", toUid);
        c.put("content", content);
        c.put("create_time", st.nowText());
        st.weiboComments.put(c.get("id"), c);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("id", c.get("id"));
        return Response.ok(data, "评论成功").id(c.get("id"));
    }

    /** uid, id (comment id): the comment's author or the dynamic's owner may delete it. */
    static Object delComment(Request req) {
        State st = req.state;
        String uid = req.require("uid");
        Map<String, String> c = st.weiboComments.get(req.require("id"));
        if (c == null) throw new ApiException("评论不存在");
        Map<String, Object> w = st.weibos.get(c.get("weibo_id"));
        if (!uid.equals(c.get("uid")) && (w == null || !uid.equals(w.get("uid")))) {
            throw new ApiException("只能删除自己的评论");
        }
        st.weiboComments.remove(c.get("id"));
        return Response.okMsg("删除成功");
    }

    /**
     * uid (giver), to_uid, type ("0" = a dynamic), type_id, money (more than 0, at most 10
     * yuan, not over the balance), pay_pwd (optional; checked when sent). Moves the money to to_uid with a
     * bill row for each.
     */
    static Object addReward(Request req) {
        State st = req.state;
        Map<String, String> giver = user(st, req.require("uid"));
        Map<String, String> author = user(st, req.require("to_uid"));
        BigDecimal money = money(req.require("money"));
        if (money.compareTo(MAX_REWARD) > 0) throw new ApiException("打赏金额不能超过10元");
        if (giver == author) throw new ApiException("不能打赏自己");
        if (req.has("pay_pwd") && !req.param("pay_pwd").isEmpty()) checkPayPwd(giver, req.param("pay_pwd"));
        Map<String, Object> w = null;
        if ("0".equals(req.param("type", "0"))) {
            w = weibo(st, req.require("type_id"));
            if (!author.get("uid").equals(w.get("uid"))) throw new ApiException("动态不存在");
        }
        debit(giver, money);
        credit(author, money);
        st.addBill(giver.get("uid"), money, "reward", -1, "打赏" + author.get("user_name"));
        st.addBill(author.get("uid"), money, "reward", 1, "收到" + giver.get("user_name") + "的打赏");
        if (w != null) {
            Map<String, String> r = new LinkedHashMap<>();
            r.put("weibo_id", (String) w.get("id"));
            r.put("uid", giver.get("uid"));
            r.put("money", money.toPlainString());
            st.weiboRewards.add(r);
        }
        return Response.okMsg("打赏成功");
    }

    // ---- helpers ---------------------------------------------------------------------------

    /** Stores a new dynamic of uid (also used by tests to give a zone its dynamics). */
    public static Map<String, Object> newWeibo(State st, String uid, String content, List<String> pictures) {
        Map<String, Object> w = new LinkedHashMap<>();
        String id = st.newRecordId();
        w.put("id", id);
        w.put("uid", uid);
        w.put("content", content);
        w.put("picture", new ArrayList<>(pictures));
        w.put("type", "0");
        w.put("content_url", "");
        w.put("kind", "0");
        w.put("share_money", "0.00");
        w.put("share_num", "0");
        w.put("shared_times", "0");
        w.put("share_count", "0");
        w.put("share_url", SHARE_URL_PREFIX + id);
        w.put("create_time", st.nowText());
        st.weibos.put(id, w);
        return w;
    }

    /** The zone item as the viewer sees it; detail adds create_time and avatar to comments. */
    private static Map<String, Object> item(State st, Map<String, Object> w, String viewer, boolean detail) {
        Map<String, String> poster = st.user((String) w.get("uid"));
        Map<String, Object> o = new LinkedHashMap<>();
        for (String k : new String[] {"id", "content", "uid", "create_time", "picture", "type", "content_url",
                "kind", "share_money", "share_num", "shared_times", "share_url"}) {
            o.put(k, w.get(k));
        }
        o.put("avatar", poster == null ? "" : poster.get("avatar"));
        o.put("user_name", name(st, (String) w.get("uid")));
        List<Map<String, String>> support = new ArrayList<>();
        for (String uid : likes(st, w)) support.add(person(st, uid));
        List<Map<String, String>> reward = new ArrayList<>();
        boolean rewarded = false;
        for (Map<String, String> r : rewards(st, w)) {
            reward.add(person(st, r.get("uid")));
            rewarded |= r.get("uid").equals(viewer);
        }
        List<Map<String, String>> comment = new ArrayList<>();
        for (Map<String, String> c : st.weiboComments.values()) {
            if (!c.get("weibo_id").equals(w.get("id"))) continue;
            Map<String, String> co = new LinkedHashMap<>();
            co.put("id", c.get("id"));
            co.put("uid", c.get("uid"));
            co.put("status", "1");
            co.put("content", c.get("content"));
            co.put("to_comment_id", c.get("to_comment_id"));
            co.put("to_uid", c.get("to_uid"));
            co.put("user_name", name(st, c.get("uid")));
            co.put("to_user_name", c.get("to_uid").isEmpty() ? "" : name(st, c.get("to_uid")));
            if (detail) {
                co.put("create_time", c.get("create_time"));
                Map<String, String> cu = st.user(c.get("uid"));
                co.put("avatar", cu == null ? "" : cu.get("avatar"));
            }
            comment.add(co);
        }
        o.put("support", support);
        o.put("comment", comment);
        o.put("reward", reward);
        o.put("is_suport", likes(st, w).contains(viewer) ? "1" : "0");
        o.put("is_reward", rewarded ? "1" : "0");
        o.put("supportRowCount", String.valueOf(support.size()));
        o.put("commentRowCount", String.valueOf(comment.size()));
        o.put("rewardRowCount", String.valueOf(reward.size()));
        o.put("shareRowCount", w.get("share_count"));
        return o;
    }

    private static List<String> likes(State st, Map<String, Object> w) {
        List<String> l = st.weiboLikes.get(w.get("id"));
        return l == null ? new ArrayList<>() : l;
    }

    private static List<Map<String, String>> rewards(State st, Map<String, Object> w) {
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> r : st.weiboRewards) {
            if (r.get("weibo_id").equals(w.get("id"))) l.add(r);
        }
        return l;
    }

    private static Map<String, String> person(State st, String uid) {
        Map<String, String> p = new LinkedHashMap<>();
        p.put("uid", uid);
        p.put("user_name", name(st, uid));
        return p;
    }

    private static String name(State st, String uid) {
        Map<String, String> u = st.user(uid);
        return u == null ? "" : u.get("user_name");
    }

    private static Map<String, String> user(State st, String uid) {
        Map<String, String> u = st.user(uid);
        if (u == null) throw new ApiException("用户不存在");
        return u;
    }

    private static Map<String, Object> weibo(State st, String id) {
        Map<String, Object> w = st.weibos.get(id);
        if (w == null) throw new ApiException("动态不存在");
        return w;
    }

    private static BigDecimal money(String text) {
        BigDecimal m;
        try {
            m = new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            throw new ApiException("金额不正确");
        }
        if (m.signum() <= 0) throw new ApiException("金额不正确");
        return m.setScale(2, java.math.RoundingMode.HALF_UP);
    }

    private static void checkPayPwd(Map<String, String> u, String payPwd) {
        if (u.get("pay_pwd").isEmpty()) throw new ApiException("尚未设置支付密码");
        if (!u.get("pay_pwd").equalsIgnoreCase(payPwd.trim())) throw new ApiException("支付密码错误");
    }

    private static void debit(Map<String, String> u, BigDecimal money) {
        BigDecimal balance = new BigDecimal(u.get("money"));
        if (balance.compareTo(money) < 0) throw new ApiException("余额不足，请先充值");
        u.put("money", balance.subtract(money).setScale(2).toPlainString());
    }

    private static void credit(Map<String, String> u, BigDecimal money) {
        u.put("money", new BigDecimal(u.get("money")).add(money).setScale(2).toPlainString());
    }
}
