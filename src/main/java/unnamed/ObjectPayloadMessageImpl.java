package unnamed;

/**
 * An general implement of interface {@link ObjectPayloadMessage}, Message with
 * {@link MessageAction#action225} action.
 */
public class ObjectPayloadMessageImpl extends BaseMessage implements ObjectPayloadMessage {

	/**
	 * Create empty instance of ObjectPayloadMessageImpl.
	 */
	public ObjectPayloadMessageImpl() {
		super();
		// The action is action225 (0xe1), set through the non-final setAction.
		this.setAction(MessageAction.action225);
	}
	
	/**
	 * Create instance of ObjectPayloadMessageImpl with spp-version.
	 * @param version
	 */
	public ObjectPayloadMessageImpl(SppVersion version) {
		super(version);
		this.setAction(MessageAction.action225);
	}

	/**
	 * Set the value object of this SppMessage.
	 */
	@Override
	public final void setPayload(Object payload) {
		// Anything that is not an ObjectPayload throws ClassCastException. Null is accepted, and
		// the next read then turns it into the empty payload.
		this.payload = (ObjectPayload) payload;
	}

	/**
	 * Return the payload of the message, or the empty payload if nothing be set.
	 * 
	 * @return payload Object.
	 */
	public final ObjectPayload getPayload() {
		// The getter stores the shared EMPTY_PAYLOAD in the field on first read, so it never
		// returns null.
		if (payload == null) {
			payload = ObjectPayload.EMPTY_PAYLOAD;
		}
		return payload;
	}

	@Override
	public final Object getPayloadValue() {
		return getPayload();
	}

	/**
	 * The share options the payload carries; none set when it carries something else.
	 */
	public final FileShareOptions getOptions() {
		final Object value = getPayload().getValue();
		return value instanceof FileShareOptions ? (FileShareOptions) value : new FileShareOptions();
	}

	/**
	 * The payload data.
	 */
	private ObjectPayload payload;

}
