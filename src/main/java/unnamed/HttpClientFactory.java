/*
 * Builds Apache HttpClient instances, each with its own thread-safe connection pool and with
 * schemes registered for http on port 80 and https on port 443. createDefaultHttpClient fixes the
 * pool at 2 connections per route and 20 in total, and uses one timeout for both reading and
 * connecting. createConfiguredHttpClient takes each of these settings as a separate argument.
 */
package unnamed;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public final class HttpClientFactory {

	private HttpClientFactory() {
	}

	public static HttpClient createDefaultHttpClient(int timeout) {
		int maxPerRoute = 2;
		int maxTotal = 20;

		return createConfiguredHttpClient(timeout, timeout, maxPerRoute,
				maxTotal);

	}

	public static HttpClient createConfiguredHttpClient(int readTimeout,
			int connectionTimeout, int maxPerRoute, int maxTotal) {


		// This one params object is given to both the connection manager and the client, so the
		// pool limits and socket options set here reach both.
		BasicHttpParams params = new BasicHttpParams();
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(maxPerRoute));
		ConnManagerParams.setMaxTotalConnections(params, maxTotal);

		// With stale checking off, a pooled connection is not tested before it is reused;
		// TCP_NODELAY turns off Nagle's algorithm so small writes are sent at once.
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		HttpConnectionParams.setTcpNoDelay(params, true);
		
		SchemeRegistry registry = new SchemeRegistry();
		PlainSocketFactory socketFactory = PlainSocketFactory.getSocketFactory();
		registry.register(new Scheme("http", socketFactory, 80));
		SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
		registry.register(new Scheme("https", sslSocketFactory, 443));
		
		ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, registry);
		
		DefaultHttpClient client = new DefaultHttpClient(manager, params);
		// Both timeouts are in milliseconds, and in this library a value of 0 means waiting
		// without any limit.
		HttpConnectionParams.setSoTimeout(client.getParams(), readTimeout);
		HttpConnectionParams.setConnectionTimeout(client.getParams(), connectionTimeout);

		return client;
	}

}
