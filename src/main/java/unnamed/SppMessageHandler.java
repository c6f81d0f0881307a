package unnamed;

/**
 * Takes each message that {@link SppReader} decodes.
 */
public interface SppMessageHandler {

	void handle(SppMessage message);

	/** A name for the reader's log lines. */
	String getName();
}
