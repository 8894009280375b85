package com.zenlelio.ham.httputil;

import app.util.CommonUtils;
import http.HttpUtil;
import http.HttpsUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Blocking HTTP(S) requests; call it off the main thread. A request that fails or does not
 * answer 200 returns null.
 */
public final class HttpEngine {
    private static final String TAG = "ham_HttpEngine";
    private static volatile HttpEngine instance;

    private HttpEngine() {
    }

    public static HttpEngine getInstance() {
        if (instance == null) {
            synchronized (HttpEngine.class) {
                if (instance == null) {
                    instance = new HttpEngine();
                }
            }
        }
        return instance;
    }

    public HttpURLConnection getHttpConn(String url, String method) {
        return HttpUtil.openConnection2(url, method);
    }

    public HttpsURLConnection getHttpsConn(String url, String method) {
        // null for an http:// address: the download tasks then fall back to getHttpConn
        return url != null && url.regionMatches(true, 0, "https:", 0, 6) ? HttpsUtil.openHttpsConnection(url, method) : null;
    }

    public String sendGetRequest(String url) {
        HttpURLConnection conn = openConnection(url, "GET");
        if (conn == null) {
            return null;
        }
        try {
            conn.connect();
            return readResponse(conn);
        } catch (IOException e) {
            CommonUtils.logException(TAG, "sendGetRequest,IOException : ", e);
            return null;
        } finally {
            conn.disconnect();
        }
    }

    public String sendPostRequest(String url, Map<String, String> params) {
        HttpURLConnection conn = openConnection(url, "POST");
        if (conn == null) {
            return null;
        }
        try {
            StringBuilder body = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
                    String value = entry.getValue();
                    body.append(value == null ? "" : URLEncoder.encode(value, "UTF-8"));
                }
            }
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream os = conn.getOutputStream()) {
                os.write(body.toString().getBytes(StandardCharsets.UTF_8));
                os.flush();
            }
            return readResponse(conn);
        } catch (IOException e) {
            CommonUtils.logException(TAG, "sendPostRequest,IOException : ", e);
            return null;
        } finally {
            conn.disconnect();
        }
    }

    private HttpURLConnection openConnection(String url, String method) {
        if (url != null && url.regionMatches(true, 0, "https:", 0, 6)) {
            return getHttpsConn(url, method);
        }
        return getHttpConn(url, method);
    }

    private String readResponse(HttpURLConnection conn) throws IOException {
        int code = conn.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            CommonUtils.logWarning(TAG, "responseCode=" + code + ", url=" + conn.getURL());
            return null;
        }
        try (InputStream is = conn.getInputStream()) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return new String(bos.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
