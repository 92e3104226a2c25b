// Stand-in for the app's backend server, which can't be had. A small working replacement that
// tests start in-process: it answers the app's "index.php?s=<route>" calls for every host, computed
// from in-memory state (State) seeded from seed.json.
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
        route("necessityApi/getAppToken", NecessityRoutes::getAppToken);
        route("supportCity/cityList", CityRoutes::cityList);
        route("user/login", UserRoutes::login);
        route("user/register", UserRoutes::register);
        route("user/sendRegSms", UserRoutes::sendRegSms);
        route("user/sendFindPwdSms", UserRoutes::sendFindPwdSms);
        route("user/findPwd", UserRoutes::findPwd);
        route("user/setPayPwd", UserRoutes::setPayPwd);
        route("user/sendPayPwdSms", UserRoutes::sendPayPwdSms);
        route("user/setPenny", UserRoutes::setPenny);                    // (https)
        route("user/setCoin", UserRoutes::setCoin);                      // (https)
        route("user/setRed", UserRoutes::setRed);                        // (https)
        route("view/viewList", HistoryRoutes::viewList);
        route("view/delView", HistoryRoutes::delView);
        route("collect/collectList", HistoryRoutes::collectList);
        route("collect/delCollect", HistoryRoutes::delCollect);
        route("order/evaluateOrder", HistoryRoutes::evaluateOrder);
        route("weibo/weiboList", ZoneRoutes::weiboList);
        route("weibo/weiboDetail", ZoneRoutes::weiboDetail);
        route("weibo/shareWeibo", ZoneRoutes::shareWeibo);
        route("weibo/sendWeiboSecond", ZoneRoutes::sendWeiboSecond);
        route("weibo/delWeibo", ZoneRoutes::delWeibo);
        route("support/supportWeibo", ZoneRoutes::supportWeibo);
        route("support/delSupport", ZoneRoutes::delSupport);
        route("weiboComment/addComment", ZoneRoutes::addComment);
        route("weiboComment/delComment", ZoneRoutes::delComment);
        route("reward/addReward", ZoneRoutes::addReward);
        route("bill/billList", MoneyRoutes::billList);
        route("recharge/submitOrder", MoneyRoutes::rechargeOrder);
        route("advance/advanceSms", MoneyRoutes::advanceSms);
        route("user/bankDetail", MoneyRoutes::bankDetail);
        route("withdraw/addWithdraw", MoneyRoutes::withdraw);
        route("bonus/bonusList", MoneyRoutes::bonusList);
        route("bonus/transfer", MoneyRoutes::bonusTransfer);
        route("coinLog/logList", MoneyRoutes::coinLogList);
        route("coinLog/transCoin", MoneyRoutes::transCoin);
        route("transferMoney/addTransfer", MoneyRoutes::addTransfer);
        route("transferMoney/batchTransfer", MoneyRoutes::batchTransfer);
        route("payQrcode/userPay", MoneyRoutes::userPay);
        route("payQrcode/userPayShop", MoneyRoutes::userPayShop);
        route("order/accountPay", MoneyRoutes::orderAccountPay);
        route("redPacket/privateRed", MoneyRoutes::privateRed);
        route("redPacket/groupRed", MoneyRoutes::groupRed);
        route("redPacket/getRed", MoneyRoutes::getRed);
        route("redPacket/redDetail", MoneyRoutes::redDetail);
        route("userCard/transCard", MoneyRoutes::transCard);
        route("Region/getGpsInfo", HomeRoutes::getGpsInfo);
        route("necessityApi/getAdvs", HomeRoutes::getAdvs);
        route("navigation/navListSecond", HomeRoutes::navListSecond);
        route("payQrcode/addQrcode", HomeRoutes::addQrcode);
        route("payQrcode/payQrcodeinfo", HomeRoutes::payQrcodeinfo);
        route("userCard/fhCardList", HomeRoutes::fhCardList);
        route("youhui/youhuiList", HomeRoutes::youhuiList);
        route("shop/shopListSecond", HomeRoutes::shopListSecond);
        route("XbCategory/getlist", XbRoutes::categories);
        route("XbVideo/getlist", XbRoutes::list);
        route("XbVideo/viewAdd", XbRoutes::viewAdd);
        route("XbVideo/update", XbRoutes::update);
        route("Report/report", XbRoutes::report);
        ChatRoutes.register(this);
        MeRoutes.register(this);
        ShopRoutes.register(this);
        OldRoutes.register(this);                                        // older version: old/<method>
        OldShowRoutes.register(this);                                    // older version: spaces, messages, bookings
        OldThirdRoutes.register(this);                                   // older version: orders, shops, SMS, coins
        OldShareRoutes.register(this);                                   // older version: service shares, SMS register/reset, payee verification, shop lists
        OldOrderRoutes.register(this);                                   // older version: orders, evaluations, balance
        OldDesignRoutes.register(this);                                  // older version: hair-design assets (old/getHairPackages, getHairs, hairFile)
        OldZeroRoutes.register(this);                                    // older version: offers, coins, DIY articles
        OldFeedRoutes.register(this);                                    // older version: home, feed, comments
        OldSearchRoutes.register(this);                                  // older version: searches by price, nearby users
        OldSpaceRoutes.register(this);                                   // older version: works, store photos, collections, regions
        OldProRoutes.register(this);                                     // older version: pro works, hairdressers, hairstyle search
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
