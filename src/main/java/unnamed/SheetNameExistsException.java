package unnamed;

/**
 * Thrown when a sheet is given the name of another sheet of the same book.
 */
public class SheetNameExistsException extends IllegalArgumentException {

    public SheetNameExistsException(String name) {
        super("Sheet name already in use: " + name);
    }
}
