package unnamed;

/** An edit that reaches into a range the sheet keeps from changing. */
public class ProtectedRangeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ProtectedRangeException(String message) {
        super(message);
    }
}
