/*
 * Base of the SDK's HTTP requests: a subclass supplies the body, its content type, repeatability
 * and response parsing, while the base holds the method code, URL, extra headers and retry policy.
 * cancel sets a volatile flag and aborts through abortHandle when one is set, so it can be called
 * from another thread. getDebugInfo summarises the request as text.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpEntity;

/**
 * Request是所有Sdk中请求类的基类，其职责应包括：
 * <ul>
 * <li>1. 暴露出要素：method, url, body</li>
 * <li>2. 解析Http原始响应值为Object</li>
 * <li>3. 获取请求日志信息</li>
 * <li>4. 提供重试策略接口</li>
 * <li>5. 提供中止中止接口</li>
 * </ul>
 */
public abstract class SdkRequest<T> {
	/**
	 * Http Method的值
	 */
	final int method;
	/**
	 * 请求主URL
	 */
	public String mUrl;

	public Map<String, String> headers = new HashMap<String, String>();

	/**
	 * 重试策略实现
	 */
	public RetryPolicy retryPolicy;

	/**
	 * 是否请求被取消
	 */
	volatile boolean cancelled = false;
	/**
	 * When null, cancel only sets the flag.
	 */
	volatile Cancelable abortHandle;

	/**
	 * @param method
	 *            请求方式
	 * @param url
	 *            请求URL
	 */
	public SdkRequest(int method, String url) {
		this.method = method;
		this.mUrl = url;
		// The field is public, so a caller may replace this default policy.
		this.retryPolicy = new BackoffRetryPolicy(4 * 1000, 1, 1.5f);
	}

	/**
	 * 取消请求
	 */
	public final void cancel() {
		this.cancelled = true;
		abortRequest();
	}

	/**
	 * Body的内容类型
	 */
	public abstract String getBodyContentType();

	/**
	 * Body内容
	 */
	public abstract HttpEntity getBody();

	/**
	 * <b>注意</b>： 这里使用String作为返回值来获取那些一般性质的调试信息
	 */
	public String getDebugInfo() {
		StringBuilder builder = new StringBuilder();
		String tag = null;
		// Codes 0 to 5 give GET, POST, PUT, DELETE, HEAD and OPTIONS; any other code throws, e.g.
		// 6 fails here.
		switch (method) {
			case 0:
				tag = "GET";
				break;
			case 1:
				tag = "POST";
				break;
			case 2:
				tag = "PUT";
				break;
			case 3:
				tag = "DELETE";
				break;
			case 4:
				tag = "HEAD";
				break;
			case 5:
				tag = "OPTIONS";
				break;
			default:
				throw new RuntimeException("unknown method.");
		}

		builder.append(String.format(Locale.US, "method: %s url: %s\n", tag, mUrl));
		builder.append("is cancelled: ").append(cancelled).append('\n');

		// headers is public and may be set to null, which shows as empty text.
		String addHeaders = headers == null ? "" : headers.toString();
		builder.append(String.format(Locale.US, "additional headers: %s\n", addHeaders));

		builder.append("body content type: ").append(getBodyContentType()).append('\n');
		return builder.toString();
	}

	/**
	 * 请求是否可重复发送
	 */
	public abstract boolean isRepeatable();

	/**
	 * 执行abort
	 */
	protected final void abortRequest() {
		// Read once into a local, so a handle another thread clears after the check is not
		// dereferenced as null.
		Cancelable ah = abortHandle;
		if (ah != null) {
			ah.abort();
		}
	}

	/**
	 * 添加Http Header信息
	 */
	public final void addHeader(String key, String value) {
		// A repeated key replaces the earlier value.
		headers.put(key, value);
	}

	/**
	 * 解析响应
	 */
	protected abstract T parseResponse(NetworkResponse response) throws SdkException, IOException;
}
