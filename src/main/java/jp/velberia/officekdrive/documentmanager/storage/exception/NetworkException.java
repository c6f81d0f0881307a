package jp.velberia.officekdrive.documentmanager.storage.exception;

import com.dropbox.client2.exception.DropboxException;

/** The cloud account could not be reached; a Dropbox call's failure of that kind. */
public class NetworkException extends DropboxException {
    private static final long serialVersionUID = 1L;

    public NetworkException(Throwable cause) {
        super(cause);
    }
}
