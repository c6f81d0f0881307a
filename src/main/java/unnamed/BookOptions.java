package unnamed;

/**
 * What a workbook is opened with: where the password of an encrypted file comes from.
 */
public final class BookOptions {
	public final PasswordProvider passwordProvider;

	public BookOptions(PasswordProvider passwordProvider) {
		this.passwordProvider = passwordProvider;
	}
}
