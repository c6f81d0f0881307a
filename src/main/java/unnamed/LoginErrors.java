/*
 * Groups the login and service exceptions under one checked base type, LoginException. Callers can
 * catch both at once and still tell them apart by subclass.
 */
package unnamed;

public final class LoginErrors {
    public static final class LoginFailedException extends LoginException {
		private static final long serialVersionUID = 2687606653234787005L;

        public LoginFailedException() {
            super();
        }

        /**
         * Only the user name goes into the message, and the password argument is not used.
         */
        public LoginFailedException(String user, String password) {
            super("login false: " + user);
        }
    }

    public static final class ServiceException extends LoginException {
		private static final long serialVersionUID = 8593232345991653120L;

        public ServiceException(String message) {
            super(message);
        }
    }

    public static class LoginException extends Exception {
        private static final long serialVersionUID = -8594369096212290294L;

        public LoginException() {
            super();
        }

        public LoginException(String message) {
            super(message);
        }
    }
}
