package unnamed;

/**
 * A toolbar was used before its Init built it; the message names the toolbar's class.
 */
public class ToolbarNotInitException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ToolbarNotInitException(String className) {
        super(className + " is used before Init");
    }
}
