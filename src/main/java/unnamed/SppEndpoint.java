package unnamed;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The session side of a share host: its registry (context, dispatcher, channel, session id) and
 * the handlers of the messages it reads. A message that no handler takes goes to the session's
 * event dispatcher as an event of type MESSAGE_RECEIVED.
 */
public abstract class SppEndpoint implements HandlerFactory {

	public static final int MESSAGE_RECEIVED = 1024;

	private static final Map<ShareHost, SppEndpoint> endpoints = new IdentityHashMap<ShareHost, SppEndpoint>();

	public final MessageRouter registry = new MessageRouter();
	protected final ShareHost host;
	private final Map<Class<?>, ReceiveHandler> handlers = new LinkedHashMap<Class<?>, ReceiveHandler>();
	/** The peer whose message is being handled, whom the handlers' answers go to. */
	protected volatile String replyTo;

	protected SppEndpoint(ShareHost host) {
		this.host = host;
		synchronized (endpoints) {
			endpoints.put(host, this);
		}
	}

	static SppEndpoint of(ShareHost host) {
		synchronized (endpoints) {
			return endpoints.get(host);
		}
	}

	protected final void on(Class<?> messageType, ReceiveHandler handler) {
		handlers.put(messageType, handler);
	}

	final void receive(SppMessage message) {
		try {
			replyTo = String.valueOf(message.getSource().getAddress());
		} catch (IllegalStateException unaddressed) {
			replyTo = null;
		}
		try {
			for (Map.Entry<Class<?>, ReceiveHandler> entry : handlers.entrySet()) {
				if (entry.getKey().isInstance(message)) {
					entry.getValue().accept(message);
					return;
				}
			}
			EventDispatcher dispatcher = registry.getEventDispatcher();
			if (dispatcher != null) {
				Event event = new Event();
				event.type = MESSAGE_RECEIVED;
				event.data = message;
				dispatcher.dispatch(event);
			}
		} finally {
			replyTo = null;
		}
	}

	public void stop() {
		synchronized (endpoints) {
			endpoints.remove(host);
		}
	}
}
