package unnamed;

/** Outcome of a storage call, carried by StorageException and by the login views' messages. */
public enum ErrorCode {
    SUCCESS, NOT_FOUND, FILE_NOT_FOUND, UNSUPPORTED_FILE_TYPE, TOKEN_INVALID, REQUEST_FAILED, REQUEST_TIMEOUT
}
