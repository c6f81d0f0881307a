package cn.norvavio.moffice.documentmanager.storage.exception;

/** A server call made on one file or folder of a storage failed. */
public class StorageAuthException extends AuthException {
    private static final long serialVersionUID = 1L;

    public StorageAuthException(String message) {
        super(message);
    }
}
