package jp.velberia.officekdrive.documentmanager.storage.exception;

/** A storage call that failed; the subclass says how (LoginFailedException: the login was refused). */
public class StorageException extends Exception {
    private static final long serialVersionUID = 1L;

    public StorageException() {
    }

    public StorageException(String message) {
        super(message);
    }
}
