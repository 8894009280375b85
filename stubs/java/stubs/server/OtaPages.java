/* The update, OTA and announcement pages of the vendor's hosts, served by VendorHttpServer (start(80)
 * for http://updates.example and http://www.vendor.example, startHttps(443, ...) for
 * https://hub.example and https://activation.example, all resolved to 127.0.0.1 by the test JVM's
 * hosts file): the version XML of the release and of the debug build, the APK of each (ranged GETs
 * answered with 206), the OTA check (POST /ota/check), the MQTT account activation
 * (GET /ota/activate, which hands out broker credentials and remembers them for the broker to check)
 * and the announcement XML with one HTML page per announcement. It answers from the state below; a
 * null release means the server has no version to offer (404). */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class OtaPages {
    /** One version the server offers: its numbers, texts and APK bytes, served at apkPath. */
    public static final class Release {
        public int versionCode;
        public String versionName;
        public String title;
        public String info;
        public String apkPath;
        public byte[] apk;
        public boolean forceUpdate;

        public Release(int versionCode, String versionName, String apkPath, byte[] apk) {
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.title = "Version " + versionName;
            this.info = "What is new in " + versionName;
            this.apkPath = apkPath;
            this.apk = apk;
        }
    }

    /** The release of /app/ham/Version-CN|EN.xml and of the OTA check for "VHAM_Pro"; null: none. */
    public Release release;
    /** The debug build of /app/ham/userDebug/Version-CN|EN.xml and of the check for "VHAM_Pro_debug". */
    public Release debugRelease;
    /** Version code of the announcement list. */
    public long announcementVersion;
    /** Announcements: id, title, date, in order; each is served at /app/ham/announcement/ID.html. */
    public final List<String[]> announcements = new ArrayList<>();
    /** Keys the OTA check and the activation check "sign" against (HMAC-SHA256 of "userid|ts");
     * empty: not checked. A request passes when one of them gives its sign. */
    public final List<String> signKeys = new ArrayList<>();
    /** Broker the activation hands out. */
    public String brokerHost = "hub.broker.example";
    public int brokerPort = 1883;
    /** Credentials handed out by the activation: MQTT user name -> password. */
    public final Map<String, String> issued = new ConcurrentHashMap<>();
    /** The Range headers of the APK requests, in order ("" for a whole-file GET). */
    public final List<String> ranges = new ArrayList<>();
    /** The forms posted to /ota/check, in order. */
    public final List<Map<String, String>> checks = new ArrayList<>();

    public void addAnnouncement(String id, String title, String date) {
        announcements.add(new String[]{id, title, date});
    }

    /** Serves the request if it is one of these pages; false leaves it to the caller. */
    boolean serve(HttpExchange exchange, String path, Map<String, String> q) throws IOException {
        Release r = path.startsWith("/app/ham/userDebug/") ? debugRelease : release;
        if (path.matches("/app/ham(/userDebug)?/Version-(CN|EN)\\.xml")) {
            if (r == null) {
                return notFound(exchange);
            }
            send(exchange, 200, "text/xml", ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<version>"
                    + "<versionCode>" + r.versionCode + "</versionCode><versionName>" + r.versionName + "</versionName>"
                    + "<versionTitle>" + xml(r.title) + "</versionTitle><versionInfo>" + xml(r.info) + "</versionInfo>"
                    + "<versionApkUrl>http://updates.example" + r.apkPath + "</versionApkUrl>"
                    + "<versionApkSize>" + String.format(java.util.Locale.ROOT, "%.2f", r.apk.length / 1024f / 1024f) + "</versionApkSize></version>").getBytes(StandardCharsets.UTF_8), null);
            return true;
        }
        for (Release apk : new Release[]{release, debugRelease}) {
            if (apk != null && path.equals(apk.apkPath)) {
                synchronized (this) {
                    String range = exchange.getRequestHeaders().getFirst("Range");
                    ranges.add(range == null ? "" : range);
                }
                sendApk(exchange, apk.apk);
                return true;
            }
        }
        if (path.equals("/ota/check")) {
            Map<String, String> form = form(exchange);
            synchronized (this) {
                checks.add(form);
            }
            Release offered = "VHAM_Pro_debug".equals(form.get("app_identifier")) ? debugRelease : release;
            String body;
            if (!signed(form)) {
                body = "{\"code\":401,\"message\":\"sign error\"}";
            } else if (offered == null) {
                body = "{\"code\":200,\"message\":\"ok\",\"has_update\":false}";
            } else {
                int installed = parse(form.get("version_code"));
                body = "{\"code\":200,\"message\":\"ok\",\"has_update\":" + (offered.versionCode > installed)
                        + ",\"force_update\":" + offered.forceUpdate + ",\"version_code\":" + offered.versionCode
                        + ",\"version_name\":\"" + offered.versionName + "\",\"info\":\"" + json(offered.info)
                        + "\",\"download_url\":\"http://updates.example" + offered.apkPath + "\",\"file_md5\":\"" + hash("MD5", offered.apk)
                        + "\",\"file_sha256\":\"" + hash("SHA-256", offered.apk) + "\",\"file_size\":" + offered.apk.length + "}";
            }
            send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8), null);
            return true;
        }
        if (path.equals("/ota/activate")) {
            String body;
            if (empty(q.get("imei")) || empty(q.get("ts")) || empty(q.get("sign"))) {
                body = "{\"code\":400,\"message\":\"missing parameter\"}";
            } else if (!signed(q)) {
                body = "{\"code\":401,\"message\":\"sign error\"}";
            } else {
                String user = "dev-" + q.get("imei");
                String password = UUID.randomUUID().toString();
                issued.put(user, password);
                body = "{\"code\":200,\"message\":\"ok\",\"mqtt\":{\"host\":\"" + brokerHost + "\",\"port\":" + brokerPort
                        + ",\"client_id\":\"ANDROID-VHAM_Pro-" + json(q.get("imei")) + "\",\"username\":\"" + json(user)
                        + "\",\"password\":\"" + password + "\",\"qos\":2,\"keepalive\":60"
                        + ",\"topic_cmd\":\"ota/android/VHAM_Pro/cmd\",\"topic_report\":\"ota/android/VHAM_Pro/report\"}}";
            }
            send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8), null);
            return true;
        }
        if (path.equals("/app/ham/announcement/v_cn.xml") || path.equals("/app/ham/announcement/v_en.xml")) {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<gongGao><gongGaoVersionCode>")
                    .append(announcementVersion).append("</gongGaoVersionCode>");
            for (String[] a : announcements) {
                xml.append("<info><gongGaoId>").append(a[0]).append("</gongGaoId><gongGaoTitle>").append(xml(a[1]))
                        .append("</gongGaoTitle><gongGaoDate>").append(a[2]).append("</gongGaoDate><gongGaoUrl>http://www.vendor.example/app/ham/announcement/")
                        .append(a[0]).append(".html</gongGaoUrl></info>");
            }
            send(exchange, 200, "text/xml", xml.append("</gongGao>").toString().getBytes(StandardCharsets.UTF_8), null);
            return true;
        }
        for (String[] a : announcements) {
            if (path.equals("/app/ham/announcement/" + a[0] + ".html")) {
                send(exchange, 200, "text/html", ("<html><body><h1>" + xml(a[1]) + "</h1><p>" + a[2] + "</p></body></html>").getBytes(StandardCharsets.UTF_8), null);
                return true;
            }
        }
        return false;
    }

    // A GET with "Range: bytes=a-b" gets those bytes (206), any other the whole file (200).
    private static void sendApk(HttpExchange exchange, byte[] apk) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] ab = range.substring(6).split("-", -1);
            int from = Integer.parseInt(ab[0].trim());
            int to = ab[1].trim().isEmpty() ? apk.length - 1 : Math.min(Integer.parseInt(ab[1].trim()), apk.length - 1);
            if (from > to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + apk.length);
                exchange.sendResponseHeaders(416, -1);
                exchange.close();
                return;
            }
            byte[] part = java.util.Arrays.copyOfRange(apk, from, to + 1);
            send(exchange, 206, "application/vnd.android.package-archive", part, "bytes " + from + "-" + to + "/" + apk.length);
        } else {
            send(exchange, 200, "application/vnd.android.package-archive", apk, null);
        }
    }

    private boolean signed(Map<String, String> q) {
        if (signKeys.isEmpty()) {
            return true;
        }
        for (String key : signKeys) {
            if (hmac(key, q.get("userid") + "|" + q.get("ts")).equals(q.get("sign"))) {
                return true;
            }
        }
        return false;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes, String contentRange) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + (type.startsWith("text") || type.endsWith("json") ? ";charset=UTF-8" : ""));
        if (contentRange != null) {
            exchange.getResponseHeaders().set("Content-Range", contentRange);
        }
        exchange.sendResponseHeaders(code, "HEAD".equals(exchange.getRequestMethod()) ? -1 : bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            if (!"HEAD".equals(exchange.getRequestMethod())) {
                os.write(bytes);
            }
        }
    }

    private static boolean notFound(HttpExchange exchange) throws IOException {
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
        return true;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        try (InputStream in = exchange.getRequestBody()) {
            String raw = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (!pair.isEmpty()) {
                    map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    static String hash(String algorithm, byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static String hmac(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String xml(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String json(String s) {
        return s == null ? "" : s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
