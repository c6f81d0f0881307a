/*
 * Opens SSL sockets for Apache HttpClient. They come either from the JVM's default HTTPS socket
 * factory or from an SSLContext that is passed in or built from optional key and trust stores. The
 * peer hostname is checked by an X509HostnameVerifier, browser-compatible unless a constructor
 * supplies another. connectSocket checks its arguments, optionally binds locally, resolves the
 * host through an optional HostNameResolver, connects with the connect timeout and sets the read
 * timeout. It then verifies the hostname, closing the socket if verification fails. The layering
 * createSocket adds TLS over an existing connection and verifies the hostname before returning.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.HostNameResolver;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.ssl.AllowAllHostnameVerifier;
import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.conn.ssl.StrictHostnameVerifier;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class VerifyingSslSocketFactory implements LayeredSocketFactory {
    /**
     * Shared verifier instances, one per matching policy, so constructors and callers can pick one
     * without allocating.
     */
    public static final X509HostnameVerifier ALLOW_ALL_HOSTNAME_VERIFIER = new AllowAllHostnameVerifier();
    public static final X509HostnameVerifier BROWSER_COMPATIBLE_HOSTNAME_VERIFIER = new BrowserCompatHostnameVerifier();
    public static final X509HostnameVerifier STRICT_HOSTNAME_VERIFIER = new StrictHostnameVerifier();

	/**
	 * Null only for the private default instance, which takes its socket factory from
	 * HttpsURLConnection instead.
	 */
	private final SSLContext sslContext;
	/**
	 * When null, connectSocket lets InetSocketAddress resolve the host name.
	 */
	private final HostNameResolver hostNameResolver;
	private final SSLSocketFactory socketFactory;
    /**
     * Volatile so that a verifier assigned in one thread is seen by connections made in others. It
     * defaults to browser-compatible matching.
     */
    private volatile X509HostnameVerifier hostnameVerifier =
        BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
	
	private static final VerifyingSslSocketFactory DEFAULT_INSTANCE;
	static {
		// Created once when the class loads, with the JVM default socket factory and no resolver.
		DEFAULT_INSTANCE = new VerifyingSslSocketFactory();
	}
	
	private VerifyingSslSocketFactory() {
		this.sslContext = null;
		this.socketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
		this.hostNameResolver = null;
    }
	
    /**
     * A null algorithm falls back to "TLS". A null keyStore means no key managers and a null
     * trustStore means no trust managers, and SSLContext.init then uses its defaults for whichever
     * is missing. A null random also lets the context choose its own source.
     */
    public VerifyingSslSocketFactory(
    		final String algorithm,
    		final KeyStore keyStore,
    		final String keyStorePassword,
    		final KeyStore trustStore,
    		final SecureRandom random,
    		final HostNameResolver hostNameResolver) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super();
        final String algo = algorithm != null ? algorithm : "TLS";
        KeyManager[] keyManagers = null;
        if (keyStore != null) {
            if (keyStore == null) {
                throw new IllegalArgumentException("Keystore may not be null");
            }
            final KeyManagerFactory kmfactory = KeyManagerFactory
                    .getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // A null password is passed to the key manager factory as a null char array.
            kmfactory.init(keyStore, keyStorePassword != null ? keyStorePassword
                    .toCharArray() : null);
            keyManagers = kmfactory.getKeyManagers();
        }
        TrustManager[] trustManagers = null;
        if (trustStore != null) {
            if (trustStore == null) {
                throw new IllegalArgumentException("Keystore may not be null");
            }
            final TrustManagerFactory tmfactory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmfactory.init(trustStore);
            trustManagers = tmfactory.getTrustManagers();
        }
        // The context must be initialized before getSocketFactory is called, otherwise SSLContext
        // throws IllegalStateException.
        this.sslContext = SSLContext.getInstance(algo);
        this.sslContext.init(keyManagers, trustManagers, random);
        this.socketFactory = this.sslContext.getSocketFactory();
        this.hostNameResolver = hostNameResolver;
    }
    
    public VerifyingSslSocketFactory(final KeyStore truststore)
            throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        // Trust store only. It uses TLS with default key managers and no resolver.
        this("TLS", null, null, truststore, null, null);
    }

    public VerifyingSslSocketFactory(final KeyStore keystore, final String keystorePassword)
            throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        // Client key store only. It uses TLS with default trust managers and no resolver.
        this("TLS", keystore, keystorePassword, null, null, null);
    }

    public VerifyingSslSocketFactory(final KeyStore keystore, final String keystorePassword,
            final KeyStore truststore)
            throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        // Client key store and trust store together, using TLS and no resolver.
        this("TLS", keystore, keystorePassword, truststore, null, null);
    }

    public VerifyingSslSocketFactory(final SSLContext sslContext) {
        // The verifier argument has static type X509HostnameVerifier, so this delegates to the
        // context-and-verifier constructor, which also rejects a null context.
        this(sslContext, 
        		VerifyingSslSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
    }
    
    /**
     * Keeps the default browser-compatible verifier from the field initializer. A null context
     * fails with NullPointerException at getSocketFactory.
     */
    public VerifyingSslSocketFactory(final SSLContext sslContext,
    		final HostNameResolver hostNameResolver) {
    	this.sslContext = sslContext;
        this.socketFactory = this.sslContext.getSocketFactory();
        this.hostNameResolver = hostNameResolver;
    }
    
    /**
     * Rejects a null context with IllegalArgumentException. No resolver is kept, so connectSocket
     * resolves host names through InetSocketAddress.
     */
    public VerifyingSslSocketFactory(SSLContext sslContext, X509HostnameVerifier hostnameVerifier) {
        if (sslContext == null) {
            throw new IllegalArgumentException("SSL context may not be null");
        }
        this.sslContext = sslContext;
        socketFactory = sslContext.getSocketFactory();
        this.hostnameVerifier = hostnameVerifier;
        hostNameResolver = null;
    }
    
    public static VerifyingSslSocketFactory createTrustAll() {
    	try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManager[] trustAllCerts = new TrustManager[] { new VerifyingSslSocketFactory.RecordingTrustManager() };
            sslContext.init(null, trustAllCerts, null);
            return new VerifyingSslSocketFactory(sslContext, ALLOW_ALL_HOSTNAME_VERIFIER);
        } catch (Exception e) {
            // Any setup failure is rethrown as an Error, not a checked exception, so callers have
            // nothing to declare.
            throw new Error("Failure initializing default SSL context", e);
        }
    }
    
    @Override
    public final Socket connectSocket(final Socket socket, final String host,
            final int port, final InetAddress localAddress, final int localPort,
            final HttpParams params) throws IOException {
        // Both checks run before any socket is created, so bad arguments never leave a socket
        // open.
        if (host == null) {
            throw new IllegalArgumentException("Target host may not be null.");
        }
        if (params == null) {
            throw new IllegalArgumentException("Parameters may not be null.");
        }
        // A socket passed in is reused and must already be an SSLSocket. Otherwise a new
        // unconnected one comes from createSocket.
        SSLSocket sslsock = (SSLSocket) ((socket != null) ? socket :
        	this.createSocket());
        
        if (localAddress != null || localPort > 0) {
            // we need to bind explicitly
            int port1 = localPort > 0 ? localPort : 0;
            InetSocketAddress isa = new InetSocketAddress(localAddress, port1);
            sslsock.bind(isa);
        }
        int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
        int soTimeout = HttpConnectionParams.getSoTimeout(params);
        
        InetSocketAddress remoteAddress;
        // The resolver, if present, turns the host name into an address. Otherwise
        // InetSocketAddress resolves it.
        if (this.hostNameResolver != null) {
            remoteAddress = new InetSocketAddress(this.hostNameResolver.resolve(host), port);
        } else {
            remoteAddress = new InetSocketAddress(host, port);
        }

        
        try {
            sslsock.connect(remoteAddress, connTimeout);
        } catch (SocketTimeoutException ex) {
            // Rethrows as ConnectTimeoutException naming the remote address, so the failure reads
            // as a connect timeout rather than a read timeout.
            throw new ConnectTimeoutException("Connect to " + remoteAddress + " timed out");
        }
        
        // The read timeout is set only after connecting, because the connect step uses its own
        // separate timeout.
        sslsock.setSoTimeout(soTimeout);

        try {
        	// Verifying before returning means this method never hands back a socket whose
        	// hostname check failed.
        	this.hostnameVerifier.verify(host, sslsock);
        } catch (final IOException iox) {
            // close the socket before re-throwing the exception
            try { sslsock.close(); } catch (Exception x) { /*ignore*/ }
            throw iox;
        }
        
        return sslsock;
    }

    @Override
    public final Socket createSocket() throws IOException {
        // The cast throws ClassCastException unless the configured factory produces SSLSocket
        // instances.
        return (SSLSocket) this.socketFactory.createSocket();
    }

    @Override
    public final Socket createSocket(final Socket socket, final String host, final int port,
            final boolean autoClose) throws IOException, UnknownHostException {
        // Adds TLS over an existing connected socket. autoClose decides whether closing the TLS
        // socket also closes the one beneath it.
        final SSLSocket sslSocket = (SSLSocket) this.socketFactory.createSocket(
        		socket, host, port, autoClose);
        // The hostname is checked right away on the layered socket, and a mismatch propagates as
        // IOException.
        this.hostnameVerifier.verify(host, sslSocket);
        return sslSocket;
    }
    
    @Override
    public final boolean isSecure(final Socket sock) throws IllegalArgumentException {
    	// Throws IllegalArgumentException for a null, non-SSL or closed socket. Every other socket
    	// is reported as secure.
    	if (sock == null) {
    		throw new IllegalArgumentException("Socket may not be null.");
    	}
    	if (!(sock instanceof SSLSocket)) {
    		throw new IllegalArgumentException("Socket not created by this factory.");
    	}
    	if (sock.isClosed()) {
    		throw new IllegalArgumentException("Socket is closed.");
    	}
    	return true;
    }
    
    static final class RecordingTrustManager implements X509TrustManager {
        private X509Certificate[] recordedChain;

        public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            if (recordedChain == null) {
                recordedChain = chain;
            }
        }

        public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            if (recordedChain == null) {
                recordedChain = chain;
            }
        }

        public final X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    }

}
