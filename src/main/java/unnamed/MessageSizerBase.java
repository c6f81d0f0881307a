package unnamed;

/**
 * Base class of {@link MessageSizer}.<br>
 */
public abstract class MessageSizerBase implements MessageSizer {

}
