package unnamed;

/**
 * Builds the {@link SppConfig} of one endpoint: its role, a factory that picks the message class
 * for each decoded action, and the address used when a message names no destination.
 */
public final class SppConfigBuilder {

	/** The empty token: all 16 address bytes zero. */
	private SppAddress defaultAddress = new Address("");

	public SppConfigBuilder withDefaultAddress(SppAddress address) {
		this.defaultAddress = address;
		return this;
	}

	public SppConfig withRole(final EndpointRole role) {
		if (role == null) {
			throw new NullPointerException("role");
		}
		final SppAddress address = defaultAddress;
		final MessageFactory factory = new MessageFactory() {
			@Override
			public SppMessage createMessage(MessageAction action, SppVersion version) {
				return SppConfigBuilder.createMessage(role, action, version);
			}
		};
		return new SppConfig() {
			@Override
			public EndpointRole getRole() {
				return role;
			}

			@Override
			public MessageFactory getMessageFactory() {
				return factory;
			}

			@Override
			public SppAddress getDefaultAddress() {
				return address;
			}
		};
	}

	/**
	 * A client receives responses and a server requests, so the role decides between the two
	 * where request and response share a code.
	 */
	static SppMessage createMessage(EndpointRole role, MessageAction action, SppVersion version) {
		final SppMessage message;
		if (action.equals(MessageAction.action81)) {
			message = new ValueMessage<Object>(version);
		} else if (action.equals(MessageAction.action82)) {
			message = new ExtendedMessageImpl(version);
		} else if (action.equals(MessageAction.action225)) {
			message = new ObjectPayloadMessageImpl(version);
		} else if (action.equals(MessageAction.EVENT)) {
			message = new DefaultMessage(new MessageHeader(version, action));
		} else if (role == EndpointRole.SERVER && action.equals(MessageAction.requestAction18)) {
			message = EmptyPayloadMessage.newRequest(version);
		} else if (role == EndpointRole.CLIENT && action.equals(MessageAction.responseAction20)) {
			message = EmptyPayloadMessage.newResponse(version);
		} else if (role == EndpointRole.SERVER && isOneOf(action, MessageAction.requestAction17,
				MessageAction.requestAction33, MessageAction.requestAction34, MessageAction.requestAction35,
				MessageAction.requestAction36)) {
			message = new RequestMessageImpl(version);
		} else if (role == EndpointRole.CLIENT && action.getAction() >= 0x11 && action.getAction() <= 0x27) {
			message = new ResponseMessageImpl(version);
		} else {
			message = new ValueHolder(new MessageHeader(version, action));
		}
		message.setAction(action);
		return message;
	}

	private static boolean isOneOf(MessageAction action, MessageAction... actions) {
		for (MessageAction a : actions) {
			if (a.equals(action)) {
				return true;
			}
		}
		return false;
	}
}
