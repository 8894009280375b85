/* Stands in for the vendor's internet-link pages of the HTTP CGI backend (port 8081 of the server
 * address): CGI!countContinentLinkNum.action (link count per continent), CGI!countCountryLinkNum.action
 * (link count per country of a continent, continentCode=) and CGI!findCountryLinkInfo.action (the
 * links of a country, countryCode=). It answers from the links it keeps (addLink); every page needs
 * a token, like the vendor's. VendorHttpServer hands these paths to answer() (its field links). */
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LinkPages {
    /** One internet link (a PTT group reachable by its link number) of a country. */
    public static final class Link {
        public String continentCode, continentName, countryCode, countryName;
        public String groupNumber, groupName, linkNumber, linkName, callSign, band = "", downLink = "43850000";
        public int id, onlyReceive;
    }

    /** The links served, in the order added. */
    public final List<Link> links = new ArrayList<>();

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
                            .append("\",\"down_link\":\"").append(escape(link.downLink))
                            .append("\",\"only_receive\":").append(link.onlyReceive).append(",\"is_active\":1}");
                }
            }
        }
        return "{\"result\":\"1\",\"msg\":\"ok\",\"data\":[" + data + "]}";
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
