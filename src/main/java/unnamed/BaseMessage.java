package unnamed;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;

/**
 * Base class of the SppMessage implement.<br>
 */
public class BaseMessage implements SppMessage {

	private MessageAction action;
	private SppAddress source;
	private SppAddress destination;
	/**
	 * Content and extension start as the shared empty buffer, and their setters map null back to
	 * it, so getContent and getExtension never return null.
	 */
	private ChannelBuffer content = ChannelBuffers.EMPTY_BUFFER;
	private ChannelBuffer extension = ChannelBuffers.EMPTY_BUFFER;
	/**
	 * The no-argument constructor leaves version null, and getVersion then throws
	 * IllegalStateException instead of returning null.
	 */
	private SppVersion version;

	/**
	 * Create an empty instance of SppMessage.
	 */
	public BaseMessage() {
	}

	/**
	 * Create an instance of SppMessage with Spp-version.
	 * 
	 * @param version
	 *            instance of SppVersion.
	 */
	public BaseMessage(SppVersion version) {
		if (version == null) {
			throw new NullPointerException("version");
		}
		this.version = version;
	}

	/**
	 * Sets the source address object of this SppMessage.
	 * 
	 * @param source
	 *            the source address object of this SppMessage.
	 */
	@Override
	public void setSource(SppAddress source) {
		if (source == null) {
			throw new NullPointerException("source address");
		}

		this.source = source;
	}

	/**
	 * Sets the action object of this SppMessage.
	 * 
	 * @param action
	 */
	@Override
	public void setAction(MessageAction action) {
		if (action == null) {
			throw new NullPointerException("SppMessageAction - action");
		}
		this.action = action;
	}

	/**
	 * Sets the destination address object of this SppMessage.
	 * 
	 * @param destination
	 */
	@Override
	public void setDestination(SppAddress destination) {
		// Destination is the only field that accepts null. getDestination returns it unchecked,
		// and the encoder then uses the configured default address.
		this.destination = destination;
	}

	/**
	 * Set the extension data of this SppMessage.
	 * 
	 * @param buffer extension data
	 */
	@Override
	public void setExtension(ChannelBuffer buffer) {
		this.extension = (buffer != null ? buffer : ChannelBuffers.EMPTY_BUFFER);
	}

	/**
	 * Get the Spp-version number.
	 * 
	 * @return Spp-version
	 */
	@Override
	public final SppVersion getVersion() {
		if (version == null) {
			throw new IllegalStateException("spp-version is not set yet.");
		}
		return version;
	}

	/**
	 * Get the MessageAction object.
	 * 
	 * @return MessageAction
	 */
	@Override
	public MessageAction getAction() {
		if (action == null) {
			throw new IllegalStateException("message action is not set yet.");
		}
		return action;
	}

	/**
	 * Get the source address object of this SppMessage.
	 * 
	 * @return source address
	 */
	@Override
	public SppAddress getSource() {
		// Both the address object and its inner getAddress value are checked, so a source set with
		// an empty address fails on read.
		if (source == null) {
			throw new IllegalStateException("Message source address is not set yet.");
		}
		if (source.getAddress() == null) {
			throw new IllegalStateException("The method getAddress of message source address instance can't return null,Please set a value.");
		}

		return source;
	}

	/**
	 * Get the destination address object of this SppMessage.
	 * 
	 * @return destination address
	 */
	@Override
	public SppAddress getDestination() {
		return destination;
	}

	/**
	 * Get the extension data of this SppMessage.
	 * 
	 * @return extension data
	 */
	@Override
	public ChannelBuffer getExtension() {
		return extension;
	}

	/**
	 * Get the content data of this SppMessage.
	 * 
	 * @return content data
	 */
	@Override
	public ChannelBuffer getContent() {
		return content;
	}

	/**
	 * Set the content data of this SppMessage.
	 * 
	 * @param buffer
	 */
	@Override
	public void setContent(ChannelBuffer buffer) {
		this.content = (buffer != null ? buffer : ChannelBuffers.EMPTY_BUFFER);
	}

}
