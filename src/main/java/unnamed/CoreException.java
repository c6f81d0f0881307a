package unnamed;

/**
 * Checked base of the document core's failures: the writer's save thread catches it to report
 * any failed save as an error.
 */
public class CoreException extends Exception {
    public CoreException(String message) {
        super(message);
    }

    public CoreException(String message, Throwable cause) {
        super(message, cause);
    }
}
