// Part of the stand-in for the app's backend server (which can't be had): module "necessityApi".
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

final class NecessityRoutes {
    private NecessityRoutes() {}

    /** Fields appId, appKey (any accepted). data: {token, time (unix seconds, string)}. */
    static Object getAppToken(Request req) {
        State st = req.state;
        Map<String, String> data = new LinkedHashMap<>();
        data.put("token", st.newAppToken());
        data.put("time", st.nowSeconds());
        return Response.ok(data, "获取成功");
    }
}
