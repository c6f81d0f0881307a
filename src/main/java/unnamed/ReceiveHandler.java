package unnamed;

import org.jboss.netty.buffer.ChannelBuffer;

/**
 * Handles one kind of incoming message: it may tell the callback, post an event to the session's
 * dispatcher and send an answer.
 */
public abstract class ReceiveHandler {

	protected final Callback callback;
	protected final MessageRouter router;
	protected final HandlerFactory handlerFactory;

	public ReceiveHandler(final Callback c, final MessageRouter router, final HandlerFactory h) {
		this.callback = c;
		this.router = router;
		this.handlerFactory = h;
	}

	public abstract void accept(Object message);

	protected final void postEvent(final Event event) {
		final EventDispatcher dispatcher = router.getEventDispatcher();
		if (dispatcher != null) {
			dispatcher.dispatch(event);
		}
	}

	/**
	 * Sends message with content as its content; a message whose content is fixed keeps its own.
	 */
	protected final void sendMessage(final SppMessage message, final ChannelBuffer content) {
		message.setContent(content);
		handlerFactory.send(message);
	}
}
