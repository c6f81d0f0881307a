package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the XML of a presentation part (a slide, layout, master, notes page) into a document
 * tree. Each element becomes the node of its ElementType (namespace and local name; UNKNOWN when
 * there is none) and each attribute the property of its PropertyKey, the element's namespace and
 * names; text inside a:t becomes its text piece. Offsets and extents are read as numbers, a
 * placeholder's type as its PlaceholderKind, the other values as text.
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

	private final TextRunList content = new TextRunList();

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
			factory.newSAXParser().parse(in, reader);
		} catch (final SAXException e) {
			throw new IOException(e.getMessage());
		} catch (final javax.xml.parsers.ParserConfigurationException e) {
			throw new IOException(e.getMessage());
		}
		return reader.content;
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
		if (name != null)
			for (int i = 0; i < attributes.getLength(); i++) {
				final PropertyKey key = keyOf(name, attributes.getURI(i), attributes.getLocalName(i).toUpperCase());
				if (key != null)
					node.setProperty(key, valueOf(key, attributes.getValue(i)));
			}
		open.push(node.getCursor());
		text = type == ElementType.A2006_T ? new StringBuilder() : null;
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

	/** A relationship id (r:id, r:embed) stands as R2006_ID, RID or EMBED; other attributes by name. */
	private static PropertyKey keyOf(final String element, final String uri, final String local) {
		final String prefix = "PR_" + element + "_";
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
		if (name.endsWith("_X") || name.endsWith("_Y") || name.endsWith("_CX") || name.endsWith("_CY"))
			try {
				return Integer.valueOf(value);
			} catch (final NumberFormatException e) {
				return value;
			}
		return value;
	}
}
