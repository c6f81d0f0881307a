package unnamed;

/**
 * Writer of the Messages.
 * Serialize the content and extension parts of the message to the format that
 * C/S can read.<br>
 */
public abstract class MessageWriterBase implements PayloadWriter {

	/**
	 * Appropriate Writer based on SppMessage.
	 * 
	 * @param message
	 * @param config
	 */
	public MessageWriterBase(final SppMessage message, final SppConfig config) {
		this.message = message;
		this.config = config;
		// config is dereferenced here, so a null config throws NullPointerException at
		// construction. The role is read once and kept.
		this.role = config.getRole();
	}

	protected final SppMessage message;
	protected final SppConfig config;
	protected final EndpointRole role;
}
