package unnamed;

/**
 * A range that is only partly selected or covered (such as a move from a range the range index
 * does not wholly hold) cannot be changed as one block.
 */
public class LockedRangeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public LockedRangeException() {
	}

	public LockedRangeException(String message) {
		super(message);
	}
}
