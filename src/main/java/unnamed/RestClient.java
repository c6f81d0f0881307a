/*
 * Declares GET and POST calls that turn a URL's response into the requested class.
 */
package unnamed;

public interface RestClient {
	<T> T get(String url, Class<T> classOfT);
	<T> T post(String url, Object body, Class<T> classOfT);
}
