package unnamed;

/**
 * Something a password can lock, such as a document's editing protection. Each answer is null
 * when the document does not say.
 */
public interface Lockable {
    Boolean isEnforced();

    Boolean isPasswordSet();
}
