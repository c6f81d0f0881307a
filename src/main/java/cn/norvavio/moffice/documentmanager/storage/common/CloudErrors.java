/*
 * Both failures share CloudException, so one catch covers a refused login and any other failed
 * request.
 */
package cn.norvavio.moffice.documentmanager.storage.common;

/** Failures of a WebDAV request: a refused login or any other failed request. */
public final class CloudErrors {

    private CloudErrors() {
    }

    public static class CloudException extends Exception {
        public CloudException(String message) {
            super(message);
        }
    }

    public static class RequestException extends CloudException {
        public RequestException(String message) {
            super(message);
        }
    }

    public static class AuthException extends CloudException {
        public final String user;

        /**
         * The password is accepted but neither kept nor put in the message; only the user name is.
         */
        public AuthException(String user, String password) {
            super("authentication failed for " + user);
            this.user = user;
        }
    }
}
