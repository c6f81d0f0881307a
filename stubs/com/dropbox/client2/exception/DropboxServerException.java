// Stand-in for the Dropbox client library (not served by any registry): a refusal by the account, with the
// HTTP status a server would give for it.
package com.dropbox.client2.exception;

public class DropboxServerException extends DropboxException {
    private static final long serialVersionUID = 1L;

    public static final int FORBIDDEN = 403;
    public static final int NOT_FOUND = 404;
    public static final int NOT_ACCEPTABLE = 406;

    public final int error;

    public DropboxServerException(int error, String message) {
        super(message);
        this.error = error;
    }
}
