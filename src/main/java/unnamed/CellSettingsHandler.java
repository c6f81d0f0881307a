package unnamed;

/**
 * A handler of a worksheet element that WorksheetParser binds to the sheet and, before each use,
 * tells whether an outline element came first. Which element its id names isn't known from the
 * code that uses it, so XmlTokenReader gives that id no name and the handler takes no element yet.
 */
public final class CellSettingsHandler extends DefaultElementHandler {
	private boolean outlineGiven;

	public CellSettingsHandler(Sheet sheet) {
	}

	public void init(boolean outlineGiven) {
		this.outlineGiven = outlineGiven;
	}
}
