package unnamed;

/**
 * A message that is part of a stream; the channel writes it in streaming mode.
 */
public interface StreamMessage extends SppMessage {
}
