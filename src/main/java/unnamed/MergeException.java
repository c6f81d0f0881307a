package unnamed;

/** A merge of cells that cannot be done, such as one over part of another merged block. */
public class MergeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public MergeException(String message) {
        super(message);
    }
}
