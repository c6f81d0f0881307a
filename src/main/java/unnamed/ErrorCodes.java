package unnamed;

/**
 * Error codes of record reading and of the shared play service.
 */
public final class ErrorCodes {

	public static final int OK = 0;
	/** A record could not be read whole. */
	public static final int ERROR = -1;

	private ErrorCodes() {
	}

	public static String describeErrorCode(int code) {
		switch (code) {
		case OK:
			return "no error";
		case ERROR:
			return "read error";
		default:
			return "error " + code;
		}
	}
}
