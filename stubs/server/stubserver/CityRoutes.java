// Part of the stand-in for the app's backend server (which can't be had): module "supportCity".
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CityRoutes {
    private CityRoutes() {}

    static final int PAGE_SIZE = 20;
    private static final String[] CITY_KEYS = {"scity_id", "district_id", "is_hot", "first_letter", "name"};

    /**
     * Fields page (1-based, "0" = all) and optional is_hot ("1" = hot only).
     * data: array of {scity_id, district_id, is_hot, first_letter, name}, A-Z; never "sort". page echoed.
     */
    static Object cityList(Request req) {
        int page = req.intParam("page", 1);
        if (page < 0) throw new ApiException(400, "参数 page 无效: " + page);
        boolean hotOnly = "1".equals(req.param("is_hot", "").trim());

        List<Map<String, String>> matching = new ArrayList<>();
        for (Map<String, String> c : req.state.cities) {
            if (!hotOnly || "1".equals(c.get("is_hot"))) matching.add(c);
        }
        matching.sort(Comparator.comparing((Map<String, String> c) -> c.getOrDefault("first_letter", "")));

        int from = page == 0 ? 0 : Math.min(matching.size(), (page - 1) * PAGE_SIZE);
        int to = page == 0 ? matching.size() : Math.min(matching.size(), from + PAGE_SIZE);
        List<Map<String, String>> data = new ArrayList<>();
        for (Map<String, String> c : matching.subList(from, to)) {
            Map<String, String> out = new LinkedHashMap<>();
            for (String k : CITY_KEYS) out.put(k, c.getOrDefault(k, ""));
            data.add(out);
        }
        return Response.ok(data).page(req.param("page", String.valueOf(page)));
    }
}
