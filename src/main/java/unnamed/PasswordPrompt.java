package unnamed;

/**
 * What a password dialog shows and where its answer goes.
 */
public final class PasswordPrompt {
    private PasswordPrompt() {
    }

    public interface TextHolder {
        /** The text above the field: the book's path. */
        String getText();

        /** The password the user confirmed. */
        void setText2(String password);

        /** The user cancelled. */
        void reset();
    }
}
