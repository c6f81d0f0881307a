package cn.norvavio.moffice.documentmanager.storage.common;

/**
 * Failures of a storage login or transfer. The login views tell them apart by exact class:
 * AuthenticationException (the server refused the credentials) gives AUTH_FAILED.
 */
public final class StorageExceptions {

    private StorageExceptions() {
    }

    public static class StorageException extends Exception {
        public StorageException() {
        }

        public StorageException(String message) {
            super(message);
        }

        public StorageException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    public static class ConnectionException extends StorageException {
        public ConnectionException(String message) {
            super(message);
        }
    }

    public static class LoginException extends StorageException {
        public LoginException() {
        }

        /** The message names the access token that was refused. */
        public LoginException(String accessToken, Throwable cause) {
            super("login failed: " + accessToken, cause);
        }
    }

    /** The server answered with a status other than 200 to a login. */
    public static class AuthenticationException extends LoginException {
    }

    /** The login answer held no token. */
    public static class TokenException extends LoginException {
    }
}
