/*
 * Abstract base that implements ProtectionElement and declares no members of its own.
 */
package unnamed;

public abstract class ProtectionBase implements ProtectionElement {
}
