/*
 * Wraps another SSLSocketFactory so that every socket it creates is narrowed to TLSv1.2 and
 * TLSv1.3 before it is returned. Each createSocket overload passes its arguments straight to the
 * delegate, casts the result to SSLSocket and runs enableTls on it, while cipher-suite queries are
 * forwarded unchanged.
 */
package http;

import app.util.CommonUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class TlsSocketFactory extends SSLSocketFactory {
    /**
     * Creates the real sockets and supplies the cipher suites; it is set once in the constructor.
     */
    public final SSLSocketFactory delegate;

    public TlsSocketFactory(SSLSocketFactory sslSocketFactory) {
        this.delegate = sslSocketFactory;
    }

    /**
     * Keeps only the supported protocols named exactly TLSv1.2 or TLSv1.3, in the order the socket
     * reports them. For example, supported {TLSv1, TLSv1.1, TLSv1.2} enables just {TLSv1.2}. If
     * neither is supported, the socket's enabled protocols stay as they were, and a null socket is
     * ignored.
     */
    public static void enableTls(SSLSocket sslSocket) {
        if (sslSocket == null) {
            return;
        }
        ArrayList tlsVProtocols = new ArrayList();
        String[] supportedProtocols = sslSocket.getSupportedProtocols();
        for (String protocol : supportedProtocols) {
            if (protocol.equals("TLSv1.2") || protocol.equals("TLSv1.3")) {
                tlsVProtocols.add(protocol);
            }
        }
        // Passing an empty array would leave no protocol to handshake with, hence this check.
        if (!tlsVProtocols.isEmpty()) {
            String[] enabledProtocols = (String[]) tlsVProtocols.toArray(new String[0]);
            CommonUtils.logWarning("ham_HttpsUtil", "启用的协议:" + Arrays.toString(enabledProtocols));
            sslSocket.setEnabledProtocols(enabledProtocols);
        }
    }

    @Override
    public final String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public final String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public final Socket createSocket(Socket socket, String str, int i, boolean z) throws IOException {
        // The cast throws ClassCastException if the delegate returns a socket that is not an
        // SSLSocket.
        SSLSocket enabledSocket = (SSLSocket) delegate.createSocket(socket, str, i, z);
        enableTls(enabledSocket);
        return enabledSocket;
    }

    @Override
    public final Socket createSocket(String host, int port) throws IOException {
        SSLSocket enabledSocket = (SSLSocket) delegate.createSocket(host, port);
        enableTls(enabledSocket);
        return enabledSocket;
    }

    @Override
    public final Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
        SSLSocket enabledSocket = (SSLSocket) delegate.createSocket(host, port, localAddress, localPort);
        enableTls(enabledSocket);
        return enabledSocket;
    }

    @Override
    public final Socket createSocket(InetAddress host, int port) throws IOException {
        SSLSocket enabledSocket = (SSLSocket) delegate.createSocket(host, port);
        enableTls(enabledSocket);
        return enabledSocket;
    }

    @Override
    public final Socket createSocket(InetAddress host, int port, InetAddress localAddress, int localPort) throws IOException {
        SSLSocket enabledSocket = (SSLSocket) delegate.createSocket(host, port, localAddress, localPort);
        enableTls(enabledSocket);
        return enabledSocket;
    }
}
