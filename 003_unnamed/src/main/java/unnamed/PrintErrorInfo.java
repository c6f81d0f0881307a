package unnamed;

public final class PrintErrorInfo {

	public int number;

	public String text;

	/**
	 * Boxed, so it can be null when no code applies, unlike number.
	 */
	public Integer errorCode;
}
