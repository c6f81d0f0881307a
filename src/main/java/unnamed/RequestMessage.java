package unnamed;

/**
 * Base type for Request messages, extends {@link SppMessage}.<br>
 */
public interface RequestMessage extends SppMessage {

}
