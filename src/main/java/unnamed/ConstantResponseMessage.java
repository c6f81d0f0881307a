package unnamed;

/**
 * Storage-less response message.
 */
public interface ConstantResponseMessage extends ResponseMessage {
}
