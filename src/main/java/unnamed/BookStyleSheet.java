/*
 * Reads a workbook styles part with an XML pull parser and turns each xf inside cellXfs into a
 * Style with its number format id and the code that id resolves to. load opens the asset through
 * ResourceLoader, hands the stream to read and closes it, turning any read failure into an
 * IllegalStateException. read walks the events once, collecting numFmt codes over a copy of the
 * built-in table and the xf ids in document order, and resolves ids only after the walk, so a
 * numFmt placed after cellXfs still applies.
 */
package unnamed;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The cell formats of a workbook styles part (styles.xml) as the application ships it: each
 * cellXfs entry with the number format code its numFmtId names, from the part's numFmts or the
 * built-in codes.
 */
final class BookStyleSheet {
	/** One cell format of the styles part. */
	static final class Style {
		final int numberFormatId;
		final String formatCode;

		Style(int numberFormatId, String formatCode) {
			this.numberFormatId = numberFormatId;
			this.formatCode = formatCode;
		}
	}

	/**
	 * Built-in codes by id: 0 to 4 come from the array by position, then 9, 10, 11, 14 and 49; any
	 * other id has no built-in code here.
	 */
	private static final Map<Integer, String> BUILT_IN = new HashMap<Integer, String>();

	static {
		String[] codes = {"General", "0", "0.00", "#,##0", "#,##0.00"};
		for (int i = 0; i < codes.length; i++) BUILT_IN.put(i, codes[i]);
		BUILT_IN.put(9, "0%");
		BUILT_IN.put(10, "0.00%");
		BUILT_IN.put(11, "0.00E+00");
		BUILT_IN.put(14, "m/d/yyyy");
		BUILT_IN.put(49, "@");
	}

	/**
	 * Index i holds the i-th xf of cellXfs.
	 */
	final Style[] styles;

	private BookStyleSheet(Style[] styles) {
		this.styles = styles;
	}

	/** Reads the asset at path; a missing or unreadable part is an IllegalStateException. */
	static BookStyleSheet load(String path) {
		try {
			InputStream in = ResourceLoader.getInstance().openStream(path);
			if (in == null) throw new IllegalStateException("no application assets for " + path);
			try {
				return read(in);
			} finally {
				in.close();
			}
		} catch (IOException | XmlPullParserException e) {
			throw new IllegalStateException("styles not read from " + path, e);
		}
	}

	static BookStyleSheet read(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, null);
		// A copy, so a file's numFmt entries can override a built-in id for this read without
		// changing BUILT_IN for later reads.
		Map<Integer, String> codes = new HashMap<Integer, String>(BUILT_IN);
		List<Integer> formatIds = new ArrayList<Integer>();
		// Limits collection to xf elements inside cellXfs; other xf elements in the part are
		// skipped, and the flag is cleared at the cellXfs end tag.
		boolean inCellXfs = false;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if (name.equals("numFmt")) {
					codes.put(Integer.parseInt(parser.getAttributeValue(null, "numFmtId")), parser.getAttributeValue(null, "formatCode"));
				} else if (name.equals("cellXfs")) {
					inCellXfs = true;
				} else if (inCellXfs && name.equals("xf")) {
					String id = parser.getAttributeValue(null, "numFmtId");
					// An xf without numFmtId counts as id 0, which resolves to "General".
					formatIds.add(id == null ? 0 : Integer.parseInt(id));
				}
			} else if (event == XmlPullParser.END_TAG && parser.getName().equals("cellXfs")) {
				inCellXfs = false;
			}
		}
		Style[] styles = new Style[formatIds.size()];
		for (int i = 0; i < styles.length; i++) {
			// An id that is neither built in nor declared falls back to "General"; for example,
			// numFmtId 164 with no numFmt 164 gives Style(164, "General").
			String code = codes.get(formatIds.get(i));
			styles[i] = new Style(formatIds.get(i), code == null ? "General" : code);
		}
		return new BookStyleSheet(styles);
	}
}
