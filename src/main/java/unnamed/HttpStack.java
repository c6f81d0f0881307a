package unnamed;

import java.io.IOException;

import org.apache.http.HttpResponse;

/**
 * HTTP请求栈。
 */
public interface HttpStack {
	/**
	 * 处理HttpRequest并执行http请求
	 */
	public HttpResponse perform(SdkRequest<?> request) throws IOException;
}
