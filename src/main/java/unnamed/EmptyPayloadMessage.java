package unnamed;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;

/**
 * Storage-less Message.
 */
public abstract class EmptyPayloadMessage extends BaseMessage implements SppMessage {

	/**
	 * Create an instance of EmptyPayloadMessage.
	 */
	protected EmptyPayloadMessage() {
		// The no-argument constructor leaves version null, so getVersion throws and encoding such
		// a message fails with an Error.
		super();
		
	}

	/**
	 * Create an instance of EmptyPayloadMessage with spp-version.
	 */
	protected EmptyPayloadMessage(SppVersion version) {
		super(version);
	}
	
	
	/**
	 * Create an instance of ConstantRequestMessage with spp-version.
	 * @param version
	 * @return constant ConstantRequestMessage
	 */
	public static ConstantRequestMessage newRequest(SppVersion version) {
		// Both factory methods pass version straight to BaseMessage, which throws
		// NullPointerException on null.
		return new ConstantRequestMessageImpl(version);
	}
	
	
	/**
	 * Create an instance of ConstantResponseMessage with spp-version.
	 * @param version
	 * @return constant ConstantResponseMessage
	 */
	public static ConstantResponseMessage newResponse(SppVersion version) {
		return new ConstantResponseMessageImpl(version);
	}

	/**
	 * The method of the parent has been overridden, it can not be assigned.
	 */
	@Override
	public final void setAction(MessageAction action) {
	}
	
	/**
	 * Sets the source address of this message.
	 */
	@Override
	public final void setSource(SppAddress source) {
		// Delegates to BaseMessage unchanged, so its null check still applies. The override exists
		// only to make the method final.
		super.setSource(source);
	}

	/**
	 * Sets the destination address of this message, which can't be null.
	 */
	@Override
	public final void setDestination(SppAddress destination) {
		// Unlike BaseMessage, a null destination is rejected here.
		if (destination == null){
			throw new NullPointerException("destination addr");
		}
		super.setDestination(destination);
	}
	
	/**
	 * The method of the parent has been overridden, it can not be assigned.
	 */
	@Override
	public final void setExtension(ChannelBuffer buffer) {
	}

	@Override
	public final SppAddress getSource() {
		return super.getSource();
	}

	/**
	 * Returns the destination address, which must have been set.
	 */
	@Override
	public final SppAddress getDestination() {
		// This applies the same two checks BaseMessage.getSource uses. Because getDestination
		// never returns null or an empty address, the encoder's fallback to the default address is
		// never reached for these messages.
		SppAddress addr = super.getDestination();
		if (addr == null) {
			throw new IllegalStateException("Message destination address is not set yet.");
		}
		if (addr.getAddress() == null) {
			throw new IllegalStateException("The method getAddress of message destination address instance can't return null,Please set a value.");
		}
		return addr;
	}

	/**
	 * Always returns an empty buffer.
	 */
	@Override
	public final ChannelBuffer getExtension() {
		// Extension and content always read as empty and their setters do nothing, so an encoded
		// message is exactly the 40 fixed header bytes. Any extension or content the decoder sets
		// on one of these is dropped.
		return ChannelBuffers.EMPTY_BUFFER;
	}

	/**
	 * Always returns an empty buffer.
	 */
	@Override
	public final ChannelBuffer getContent() {
		return ChannelBuffers.EMPTY_BUFFER;
	}
	
	/**
	 * The method of the parent has been overridden, it can not be assigned.
	 */
	@Override
	public final void setContent(ChannelBuffer buffer) {
	}
	
	/**
	 * Message with constant Action(requestAction18)
	 */
	public final static class ConstantRequestMessageImpl extends EmptyPayloadMessage implements ConstantRequestMessage {
		
		/**
		 * Create an instance of ConstantRequestMessageImpl.
		 */
		public ConstantRequestMessageImpl() {
			super();
		}
		
		/**
		 * Create an instance of ConstantRequestMessageImpl with spp-version.
		 */
		public ConstantRequestMessageImpl(SppVersion version) {
			super(version);
		}
		
		/**
		 * Return {@link MessageAction#requestAction18}
		 */
		@Override
		public final MessageAction getAction() {
			// The stored action is ignored and setAction is a no-op, so this message always
			// reports requestAction18 (0x12).
			return MessageAction.requestAction18;
		}
	}
	
	/**
	 * Message with constant Action(responseAction20)
	 */
	public final static class ConstantResponseMessageImpl extends EmptyPayloadMessage implements ConstantResponseMessage {
		
		/**
		 * Create an instance of ConstantResponseMessageImpl.
		 */
		public ConstantResponseMessageImpl() {
			super();
		}
		
		/**
		 * Create an instance of ConstantResponseMessageImpl with spp-version.
		 */
		public ConstantResponseMessageImpl(SppVersion version) {
			super(version);
		}
		
		/**
		 * Return {@link MessageAction#responseAction20}
		 */
		@Override
		public final MessageAction getAction() {
			// The stored action is ignored and setAction is a no-op, so this message always
			// reports responseAction20 (0x14).
			return MessageAction.responseAction20;
		}
	}

}
