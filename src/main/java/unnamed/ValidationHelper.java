package unnamed;

/** The data validation helper of a sheet's range editor, made for the one sheet it serves; nothing asks it more yet. */
public final class ValidationHelper {
	final Sheet sheet;

	ValidationHelper(Sheet sheet) {
		this.sheet = sheet;
	}
}
