package unnamed;

/** An insert or delete of rows or columns that would cut through a merged block. */
public class MergedCellException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public MergedCellException(String message) {
        super(message);
    }
}
