package unnamed;

/**
 * The change would cut through merged cells that overlap the range.
 */
public class OverlappingRangeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public OverlappingRangeException() {
	}

	public OverlappingRangeException(String message) {
		super(message);
	}
}
