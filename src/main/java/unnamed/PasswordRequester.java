package unnamed;

/**
 * Asks the user for a book's passwords while it loads. The prompts block the loading thread until
 * the user answers; null means the prompt was cancelled.
 */
public interface PasswordRequester {
    String promptFirstPassword(boolean todecrypt);

    String promptSecondPassword(boolean todecrypt);

    void setFirstDialogVisible(boolean visible);

    void setSecondDialogVisible(boolean visible);
}
