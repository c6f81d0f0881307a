package unnamed;

/**
 * Base type for Response messages, extends {@link SppMessage}.
 */
public interface ResponseMessage extends SppMessage {
}
