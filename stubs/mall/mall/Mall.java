// Stand-in for the mall's PHP backend: one in-memory store behind every ".example" host, reached through the JVM proxy settings.
package mall;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Mall.start() (once per JVM) serves every request; Mall.reset() reloads stubs/mall/seed.json into {@link #db}.
 * A handler is one line in an area file's init(), called from start():
 *   Mall.on("webapi/seller/add", r -> okReply(...));   // dir/controller/action ("" dir for the root index.php)
 *   Mall.on("User.getUser", r -> dataReply(0, "", ...)); // api1 ?service=… (keys are case-insensitive)
 *   Mall.on("htm/newguide/newguide.html", r -> page(...)); // plain path when there is neither
 * r.s("name") reads a query/form/multipart field ("" when absent), r.files the uploaded parts.
 * Replies: okReply/failReply {"code","msg","info"}; dataReply {"data":{…}} for xUtils callers; page() HTML.
 * Unrouted requests get the stored file of that path (uploads, seed "files") or the seed "pages" entry of that key.
 * A request carrying token and seller_id is refused with a page unless token = MD5ToUp(password MD5 + "_" + id).
 * Store (tests too): db, rows/where/row(table, field, value), seller(id), insert, s(row, field); code(phone) is the
 * last code sent to a phone. https: https.proxyPort is a CONNECT acceptor ending TLS with a certificate of its own.
 */
public class Mall {
    public static JsonObject db;
    public static final Map<String, byte[]> files = new HashMap<>();
    public static int port;
    public static final Gson gson = new Gson();
    static final Map<String, Route> routes = new HashMap<>();
    static final Random random = new Random();
    static KeyStore key;
    static SSLContext ssl;

    public interface Route {
        Reply handle(Req r) throws Exception;
    }

    public static class Part {
        public String name, filename;
        public byte[] bytes;
    }

    public static class Req {
        public String path;
        public final Map<String, String> params = new HashMap<>();
        public final List<Part> files = new ArrayList<>();

        public String s(String k) {
            String v = params.get(k);
            return v == null ? "" : v;
        }

        public boolean has(String k) {
            return params.containsKey(k);
        }

        public int i(String k, int def) {
            try {
                return Integer.parseInt(s(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    public static class Reply {
        public int status = 200;
        public String type;
        public byte[] body;

        Reply(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    public static void on(String key, Route h) {
        routes.put(key.toLowerCase(), h);
    }

    public static synchronized void start() throws Exception {
        if (port != 0) {
            return;
        }
        System.setProperty("java.awt.headless", "true");
        reset();
        AccountApi.init();
        HomeApi.init();
        MoneyApi.init();
        Pages.init();
        GoodsApi.init();
        OrderApi.init();
        ShopApi.init();
        MarketApi.init();
        PosApi.init();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", Mall::serve);
        http.start();
        port = http.getAddress().getPort();
        // https: a CONNECT acceptor that ends TLS itself (certificate for the two https hosts) and pipes to the server above
        File dir = Files.createTempDirectory("mall").toFile();
        File ks = new File(dir, "mall.p12");
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "mall",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=mall.example",
                "-ext", "SAN=dns:bills.example,dns:api.shop.example", "-storetype", "PKCS12",
                "-keystore", ks.getPath(), "-storepass", "changeit", "-keypass", "changeit").start().waitFor();
        key = KeyStore.getInstance("PKCS12", "SUN");
        key.load(new FileInputStream(ks), "changeit".toCharArray());
        KeyStore trust = KeyStore.getInstance("PKCS12", "SUN");
        trust.load(null, null);
        trust.setCertificateEntry("mall", key.getCertificate("mall"));
        File ts = new File(dir, "trust.p12");
        try (OutputStream out = new FileOutputStream(ts)) {
            trust.store(out, "changeit".toCharArray());
        }
        ServerSocket connect = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        daemon(() -> {
            while (true) {
                Socket s = connect.accept();
                daemon(() -> tunnel(s));
            }
        });
        System.setProperty("javax.net.ssl.trustStore", ts.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "" + connect.getLocalPort());
        System.setProperty("http.nonProxyHosts", "");
    }

    /** Reloads the seed: "@today" / "@today-N" in it become dates; "files" maps a path to "png" or a byte count. */
    public static synchronized void reset() throws Exception {
        File seed = new File("stubs/mall/seed.json");
        String text = new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8);
        // each area's seed-*.json beside it adds its rows: arrays of the same key are joined
        JsonObject all = new JsonParser().parse(text).getAsJsonObject();
        File[] areas = seed.getAbsoluteFile().getParentFile().listFiles((d, n) -> n.matches("seed-.+\\.json"));
        java.util.Arrays.sort(areas);
        for (File f : areas) {
            JsonObject more = new JsonParser().parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : more.entrySet()) {
                if (all.has(e.getKey()) && e.getValue().isJsonArray()) {
                    all.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
                } else if (all.has(e.getKey()) && e.getValue().isJsonObject()) {
                    for (Map.Entry<String, JsonElement> f2 : e.getValue().getAsJsonObject().entrySet()) {
                        all.getAsJsonObject(e.getKey()).add(f2.getKey(), f2.getValue());
                    }
                } else {
                    all.add(e.getKey(), e.getValue());
                }
            }
        }
        text = all.toString();
        Matcher m = Pattern.compile("@today(-(\\d+))?").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, day(m.group(2) == null ? 0 : -Integer.parseInt(m.group(2))));
        }
        m.appendTail(sb);
        db = new JsonParser().parse(sb.toString()).getAsJsonObject();
        files.clear();
        for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("files").entrySet()) {
            if (e.getValue().getAsString().equals("png")) {
                BufferedImage img = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics g = img.getGraphics();
                g.setColor(new Color(e.getKey().hashCode()));
                g.fillRect(0, 0, 60, 40);
                files.put(e.getKey(), png(img));
            } else {
                byte[] b = new byte[e.getValue().getAsInt()];
                random.nextBytes(b);
                files.put(e.getKey(), b);
            }
        }
    }

    // ---- store helpers ----

    public static JsonArray rows(String table) {
        if (!db.has(table)) {
            db.add(table, new JsonArray());
        }
        return db.getAsJsonArray(table);
    }

    public static List<JsonObject> where(String table, String field, String value) {
        return StreamSupport.stream(rows(table).spliterator(), false).map(JsonElement::getAsJsonObject)
                .filter(o -> value == null || value.equals(s(o, field))).collect(Collectors.toList());
    }

    public static JsonObject row(String table, String field, String value) {
        List<JsonObject> l = where(table, field, value);
        return l.isEmpty() ? null : l.get(0);
    }

    public static JsonObject seller(String id) {
        return row("sellers", "id", id);
    }

    public static String s(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }

    /** Newest first by the field (dates and times sort as text). */
    public static Comparator<JsonObject> newest(String k) {
        return Comparator.comparing((JsonObject o) -> s(o, k)).reversed();
    }

    public static String newId(String table) {
        int max = 0;
        for (JsonObject o : where(table, "id", null)) {
            max = Math.max(max, Integer.parseInt(s(o, "id")));
        }
        return "" + (max + 1);
    }

    public static JsonObject insert(String table, JsonObject o) {
        o.addProperty("id", newId(table));
        rows(table).add(o);
        return o;
    }

    /** Page n (from 1) of ten. */
    public static <T> List<T> page(List<T> all, int n) {
        int from = Math.max(0, (n - 1) * 10);
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + 10));
    }

    /** A JsonObject of key, value pairs. */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], gson.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    /** Records and returns a new six-digit code for the phone (tests read it back with code(phone)). */
    public static String newCode(String phone) {
        String c = String.valueOf(100000 + random.nextInt(900000));
        db.getAsJsonObject("codes").addProperty(phone, c);
        return c;
    }

    public static String code(String phone) {
        return s(db.getAsJsonObject("codes"), phone);
    }

    public static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    public static String today() {
        return now().substring(0, 10);
    }

    /** The date n days from today, yyyy-MM-dd. */
    public static String day(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, n);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    // ---- replies ----

    public static Reply okReply(Object info) {
        return okReply(info, "操作成功");
    }

    public static Reply okReply(Object info, String msg) {
        return json(obj("code", 0, "msg", msg, "info", info));
    }

    public static Reply failReply(String msg) {
        return json(obj("code", 1, "msg", msg, "info", ""));
    }

    public static Reply dataReply(int code, String msg, Object info) {
        return json(obj("data", obj("code", code, "msg", msg, "info", info)));
    }

    public static Reply json(JsonElement e) {
        return new Reply("application/json; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
    }

    public static Reply page(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
        return new Reply("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- server ----

    static void serve(HttpExchange ex) {
        try {
            Req r = new Req();
            URI u = ex.getRequestURI();
            r.path = u.getPath().replaceFirst("^/", "");
            form(r, u.getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (ct.startsWith("multipart/")) {
                multipart(r, body, ct.substring(ct.indexOf("boundary=") + 9));
            } else {
                form(r, new String(body, StandardCharsets.UTF_8));
            }
            Reply reply;
            synchronized (Mall.class) {
                reply = dispatch(r);
            }
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            ex.getResponseBody().write(reply.body);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    static Reply dispatch(Req r) throws Exception {
        String key = r.path;
        if (r.has("service")) {
            key = r.s("service");
        } else if (r.has("controller")) {
            key = r.path.replaceFirst("index\\.php$", "") + r.s("controller") + "/" + r.s("action");
        }
        if (r.has("token") && r.has("seller_id")) {
            JsonObject seller = seller(r.s("seller_id"));
            if (seller == null || !r.s("token").equals(md5(s(seller, "password").toLowerCase() + "_" + r.s("seller_id")).toUpperCase())) {
                return page("身份验证失败", "<p>令牌无效，请重新登录后再试。</p>");
            }
        }
        Route h = routes.get(key.toLowerCase());
        if (h != null) {
            return h.handle(r);
        }
        if (files.containsKey(r.path)) {
            return new Reply(r.path.endsWith(".png") ? "image/png" : "application/octet-stream", files.get(r.path));
        }
        JsonObject p = db.getAsJsonObject("pages").getAsJsonObject(key);
        if (p != null) {
            return page(s(p, "title"), s(p, "body"));
        }
        Reply nf = failReply("接口不存在: " + key);
        nf.status = 404;
        return nf;
    }

    static void form(Req r, String q) throws Exception {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8");
            if (!v.isEmpty() || !r.has(k)) {
                r.params.put(k, v);
            }
        }
    }

    static void multipart(Req r, byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary.replace("\"", "")))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) {
                continue;
            }
            String head = part.substring(0, h);
            byte[] data = part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            if (file.find()) {
                Part f = new Part();
                f.name = name.group(1);
                f.filename = new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                f.bytes = data;
                r.files.add(f);
            } else {
                r.params.put(name.group(1), new String(data, StandardCharsets.UTF_8));
            }
        }
    }

    static byte[] png(BufferedImage img) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }

    interface Task {
        void run() throws Exception;
    }

    static void daemon(Task t) {
        Thread th = new Thread(() -> {
            try {
                t.run();
            } catch (Exception ignored) {
            }
        });
        th.setDaemon(true);
        th.start();
    }

    // made at the first tunnel, with the security providers the client has by then (Robolectric puts Conscrypt first)
    static synchronized SSLContext ssl() throws Exception {
        if (ssl == null) {
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(key, "changeit".toCharArray());
            ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
        }
        return ssl;
    }

    static void tunnel(Socket client) throws Exception {
        InputStream in = client.getInputStream();
        StringBuilder head = new StringBuilder();
        while (!head.toString().endsWith("\r\n\r\n")) {
            int c = in.read();
            if (c < 0) {
                client.close();
                return;
            }
            head.append((char) c);
        }
        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
        SSLSocket tls = (SSLSocket) ssl().getSocketFactory().createSocket(client, null, client.getPort(), true);
        tls.setUseClientMode(false);
        Socket server = new Socket("127.0.0.1", port);
        daemon(() -> pipe(server.getInputStream(), tls.getOutputStream(), tls));
        pipe(tls.getInputStream(), server.getOutputStream(), server);
    }

    static void pipe(InputStream in, OutputStream out, Socket close) throws Exception {
        byte[] b = new byte[8192];
        try {
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
                out.flush();
            }
        } finally {
            close.close();
        }
    }
}
