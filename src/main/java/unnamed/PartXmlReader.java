package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the XML of a presentation part (a slide, layout, master, notes page) into a document
 * tree. Each element becomes the node of its ElementType (namespace and local name; UNKNOWN when
 * there is none) and each attribute the property of its PropertyKey, the element's namespace and
 * names; text inside a:t becomes its text piece. Offsets and extents are read as numbers, a
 * placeholder's type as its PlaceholderKind, the other values as text. Each node keeps the name
 * and attributes it was read with, so that PresentationSaver writes the part back as it came,
 * unknown elements and attributes included.
 */
public final class PartXmlReader extends DefaultHandler {
	private static final String RELATIONSHIPS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";

	private static final Map<String, String> NAMESPACES = new HashMap<String, String>();

	private static final Map<String, ElementType> TYPES = new HashMap<String, ElementType>();

	private static final Map<String, PropertyKey> KEYS = new HashMap<String, PropertyKey>();

	static {
		NAMESPACES.put("http://schemas.openxmlformats.org/drawingml/2006/main", "A2006");
		NAMESPACES.put("http://schemas.openxmlformats.org/presentationml/2006/main", "P2006");
		NAMESPACES.put("http://schemas.openxmlformats.org/drawingml/2006/chart", "C2006");
		NAMESPACES.put("http://schemas.microsoft.com/office/drawing/2008/diagram", "DSP2008");
		NAMESPACES.put("http://schemas.microsoft.com/office/powerpoint/2010/main", "P2010");
		for (final ElementType type : ElementType.values())
			TYPES.put(type.name().toUpperCase(), type);
		for (final PropertyKey key : PropertyKey.values())
			KEYS.put(key.name().toUpperCase(), key);
	}

	/** The names elements and attributes were last read under, for writing nodes made in the program. */
	private static final Map<ElementType, String> ELEMENT_NAMES = new java.util.concurrent.ConcurrentHashMap<ElementType, String>();

	private static final Map<PropertyKey, String> ATTRIBUTE_NAMES = new java.util.concurrent.ConcurrentHashMap<PropertyKey, String>();

	/** OOXML's spelling of the element and attribute names that are not all lower case, by their upper-case form. */
	private static final Map<String, String> SPELLINGS = new HashMap<String, String>();

	static {
		for (final String name : ("ahLst alphaBiLevel alphaCeiling alphaFloor alphaInv alphaMod alphaModFix alphaRepl avLst bgClr biLevel"
				+ " bgPr blipFill bodyPr buAutoNum buBlip buChar buClr buClrTx buFont buFontTx buNone buSzPct buSzPts buSzTx chExt chOff"
				+ " clrChange clrFrom clrRepl clrTo cubicBezTo custGeom cxnLst defPPr defRPr effectLst endParaRPr extLst fgClr"
				+ " fillOverlay gdLst gradFill graphicData graphicFrameLocks gridCol grpSpLocks gsLst hlinkClick hlinkMouseOver lnSpc"
				+ " lnTo lstStyle lvl1pPr lvl2pPr lvl3pPr lvl4pPr lvl5pPr lvl6pPr lvl7pPr lvl8pPr lvl9pPr moveTo noFill outerShdw"
				+ " pathLst pattFill picLocks pPr prstGeom prstTxWarp rPr solidFill spAutoFit spcAft spcBef spcPct spcPts spLocks"
				+ " srgbClr tabLst tblGrid tblStyle txBody uFill uFillTx uLn uLnTx axId axPos crossAx crossesAt formatCode logBase"
				+ " majorGridlines majorTickMark minorGridlines minorTickMark multiLvlStrRef numCache numFmt numLit numRef ptCount"
				+ " spPr strCache strLit strRef tickLblPos txPr dataModel relIds bodyStyle clrMap cNvCxnSpPr cNvGraphicFramePr"
				+ " cNvGrpSpPr cNvPicPr cNvPr cNvSpPr cSld cxnSp defaultTextStyle graphicFrame grpSp grpSpPr notesMaster notesMasterId"
				+ " notesMasterIdLst notesSz nvCxnSpPr nvGraphicFramePr nvGrpSpPr nvPicPr nvPr nvSpPr otherStyle randomBar sldLayout sldMaster"
				+ " sldMasterIdLst sldSz sldLayoutId sldLayoutIdLst sndAc spTree titleStyle txStyles rotWithShape anchorCtr bIns lIns"
				+ " rIns tIns startAt noChangeArrowheads noChangeAspect noGrp noRot hMerge vMerge altLang normalizeH marL sourceLinked"
				+ " folHlink thruBlk").split(" "))
			SPELLINGS.put(name.toUpperCase(), name);
		SPELLINGS.put("RID", "r:id");
		SPELLINGS.put("EMBED", "r:embed");
	}

	/** An element's name and attributes (with its namespace declarations) as the XML gave them. */
	public static final class Markup implements Serializable {
		private static final long serialVersionUID = 1L;

		final String name;

		final List<String> attributeNames = new ArrayList<String>();

		final List<String> values = new ArrayList<String>();

		/** The property each attribute is read into, or null. */
		final List<PropertyKey> keys = new ArrayList<PropertyKey>();

		Markup(final String name) {
			this.name = name;
		}
	}

	private final TextRunList content = new TextRunList();

	private final List<String[]> prefixes = new ArrayList<String[]>();

	/** The prefix of each namespace declared so far, for a parser that gives no qualified names. */
	private final Map<String, String> declared = new HashMap<String, String>();

	/** The end nodes of the open elements, innermost first. */
	private final Deque<Node> open = new ArrayDeque<Node>();

	private StringBuilder text;

	private PartXmlReader() {
	}

	/** The tree of the part's XML. */
	public static TextRunList read(final InputStream in) throws IOException {
		final PartXmlReader reader = new PartXmlReader();
		try {
			final SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			try {
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (final SAXException e) {
				// the parser does not know the feature; external entities still resolve to nothing
			}
			factory.newSAXParser().parse(in, reader);
		} catch (final SAXException e) {
			throw new IOException(e.getMessage());
		} catch (final javax.xml.parsers.ParserConfigurationException e) {
			throw new IOException(e.getMessage());
		}
		return reader.content;
	}

	@Override
	public InputSource resolveEntity(final String publicId, final String systemId) {
		return new InputSource(new StringReader(""));
	}

	private NodeCursor insertionPoint() {
		return open.isEmpty() ? new NodeCursor(content) : new NodeCursor(open.peek());
	}

	@Override
	public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) {
		final String space = NAMESPACES.get(uri);
		final String name = space == null ? null : space + "_" + localName.toUpperCase();
		final ElementType type = name == null || !TYPES.containsKey(name) ? ElementType.UNKNOWN : TYPES.get(name);
		final Node node = content.createNode(insertionPoint(), type);
		final Markup markup = new Markup(qualified(qName, uri, localName));
		for (final String[] prefix : prefixes) {
			markup.attributeNames.add(prefix[0].length() == 0 ? "xmlns" : "xmlns:" + prefix[0]);
			markup.values.add(prefix[1]);
			markup.keys.add(null);
		}
		prefixes.clear();
		if (type != ElementType.UNKNOWN)
			ELEMENT_NAMES.put(type, markup.name);
		for (int i = 0; i < attributes.getLength(); i++) {
			final PropertyKey key = name == null ? null : keyOf(name, attributes.getURI(i), attributes.getLocalName(i).toUpperCase());
			if (key != null) {
				node.setProperty(key, valueOf(key, attributes.getValue(i)));
				ATTRIBUTE_NAMES.put(key, qualified(attributes.getQName(i), attributes.getURI(i), attributes.getLocalName(i)));
			}
			markup.attributeNames.add(qualified(attributes.getQName(i), attributes.getURI(i), attributes.getLocalName(i)));
			markup.values.add(attributes.getValue(i));
			markup.keys.add(key);
		}
		node.setMarkup(markup);
		open.push(node.getCursor());
		text = type == ElementType.A2006_T ? new StringBuilder() : null;
	}

	@Override
	public void startPrefixMapping(final String prefix, final String uri) {
		prefixes.add(new String[] { prefix, uri });
		declared.put(uri, prefix);
	}

	private String qualified(final String qName, final String uri, final String localName) {
		if (qName != null && qName.length() > 0)
			return qName;
		final String prefix = uri == null || uri.length() == 0 ? null : declared.get(uri);
		return prefix == null || prefix.length() == 0 ? localName : prefix + ":" + localName;
	}

	/** The name an element of the type was read under; for a type not read yet, made from the type in OOXML's spelling. */
	static String nameOf(final ElementType type) {
		final String name = ELEMENT_NAMES.get(type);
		if (name != null)
			return name;
		final int split = type.name().indexOf('_');
		return split < 0 ? type.name().toLowerCase() : prefixOf(type.name().substring(0, split)) + spelled(type.name().substring(split + 1));
	}

	/** The name an attribute of the key was read under; for a key not read yet, made from the key in OOXML's spelling. */
	static String nameOf(final PropertyKey key, final ElementType element) {
		final String name = ATTRIBUTE_NAMES.get(key);
		if (name != null)
			return name;
		// PR_, the namespace and the element the key is named after (a lock key serves every kind of lock), then the attribute
		final String local = key.name().split("_", 4)[3];
		return local.startsWith("R2006_") ? "r:" + local.substring(6).toLowerCase() : spelled(local);
	}

	private static String spelled(final String name) {
		final String spelled = SPELLINGS.get(name.toUpperCase());
		return spelled != null ? spelled : name.toLowerCase();
	}

	private static String prefixOf(final String space) {
		if ("A2006".equals(space))
			return "a:";
		if ("P2006".equals(space))
			return "p:";
		if ("C2006".equals(space))
			return "c:";
		if ("DSP2008".equals(space))
			return "dsp:";
		return "P2010".equals(space) ? "p14:" : "";
	}

	@Override
	public void characters(final char[] ch, final int start, final int length) {
		if (text != null)
			text.append(ch, start, length);
	}

	@Override
	public void endElement(final String uri, final String localName, final String qName) {
		if (text != null) {
			new TextNode2(new NodeCursor(open.peek()), text.toString());
			text = null;
		}
		open.pop();
	}

	/**
	 * Run properties (a:rPr, a:defRPr, a:endParaRPr) stand under the keys of TXCPR, paragraph
	 * properties (a:pPr, a:defPPr, a:lvl1pPr to a:lvl9pPr) under those of TXPPR, as the text
	 * readers look them up; other elements under their own name.
	 */
	private static String groupOf(final String element) {
		if ("A2006_RPR".equals(element) || "A2006_DEFRPR".equals(element) || "A2006_ENDPARARPR".equals(element))
			return "A2006_TXCPR";
		if ("A2006_PPR".equals(element) || "A2006_DEFPPR".equals(element) || element.matches("A2006_LVL[1-9]PPR"))
			return "A2006_TXPPR";
		return element;
	}

	/** A relationship id (r:id, r:embed) stands as R2006_ID, RID or EMBED; other attributes by name. */
	private static PropertyKey keyOf(final String element, final String uri, final String local) {
		final String prefix = "PR_" + groupOf(element) + "_";
		if (RELATIONSHIPS.equals(uri)) {
			if (KEYS.containsKey(prefix + "R2006_" + local))
				return KEYS.get(prefix + "R2006_" + local);
			if (KEYS.containsKey(prefix + "R" + local))
				return KEYS.get(prefix + "R" + local);
		}
		return KEYS.get(prefix + local);
	}

	private static Object valueOf(final PropertyKey key, final String value) {
		if (key == PropertyKey.PR_P2006_PH_TYPE)
			return PlaceholderKind.fromName(value);
		final String name = key.name();
		// Text alignment, direction and numbering scheme are read as the text readers take them.
		if (key == PropertyKey.PR_A2006_TXPPR_ALGN)
			for (final Alignment alignment : Alignment.values())
				if (alignment.name().equalsIgnoreCase(value))
					return alignment;
		if (key == PropertyKey.PR_A2006_TXPPR_RTL)
			return Boolean.valueOf("1".equals(value) || "true".equals(value));
		if (key == PropertyKey.PR_A2006_BUAUTONUM_TYPE)
			for (final NumberingScheme scheme : NumberingScheme.values())
				if (scheme.name().equals(value))
					return scheme;
		final boolean text = name.startsWith("PR_A2006_TXCPR_") || name.startsWith("PR_A2006_TXPPR_");
		// A shape's id is a number: the shape commands find a shape again by it.
		if (key == PropertyKey.PR_P2006_CNVPR_ID || name.endsWith("_X") || name.endsWith("_Y") || name.endsWith("_CX") || name.endsWith("_CY")
				|| text && (name.endsWith("_SZ") || name.endsWith("_LVL") || name.endsWith("_INDENT") || name.endsWith("_MARL") || name.endsWith("_SPC") || name.endsWith("_KERN"))
				|| key == PropertyKey.PR_A2006_SPCPCT_VAL || key == PropertyKey.PR_A2006_BUAUTONUM_STARTAT)
			try {
				return Integer.valueOf(value);
			} catch (final NumberFormatException e) {
				return value;
			}
		return value;
	}
}
