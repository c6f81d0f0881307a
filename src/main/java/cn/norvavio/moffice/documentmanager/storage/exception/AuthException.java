package cn.norvavio.moffice.documentmanager.storage.exception;

/**
 * A storage's server call failed: it refused the account or the connection broke. The screens
 * keep what they show and may try again.
 */
public class AuthException extends Exception {
    private static final long serialVersionUID = 1L;

    public AuthException(String message) {
        super(message);
    }
}
