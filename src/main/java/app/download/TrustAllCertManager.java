/*
 * X509TrustManager that logs each certificate check and, for server certificates, defers the
 * decision to the platform's default trust manager. type only picks the log tag and wording: 0
 * logs under the download runnable tag, any other value under the HTTPS helper tag. Client checks
 * are only logged and never throw, and getAcceptedIssuers returns an empty array.
 */
package app.download;

import app.util.CommonUtils;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class TrustAllCertManager implements X509TrustManager {
    public final int type;
    public TrustAllCertManager(int type) {
        this.type = type;
    }

    /**
     * Logs the chain length, omitted when the array is null, and authType; nothing is thrown.
     */
    @Override
    public final void checkClientTrusted(X509Certificate[] x509CertificateArr, String str) {
        switch (type) {
            case 0:
                CommonUtils.logWarning("ham_downloadRunnable", "checkClientTrusted " + (null != x509CertificateArr ? "chain.length == " + x509CertificateArr.length : "") + ",authType==" + str);
                break;
            default:
                CommonUtils.logWarning("ham_HttpsUtil", "checkClientTrusted (客户端) " + (null != x509CertificateArr ? "chain.length == " + x509CertificateArr.length : "") + ",authType==" + str);
                break;

        }
    }

    /**
     * Logs first, then lets the system trust manager decide; a CertificateException from it
     * propagates and fails the handshake.
     */
    @Override
    public final void checkServerTrusted(X509Certificate[] x509CertificateArr, String str) throws CertificateException {
        switch (type) {
            case 0:
                CommonUtils.logWarning("ham_downloadRunnable", "checkServerTrusted " + (null != x509CertificateArr ? "chain.length == " + x509CertificateArr.length : "") + ",authType==" + str);
                break;
            default:
                CommonUtils.logWarning("ham_HttpsUtil", "checkServerTrusted (服务端) " + (null != x509CertificateArr ? "chain.length == " + x509CertificateArr.length : "") + ",authType==" + str);
                break;
        }
        // 记录日志后交给系统默认的证书校验
        systemTrustManager().checkServerTrusted(x509CertificateArr, str);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        switch (type) {
            case 0:
                return new X509Certificate[0];
            default:
                return new X509Certificate[0];
        }
    }

    /**
     * Builds a new TrustManagerFactory on each call, initialised with a null KeyStore so it uses
     * the platform's default trust store, and returns its first X509TrustManager. Any setup error,
     * or no such manager, becomes a CertificateException, so the server certificate is rejected
     * rather than accepted.
     */
    private static X509TrustManager systemTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (Exception e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No system X509TrustManager");
    }
}
