package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an xml part of a spreadsheet package into the workbook readers' element handlers. Each
 * element and attribute local name becomes its token id; an element without one is skipped with
 * all it holds, an attribute without one is left out. Each element goes to the handler that its
 * parent's handler names for it, and its text is handed over whole before its end.
 */
final class XmlTokenReader extends DefaultHandler {
	private static final HashMap<String, Integer> TOKENS = new HashMap<String, Integer>();

	static {
		// Worksheet elements and attributes, as WorksheetParser and its handlers switch on them.
		String[] names = { "ref", "left", "sqref", "dimension", "sheetPr", "sheetViews", "sheetData",
				"cols", "printOptions", "pageMargins", "pageSetup", "headerFooter", "mergeCells", "hyperlinks",
				"tabColor", "outlinePr", "pageSetUpPr", "sheetView", "pane", "selection", "showGridLines",
				"showRowColHeaders", "tabSelected", "showZeros", "rightToLeft", "topLeftCell", "colorId",
				"zoomScale", "activeCell", "summaryBelow", "summaryRight", "autoPageBreaks", "fitToPage",
				"scale", "right", "hyperlink", "top", "bottom", "footer", "verticalCentered",
				"horizontalCentered", "paperSize", "fitToWidth", "fitToHeight", "pageOrder", "orientation",
				"blackAndWhite", "horizontalDpi", "verticalDpi", "copies", "oddFooter", "oddHeader",
				"differentOddEven", "differentFirst", "id", "header", "sheetProtection" };
		int[] ids = { 4100, 4118, 4735, 4594, 4768, 4769, 4772, 4776, 4777, 4778, 4779, 4780, 4794, 4795,
				4830, 4831, 4832, 4841, 4842, 4843, 4847, 4848, 4851, 4853, 4854, 4857, 4858, 4859, 4877, 4884,
				4885, 4886, 4887, 4919, 4950, 4955, 4973, 4974, 4975, 4978, 4979, 4981, 4985, 4986, 4987, 4988,
				4990, 4995, 4996, 4997, 4998, 4999, 5004, 5005, 8193, 4670, 4771 };
		for (int i = 0; i < names.length; i++) {
			TOKENS.put(names[i], ids[i]);
		}
		// The cells and the handlers' own children, which no first-commit line numbers.
		String[] own = { "row", "c", "v", "f", "is", "t", "r", "s", "ht", "hidden", "customHeight", "col", "min",
				"max", "width", "mergeCell", "location", "display", "xSplit", "ySplit", "state", "indexed", "rgb", "sheet",
				"password", "objects", "scenarios", "formatCells", "formatColumns", "formatRows", "insertColumns",
				"insertRows", "insertHyperlinks", "deleteColumns", "deleteRows", "selectLockedCells", "sort",
				"autoFilter", "pivotTables", "selectUnlockedCells", "indexedColors", "rgbColor", "dataValidations",
				"dataValidation", "type", "operator", "formula1", "formula2", "si" };
		for (int i = 0; i < own.length; i++) {
			TOKENS.put(own[i], 9001 + i);
		}
		// The styles part, as StylesContext and its handlers switch on them.
		String[] styles = { "numFmts", "fonts", "fills", "borders", "cellStyleXfs", "cellXfs", "dxfs", "colors",
				"numFmt", "numFmtId", "formatCode", "font", "name", "rFont", "val", "b", "i", "u", "sz", "strike",
				"vertAlign", "charset", "color", "fill", "patternFill", "gradientFill", "patternType", "fgColor",
				"bgColor", "border", "diagonal", "diagonalUp", "diagonalDown", "style", "xf", "xfId", "fontId",
				"fillId", "borderId", "applyFont", "applyFill", "applyBorder", "applyNumberFormat", "applyAlignment",
				"applyProtection", "quotePrefix", "alignment", "horizontal", "vertical", "textRotation", "wrapText",
				"indent", "shrinkToFit", "protection", "locked", "dxf" };
		int[] styleIds = { 5123, 5124, 5125, 5126, 5127, 5128, 5130, 5132, 5160, 4319, 5161, 5146, 4217, 4654, 4114,
				4341, 4152, 4358, 4662, 4657, 4663, 4655, 4661, 5147, 5148, 5149, 5152, 5150, 5151, 5141, 5143, 5144,
				5145, 4817, 5162, 5166, 4667, 5164, 5165, 5169, 5170, 5171, 5168, 5172, 5173, 4730, 4668, 5133, 5134,
				5135, 5136, 4496, 5139, 5163, 4168, 4729 };
		for (int i = 0; i < styles.length; i++) {
			TOKENS.put(styles[i], styleIds[i]);
		}
	}

	static final int ROW = 9001, CELL = 9002, VALUE = 9003, FORMULA = 9004, INLINE_STRING = 9005, TEXT = 9006,
			REFERENCE = 9007, STYLE = 9008, HEIGHT = 9009, HIDDEN = 9010, CUSTOM_HEIGHT = 9011, COLUMN = 9012,
			MIN = 9013, MAX = 9014, WIDTH = 9015, MERGE_CELL = 9016, LOCATION = 9017, DISPLAY = 9018,
			X_SPLIT = 9019, Y_SPLIT = 9020, STATE = 9021, INDEXED = 9022, RGB = 9023, SHEET = 9024, PASSWORD = 9025,
			OBJECTS = 9026, AUTO_FILTER = 9038, INDEXED_COLORS = 9041, RGB_COLOR = 9042, DATA_VALIDATIONS = 9043, DATA_VALIDATION = 9044,
			TYPE = 9045, OPERATOR = 9046, FORMULA1 = 9047, FORMULA2 = 9048, SHARED_INDEX = 9049;

	private final ElementHandler root;
	/** The handler of each open element; null for a skipped one and all it holds. */
	private final ArrayList<ElementHandler> open = new ArrayList<ElementHandler>();
	private final ArrayList<Integer> openIds = new ArrayList<Integer>();
	private final StringBuilder text = new StringBuilder();

	private XmlTokenReader(ElementHandler root) {
		this.root = root;
	}

	/** Reads the part into root, the handler of its outermost element, and closes the stream. */
	static void read(InputStream in, ElementHandler root) throws IOException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		try {
			try {
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (SAXException e) {
				// the parser does not know the feature; external entities still resolve to nothing
			}
			factory.newSAXParser().parse(in, new XmlTokenReader(root));
		} catch (SAXException e) {
			throw new IOException(e.getMessage());
		} catch (ParserConfigurationException e) {
			throw new IOException(e.getMessage());
		} finally {
			in.close();
		}
	}

	@Override
	public InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new StringReader(""));
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
		Integer token = TOKENS.get(localName);
		int id = token == null ? -1 : token;
		ElementHandler handler;
		if (open.isEmpty()) {
			handler = root;
		} else {
			ElementHandler parent = open.get(open.size() - 1);
			handler = parent == null || token == null ? null : parent.getChildHandler(id);
		}
		open.add(handler);
		openIds.add(id);
		if (handler != null) {
			XmlNode node = new XmlNode(id);
			for (int i = 0; i < attributes.getLength(); i++) {
				Integer attribute = TOKENS.get(attributes.getLocalName(i));
				if (attribute != null) {
					node.addAttribute(new XmlAttribute(attribute, attributes.getValue(i)));
				}
			}
			handler.startElement(id, node);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		ElementHandler handler = open.remove(open.size() - 1);
		int id = openIds.remove(openIds.size() - 1);
		if (handler != null) {
			if (text.length() > 0) {
				handler.characters(text.toString());
			}
			handler.endElement(id);
		}
		text.setLength(0);
	}
}
