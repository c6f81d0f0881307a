package unnamed;

/**
 * The viewer's endpoint: it opens the session by asking the presenter's protocol version, and
 * sends everything to the presenter (the session id).
 */
public final class SppClient extends SppEndpoint {

	public static final class Settings {
		/** The password of the shared file, empty when it has none. */
		public String password;
	}

	public final Settings settings = new Settings();
	private boolean sessionStarted;

	public SppClient(ShareHost host) {
		super(host);
		on(ConstantResponseMessage.class, new VersionHandler(null, registry, this));
	}

	/** Asks the presenter's version once; its answer leads VersionHandler to connect. */
	public final void startSession() {
		synchronized (this) {
			if (sessionStarted) {
				return;
			}
			sessionStarted = true;
		}
		TimingLog.logDateTime("Send RequestSPPVersion START - ", System.currentTimeMillis());
		send(EmptyPayloadMessage.newRequest(SppConstants.PROTOCOL));
	}

	@Override
	public final void send(SppMessage message) {
		host.sendMessageTo(message, registry.getSessionId());
	}

	@Override
	public final void stop() {
		sessionStarted = false;
		super.stop();
	}
}
