package unnamed;

/**
 * One side of a shared play: it starts a share (presenter) or joins one (viewer), sends messages
 * through its relay and hands what it reads to the session's endpoint (SppSender or SppClient).
 */
public interface ShareHost extends SppMessageHandler {

	boolean start(ShareplayContext shareInfo);

	boolean joinAnonymous(String sessionId);

	void stop();

	void sendMessage(SppMessage message);

	boolean sendMessageTo(Object data, String target);

	boolean broadcastMessage(Object data, boolean requireAck);

	ShareContext getContext();

	PlayRelayService getCloudService();

	ConnectionType getShareType();

	@Override
	default void handle(SppMessage message) {
		SppEndpoint endpoint = SppEndpoint.of(this);
		if (endpoint != null) {
			endpoint.receive(message);
		}
	}

	@Override
	default String getName() {
		return getShareType().name();
	}
}
