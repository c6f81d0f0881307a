package unnamed;

/**
 * A viewer's word to the presenter that it has no copy of the shared file, so it must be sent.
 */
public final class FileMismatchMessage extends FileMatchMessage {

	public FileMismatchMessage(String playUuid) {
		super(FILE_MISMATCH, playUuid);
	}
}
