/*
 * Wraps one object that may be null; a null value counts as empty, and EMPTY_PAYLOAD is a shared
 * empty instance.
 */
package unnamed;

/**
 * The object an {@link ObjectPayloadMessage} carries.
 */
public class ObjectPayload {

	public static final ObjectPayload EMPTY_PAYLOAD = new ObjectPayload(null);

	private final Object value;

	public ObjectPayload(Object value) {
		this.value = value;
	}

	public final Object getValue() {
		return value;
	}

	public final boolean isEmpty() {
		return value == null;
	}
}
