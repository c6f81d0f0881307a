package unnamed;

/**
 * Thrown when a property is missing or a property set is used
 * in an inappropriate way.
 */
public final class PropertyException extends RuntimeException {

    /**
     * Fixed so the serialized form stays compatible when the class changes.
     */
    private static final long serialVersionUID = 4083055995509688600L;

    /**
     * Constructs a PropertyException object with a message.
     * @param message The detail message
     */
    public PropertyException(String message) {
        super(message);
    }

}
