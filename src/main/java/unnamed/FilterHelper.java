package unnamed;

/** The auto filter helper of a sheet's range editor, made for the one sheet it serves; nothing asks it more yet. */
public final class FilterHelper {
	final Sheet sheet;

	FilterHelper(Sheet sheet) {
		this.sheet = sheet;
	}
}
