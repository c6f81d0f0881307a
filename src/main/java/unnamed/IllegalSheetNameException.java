package unnamed;

/**
 * Thrown when a sheet is given a name that a sheet can't have: empty, too long, or holding a
 * character that sheet names exclude.
 */
public class IllegalSheetNameException extends IllegalArgumentException {

    public IllegalSheetNameException(String name) {
        super("Illegal sheet name: " + name);
    }
}
