/*
 * Base for socket clients. All subclasses share the platform's default socket and server socket
 * factories, and each instance holds a socket and its two streams, which stay null until assigned.
 */
package net;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;

import javax.net.ServerSocketFactory;
import javax.net.SocketFactory;

public abstract class SocketClient {
    public static final SocketFactory socketFactory = SocketFactory.getDefault();
    public static final ServerSocketFactory serverSocketFactory = ServerSocketFactory.getDefault();

    public Socket socket = null;
    public InputStream input = null;
    public OutputStream output = null;

    public SocketClient() {
        // Result unused; only initializes the default charset.
        Charset.defaultCharset();
    }
}
