/*
 * Builds an HttpsURLConnection without connecting it, whose TLS context is wrapped in
 * TlsSocketFactory so that its sockets are narrowed to TLS 1.2 and 1.3 where the platform supports
 * them. Output is enabled only for POST, caching is off and both timeouts are 30 seconds. Any
 * IOException, NoSuchAlgorithmException or KeyManagementException is logged, and the method then
 * returns null or a partly configured connection, so callers must check for null.
 */
package http;

import app.util.CommonUtils;
import app.support.AllowAllHostnameVerifier;
import app.support.TrustAllCertificates;

import java.io.IOException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public final class HttpsUtil {
    public static HttpsURLConnection openHttpsConnection(String url, String method) {
        HttpsURLConnection connection = null;
        try {
            URL netAddress = new URL(url);
            // The cast expects an https URL; for another scheme it throws ClassCastException,
            // which none of the catch blocks handle.
            connection = (HttpsURLConnection) netAddress.openConnection();

            // If the method name is rejected here, the connection is returned without the socket
            // factory or timeouts applied.
            connection.setRequestMethod(method);

            //启用TLS
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[] { new TrustAllCertificates() }, new SecureRandom());

            //客户端使用上述获取的安全连接套接字工厂
            //这里使用TlsSocketFactory类将socket可用协议限制为TLS1.2和TLS1.3协议
            connection.setSSLSocketFactory(new TlsSocketFactory(sc.getSocketFactory()));
            connection.setHostnameVerifier(new AllowAllHostnameVerifier());
            connection.setDoInput(true);

            if("POST".equalsIgnoreCase(method)){
                connection.setDoOutput(true);
            }else{
                connection.setDoOutput(false);
            }
            connection.setUseCaches(false);
            connection.setReadTimeout(30 * 1000);
            connection.setConnectTimeout(30 * 1000);
        } catch (IOException e) {
            CommonUtils.logException("ham_HttpsUtil", "getHttpsURLConnection,IOException : ", e);
        } catch (NoSuchAlgorithmException e) {
            CommonUtils.logException("ham_HttpsUtil", "getHttpsURLConnection,NoSuchAlgorithmException : ", e);
        } catch (KeyManagementException e) {
            CommonUtils.logException("ham_HttpsUtil", "getHttpsURLConnection,KeyManagementException : ", e);
        }
        return connection;
    }
}
