// Part of the stand-in for the app's backend server (which can't be had): module "old", the routes of
// the older version's pro works, hairdresser lists and hairstyle search; follows are
// OldShowRoutes', shares OldRoutes', likes and comments OldFeedRoutes'.
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Routes (index.php?s=/app/old/&lt;method&gt;, envelope as in {@link OldRoutes}). A pro work is a share
 * with is_pro 1 (old/sharePublish with is_pro, or old/sharePublish2); a hairdresser is an old user of gid 8.
 * <ul>
 * <li>old/getProShowList: uid (viewer), page (10 a page), hot 0 newest first / 1 most liked first.
 * data: pro works as JsonUtil.parseShareList reads them.</li>
 * <li>old/getProShowList_byHairer: uid (viewer), page (10 a page), type 1 新人 (newest registered first),
 * 2 人气 (most fans first), 3 明星 (most credits first). data: hairdressers as JsonUtil.parseHairerList
 * reads them: user fields, f_count (fans), a_count (follows), follow (1 = the viewer follows them),
 * photos (pro works), share_list (their pro works, newest first).</li>
 * <li>old/getProShowList_byHairer_keyword: the same with keyword: hairdressers whose nick name, salon or
 * address, or one of whose pro works' title, content or tags, holds it.</li>
 * <li>old/searchHair: keyword (words split by spaces), page (10 a page). data: shares, newest first, whose
 * title, content or tags hold every word, as JsonUtil.parseSearchHair reads them.</li>
 * <li>old/sharePublish2: uid, title, desc, price, waste, persist, phone, address, order_time, type, file pic.
 * Stores a pro work (content = desc; width and height of the picture); the user's shares +1.
 * data: {share_id}.</li>
 * </ul>
 * Following (old/showAttention) is OldShowRoutes'.
 */
public final class OldProRoutes {
	private OldProRoutes() {}

	private static final int PAGE = 10;

	static void register(StubServer s) {
		s.route("old/getProShowList", OldProRoutes::getProShowList);
		s.route("old/getProShowList_byHairer", OldProRoutes::getHairers);
		s.route("old/getProShowList_byHairer_keyword", OldProRoutes::getHairers);
		s.route("old/searchHair", OldProRoutes::searchHair);
		s.route("old/sharePublish2", OldProRoutes::sharePublish2);
	}

	private static long lng(Object v) {
		return OldFeedRoutes.lng(v);
	}

	private static String str(Map<String, Object> m, String k) {
		return OldFeedRoutes.str(m, k);
	}

	private static <T> List<T> page(List<T> all, int page) {
		int from = (Math.max(1, page) - 1) * PAGE;
		return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + PAGE));
	}

	/** The pro works, newest first. */
	private static List<Map<String, Object>> proWorks(State st) {
		List<Map<String, Object>> all = OldRoutes.shares(st), out = new ArrayList<>();
		for (int i = all.size() - 1; i >= 0; i--) if (lng(all.get(i).get("is_pro")) == 1) out.add(all.get(i));
		return out;
	}

	/** A share as parseShareList reads it, with the picture's size where it is known. */
	private static Map<String, Object> shareObject(State st, Map<String, Object> s, long viewer) {
		Map<String, Object> o = OldFeedRoutes.shareObject(st, s, viewer);
		o.put("width", lng(s.get("width")));
		o.put("height", lng(s.get("height")));
		return o;
	}

	private static boolean holds(String word, String... texts) {
		for (String t : texts) if (t.contains(word)) return true;
		return false;
	}

	static Object getProShowList(Request req) {
		State st = req.state;
		long viewer = lng(req.param("uid", "0"));
		List<Map<String, Object>> works = proWorks(st);
		if (req.intParam("hot", 0) == 1) {
			works.sort(Comparator.comparingInt((Map<String, Object> s) -> OldFeedRoutes.raisers(st, lng(s.get("share_id"))).size()).reversed());
		}
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> s : page(works, req.intParam("page", 1))) out.add(shareObject(st, s, viewer));
		return Response.ok(out);
	}

	static Object getHairers(Request req) {
		State st = req.state;
		long viewer = lng(req.param("uid", "0"));
		String keyword = req.param("keyword", "").trim();
		List<long[]> follows = OldShowRoutes.data(st).follows;
		List<Map<String, Object>> works = proWorks(st);
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> u : OldRoutes.users(st).values()) {
			if (lng(u.get("gid")) != 8) continue;
			long uid = lng(u.get("uid"));
			List<Map<String, Object>> mine = new ArrayList<>();
			boolean match = keyword.isEmpty() || holds(keyword, str(u, "nick_name"), str(u, "salon"), str(u, "address"));
			for (Map<String, Object> s : works) {
				if (lng(s.get("uid")) != uid) continue;
				mine.add(s);
				if (holds(keyword, str(s, "title"), str(s, "content"), str(s, "tags"))) match = true;
			}
			if (!match) continue;
			Map<String, Object> o = OldRoutes.userObject(u);
			o.remove("price_list");
			o.put("last_time", str(u, "last_time"));
			int fans = 0, attentions = 0;
			synchronized (OldShowRoutes.data(st)) {
				for (long[] f : follows) {
					if (f[1] == uid) fans++;
					if (f[0] == uid) attentions++;
				}
			}
			o.put("f_count", fans);
			o.put("a_count", attentions);
			o.put("follow", OldShowRoutes.follows(st, viewer, uid) ? 1 : 0);
			o.put("photos", mine.size());
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> s : mine) list.add(shareObject(st, s, viewer));
			o.put("share_list", list);
			rows.add(o);
		}
		int type = req.intParam("type", 1);
		Comparator<Map<String, Object>> by = type == 2 ? Comparator.comparingLong(o -> lng(o.get("f_count")))
				: type == 3 ? Comparator.comparingLong(o -> lng(o.get("credits")))
				: Comparator.comparingLong(o -> lng(o.get("reg_time")) * 100000 + lng(o.get("uid")));
		rows.sort(by.reversed());
		return Response.ok(new ArrayList<>(page(rows, req.intParam("page", 1))));
	}

	static Object searchHair(Request req) {
		State st = req.state;
		String[] words = req.param("keyword", "").trim().split("\\s+");
		List<Map<String, Object>> all = OldRoutes.shares(st), out = new ArrayList<>();
		for (int i = all.size() - 1; i >= 0; i--) {
			Map<String, Object> s = all.get(i);
			boolean every = true;
			for (String w : words) if (!holds(w, str(s, "title"), str(s, "content"), str(s, "tags"))) every = false;
			if (every) out.add(s);
		}
		List<Map<String, Object>> data = new ArrayList<>();
		for (Map<String, Object> s : page(out, req.intParam("page", 1))) {
			Map<String, Object> u = OldFeedRoutes.user(st, lng(s.get("uid")));
			Map<String, Object> o = new LinkedHashMap<>();
			o.put("uid", lng(s.get("uid")));
			o.put("share_id", lng(s.get("share_id")));
			o.put("thumb", str(s, "thumb"));
			o.put("src", str(s, "src"));
			o.put("width", lng(s.get("width")));
			o.put("height", lng(s.get("height")));
			o.put("avatar", str(u, "avatar"));
			o.put("nick_name", str(u, "nick_name"));
			o.put("content", str(s, "content"));
			data.add(o);
		}
		return Response.ok(data);
	}

	static Object sharePublish2(Request req) {
		Map<String, Object> u = OldRoutes.user(req);
		Request.FilePart pic = req.file("pic");
		String src = OldRoutes.storeImage(req, "pic");
		List<Map<String, Object>> shares = OldRoutes.shares(req.state);
		Map<String, Object> s = new LinkedHashMap<>();
		synchronized (shares) {
			s.put("share_id", shares.size() + 1);
			s.put("uid", lng(u.get("uid")));
			s.put("src", src);
			s.put("thumb", src);
			s.put("title", req.param("title", ""));
			s.put("content", req.param("desc", ""));
			for (String k : new String[] {"price", "waste", "persist", "phone", "address", "order_time", "type"}) {
				s.put(k, req.param(k, ""));
			}
			s.put("tags", "");
			s.put("is_pro", 1);
			s.put("create_time", req.state.nowSeconds());
			try {
				BufferedImage img = ImageIO.read(new ByteArrayInputStream(pic.bytes));
				if (img != null) {
					s.put("width", img.getWidth());
					s.put("height", img.getHeight());
				}
			} catch (java.io.IOException e) {
				// 读不出尺寸:宽高为0
			}
			shares.add(s);
		}
		u.put("shares", String.valueOf(lng(u.get("shares")) + 1));
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("share_id", s.get("share_id"));
		return Response.ok(data, "分享成功");
	}
}
