/*
 * HostnameVerifier that, whatever the value of type, passes each check to HttpsURLConnection's
 * default hostname verifier and returns its answer, so hostnames are accepted or rejected exactly
 * as the platform default decides.
 */
package app.download;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 使用系统默认规则校验主机名的 HostnameVerifier 实现。
 */
public final class AllowAllHostnameVerifier implements HostnameVerifier {
    public final int type;

    public AllowAllHostnameVerifier(int i) {
        this.type = i;
    }

    @Override // javax.net.ssl.HostnameVerifier
    public final boolean verify(String str, SSLSession sSLSession) {
        switch (this.type) {
            case 0:
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(str, sSLSession);
            default:
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(str, sSLSession);
        }
    }
}
