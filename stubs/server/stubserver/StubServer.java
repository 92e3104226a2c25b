// Stand-in for the app's backend server, which can't be had. A small working replacement that
// tests start in-process: it answers the app's "index.php?s=<route>" calls for every host, computed
// from in-memory state (State) seeded from seed.json. Routes follow the project's shared api.md.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * In-process HTTP server on 127.0.0.1 (free port). Every request, whatever its host and path, is
 * dispatched on the route taken from the {@code s} query parameter (see {@link Request#routeKey}).
 * Handlers run one at a time while holding the lock of {@link #state()}, so they need no locking.
 * A second listener ({@link HttpsProxy}) serves the same routes over https, as the JVM's https proxy.
 *
 * <p>Adding a route: one line in {@link #registerRoutes()}, e.g.
 * {@code route("user/sendRegSms", UserRoutes::sendRegSms);} where the handler is
 * {@code static Object sendRegSms(Request req)} returning a {@link Response} (or a String sent verbatim).
 */
public final class StubServer {

    /** A route handler. Return a {@link Response}, or a String that is sent verbatim as the JSON body.
     *  Throw {@link ApiException} for a business failure (answered as a failure envelope). */
    @FunctionalInterface
    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    private final HttpServer http;
    private final HttpsProxy https;
    private final ExecutorService executor;
    private final State state;
    private final Map<String, Handler> routes = new LinkedHashMap<>();

    private StubServer() throws IOException {
        this.state = new State();
        registerRoutes();
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        this.https = new HttpsProxy(port());
    }

    /** The routes, one line each: route key "module/action" (case-insensitive) to handler. */
    private void registerRoutes() {
        route("necessityApi/getAppToken", NecessityRoutes::getAppToken); // api.md A1
        route("supportCity/cityList", CityRoutes::cityList);             // api.md H4
        route("user/login", UserRoutes::login);                          // api.md A2
        route("user/register", UserRoutes::register);                    // api.md A3
        route("user/sendRegSms", UserRoutes::sendRegSms);                // api.md A4
        route("user/sendFindPwdSms", UserRoutes::sendFindPwdSms);        // api.md A5
        route("user/findPwd", UserRoutes::findPwd);                      // api.md A6
        route("user/setPayPwd", UserRoutes::setPayPwd);                  // api.md B5
        route("user/sendPayPwdSms", UserRoutes::sendPayPwdSms);          // api.md B6
        route("user/setPenny", UserRoutes::setPenny);                    // api.md B7 (also https)
        route("user/setCoin", UserRoutes::setCoin);                      // api.md B8 (also https)
        route("user/setRed", UserRoutes::setRed);                        // api.md B9 (also https)
        route("view/viewList", HistoryRoutes::viewList);                 // api.md J8 (proposed route)
        route("view/delView", HistoryRoutes::delView);                   // api.md J9
        route("collect/collectList", HistoryRoutes::collectList);        // api.md J6
        route("collect/delCollect", HistoryRoutes::delCollect);          // api.md J7
        route("order/evaluateOrder", HistoryRoutes::evaluateOrder);      // api.md K5
        route("weibo/weiboList", ZoneRoutes::weiboList);                 // api.md F1 (proposed URL)
        route("weibo/weiboDetail", ZoneRoutes::weiboDetail);             // api.md F2 (proposed URL)
        route("weibo/shareWeibo", ZoneRoutes::shareWeibo);               // api.md F3 (proposed URL)
        route("weibo/sendWeiboSecond", ZoneRoutes::sendWeiboSecond);     // api.md F4
        route("weibo/delWeibo", ZoneRoutes::delWeibo);                   // api.md F5
        route("support/supportWeibo", ZoneRoutes::supportWeibo);         // api.md F6
        route("support/delSupport", ZoneRoutes::delSupport);             // api.md F7
        route("weiboComment/addComment", ZoneRoutes::addComment);        // api.md F8
        route("weiboComment/delComment", ZoneRoutes::delComment);        // api.md F9
        route("reward/addReward", ZoneRoutes::addReward);                // api.md F10
        route("bill/billList", MoneyRoutes::billList);                   // api.md L1
        route("recharge/submitOrder", MoneyRoutes::rechargeOrder);       // api.md L2
        route("advance/advanceSms", MoneyRoutes::advanceSms);            // api.md C5
        route("user/bankDetail", MoneyRoutes::bankDetail);               // api.md C3
        route("withdraw/addWithdraw", MoneyRoutes::withdraw);            // api.md C6 (proposed route)
        route("bonus/bonusList", MoneyRoutes::bonusList);                // api.md L14
        route("bonus/transfer", MoneyRoutes::bonusTransfer);             // api.md L15
        route("coinLog/logList", MoneyRoutes::coinLogList);              // api.md M1
        route("coinLog/transCoin", MoneyRoutes::transCoin);              // api.md M2
        route("transferMoney/addTransfer", MoneyRoutes::addTransfer);    // api.md L3
        route("transferMoney/batchTransfer", MoneyRoutes::batchTransfer); // api.md L4
        route("payQrcode/userPay", MoneyRoutes::userPay);                // api.md L11
        route("payQrcode/userPayShop", MoneyRoutes::userPayShop);        // api.md L13
        route("order/accountPay", MoneyRoutes::orderAccountPay);         // api.md K7 (proposed route)
        route("redPacket/privateRed", MoneyRoutes::privateRed);          // api.md L5
        route("redPacket/groupRed", MoneyRoutes::groupRed);              // api.md L6
        route("redPacket/getRed", MoneyRoutes::getRed);                  // api.md L7
        route("redPacket/redDetail", MoneyRoutes::redDetail);            // api.md L8
        route("userCard/transCard", MoneyRoutes::transCard);             // api.md N5
        route("Region/getGpsInfo", HomeRoutes::getGpsInfo);               // api.md H3
        route("necessityApi/getAdvs", HomeRoutes::getAdvs);             // api.md H1
        route("navigation/navListSecond", HomeRoutes::navListSecond);    // api.md H2
        route("payQrcode/addQrcode", HomeRoutes::addQrcode);             // api.md L9
        route("payQrcode/payQrcodeinfo", HomeRoutes::payQrcodeinfo);     // api.md L10
        route("userCard/fhCardList", HomeRoutes::fhCardList);            // api.md N3
        route("youhui/youhuiList", HomeRoutes::youhuiList);              // api.md N1
        route("shop/shopListSecond", HomeRoutes::shopListSecond);        // api.md I1
        route("XbCategory/getlist", XbRoutes::categories);              // api.md G1
        route("XbVideo/getlist", XbRoutes::list);                        // api.md G3 (proposed route)
        route("XbVideo/viewAdd", XbRoutes::viewAdd);                     // api.md G4 (proposed route)
        route("XbVideo/update", XbRoutes::update);                       // api.md G2
        route("Report/report", XbRoutes::report);                        // api.md B12
        ChatRoutes.register(this);                                       // api.md B2, D1-D8, E1
        MeRoutes.register(this);                                         // api.md B1, B3, B11, C1, C2, C4
        ShopRoutes.register(this);                                       // api.md I2-I8, I10, I11, J1, J3-J5
        OldRoutes.register(this);                                        // older version: old/<method>
        OldShowRoutes.register(this);                                    // older version: spaces, messages, bookings
        OldThirdRoutes.register(this);                                   // older version: orders, shops, SMS, coins (issue 18)
        OldShareRoutes.register(this);                                   // older version: service shares, SMS register/reset, payee verification, shop lists (issue 18)
        OldOrderRoutes.register(this);                                   // older version: orders, evaluations, balance (issue 18)
        OldDesignRoutes.register(this);                                  // older version: hair-design assets (old/getHairPackages, getHairs, hairFile)
        OldZeroRoutes.register(this);                                    // older version: offers, coins, DIY articles
        OldFeedRoutes.register(this);                                    // older version: home, feed, comments (issue 14)
        OldSearchRoutes.register(this);                                  // older version: searches by price, nearby users (issue 14)
        OldSpaceRoutes.register(this);                                   // older version: works, store photos, collections, regions
        OldProRoutes.register(this);                                     // older version: pro works, hairdressers, hairstyle search (issue 14)
    }

    // ---- public API ------------------------------------------------------------------------

    /** Binds 127.0.0.1 on a free port, starts serving and returns the running server. */
    public static StubServer start() {
        try {
            StubServer s = new StubServer();
            s.http.start();
            s.https.start();
            log("started on 127.0.0.1:" + s.port() + ", https proxy on 127.0.0.1:" + s.httpsPort());
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Port of the https proxy listener (CONNECT, then TLS; see {@link HttpsProxy}). */
    public int httpsPort() {
        return https.port();
    }

    /** Base URL for direct (non-proxied) calls, e.g. {@code base() + "/index.php?s=/app/..."}. */
    public String base() {
        return "http://127.0.0.1:" + port();
    }

    /** Routes all http and https traffic of this JVM through this server (http.proxyHost/http.proxyPort,
     *  https.proxyHost/https.proxyPort), so the app's URLs keep their hosts and still reach it, and makes
     *  the JVM trust the server's certificate (javax.net.ssl.trustStore, password and type). The JVM reads
     *  the trust store once, at its first TLS use: call this before any https connection. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(httpsPort()));
        try {
            System.setProperty("javax.net.ssl.trustStore", HttpsProxy.trustStore().toString());
        } catch (IOException e) {
            throw new IllegalStateException("stub server trust store missing", e);
        }
        System.setProperty("javax.net.ssl.trustStorePassword", HttpsProxy.STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", HttpsProxy.STORE_TYPE);
    }

    /** Stops serving. Clears the http(s).proxyHost/proxyPort properties that still point at this server
     *  (the trust store properties stay: the JVM has read them once and for all). */
    public void stop() {
        clearProxy("http", port());
        clearProxy("https", httpsPort());
        https.stop();
        http.stop(0);
        executor.shutdownNow();
        log("stopped");
    }

    private static void clearProxy(String scheme, int port) {
        if (String.valueOf(port).equals(System.getProperty(scheme + ".proxyPort"))
                && "127.0.0.1".equals(System.getProperty(scheme + ".proxyHost"))) {
            System.clearProperty(scheme + ".proxyHost");
            System.clearProperty(scheme + ".proxyPort");
        }
    }

    /** The in-memory state; lock it ({@code synchronized (server.state())}) when touching it from tests
     *  while requests may be running. */
    public State state() {
        return state;
    }

    /** Registers (or replaces) a route. Key "module/action", case-insensitive, "app/" and leading "/" optional. */
    public StubServer route(String key, Handler handler) {
        synchronized (routes) {
            routes.put(Request.normaliseKey(key), handler);
        }
        return this;
    }

    /** One line to stderr; used for the request log and for things a test must read (e.g. SMS codes). */
    public static void log(String line) {
        System.err.println("[stub-server] " + line);
    }

    // ---- dispatch --------------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        byte[] body;
        String contentType = "application/json; charset=utf-8";
        try {
            Request req;
            try (InputStream in = ex.getRequestBody()) {
                req = Request.from(ex, in.readAllBytes(), state);
            }
            log(req.method + " " + req.route + " " + req.params
                    + (req.files.isEmpty() ? "" : " files=" + req.files.keySet()));
            Handler h;
            synchronized (routes) {
                h = routes.get(req.route);
            }
            Object out;
            if (h == null) {
                log("UNKNOWN ROUTE " + req.route + " (s=" + req.s + ", " + req.uri + ")");
                out = Response.fail(404, "unknown route: " + req.route);
            } else {
                try {
                    synchronized (state) {
                        out = h.handle(req);
                    }
                } catch (ApiException e) {
                    out = Response.fail(e.code, e.getMessage());
                }
            }
            if (out instanceof Response) {
                Response r = (Response) out;
                body = r.bytes();
                contentType = r.contentType();
                if (r.isEnvelope()) log("  -> " + (r.isSuccess() ? "ok" : "fail") + " " + r.msg());
            } else if (out instanceof String) {
                body = ((String) out).getBytes(StandardCharsets.UTF_8);
            } else {
                throw new IllegalStateException("handler for " + req.route + " returned "
                        + (out == null ? "null" : out.getClass().getName()));
            }
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            log("ERROR " + sw);
            body = Response.fail(500, "server error: " + e).bytes();
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static String lower(String s) {
        return s.toLowerCase(Locale.ROOT);
    }
}
