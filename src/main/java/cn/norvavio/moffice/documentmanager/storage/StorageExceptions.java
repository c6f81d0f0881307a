package cn.norvavio.moffice.documentmanager.storage;

/**
 * Failures of a storage account's calls, as the Dropbox screen tells them apart: the account is
 * not signed in (LoginFailedException), a call on it was refused or broke (AuthException), or the
 * account could not be read at sign-in (StorageAuthException).
 */
public final class StorageExceptions {

    private StorageExceptions() {
    }

    public static class AuthException extends Exception {
        private static final long serialVersionUID = 1L;

        public AuthException(String message) {
            super(message);
        }
    }

    public static class LoginFailedException extends AuthException {
        private static final long serialVersionUID = 1L;

        public LoginFailedException(String message) {
            super(message);
        }
    }

    public static class StorageAuthException extends AuthException {
        private static final long serialVersionUID = 1L;

        public StorageAuthException(String message) {
            super(message);
        }
    }
}
