package unnamed;

/**
 * The presenter's endpoint: it answers a viewer's version request and takes its connect request;
 * answers go back to the viewer that asked, other messages to every viewer.
 */
public final class SppSender extends SppEndpoint {

	public SppSender(ShareHost host) {
		super(host);
		on(ConstantRequestMessage.class, new DeviceInfoHandler(new Callback() {
			@Override
			public void invoke(Object... parameters) {
				registry.setDeviceName((String) parameters[0]);
			}
		}, registry, this));
		on(ObjectPayloadMessageImpl.class, new ConnectRequestHandler(null, registry, this));
	}

	@Override
	public final void send(SppMessage message) {
		String target = replyTo;
		if (target != null) {
			host.sendMessageTo(message, target);
		} else {
			host.broadcastMessage(message, false);
		}
	}
}
