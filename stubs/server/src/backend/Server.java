/*
 * Answers the app's HTTPS requests, either by running a registered script or by serving a file.
 * start() first fills the shared scripts map through each group's register(), then opens the
 * listener with eight daemon threads; the backend.started property makes any later call a no-op.
 * handle() collapses repeated slashes and drops the first folder, so
 * "/android_app//Recorded_Course/X.php" looks up "Recorded_Course/X.php". A script reads the query
 * fields, then the form body's fields, which replace any query field with the same key; it runs
 * under a lock on data, so scripts that change the in-memory rows run one at a time. Any other
 * path is served from the files folder, honouring a byte Range, and any exception becomes a 500
 * reply carrying its text.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's PHP backend. It answers every script the app calls, routed by the
 * script's path after the first folder (android_app/, android_ooacademy/, ...) whatever the host,
 * and computes each answer from the data file (loaded once, kept in memory) and the fields the app
 * sends. Paths that name no script are served from stubs/server/files/. It listens on
 * port 443 of the loopback address that the setting backend.address names (127.0.0.1 unless
 * set) with the TLS key that prepare-build.sh makes; the build's hosts file points the
 * code's *.example hosts here.
 */
public final class Server {
    /** One PHP script: the request's fields in, the JSON reply out. */
    public interface Script {
        JSONObject answer(Map<String, String> fields) throws Exception;
    }

    public static final Data data = new Data(new File("stubs/server/data.jsonl"));
    private static final File FILES = new File("stubs/server/files");
    private static final Map<String, Script> scripts = new HashMap<>();

    private Server() {
    }

    static void script(String path, Script script) {
        scripts.put(path, script);
    }

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (System.getProperty("backend.started") != null) {
            return;
        }
        Basics.register();
        TestPacks.register();
        Courses.register();
        Videos.register();
        FreeTests.register();
        Ebooks.register();
        RecordedCourses.register();
        MockTests.register();
        OldPapers.register();
        InfoScreens.register();
        PurchasedCourses.register();
        Purchases.register();
        Home.register();
        RankingQuiz.register();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/server.p12")) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(System.getProperty("backend.address", "127.0.0.1"), 443), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.setExecutor(Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", Server::handle);
        server.start();
        System.setProperty("backend.started", "true");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            // "/android_app//Recorded_Course/X.php" -> "Recorded_Course/X.php"
            String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
            String relative = path.substring(path.indexOf('/', 1) + 1);
            Script script = scripts.get(relative);
            if (script != null) {
                Map<String, String> fields = fields(exchange);
                JSONObject reply;
                synchronized (data) {
                    reply = script.answer(fields);
                }
                send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                file(exchange, new File(FILES, URLDecoder.decode(relative, "UTF-8")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The query's and the form body's fields. */
    private static Map<String, String> fields(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), fields);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(body);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parse(body.toString(StandardCharsets.UTF_8), fields);
        }
        return fields;
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** A static file, with byte ranges for players that ask for them. */
    private static void file(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile() || !file.getCanonicalPath().startsWith(FILES.getCanonicalPath())) {
            send(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = java.net.URLConnection.guessContentTypeFromName(file.getName());
        if (file.getName().toLowerCase().endsWith(".pdf")) {
            type = "application/pdf";
        }
        long length = file.length();
        long from = 0;
        long to = length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        int status = 200;
        if (range != null && range.startsWith("bytes=")) {
            String[] ends = range.substring(6).split("-", -1);
            from = Long.parseLong(ends[0]);
            if (!ends[1].isEmpty()) {
                to = Math.min(Long.parseLong(ends[1]), length - 1);
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
        }
        byte[] bytes = new byte[(int) (to - from + 1)];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(from);
            in.readFully(bytes);
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        send(exchange, status, type == null ? "application/octet-stream" : type, bytes);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the server alone until the process is stopped. */
    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }
}
