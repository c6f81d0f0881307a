package unnamed;

/**
 * An insert or delete that would cut through a merged block of cells.
 */
public class MergedRangeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public MergedRangeException() {
	}

	public MergedRangeException(String message) {
		super(message);
	}
}
