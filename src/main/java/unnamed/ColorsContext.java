package unnamed;

/**
 * Reads the indexed colours of a styles part into the book's palette: the n-th rgbColor is the
 * colour of index n, so the ones from 8 on replace the standard palette's.
 */
public final class ColorsContext extends ContextHandler {
	private final SheetBook workbook;
	private int index;

	public ColorsContext(SheetBook workbook) {
		this.workbook = workbook;
	}

	@Override
	public void onStart(int uri, PropertyNode attrs) {
		if (uri == XmlTokenReader.INDEXED_COLORS) {
			index = 0;
		} else if (uri == XmlTokenReader.RGB_COLOR) {
			PropertyNode rgb = attrs.child(XmlTokenReader.RGB);
			int[] colors = workbook.getPalette().colors;
			int position = index++ - BookPalette.FIRST_INDEX;
			if (rgb != null && position >= 0 && position < colors.length) {
				try {
					colors[position] = (int) Long.parseLong(rgb.toString(), 16) & 0xFFFFFF;
				} catch (NumberFormatException e) {
					// a colour that can't be read keeps the standard one
				}
			}
		}
	}

	@Override
	public ElementContext getChild(int uri) {
		return uri == XmlTokenReader.INDEXED_COLORS || uri == XmlTokenReader.RGB_COLOR ? this : null;
	}
}
