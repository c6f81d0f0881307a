package unnamed;

public final class CloudException2 extends Exception {

	/**
	 * Fixed so serialized instances stay compatible across builds.
	 */
	private static final long serialVersionUID = -4098884635467254506L;

	public CloudException2(final String detailMessage) {
		super(detailMessage);
	}
}
