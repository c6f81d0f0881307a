package unnamed;

/**
 * Sends what the receive handlers answer.
 */
public interface HandlerFactory {

	void send(SppMessage message);
}
