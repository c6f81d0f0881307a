package unnamed;

/**
 * A replace that the sheet's protection does not allow.
 */
public class SearchException extends ProtectedSheetException {
    private static final long serialVersionUID = 1L;

    public SearchException(String message) {
        super(message);
    }
}
