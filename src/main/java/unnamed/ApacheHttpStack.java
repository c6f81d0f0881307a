/*
 * Translates an SdkRequest into an Apache HttpClient request and runs it on the shared client.
 * perform picks the request class from the integer method, adds the Content-Type and body for POST
 * and PUT, and copies the request's headers. It then applies a fixed connect timeout and the retry
 * policy's read timeout, and stores an AbortHandle on the request before executing so the running
 * exchange can be aborted.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 基于Apache HttpClient的http请求栈。
 */
@SuppressWarnings("deprecation")
public final class ApacheHttpStack implements HttpStack {
	protected final HttpClient client;

	public ApacheHttpStack(HttpClient client) {
		this.client = client;
	}

	static final class AbortHandle implements Cancelable {

		public AbortHandle(HttpUriRequest request) {
			this.request = request;
		}

		@Override
		public final void abort() {
			request.abort();
		}

		private HttpUriRequest request;
	}

	private static void setEntityIfPresent(HttpEntityEnclosingRequestBase request, HttpEntity entity) {
		if (entity != null) {
			request.setEntity(entity);
		}
	}

	private static void addHeaders(HttpUriRequest request, Map<String, String> headers) {
		for (String key : headers.keySet()) {
			request.setHeader(key, headers.get(key));
		}
	}

	@Override
	public final HttpResponse perform(SdkRequest<?> request) throws IOException {
		HttpUriRequest httpRequest;
		// Codes 0 to 5 select GET, POST, PUT, DELETE, HEAD and OPTIONS; any other value is
		// rejected before any network work happens.
		switch (request.method) {
			case 0: {
				httpRequest = new HttpGet(request.mUrl);
				break;
			}

			case 1: {
				HttpPost post = new HttpPost(request.mUrl);
				post.addHeader("Content-Type", request.getBodyContentType());
				setEntityIfPresent(post, request.getBody());
				httpRequest = post;
				break;
			}

			case 2: {
				HttpPut put = new HttpPut(request.mUrl);
				put.addHeader("Content-Type", request.getBodyContentType());
				setEntityIfPresent(put, request.getBody());
				httpRequest = put;
				break;
			}

			case 3: {
				httpRequest = new HttpDelete(request.mUrl);
				break;
			}

			case 4: {
				httpRequest = new HttpHead(request.mUrl);
				break;
			}

			case 5: {
				httpRequest = new HttpOptions(request.mUrl);
				break;
			}

			default:
				throw new IllegalStateException("Unknown http request method.");
		}

		// setHeader replaces an existing header of the same name, so a Content-Type among
		// request.headers overrides the one added above for POST or PUT.
		addHeaders(httpRequest, request.headers);
		HttpParams params = httpRequest.getParams();
		// The connect timeout is fixed at 10 000 ms, while the read timeout comes from the retry
		// policy and so can differ per request.
		final int timeoutMs = 10 * 1000;
		HttpConnectionParams.setConnectionTimeout(params, timeoutMs);
		HttpConnectionParams.setSoTimeout(params, request.retryPolicy.getTimeoutMs());

		// Set before execute, which blocks, so another thread holding the request can abort the
		// exchange while it is in progress.
		request.abortHandle = new AbortHandle(httpRequest);
		return client.execute(httpRequest);
	}
}
