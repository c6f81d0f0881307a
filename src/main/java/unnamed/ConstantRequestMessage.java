package unnamed;

/**
 * Storage-less request message.
 */
public interface ConstantRequestMessage extends RequestMessage {
}
