/*
 * Provides TLS sockets for Apache HttpClient from an SSLContext built on first use. Its only trust
 * manager forwards every check to the platform's default X509 trust manager. Hostnames are checked
 * with browser-compatible rules after a socket is connected and after a socket is layered over an
 * existing connection. If the check fails, the socket is closed before the error is rethrown. All
 * instances compare equal and share one hash code, so scheme and connection code treat any two of
 * them as the same factory.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class TlsSocketFactory implements LayeredSocketFactory, SocketFactory {
    private static final X509HostnameVerifier HOSTNAME_VERIFIER = new BrowserCompatHostnameVerifier();

    /**
     * Built by getOrCreateSslContext on first use and reused for every later socket from this
     * instance.
     */
    private SSLContext sslContext = null;

    private static SSLContext createSslContext() throws IOException {
        try {
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, new TrustManager[]{new DelegatingTrustManager(null)}, null);
            return ctx;
        } catch (Exception e) {
            // Any setup failure is rethrown as IOException keeping only the message, so callers
            // see it as an ordinary connection error.
            throw new IOException(e.getMessage());
        }
    }

    private SSLContext getOrCreateSslContext() throws IOException {
        if (sslContext == null) {
            sslContext = createSslContext();
        }
        return sslContext;
    }

    @Override
    public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort, HttpParams params) throws IOException, UnknownHostException, ConnectTimeoutException {
        // Both timeouts come from the request's HttpParams. The read timeout is applied only after
        // the connection is made.
        int timeout = HttpConnectionParams.getConnectionTimeout(params);
        int soTimeout = HttpConnectionParams.getSoTimeout(params);

        InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
        // A socket passed in must already be an SSLSocket, otherwise the cast throws
        // ClassCastException.
        SSLSocket sslsock = (SSLSocket)((sock != null) ? sock : createSocket());
        if ((localAddress != null) || (localPort > 0)) {
            // With a local address but a negative port, the port becomes 0 and the system picks an
            // ephemeral port.
            if (localPort < 0) {
                localPort = 0;
            }
            InetSocketAddress isa = new InetSocketAddress(localAddress, localPort);
            sslsock.bind(isa);
        }

        sslsock.connect(remoteAddress, timeout);
        sslsock.setSoTimeout(soTimeout);
        // The hostname is checked only once the socket is connected, so a mismatch is reported
        // after connecting and the socket is then closed.
        verifyHostname(host, sslsock);
        return sslsock;
    }

    @Override
    public Socket createSocket() throws IOException {
        return getOrCreateSslContext().getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
        // Wraps an already connected plain socket in TLS for the given host and port, then checks
        // the hostname before returning it.
        SSLSocket sslsock = (SSLSocket) getOrCreateSslContext().getSocketFactory().createSocket(socket, host, port, autoClose);
        verifyHostname(host, sslsock);
        return sslsock;
    }

    private static void verifyHostname(String host, SSLSocket sslsock) throws IOException {
        try {
            HOSTNAME_VERIFIER.verify(host, sslsock);
        } catch (final IOException iox) {
            // Errors from close are ignored so that the caller receives the original verification
            // IOException.
            try { sslsock.close(); } catch (Exception x) { /*ignore*/ }
            throw iox;
        }
    }

    @Override
    public boolean equals(Object o) {
        // Equal to any non-null object whose class is exactly TlsSocketFactory; subclasses do not
        // match.
        return ((o != null) && (o.getClass().equals(TlsSocketFactory.class)));
    }

    @Override
    public int hashCode() {
        // One hash code for all instances keeps hashCode consistent with equals.
        return TlsSocketFactory.class.hashCode();
    }

    @Override
    public boolean isSecure(Socket sock) throws IllegalArgumentException {
        // Returns true for every socket, including null, because all sockets from this factory use
        // TLS.
        return true;
    }

    static final class DelegatingTrustManager implements X509TrustManager {
        private X509TrustManager sysTm = null;

        public DelegatingTrustManager(final KeyStore ks) throws NoSuchAlgorithmException, KeyStoreException {
            // Calling init with a null KeyStore loads the platform default trust store. The first
            // trust manager returned is used for every check.
            final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            final TrustManager tms[] = tmf.getTrustManagers();
            if (tms.length == 0) {
                // With no trust manager available, this exception reaches createSslContext and
                // leaves as an IOException.
                throw new NoSuchAlgorithmException("no trust manager found");
            }
            // The cast requires the default algorithm's first trust manager to be an
            // X509TrustManager.
            sysTm = (X509TrustManager) tms[0];
        }

        @Override
        public final void checkClientTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
            sysTm.checkClientTrusted(chain, authType);
        }

        @Override
        public final void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
            sysTm.checkServerTrusted(chain, authType);
        }

        @Override
        public final X509Certificate[] getAcceptedIssuers() {
            return sysTm.getAcceptedIssuers();
        }
    }
}
