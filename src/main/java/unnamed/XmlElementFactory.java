/*
 * Builds XmlElement instances from parsed nodes by looking up a class in per-namespace maps and
 * calling its constructor by reflection, with FallbackElement for unknown names. init creates an
 * empty map for each supported namespace and then loads the part classes through TypeRegistrar;
 * register fills the maps, and createFromNode and createByNamespace read them. All state is static
 * and shared by every caller.
 */
package unnamed;

import cn.norvavio.base.log.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps a namespace URI and element name to an XmlElement subclass and builds instances of it by
 * reflection. init() must run before any lookup or registration.
 */
public final class XmlElementFactory {
	private static final String TAG = null;
	public static final XmlNamespace RELATIONSHIP_NS;
	public static final XmlNamespace OFFICE_NS;
	/**
	 * The outer key is the namespace URI and the inner key an element name or a "parent-child"
	 * name; the value is the XmlElement subclass.
	 */
	private static Map<String, Map<String, Class<?>>> namespaceRegistry;
	/**
	 * Reused by every createFromNode call and emptied at the start of each one.
	 */
	private static final StringBuilder nameBuffer = new StringBuilder(32);

	static {
		RELATIONSHIP_NS = new XmlNamespace("r",
				"http://schemas.openxmlformats.org/officeDocument/2006/relationships");

		OFFICE_NS = new XmlNamespace("o", "urn:schemas-microsoft-com:office:office");
		namespaceRegistry = new HashMap<String, Map<String, Class<?>>>();
	}

	private XmlElementFactory() {
		// empty
	}

	/**
	 * Looks up the class by namespace and plain element name, and builds it with its (XmlDocument)
	 * constructor, so the element gets a document context rather than a node. The namespace must
	 * have been set up by init; an unregistered element name falls back to FallbackElement.
	 * Reflection failures are logged and give null.
	 */
	public static XmlElement createByNamespace(String namespaceUri, String elementName, XmlDocument context) {
		Map<String, Class<?>> classMap = namespaceRegistry.get(namespaceUri);
		Class<?> elementClass = classMap.get(elementName);
		if (elementClass == null) {
			elementClass = FallbackElement.class;
		}
		elementClass.getName();

		// Get the constructor
		XmlElement element = null;
		try {
			Constructor<?> constructor = elementClass.getConstructor(XmlDocument.class);
			element = (XmlElement) constructor.newInstance(context);
		} catch (NoSuchMethodException e) {
			Log.e(TAG, "", e);
		} catch (InvocationTargetException e) {
			Log.e(TAG, "", e);
		} catch (InstantiationException e) {
			Log.e(TAG, "", e);
		} catch (IllegalAccessException e) {
			Log.e(TAG, "", e);
		}
		return element;
	}

	/**
	 * The namespace map must already exist, so this works only after init; registering the same
	 * name again replaces the earlier class.
	 */
	public static void register(String namespaceUri, String elementName, Class<?> elementClass) {
		Map<String, Class<?>> classMap = namespaceRegistry.get(namespaceUri);
		classMap.put(elementName, elementClass);
	}

	/**
	 * Each put installs a fresh empty map, so calling init again drops earlier registrations for
	 * these namespaces. TypeRegistrar runs only after every map exists.
	 */
	public static void init() {
		// This should be the main namespace:
		namespaceRegistry.put("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				new HashMap<String, Class<?>>());
		namespaceRegistry.put("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing",
				new HashMap<String, Class<?>>());
		namespaceRegistry.put("", new HashMap<String, Class<?>>());
		namespaceRegistry.put("", new HashMap<String, Class<?>>());

		namespaceRegistry.put("http://schemas.openxmlformats.org/officeDocument/2006/relationships",
				new HashMap<String, Class<?>>());

		// Math elements
		namespaceRegistry.put("http://schemas.openxmlformats.org/officeDocument/2006/math",
				new HashMap<String, Class<?>>());

		// Drawing ML main namespace
		namespaceRegistry.put("http://schemas.openxmlformats.org/drawingml/2006/main",
				new HashMap<String, Class<?>>());

		namespaceRegistry.put("http://schemas.openxmlformats.org/drawingml/2006/picture",
				new HashMap<String, Class<?>>());

		namespaceRegistry.put("http://schemas.openxmlformats.org/markup-compatibility/2006",
				new HashMap<String, Class<?>>());

		namespaceRegistry.put("urn:schemas-microsoft-com:vml", new HashMap<String, Class<?>>());
		namespaceRegistry.put("urn:schemas-microsoft-com:office:office", new HashMap<String, Class<?>>());
		namespaceRegistry.put("urn:schemas-microsoft-com:office:word", new HashMap<String, Class<?>>());

		namespaceRegistry.put("http://schemas.openxmlformats.org/officeDocument/2006/sharedTypes",
				new HashMap<String, Class<?>>());

		namespaceRegistry.put("http://schemas.openxmlformats.org/drawingml/2006/diagram",
				new HashMap<String, Class<?>>());

		namespaceRegistry.put("http://schemas.openxmlformats.org/drawingml/2006/chart",
				new HashMap<String, Class<?>>());

		// Following elements of Office 2010
		namespaceRegistry.put("http://schemas.microsoft.com/office/drawing/2010/main",
				new HashMap<String, Class<?>>());

		namespaceRegistry.put("http://schemas.microsoft.com/office/word/2010/wordprocessingShape",
				new HashMap<String, Class<?>>());

		namespaceRegistry.put("http://schemas.microsoft.com/office/word/2010/wordml",
				new HashMap<String, Class<?>>());

		TypeRegistrar.registerTypes();

	}

	/**
	 * When a child shares its parent's namespace, for example "tr" under "tbl", the key is
	 * "tbl-tr". A root node or a child from another namespace uses just its own name. The element
	 * is built with its (XmlNode) constructor, and reflection failures are logged and give null.
	 */
	public static XmlElement createFromNode(XmlNode node) {
		// When parent and child share a namespace, the lookup key is "parent-child"
		Class<?> elementClass;
		nameBuffer.setLength(0);
		XmlNode parentNode = node.getParent();
		if (parentNode != null && node.getNamespaceURI().equals(parentNode.getNamespaceURI())) {
			nameBuffer.append(parentNode.getName());
			nameBuffer.append('-');
		}
		nameBuffer.append(node.getName());
		String string_name = nameBuffer.toString();
		Map<String, Class<?>> classMap = namespaceRegistry.get(node.getNamespaceURI());
		// Unlike createByNamespace, a namespace missing from the registry does not stop the
		// lookup; it falls through to FallbackElement.
		elementClass = classMap == null ? null : classMap.get(string_name);
		if (elementClass == null) {
			elementClass = FallbackElement.class;
		}

		// Get the constructor
		XmlElement element = null;
		try {
			Constructor<?> constructor = elementClass.getConstructor(XmlNode.class);
			element = (XmlElement) constructor.newInstance(node);
		} catch (NoSuchMethodException e) {
			Log.e(TAG, "", e);
		} catch (InvocationTargetException e) {
			Log.e(TAG, "", e);
		} catch (InstantiationException e) {
			Log.e(TAG, "", e);
		} catch (IllegalAccessException e) {
			Log.e(TAG, "", e);
		}
		return element;
	}

}
