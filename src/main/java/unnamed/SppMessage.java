package unnamed;

import org.jboss.netty.buffer.ChannelBuffer;

/**
 * The main protocol message type of SPP.<br>
 * A implementation of this interface should have a non-
 * <code>null</code> Action, see {@link #setAction(MessageAction)} for
 * details.
 */
public interface SppMessage {

	/**
	 * Sets the address of the source of the message.
	 * 
	 * @param source address object, can't be null
	 * @throws NullPointerException if <code>source == null</code>
	 */
	void setSource(SppAddress source);

	/**
	 * Sets the action of the message, see {@link MessageAction}. The
	 * non-<code>null</code> item and it's value must be assigned once here.
	 * otherwise, an exception may be thrown.
	 * 
	 * @param action message action
	 * @throws NullPointerException
	 *             if the action is <code>null</code>
	 */
	void setAction(MessageAction action);

	/**
	 * Sets the address of the destination of the message.
	 * 
	 * @param dest address object, can be null
	 */
	void setDestination(SppAddress dest);

	/**
	 * Sets the extension part of the message.
	 * 
	 * @param buffer buffered extension data
	 */
	void setExtension(ChannelBuffer buffer);

	/**
	 * Get the Spp-version which this message use.
	 * 
	 * @return version object representing a version, not
	 *         <code>null</code>.
	 */
	SppVersion getVersion();

	/**
	 * Gets the action of the message.
	 * 
	 * @return message action, not <code>null</code>.
	 */
	MessageAction getAction();

	/**
	 * Returns the source address which the message was sent from.
	 * 
	 * @return message source address, which may never be null
	 */
	SppAddress getSource();

	/**
	 * Returns the destination address which the message was sent to.
	 * 
	 * @return message destination address, may be <code>null</code> if none set.
	 */
	SppAddress getDestination();

	/**
	 * Returns the extension data which the message contains.
	 * 
	 * @return buffered extension data, must be non-<code>null</code>.
	 */
	ChannelBuffer getExtension();

	/**
	 * Returns the content data which the message contains.
	 * 
	 * @return buffered content data, must be non-<code>null</code>.
	 */
	ChannelBuffer getContent();

	/**
	 * Sets the content data of this message.
	 * 
	 * @param buffer buffered content data, can be <code>null</code>.
	 */
	void setContent(ChannelBuffer buffer);

	/**
	 * Returns the version and the action that head this message.
	 */
	default MessageHeader getHeader() {
		return new MessageHeader(getVersion(), getAction());
	}
}
