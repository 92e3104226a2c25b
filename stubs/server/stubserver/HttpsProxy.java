// Part of the stand-in for the app's backend server (which can't be had): its https side.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Comparator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * The https side, for the app's three https calls (user/setPenny|setCoin|setRed on
 * https://v4.service.example). A second listener on 127.0.0.1 (free port), used as the JVM's https proxy
 * (https.proxyHost/https.proxyPort): it reads the {@code CONNECT host:443} request, answers
 * {@code 200 Connection established}, serves TLS on that socket with a self-signed certificate and pipes
 * the decrypted bytes to the plain HttpServer, so every route answers over https as it does over http.
 *
 * <p>The certificate (RSA 2048, SAN v4.service.example, localhost, 127.0.0.1) is made once per JVM by the
 * JDK's keytool into {@code java.io.tmpdir/stubserver-tls-<pid>/}: server.p12 (the key) and trust.p12 (the
 * certificate only, for javax.net.ssl.trustStore), both PKCS12 with password {@link #STORE_PASSWORD}, and
 * deleted on exit. The JVM reads the trust store once, at its first TLS use, so every server started in
 * the JVM serves that same certificate. Nothing binary is committed.
 */
final class HttpsProxy {

    static final String STORE_PASSWORD = "stubserver";
    static final String STORE_TYPE = "PKCS12";
    private static final String SAN = "SAN=dns:v4.service.example,dns:localhost,ip:127.0.0.1";

    private static Path[] stores; // {key store, trust store}, once per JVM

    private final int httpPort;
    private final SSLSocketFactory tls;
    private final ServerSocket listener;
    private final ExecutorService executor;
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();

    /** Binds the listener; {@code httpPort} is the plain HttpServer the tunnels lead to. */
    HttpsProxy(int httpPort) throws IOException {
        this.httpPort = httpPort;
        this.tls = serverContext().getSocketFactory();
        this.listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server-https");
            t.setDaemon(true);
            return t;
        });
    }

    void start() {
        executor.execute(this::acceptLoop);
    }

    int port() {
        return listener.getLocalPort();
    }

    void stop() {
        close(listener);
        for (Socket s : open) close(s);
        executor.shutdownNow();
    }

    /** The trust store (PKCS12, {@link #STORE_PASSWORD}) holding the certificate the server presents. */
    static Path trustStore() throws IOException {
        return stores()[1];
    }

    // ---- tunnels ---------------------------------------------------------------------------

    private void acceptLoop() {
        while (!listener.isClosed()) {
            Socket raw;
            try {
                raw = listener.accept();
            } catch (IOException e) {
                return; // closed by stop()
            }
            open.add(raw);
            executor.execute(() -> tunnel(raw));
        }
    }

    /** CONNECT, then TLS, then pipe both ways to the HttpServer until either side closes. */
    private void tunnel(Socket raw) {
        Socket plain = null;
        try {
            String target = readConnect(raw.getInputStream());
            OutputStream out = raw.getOutputStream();
            if (target == null) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                        .getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            int colon = target.lastIndexOf(':');
            String host = colon < 0 ? target : target.substring(0, colon);
            SSLSocket ssl = (SSLSocket) tls.createSocket(raw, host, raw.getPort(), true);
            ssl.setUseClientMode(false);
            ssl.startHandshake();
            StubServer.log("CONNECT " + target + " (TLS)");
            plain = new Socket(InetAddress.getLoopbackAddress(), httpPort);
            open.add(plain);
            Socket server = plain;
            executor.execute(() -> pipe(server, ssl, raw));
            pipe(ssl, server, raw);
        } catch (IOException e) {
            if (!listener.isClosed()) StubServer.log("https tunnel: " + e);
        } finally {
            close(raw);
            close(plain);
            open.remove(raw);
            if (plain != null) open.remove(plain);
        }
    }

    /** Copies {@code from}'s input to {@code to}'s output until EOF or error, then closes both ends
     *  (the raw socket under the TLS one too, which unblocks the other direction). */
    private static void pipe(Socket from, Socket to, Socket raw) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[16384];
            for (int n; (n = in.read(buf)) >= 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // the other side went away
        } finally {
            close(raw);
            close(from);
            close(to);
        }
    }

    /** Reads the proxy request head byte by byte (not a byte of TLS further); "host:port" of a CONNECT, else null. */
    private static String readConnect(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0) {
            head.write(b);
            String s = head.toString(StandardCharsets.ISO_8859_1);
            if (s.endsWith("\r\n\r\n") || s.endsWith("\n\n")) break;
            if (head.size() > 16384) return null;
        }
        String[] first = head.toString(StandardCharsets.ISO_8859_1).split("\r?\n", 2)[0].split(" ");
        return first.length >= 2 && first[0].equalsIgnoreCase("CONNECT") ? first[1] : null;
    }

    private static void close(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
            // closing anyway
        }
    }

    // ---- certificate -----------------------------------------------------------------------

    private static SSLContext serverContext() throws IOException {
        try {
            KeyStore ks = KeyStore.getInstance(STORE_TYPE);
            try (InputStream in = Files.newInputStream(stores()[0])) {
                ks.load(in, STORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, STORE_PASSWORD.toCharArray());
            // The first TLS provider, as on the client side (Robolectric puts Conscrypt first, and the
            // JDK's own TLS then fails to initialise in that JVM).
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (GeneralSecurityException e) {
            throw new IOException("stub server TLS set-up failed", e);
        }
    }

    /** The key store and trust store, made on first use. The directory is named by the process id, so
     *  server classes loaded twice in one JVM (e.g. by two test class loaders) still share one certificate. */
    private static synchronized Path[] stores() throws IOException {
        if (stores != null) return stores;
        Path dir = Paths.get(System.getProperty("java.io.tmpdir"), "stubserver-tls-" + ProcessHandle.current().pid());
        Path key = dir.resolve("server.p12");
        Path trust = dir.resolve("trust.p12");
        if (!Files.exists(trust)) {
            Path tmp = Files.createTempDirectory("stubserver-tls-new-");
            makeStores(tmp.resolve("server.p12"), tmp.resolve("trust.p12"));
            try {
                Files.move(tmp, dir, StandardCopyOption.ATOMIC_MOVE);
            } catch (IOException e) {
                deleteTree(tmp); // another class loader made it meanwhile; use that one
                if (!Files.exists(trust)) throw e;
            }
            dir.toFile().deleteOnExit(); // runs after the files' (reverse order of registration)
            key.toFile().deleteOnExit();
            trust.toFile().deleteOnExit();
        }
        stores = new Path[] {key, trust};
        return stores;
    }

    private static void makeStores(Path key, Path trust) throws IOException {
        File bin = new File(System.getProperty("java.home"), "bin");
        File keytool = new File(bin, File.separatorChar == '\\' ? "keytool.exe" : "keytool");
        ProcessBuilder pb = new ProcessBuilder(keytool.exists() ? keytool.getPath() : "keytool",
                "-genkeypair", "-alias", "stubserver", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=v4.service.example", "-ext", SAN,
                "-keystore", key.toString(), "-storetype", STORE_TYPE,
                "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD, "-noprompt");
        pb.redirectErrorStream(true);
        Process p = pb.start();
        String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (p.waitFor() != 0) throw new IOException("keytool failed: " + output);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted while running keytool", e);
        }
        try {
            KeyStore ks = KeyStore.getInstance(STORE_TYPE);
            try (InputStream in = Files.newInputStream(key)) {
                ks.load(in, STORE_PASSWORD.toCharArray());
            }
            Certificate cert = ks.getCertificate("stubserver");
            KeyStore ts = KeyStore.getInstance(STORE_TYPE);
            ts.load(null, null);
            ts.setCertificateEntry("stubserver", cert);
            try (OutputStream out = Files.newOutputStream(trust)) {
                ts.store(out, STORE_PASSWORD.toCharArray());
            }
        } catch (GeneralSecurityException e) {
            throw new IOException("cannot write the stub server's trust store", e);
        }
    }

    private static void deleteTree(Path dir) {
        try (Stream<Path> s = Files.walk(dir)) {
            s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException e) {
            // best effort
        }
    }
}
