/*
 * Marker type for payload messages, adding nothing to SppMessage.
 */
package unnamed;

public interface SppPayloadMessage extends SppMessage {
}
