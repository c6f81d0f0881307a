/*
 * Normalizes a URL and probes it with a single HTTP request. It returns the normalized form only
 * on a 200 response, and null on any other code, a null input or any exception.
 */
package unnamed;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Title: url检测器<br>
 * Description: 判断给与前缀不同的url是否可用<br>
 */
public class UrlChecker {

	
	private static String HTTP_PREFIX = "http://";
	
	private static String URL_SEPARATOR = "/";

	/**
	 * 为url补全http前缀和结尾分隔符后测试连接, 连接成功(200)则返回该url, 否则返回null.
	 *
	 * @param url url
	 * @return url
	 */
	public static String validateUrl(String url) {
		String retUrl = null;
		if (null != url) {
			url = url.trim();

			if (!url.startsWith(HTTP_PREFIX) && !url.startsWith("https://")) {
				url = HTTP_PREFIX.concat(url);
			}

			if (!url.endsWith(URL_SEPARATOR)) {
				url = url.concat(URL_SEPARATOR);
			}
			URL checkUrl;
			try {
				checkUrl = new URL(url);

				HttpURLConnection conn = (HttpURLConnection) checkUrl.openConnection();

				int code;
				try {
					code = conn.getResponseCode();
				} finally {
					conn.disconnect();
				}

				if (HttpURLConnection.HTTP_OK == code) {
					retUrl = url;
				} else {
					retUrl = null;
				}

			} catch (Exception e) {
				UrlChecker.class.getName();
				e.getMessage();
			}
		}

		return retUrl;
	}

}
