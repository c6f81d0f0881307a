package unnamed;

/** The id of a hyperlink of the document (0x0FD3), as the actions that use it name it. */
public final class HyperlinkTarget extends ActionRecord {
	public final int getId() {
		return readInt(getData(), 0);
	}
}
