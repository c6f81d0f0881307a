package unnamed;

/**
 * A range of a document that is protected, or open to some editors only; the writer visits it
 * with the run properties and the text range it covers.
 */
public interface ProtectionElement {
}
