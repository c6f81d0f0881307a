/*
 * Checked exception carrying only a detail message, with a fixed serial version id.
 */
package unnamed;

public final class OneDriveAuthException extends Exception {

	private static final long serialVersionUID = -4098884635467254506L;

	public OneDriveAuthException(final String detailMessage) {
		super(detailMessage);
	}
}
