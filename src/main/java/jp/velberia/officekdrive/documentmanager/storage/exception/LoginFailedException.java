package jp.velberia.officekdrive.documentmanager.storage.exception;

/** The server refused the user name and password of a storage login. */
public class LoginFailedException extends StorageException {
    private static final long serialVersionUID = 1L;

    public LoginFailedException() {
    }

    public LoginFailedException(String message) {
        super(message);
    }
}
