/*
 * Keeps one shared password handler for a workbook: init builds it around a SheetBook, and
 * getInstance returns it, or null before init or after onDestroy. The password and the callback
 * are stored apart. invokeCallback hands the last password set, which may still be null, to
 * whatever callback is registered at that moment. hasPassword and getRequiredPasswordLength both
 * read the book's encryption info and fall back to false or 0 when the book or that info is
 * missing.
 */
package unnamed;

public final class BookPasswordHandler implements PasswordDialog.Listener {

    private static BookPasswordHandler instance;
    private SheetBook mBook;
    private final int maxPasswordLength = 15;
    private String password = null;
    private PasswordCallback callback;

    // --- Singleton design pattern ---//

    public static BookPasswordHandler getInstance() {
        return instance;

    }

    public static void init(SheetBook book) {
        instance = new BookPasswordHandler(book);
    }

    private BookPasswordHandler(SheetBook activity) {
        mBook = activity;
    }

    // ---------- Callback pattern -----------//

    public static interface PasswordCallback {
        void onPasswordEntered(String password);
    }

    public final void setCallback(PasswordCallback callback) {
        this.callback = callback;
    }

    public final boolean hasPassword() {
        if (mBook != null && mBook.getEncryptionInfo() != null) {
            return mBook.getEncryptionInfo().hasPassword();
        }
        return false;
    }

    public final void invokeCallback() {
        if (callback != null) {
            callback.onPasswordEntered(password);
        }
    }

    /**
     * Clears both the book and the static instance, so getInstance returns null until init is
     * called again.
     */
    public final void onDestroy() {
        mBook = null;
        instance = null;
    }

    /**
     * Returns 15 only when the encryption info reports one of the two limited formats. Any other
     * format, or a missing book or encryption info, gives 0.
     */
    public final int getRequiredPasswordLength() {

        int format = 0;
        if (mBook != null && mBook.getEncryptionInfo() != null) {
            format = mBook.getEncryptionInfo().getFileFormat();
        } else
            return format;

        if (FileFormats.PASSWORD_LIMIT_FORMAT == format || FileFormats.PASSWORD_LIMIT_FORMAT_ALT == format) {
            return maxPasswordLength;
        }
        return 0;
    }

    public final void setPassword(String password) {

        this.password = password;
    }

}
