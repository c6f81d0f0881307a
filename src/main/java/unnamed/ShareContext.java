package unnamed;

/**
 * What a share keeps about itself: values by key, among them the host and this side's token.
 */
public interface ShareContext {

	Object get(Object key, Object defaultValue);

	void put(Object key, Object value);

	String getHost();

	String getToken();
}
