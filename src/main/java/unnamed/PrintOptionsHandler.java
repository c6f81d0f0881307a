package unnamed;

/**
 * A handler of a worksheet element that WorksheetParser binds to the sheet. Which element its id
 * names isn't known from the code that uses it, so XmlTokenReader gives that id no name and the
 * handler takes no element yet.
 */
public final class PrintOptionsHandler extends DefaultElementHandler {
	public PrintOptionsHandler(Sheet sheet) {
	}
}
