package unnamed;

/**
 * A message whose data travels in its extension part.
 */
public interface ExtendedMessage extends SppMessage {
}
