/* Stands in for the vendor's HTTP CGI backend: the pages on port 8081 of the server address
 * (/online/alarm/CGI!*.action, /comm/*, the registration page /online/app/register.jsp), the
 * user-information page of the web hosts (/online/static/app/user_info.jsp), the user-and-device page
 * (/online/static/app/user_device_info.jsp) and the device-state page (/online/static/app/device_info.jsp:
 * battery and signal history, reports with action=report), the IoT SIM card pages
 * (/comm/wlcard/card, /comm/wlcard/taocan) and the WeChat pre-pay order page (/wx/prepay_order/*). It serves only the
 * pages the app calls and answers from the state it keeps in memory: registered devices, accounts
 * (the user-information fields), ICCIDs, IoT SIM cards and their plans, pre-pay orders and call-sign
 * authentication records. Tests and the start
 * seed that state through the fields and methods below and start it on 127.0.0.1 with start(port)
 * (and startHttps for the https hosts). Like the vendor's backend, registering a device also opens
 * its PTT account: with pttState set (the svcapi stand-in's state file), the device is added there
 * as a user with the device password 111111. */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;

public final class VendorHttpServer {
    /** Devices registered by CGI!addUDevice.action: device id -> user number. */
    public final Map<String, String> devices = new ConcurrentHashMap<>();
    /** Accounts by user id, each a map of the user-information fields (name, callsign, country...). */
    public final Map<String, Map<String, String>> accounts = new ConcurrentHashMap<>();
    /** ICCIDs by device id or number (CGI!addIccid.action, /comm/updateByNum). */
    public final Map<String, String> iccids = new ConcurrentHashMap<>();
    /** IMEIs by number (/comm/updateByNum). */
    public final Map<String, String> imeis = new ConcurrentHashMap<>();
    /** Authenticated call signs: "userid|callsign" of every passed authentication. */
    public final List<String> callSignAuth = new ArrayList<>();
    /** IoT SIM cards by ICCID, each the card fields as JSON values (gcode, zt, wlzt, taocan, zongll...). */
    public final Map<String, Map<String, String>> simCards = new ConcurrentHashMap<>();
    /** The plans that can be ordered for a card, by ICCID, each a JSON object of the plan fields. */
    public final Map<String, List<String>> simPlans = new ConcurrentHashMap<>();
    /** Pre-pay orders placed (/wx/prepay_order/*), each the posted form fields plus its prepayid. */
    public final List<Map<String, String>> orders = new ArrayList<>();
    /** Device-state reports by user id, oldest first, each the JSON object of one report. */
    public final Map<String, List<String>> deviceStates = new ConcurrentHashMap<>();
    /** Every request path and query served, in order. */
    public final List<String> requests = new ArrayList<>();
    /** The internet-link pages (link counts per continent and country, links of a country). */
    public final LinkPages links = new LinkPages();
    /** The update, OTA, activation and announcement pages (OtaPages). */
    public final OtaPages ota = new OtaPages();
    /** Key the signed pages check "sign" against (HMAC-SHA256 of "userid|ts"); null: not checked. */
    public String signKey;
    /** State file of the svcapi stand-in that registered devices are added to; null: none. */
    public File pttState;

    private final List<HttpServer> servers = new ArrayList<>();

    public Map<String, String> addAccount(String userId, String name, String callSign, String countryCode) {
        Map<String, String> account = new LinkedHashMap<>();
        account.put("userid", userId);
        account.put("name", name);
        account.put("callsign", callSign);
        account.put("country_code", countryCode);
        accounts.put(userId, account);
        return account;
    }

    /** Adds an IoT SIM card: status zt (2 active), network state wlzt (0 normal), plan and data in MB. */
    public void addSimCard(String iccid, int zt, int wlzt, String taocan, double total, double used, String expiry) {
        Map<String, String> card = new LinkedHashMap<>();
        card.put("gcode", "0");
        card.put("iccid", quote(iccid));
        card.put("zt", String.valueOf(zt));
        card.put("wlzt", String.valueOf(wlzt));
        card.put("taocan", quote(taocan));
        card.put("zongll", String.valueOf(total));
        card.put("usell", String.valueOf(used));
        card.put("yull", String.valueOf(total - used));
        card.put("etime", quote(expiry));
        simCards.put(iccid, card);
    }

    /** Adds a plan that can be ordered for the card iccid; price in yuan, e.g. "9.90". */
    public void addSimPlan(String iccid, String tcid, String name, String type, String price, String validFor) {
        simPlans.computeIfAbsent(iccid, k -> new ArrayList<>()).add("{\"tcid\":" + quote(tcid) + ",\"tcname\":" + quote(name)
                + ",\"tclx\":" + quote(type) + ",\"tczt\":" + quote("on sale") + ",\"jiage\":" + quote(price)
                + ",\"xxsj\":" + quote(validFor) + "}");
    }

    public synchronized void authorizeCallSign(String userId, String callSign) {
        callSignAuth.add(userId + "|" + callSign);
    }

    public void start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        servers.add(server);
    }

    public void startHttps(int port, SSLContext sslContext) throws IOException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/", this::handle);
        server.start();
        servers.add(server);
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        synchronized (this) {
            requests.add(path + (q.isEmpty() ? "" : "?" + exchange.getRequestURI().getRawQuery()));
        }
        if (ota.serve(exchange, path, q)) {
            return;
        }
        String body;
        if (path.endsWith("/CGI!addUDevice.action")) {
            body = addDevice(q);
        } else if (path.endsWith("/CGI!addIccid.action")) {
            body = addIccid(q);
        } else if (path.endsWith("/CGI!findVhamid.action")) {
            body = findCallSign(q);
        } else if (path.equals("/comm/updateByNum")) {
            body = updateByNum(q);
        } else if (path.equals("/comm/wlcard/card")) {
            body = simCard(q);
        } else if (path.equals("/comm/wlcard/taocan")) {
            body = simPlans(q);
        } else if (path.startsWith("/wx/prepay_order/")) {
            body = prepayOrder(exchange);
        } else if (path.endsWith("/user_device_info.jsp")) {
            body = userDeviceInfo(q);
        } else if (path.endsWith("/device_info.jsp")) {
            body = deviceInfo(q);
        } else if (path.endsWith("/user_info.jsp")) {
            body = userInfo(q);
        } else if (path.endsWith("/register.jsp")) {
            body = registerPage(q);
        } else if ((body = links.answer(path, q)) != null) {
            // an internet-link page (LinkPages)
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (path.endsWith(".jsp") && !path.endsWith("_info.jsp") ? "text/html" : "application/json") + ";charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    // Registers a device account: companyId, deviceId, token and num are all needed; a device
    // registers once.
    private String addDevice(Map<String, String> q) {
        if (empty(q.get("companyId")) || empty(q.get("deviceId")) || empty(q.get("token")) || empty(q.get("num"))) {
            return result("0", "missing parameter");
        }
        String error = register(q.get("deviceId"), q.get("num"));
        return error == null ? result("1", "ok") : result("0", error);
    }

    // The registration page opened in the app's web view: flag=1 registers the device num.
    private String registerPage(Map<String, String> q) {
        String num = q.get("num");
        String text;
        if (empty(num) || !"1".equals(q.get("flag"))) {
            text = "missing parameter";
        } else {
            String error = register(num, num);
            text = error == null ? "Device " + num + " registered" : error;
        }
        return "<html><body><p>" + escape(text) + "</p></body></html>";
    }

    private String register(String deviceId, String num) {
        if (devices.putIfAbsent(deviceId, num) != null) {
            return "device already registered";
        }
        accounts.putIfAbsent(deviceId, new LinkedHashMap<>(Map.of("userid", deviceId)));
        if (pttState != null) {
            try {
                Files.write(pttState.toPath(), ("user " + deviceId + " 111111 " + deviceId + "\n").getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            } catch (IOException e) {
                devices.remove(deviceId);
                return "account not created";
            }
        }
        return null;
    }

    private String addIccid(Map<String, String> q) {
        if (empty(q.get("token")) || empty(q.get("deviceId")) || empty(q.get("num"))) {
            return result("0", "missing parameter");
        }
        iccids.put(q.get("deviceId"), q.get("num"));
        return result("1", "ok");
    }

    private synchronized String findCallSign(Map<String, String> q) {
        boolean passed = callSignAuth.contains(q.get("userid") + "|" + q.get("callsign"));
        return result(passed ? "1" : "0", passed ? "authenticated" : "not authenticated");
    }

    private String updateByNum(Map<String, String> q) {
        if (empty(q.get("NUM"))) {
            return "{\"status\":\"0\",\"msg\":\"missing NUM\"}";
        }
        iccids.put(q.get("NUM"), q.getOrDefault("ICCID", ""));
        imeis.put(q.get("NUM"), q.getOrDefault("IMEI", ""));
        return "{\"status\":\"1\",\"msg\":\"ok\"}";
    }

    // A card the server knows answers with its fields and gcode 0; any other ICCID with gcode 1.
    private String simCard(Map<String, String> q) {
        Map<String, String> card = empty(q.get("iccid")) ? null : simCards.get(q.get("iccid"));
        if (card == null) {
            return "{\"gcode\":1}";
        }
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, String> e : card.entrySet()) {
            json.append(json.length() > 1 ? "," : "").append('"').append(e.getKey()).append("\":").append(e.getValue());
        }
        return json.append('}').toString();
    }

    private String simPlans(Map<String, String> q) {
        if (empty(q.get("iccid")) || !simCards.containsKey(q.get("iccid"))) {
            return "{\"gcode\":1}";
        }
        return "{\"gcode\":0,\"umoy\":\"0\",\"taoCanList\":[" + String.join(",", simPlans.getOrDefault(q.get("iccid"), List.of())) + "]}";
    }

    // Places an order from the posted form (appid, description, total in cents, notify_url) and
    // answers with the fields of a pay request; it carries no signature, as no key is held here.
    private String prepayOrder(HttpExchange exchange) throws IOException {
        Map<String, String> form = query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (empty(form.get("appid")) || empty(form.get("total")) || empty(form.get("notify_url"))) {
            return result("0", "missing parameter");
        }
        String prepayId;
        synchronized (this) {
            prepayId = "wx" + (orders.size() + 1);
            form.put("prepayid", prepayId);
            orders.add(form);
        }
        return "{\"appId\":" + quote(form.get("appid")) + ",\"partnerId\":\"1\",\"prepayId\":" + quote(prepayId)
                + ",\"packageValue\":\"Sign=WXPay\",\"nonceStr\":" + quote(prepayId) + ",\"timeStamp\":\"0\"}";
    }

    private static String quote(String s) {
        return '"' + escape(s) + '"';
    }

    // Reads an account (userid, ts, sign, mc_srv_id) or, with action=set, changes the fields given.
    private String userInfo(Map<String, String> q) {
        String userId = q.get("userid");
        if (empty(userId) || empty(q.get("ts")) || empty(q.get("sign"))) {
            return result("0", "missing parameter");
        }
        if (signKey != null && !sign(userId + "|" + q.get("ts")).equals(q.get("sign"))) {
            return result("0", "sign error");
        }
        Map<String, String> account = accounts.get(userId);
        if (account == null) {
            return result("0", "no such user");
        }
        if ("set".equals(q.get("action"))) {
            for (Map.Entry<String, String> e : q.entrySet()) {
                if (!e.getKey().equals("action") && !e.getKey().equals("ts") && !e.getKey().equals("sign")) {
                    account.put(e.getKey(), e.getValue());
                }
            }
            return result("1", "ok");
        }
        StringBuilder json = new StringBuilder("{\"result\":\"1\",\"msg\":\"ok\"");
        for (Map.Entry<String, String> e : account.entrySet()) {
            json.append(",\"").append(e.getKey()).append("\":\"").append(escape(e.getValue())).append('"');
        }
        json.append(",\"is_callsign_certified\":")
                .append(callSignAuth.contains(userId + "|" + account.get("callsign")) ? 1 : 0).append('}');
        return json.toString();
    }

    /** Adds one device-state reading of userId as the device would report it; lastActive "yyyy-MM-dd HH:mm:ss". */
    public void addDeviceState(String userId, int battery, int signal, String lastActive) {
        deviceStates.computeIfAbsent(userId, k -> new ArrayList<>()).add("{\"device_battery\":" + battery
                + ",\"signal_strength\":" + signal + ",\"last_active\":" + quote(lastActive) + "}");
    }

    private String checkSigned(Map<String, String> q) {
        if (empty(q.get("userid")) || empty(q.get("ts")) || empty(q.get("sign"))) {
            return result("0", "missing parameter");
        }
        if (signKey != null && !sign(q.get("userid") + "|" + q.get("ts")).equals(q.get("sign"))) {
            return result("0", "sign error");
        }
        return null;
    }

    /** The account fields, the device fields last reported and the latest battery and signal. */
    private String userDeviceInfo(Map<String, String> q) {
        String error = checkSigned(q);
        if (error != null) {
            return error;
        }
        String userId = q.get("userid");
        Map<String, String> account = accounts.get(userId);
        if (account == null) {
            return result("0", "\u7528\u6237\u4e0d\u5b58\u5728");
        }
        StringBuilder json = new StringBuilder("{\"result\":\"1\",\"msg\":\"ok\",\"mc_srv_id\":" + q.getOrDefault("mc_srv_id", "0"));
        for (Map.Entry<String, String> e : account.entrySet()) {
            json.append(",\"").append(e.getKey()).append("\":\"").append(escape(e.getValue())).append('"');
        }
        List<String> states = deviceStates.get(userId);
        if (states != null && !states.isEmpty()) {
            String last = states.get(states.size() - 1);
            json.append(',').append(last, 1, last.length() - 1);
        }
        json.append(",\"is_callsign_certified\":")
                .append(callSignAuth.contains(userId + "|" + account.get("callsign")) ? 1 : 0).append('}');
        return json.toString();
    }

    /** action=report stores a reading (or the device fields); otherwise the user's readings as "data". */
    private synchronized String deviceInfo(Map<String, String> q) {
        String error = checkSigned(q);
        if (error != null) {
            return error;
        }
        String userId = q.get("userid");
        if ("report".equals(q.get("action"))) {
            if (q.containsKey("device_battery")) {
                addDeviceState(userId, Integer.parseInt(q.get("device_battery")),
                        Integer.parseInt(q.getOrDefault("signal_strength", "-150")), q.getOrDefault("last_active",
                        new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date())));
            }
            Map<String, String> account = accounts.computeIfAbsent(userId, k -> new LinkedHashMap<>(Map.of("userid", k)));
            for (String key : new String[] {"device_brand", "device_model", "device_type"}) {
                if (q.containsKey(key)) {
                    account.put(key, q.get(key));
                }
            }
            return result("1", "ok");
        }
        return "{\"result\":\"1\",\"data\":[" + String.join(",", deviceStates.getOrDefault(userId, List.of())) + "]}";
    }

    private String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static String result(String result, String msg) {
        return "{\"result\":\"" + result + "\",\"msg\":\"" + msg + "\"}";
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) {
                continue;
            }
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }
}
