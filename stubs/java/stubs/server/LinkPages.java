/* Stands in for the vendor's internet-link pages of the HTTP CGI backend (port 8081 of the server
 * address): CGI!countContinentLinkNum.action (link count per continent), CGI!countCountryLinkNum.action
 * (link count per country of a continent, continentCode=) and CGI!findCountryLinkInfo.action (the
 * links of a country, countryCode=). It answers from the links it keeps (addLink); every page needs
 * a token, like the vendor's. The HTTP server of this package hands these paths to answer(); the
 * class is also an HttpHandler for a server that registers it as a context. */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LinkPages implements HttpHandler {
    /** One internet link (a PTT group reachable by its link number) of a country. */
    public static final class Link {
        public String continentCode, continentName, countryCode, countryName;
        public String groupNumber, groupName, linkNumber, linkName, callSign, band = "";
        public int id, onlyReceive;
    }

    /** The links served, in the order added. */
    public final List<Link> links = new ArrayList<>();
    /** Every request path and query served, in order. */
    public final List<String> requests = new ArrayList<>();

    public synchronized Link addLink(String continentCode, String continentName, String countryCode, String countryName,
                                     String groupNumber, String groupName, String linkNumber, String callSign) {
        Link link = new Link();
        link.id = links.size() + 1;
        link.continentCode = continentCode;
        link.continentName = continentName;
        link.countryCode = countryCode;
        link.countryName = countryName;
        link.groupNumber = groupNumber;
        link.groupName = groupName;
        link.linkNumber = linkNumber;
        link.linkName = groupName;
        link.callSign = callSign;
        links.add(link);
        return link;
    }

    /** The JSON answer of a link page, or null when path is none of them. */
    public synchronized String answer(String path, Map<String, String> q) {
        if (!path.endsWith("/CGI!countContinentLinkNum.action") && !path.endsWith("/CGI!countCountryLinkNum.action")
                && !path.endsWith("/CGI!findCountryLinkInfo.action")) {
            return null;
        }
        if (empty(q.get("token"))) {
            return "{\"result\":\"0\",\"msg\":\"missing token\"}";
        }
        StringBuilder data = new StringBuilder();
        if (path.endsWith("/CGI!countContinentLinkNum.action")) {
            Map<String, int[]> counts = new LinkedHashMap<>();
            Map<String, String> names = new LinkedHashMap<>();
            for (Link link : links) {
                counts.computeIfAbsent(link.continentCode, k -> new int[1])[0]++;
                names.put(link.continentCode, link.continentName);
            }
            for (Map.Entry<String, int[]> e : counts.entrySet()) {
                data.append(data.length() == 0 ? "" : ",").append("{\"continentCode\":\"").append(escape(e.getKey()))
                        .append("\",\"continentName\":\"").append(escape(names.get(e.getKey())))
                        .append("\",\"nodeCount\":").append(e.getValue()[0]).append('}');
            }
        } else if (path.endsWith("/CGI!countCountryLinkNum.action")) {
            if (empty(q.get("continentCode"))) {
                return "{\"result\":\"0\",\"msg\":\"missing continentCode\"}";
            }
            Map<String, int[]> counts = new LinkedHashMap<>();
            Map<String, String> names = new LinkedHashMap<>();
            for (Link link : links) {
                if (link.continentCode.equalsIgnoreCase(q.get("continentCode"))) {
                    counts.computeIfAbsent(link.countryCode, k -> new int[1])[0]++;
                    names.put(link.countryCode, link.countryName);
                }
            }
            for (Map.Entry<String, int[]> e : counts.entrySet()) {
                data.append(data.length() == 0 ? "" : ",").append("{\"country_code\":\"").append(escape(e.getKey()))
                        .append("\",\"country_name\":\"").append(escape(names.get(e.getKey())))
                        .append("\",\"count_num\":").append(e.getValue()[0]).append('}');
            }
        } else {
            if (empty(q.get("countryCode"))) {
                return "{\"result\":\"0\",\"msg\":\"missing countryCode\"}";
            }
            for (Link link : links) {
                if (link.countryCode.equalsIgnoreCase(q.get("countryCode"))) {
                    data.append(data.length() == 0 ? "" : ",").append("{\"id\":").append(link.id)
                            .append(",\"GNUM\":\"").append(escape(link.groupNumber))
                            .append("\",\"GNAME\":\"").append(escape(link.groupName))
                            .append("\",\"GTYPE\":\"0\",\"PRIORITY\":7,\"link_number\":\"").append(escape(link.linkNumber))
                            .append("\",\"link_name\":\"").append(escape(link.linkName))
                            .append("\",\"call_sign\":\"").append(escape(link.callSign))
                            .append("\",\"band\":\"").append(escape(link.band))
                            .append("\",\"only_receive\":").append(link.onlyReceive).append(",\"is_active\":1}");
                }
            }
        }
        return "{\"result\":\"1\",\"msg\":\"ok\",\"data\":[" + data + "]}";
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String raw = exchange.getRequestURI().getRawQuery();
        synchronized (this) {
            requests.add(path + (raw == null ? "" : "?" + raw));
        }
        String body = answer(path, query(raw));
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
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
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }
}
