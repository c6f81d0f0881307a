package jp.velberia.officekdrive.documentmanager.storage.exception;

import com.dropbox.client2.exception.DropboxException;

/** The cloud account refused the sign-in or its token; a Dropbox call's failure of that kind. */
public class AuthException extends DropboxException {
    private static final long serialVersionUID = 1L;

    public AuthException(String message) {
        super(message);
    }
}
