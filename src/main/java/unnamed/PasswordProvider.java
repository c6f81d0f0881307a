package unnamed;

/**
 * Asks for the password of an encrypted workbook while it is being opened.
 */
public interface PasswordProvider {
	String getPassword();
}
