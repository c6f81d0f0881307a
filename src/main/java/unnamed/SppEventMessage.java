/*
 * Marker type for event messages, adding nothing to SppMessage.
 */
package unnamed;

public interface SppEventMessage extends SppMessage {
}
