// Part of the stand-in for the app's backend server (which can't be had): module "old", the routes of
// the older version's home, photo feed and comments; follows are OldShowRoutes'.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Routes (index.php?s=/app/old/&lt;method&gt;, envelope as in {@link OldRoutes}); shares are
 * OldRoutes.shares, users OldRoutes.users.
 * <ul>
 * <li>old/getAds: daleline. data: {ad: [{type, img, url}], keyword: [..], daleline}: seed sections
 * "old_ads" (type, img, url) and "old_keywords" (keyword).</li>
 * <li>old/getWeShowList: uid, page (10 a page), type 0 精华 (every share), 1 同城 (posters of the viewer's
 * city), 2 关注 (posters the viewer follows). Newest first. data: shares as JsonUtil.parseShareList reads
 * them, with collects (raisers) and comments.</li>
 * <li>old/showRaise: uid, share_id, raise 1/0. Adds (removes) the like; a second like: "已经赞过了".</li>
 * <li>old/getShareInfo: share_id. data: the share as JsonUtil.parseShare reads it (user_pic_list).</li>
 * <li>old/getComment: page (1-based, 20 a page), share_id. data: comments, oldest first, a reply with
 * its replied comment's author in "reply".</li>
 * <li>old/sendComment: share_id, uid, content (empty: "评论内容不能为空"), comment_id (the comment
 * replied to, 0 = none). The share's comment count +1. data: {comment_id}.</li>
 * </ul>
 */
public final class OldFeedRoutes {
	private OldFeedRoutes() {}

	/** Likes and comments of one server. */
	static final class Data {
		final Map<Long, List<Long>> raises = new LinkedHashMap<>();
		final List<Map<String, Object>> comments = new ArrayList<>();
	}

	private static final Map<State, Data> DATA = new WeakHashMap<>();

	static synchronized Data data(State st) {
		Data d = DATA.get(st);
		if (d == null) DATA.put(st, d = new Data());
		return d;
	}

	/** The uids that liked a share. */
	public static List<Long> raisers(State st, long shareId) {
		Data d = data(st);
		List<Long> l = d.raises.get(shareId);
		if (l == null) d.raises.put(shareId, l = new ArrayList<>());
		return l;
	}

	/** The comments of every share (share_id, comment_id, uid, content, parent_id, create_time). */
	public static List<Map<String, Object>> comments(State st) {
		return data(st).comments;
	}

	static void register(StubServer s) {
		s.route("old/getAds", OldFeedRoutes::getAds);
		s.route("old/getWeShowList", OldFeedRoutes::getWeShowList);
		s.route("old/showRaise", OldFeedRoutes::showRaise);
		s.route("old/getShareInfo", OldFeedRoutes::getShareInfo);
		s.route("old/getComment", OldFeedRoutes::getComment);
		s.route("old/sendComment", OldFeedRoutes::sendComment);
	}

	static long lng(Object v) {
		try {
			return v == null ? 0 : Long.parseLong(String.valueOf(v).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String str(Map<String, Object> m, String k) {
		Object v = m == null ? null : m.get(k);
		return v == null ? "" : String.valueOf(v);
	}

	static Map<String, Object> user(State st, long uid) {
		return OldRoutes.users(st).get(String.valueOf(uid));
	}

	static Map<String, Object> share(State st, long shareId) {
		for (Map<String, Object> s : OldRoutes.shares(st)) if (lng(s.get("share_id")) == shareId) return s;
		throw new ApiException("分享不存在");
	}

	private static List<Map<String, Object>> commentsOf(State st, long shareId) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> c : comments(st)) if (lng(c.get("share_id")) == shareId) l.add(c);
		return l;
	}

	private static Map<String, Object> commentObject(State st, Map<String, Object> c) {
		Map<String, Object> u = user(st, lng(c.get("uid")));
		Map<String, Object> o = new LinkedHashMap<>();
		o.put("comment_id", c.get("comment_id"));
		o.put("content", c.get("content"));
		o.put("create_time", c.get("create_time"));
		o.put("uid", lng(c.get("uid")));
		o.put("nick_name", str(u, "nick_name"));
		o.put("avatar", str(u, "avatar"));
		o.put("gid", lng(str(u, "gid")));
		long parent = lng(c.get("parent_id"));
		o.put("parent_id", parent);
		if (parent != 0) {
			for (Map<String, Object> p : comments(st)) {
				if (lng(p.get("comment_id")) != parent) continue;
				Map<String, Object> r = new LinkedHashMap<>();
				r.put("uid", lng(p.get("uid")));
				r.put("nick_name", str(user(st, lng(p.get("uid"))), "nick_name"));
				o.put("reply", r);
			}
		}
		return o;
	}

	/** A share as parseShareList reads it. */
	static Map<String, Object> shareObject(State st, Map<String, Object> s, long viewer) {
		long id = lng(s.get("share_id"));
		Map<String, Object> u = user(st, lng(s.get("uid")));
		Map<String, Object> o = new LinkedHashMap<>();
		o.put("uid", lng(s.get("uid")));
		o.put("share_id", id);
		o.put("src", str(s, "src"));
		o.put("thumb", str(s, "thumb"));
		List<Long> raisers = raisers(st, id);
		List<Map<String, Object>> cmts = commentsOf(st, id);
		o.put("collect_count", raisers.size());
		o.put("comment_count", cmts.size());
		o.put("relay_count", 0);
		o.put("create_time", str(s, "create_time"));
		o.put("avatar", str(u, "avatar"));
		o.put("nick_name", str(u, "nick_name"));
		o.put("content", str(s, "content"));
		o.put("width", 0);
		o.put("height", 0);
		o.put("gid", lng(str(u, "gid")));
		o.put("tags", str(s, "tags"));
		o.put("is_collect", raisers.contains(viewer) ? 1 : 0);
		List<Map<String, Object>> ra = new ArrayList<>();
		for (long r : raisers) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("uid", r);
			m.put("nick_name", str(user(st, r), "nick_name"));
			ra.add(m);
		}
		o.put("collects", ra);
		List<Map<String, Object>> ca = new ArrayList<>();
		for (Map<String, Object> c : cmts) ca.add(commentObject(st, c));
		o.put("comments", ca);
		return o;
	}

	static Object getAds(Request req) {
		List<Map<String, Object>> ads = new ArrayList<>();
		for (Map<String, String> r : req.state.seedRows("old_ads")) {
			Map<String, Object> a = new LinkedHashMap<>();
			a.put("type", lng(r.get("type")));
			a.put("img", r.get("img"));
			a.put("url", r.get("url"));
			ads.add(a);
		}
		List<String> keywords = new ArrayList<>();
		for (Map<String, String> r : req.state.seedRows("old_keywords")) keywords.add(r.get("keyword"));
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("ad", ads);
		data.put("keyword", keywords);
		data.put("daleline", lng(req.state.nowSeconds()));
		return Response.ok(data);
	}

	static Object getWeShowList(Request req) {
		State st = req.state;
		long viewer = lng(req.param("uid", "0"));
		int type = req.intParam("type", 0);
		int page = Math.max(1, req.intParam("page", 1));
		String city = str(user(st, viewer), "city");
		List<Map<String, Object>> all = new ArrayList<>(OldRoutes.shares(st));
		List<Map<String, Object>> list = new ArrayList<>();
		for (int i = all.size() - 1; i >= 0; i--) {
			Map<String, Object> s = all.get(i);
			long poster = lng(s.get("uid"));
			if (type == 1 && (city.isEmpty() || !city.equals(str(user(st, poster), "city")))) continue;
			if (type == 2 && !OldShowRoutes.follows(st, viewer, poster)) continue;
			list.add(s);
		}
		List<Map<String, Object>> out = new ArrayList<>();
		for (int i = (page - 1) * 10; i < Math.min(list.size(), page * 10); i++) out.add(shareObject(st, list.get(i), viewer));
		return Response.ok(out);
	}

	static Object showRaise(Request req) {
		long uid = lng(req.require("uid"));
		if (user(req.state, uid) == null) throw new ApiException("请先登录");
		long id = lng(share(req.state, lng(req.require("share_id"))).get("share_id"));
		List<Long> raisers = raisers(req.state, id);
		if (req.intParam("raise", 1) == 1) {
			if (raisers.contains(uid)) throw new ApiException("已经赞过了");
			raisers.add(0, uid);
		} else {
			raisers.remove(uid);
		}
		return Response.okMsg(Response.OK_MSG);
	}

	static Object getShareInfo(Request req) {
		Map<String, Object> s = shareObject(req.state, share(req.state, lng(req.require("share_id"))), 0);
		Map<String, Object> pic = new LinkedHashMap<>();
		pic.put("src", s.get("src"));
		pic.put("share_id", s.get("share_id"));
		List<Object> pics = new ArrayList<>();
		pics.add(pic);
		s.put("user_pic_list", pics);
		return Response.ok(s);
	}

	static Object getComment(Request req) {
		List<Map<String, Object>> cmts = commentsOf(req.state, lng(req.require("share_id")));
		int page = Math.max(1, req.intParam("page", 1));
		List<Map<String, Object>> out = new ArrayList<>();
		for (int i = (page - 1) * 20; i < Math.min(cmts.size(), page * 20); i++) out.add(commentObject(req.state, cmts.get(i)));
		return Response.ok(out);
	}

	static Object sendComment(Request req) {
		long uid = lng(req.require("uid"));
		if (user(req.state, uid) == null) throw new ApiException("请先登录");
		long id = lng(share(req.state, lng(req.require("share_id"))).get("share_id"));
		String content = req.param("content", "").trim();
		if (content.isEmpty()) throw new ApiException("评论内容不能为空");
		List<Map<String, Object>> all = comments(req.state);
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("comment_id", (long) all.size() + 1);
		c.put("share_id", id);
		c.put("uid", uid);
		c.put("content", content);
		c.put("parent_id", lng(req.param("comment_id", "0")));
		c.put("create_time", req.state.nowSeconds());
		all.add(c);
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("comment_id", c.get("comment_id"));
		return Response.ok(data, "评论成功");
	}
}
