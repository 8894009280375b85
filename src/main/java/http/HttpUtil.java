/*
 * Builds an HttpURLConnection for a URL and method without connecting it, enabling output only for
 * POST, with caching off and 30-second read and connect timeouts. On an IOException it logs and
 * returns null or a partly configured connection.
 */
package http;

import app.util.CommonUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpUtil {
    public static HttpURLConnection openConnection2(String url, String method) {
        HttpURLConnection connection = null;
        try {
            URL netAddress = new URL(url);
            connection = (HttpURLConnection) netAddress.openConnection();
            connection.setRequestMethod(method);
            connection.setDoInput(true);
            // The comparison ignores case, so "post" also enables the request body.
            if("POST".equalsIgnoreCase(method)){
                connection.setDoOutput(true);
            }else{
                connection.setDoOutput(false);
            }
            connection.setUseCaches(false);
            connection.setReadTimeout(30 * 1000);
            connection.setConnectTimeout(30 * 1000);
        } catch (IOException e) {
            CommonUtils.logException("ham_HttpUtil", "getHttpURLConnection(没加密),IOException : ", e);
        }
        return connection;
    }
}
