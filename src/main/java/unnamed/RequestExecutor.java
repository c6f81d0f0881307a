/*
 * Runs an SdkRequest through an HttpStack in a loop that follows redirects and retries failures.
 * Each pass checks cancellation, performs the call and flattens the headers. It then either
 * follows a 301 or 302 by replacing the request URL and looping, or hands a NetworkResponse to the
 * request's parser. Failures are wrapped in SdkException subtypes and passed to attemptRetry,
 * which either returns so the loop runs again or rethrows. Any response entity is consumed before
 * a new attempt and on exit.
 */
package unnamed;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.conn.ConnectTimeoutException;

public final class RequestExecutor {
	/**
	 * Http Stack
	 */
	protected final HttpStack httpStack;

	/**
	 * @param httpStack
	 *            Http栈
	 */
	public RequestExecutor(HttpStack httpStack) {
		this.httpStack = httpStack;
	}

	/**
	 * 尝试重试，当激发重试时不抛出异常，允许重试时只 记录错误日志，禁止重试时重新抛出错误
	 */
	private static void attemptRetry(SdkRequest<?> request, SdkException exception, boolean allowRetry) throws SdkException {
		checkCancelled(request);
		SdkLogger.errorWithCause(exception, "exception: ", exception.toString());
		// A retry needs all three conditions: the caller permits it, the request can be resent,
		// and the retry policy still agrees.
		if (allowRetry && request.isRepeatable() && request.retryPolicy.shouldRetry()) {
			SdkLogger.verbose("retry this request.");
		} else {
			throw exception;
		}
	}

	/**
	 * 检查请求是否已经取消，通过抛出异常的方式通知调用者
	 */
	private static void checkCancelled(SdkRequest<?> request) throws SdkException {
		if (request.cancelled) {
			SdkLogger.verbose("request is cancelled.");
			throw new WrappedException("Request is cancelled");
		}
	}

	public final <T> T performRequest(SdkRequest<T> request) throws SdkException {
		SdkLogger.verbose("start perform request");
		HttpEntity entity = null;
		HttpResponse httpResponse = null;
		try {
			while (true) {
				try {
					checkCancelled(request);
					if (CacheSettings.getInstance().isPaused()) {
						SdkLogger.debug("%s", request.getDebugInfo());
					}

					httpResponse = httpStack.perform(request);
					StatusLine statusLine = httpResponse.getStatusLine();
					int statusCode = statusLine.getStatusCode();
					Header[] headers = httpResponse.getAllHeaders();
					Map<String, String> responseHeaders = new HashMap<String, String>();
					// Only the last value of a repeated header name is kept in the map.
					for (Header header : headers) {
						responseHeaders.put(header.getName(), header.getValue());
					}
					entity = httpResponse.getEntity();

					SdkLogger.verbose("http status line: %s", statusLine);
					if (CacheSettings.getInstance().isPaused()) {
						SdkLogger.debug("response headers: %s", responseHeaders);
					}

					checkCancelled(request);
					if (HttpStatus.SC_MOVED_TEMPORARILY == statusCode || HttpStatus.SC_MOVED_PERMANENTLY == statusCode) {
						String location = responseHeaders.get("Location");
						// Falls back to the lower-case name because the map keys are
						// case-sensitive.
						if (location == null) {
							location = responseHeaders.get("location");
						}

						request.mUrl = location;
						SdkLogger.debug("redirect to %s", location);
						if (entity != null) {
							SdkUtils.consumeEntity(entity);
						}
						continue;
					}
					NetworkResponse networkResponse = new NetworkResponse(statusCode, responseHeaders, entity);
					return request.parseResponse(networkResponse);
				} catch (SocketTimeoutException e) {
					attemptRetry(request, new UploadException(e), true);
				} catch (ConnectTimeoutException e) {
					attemptRetry(request, new UploadException(e), true);
				} catch (MalformedURLException e) {
					throw new RuntimeException("Bad URL: " + request.mUrl, e);
				} catch (IOException e) {
					// A non-null httpResponse, possibly left from an earlier pass, marks the
					// failure as service-side; otherwise it is treated as a config error.
					if (httpResponse != null) {
						attemptRetry(request, new ServiceException(e), true);
					} else {
						attemptRetry(request, new ConfigException(e), true);
					}
				} catch (WrappedException e) {
					// Cancellation passes straight out without logging or retry.
					throw e;
				} catch (SdkException e) {
					// Other SdkExceptions, such as those from parseResponse, are logged and
					// rethrown but never retried.
					attemptRetry(request, e, false);
				} catch (Exception e) {
					attemptRetry(request, new SdkException(e), false);
				}
				// 重试前释放上一次响应的实体
				if (entity != null) {
					SdkUtils.consumeEntity(entity);
				}
			}
		} finally {
			if (entity != null) {
				SdkUtils.consumeEntity(entity);
			}
		}
	}
}
