package unnamed;

/**
 * A message that carries one payload object.
 */
public interface ObjectPayloadMessage extends SppMessage {

	void setPayload(Object payload);

	Object getPayloadValue();
}
