// Part of the stand-in for the app's backend server (which can't be had): module "old", the routes of
// the older version's searches for hairdressers by price and for nearby users; follows are
// OldShowRoutes'.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes (index.php?s=/app/old/&lt;method&gt;, envelope as in {@link OldRoutes}); users are
 * OldRoutes.users, follows OldShowRoutes'. Both answer search users as JsonUtil.parseSearchForUsers
 * reads them: uid, nick_name, salon, address, is_daren, avatar, gid, price (the user's "price"), follow
 * (1 = the viewer uid follows them), province, city, province_id, city_id, mobile, credits, and distance
 * (km from the sent lng/lat to the user's stored position, left out when either is unknown). 10 a page.
 * <ul>
 * <li>old/searchPrice: level (0..3, the price level of UserInfoBean.PriceList), type (1 洗剪吹 xjc,
 * 2 烫发 tf, 3 染发 rf, 4 护理 hl), page, uid (viewer, 0 = none), lng, lat. data: the hairdressers (gid 8)
 * whose set price level for that service is level, nearest first.</li>
 * <li>old/searchForUsers: keyword (in nick name or salon; "" = all), page, gid (7 customers, 8 hairdressers
 * and salons), type (sent as 1, not used), uid (viewer), lng, lat, sort (distance: nearest first, unknown
 * last; price: cheapest first; credits: most first).</li>
 * </ul>
 */
public final class OldSearchRoutes {
	private OldSearchRoutes() {}

	/** The user field of each service type. */
	private static final String[] SERVICES = {"xjc", "tf", "rf", "hl"};

	static void register(StubServer s) {
		s.route("old/searchPrice", OldSearchRoutes::searchPrice);
		s.route("old/searchForUsers", OldSearchRoutes::searchForUsers);
	}

	static Object searchPrice(Request req) {
		int type = req.intParam("type", 0);
		if (type < 1 || type > SERVICES.length) throw new ApiException(400, "服务类型无效");
		String field = SERVICES[type - 1], level = req.param("level", "0").trim();
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> u : OldRoutes.users(req.state).values()) {
			if (OldFeedRoutes.lng(u.get("gid")) == 8 && level.equals(OldFeedRoutes.str(u, field).trim())) {
				found.add(searchUser(req, u));
			}
		}
		found.sort(nearestFirst());
		return Response.ok(page(found, req.intParam("page", 1)));
	}

	static Object searchForUsers(Request req) {
		int gid = req.intParam("gid", 7);
		String keyword = req.param("keyword", "").trim(), sort = req.param("sort", "distance");
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> u : OldRoutes.users(req.state).values()) {
			long g = OldFeedRoutes.lng(u.get("gid"));
			if (gid == 7 ? g != 7 : g < 8) continue;
			if (!keyword.isEmpty() && !OldFeedRoutes.str(u, "nick_name").contains(keyword)
					&& !OldFeedRoutes.str(u, "salon").contains(keyword)) continue;
			found.add(searchUser(req, u));
		}
		if ("price".equals(sort)) {
			found.sort(Comparator.comparingDouble(o -> (Double) o.get("price")));
		} else if ("credits".equals(sort)) {
			found.sort(Comparator.comparingLong(o -> -(Long) o.get("credits")));
		} else {
			found.sort(nearestFirst());
		}
		return Response.ok(page(found, req.intParam("page", 1)));
	}

	private static Comparator<Map<String, Object>> nearestFirst() {
		return Comparator.comparingDouble(o -> o.containsKey("distance") ? (Double) o.get("distance") : Double.MAX_VALUE);
	}

	private static List<Map<String, Object>> page(List<Map<String, Object>> all, int page) {
		int from = Math.max(0, (page - 1) * 10);
		return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + 10)));
	}

	private static Map<String, Object> searchUser(Request req, Map<String, Object> u) {
		Map<String, Object> o = new LinkedHashMap<>();
		long uid = OldFeedRoutes.lng(u.get("uid"));
		o.put("uid", uid);
		for (String k : new String[] {"nick_name", "salon", "address", "avatar", "province", "city", "mobile"}) {
			o.put(k, OldFeedRoutes.str(u, k));
		}
		o.put("is_daren", OldFeedRoutes.lng(u.get("is_daren")));
		o.put("gid", OldFeedRoutes.lng(u.get("gid")));
		o.put("price", number(OldFeedRoutes.str(u, "price")));
		long viewer = OldFeedRoutes.lng(req.param("uid", "0"));
		o.put("follow", OldShowRoutes.follows(req.state, viewer, uid) ? 1 : 0);
		o.put("province_id", OldFeedRoutes.lng(u.get("province_id")));
		o.put("city_id", OldFeedRoutes.lng(u.get("city_id")));
		o.put("credits", OldFeedRoutes.lng(u.get("credits")));
		Double lat = numberOrNull(OldFeedRoutes.str(u, "lat")), lng = numberOrNull(OldFeedRoutes.str(u, "lng"));
		Double myLat = numberOrNull(req.param("lat", "")), myLng = numberOrNull(req.param("lng", ""));
		if (lat != null && lng != null && myLat != null && myLng != null) {
			o.put("distance", km(myLat, myLng, lat, lng));
		}
		return o;
	}

	private static double number(String s) {
		Double d = numberOrNull(s);
		return d == null ? 0 : d;
	}

	private static Double numberOrNull(String s) {
		try {
			return s == null || s.trim().isEmpty() ? null : Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	// great-circle distance
	private static double km(double lat1, double lng1, double lat2, double lng2) {
		double dl = Math.toRadians(lat2 - lat1), dn = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dl / 2) * Math.sin(dl / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(dn / 2) * Math.sin(dn / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
