/*
 * Defines a checked exception that carries only a text message, nested inside a final holder
 * class.
 */
package unnamed;

public final class ApiExceptions {

    public static final class ApiException extends Exception {
        private static final long serialVersionUID = -7835577292725053409L;

        public ApiException(String message) {
            super(message);
        }
    }
}
