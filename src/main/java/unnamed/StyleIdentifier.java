/*
 * Wraps any of many string-valued elements named in supportedNames. Each keeps its content in a
 * single val attribute, returned as a plain string or null when absent.
 */
package unnamed;

public class StyleIdentifier extends XmlElement {
	/**
	 * classRef and elementClass hold the same class, so either constant can be passed where a
	 * class reference is needed.
	 */
	public static final Class<?> classRef = StyleIdentifier.class;
	private final static String[] supportedNames = new String[] {
		"rStyle",
		"dateFormat",
		"docPartGallery",
		"docPartCategory",
		"docPart",
		"alias",
		"tag",
		"placeholder",
		"tblStyle",
		"name",
		"mappedName",
		"udl",
		"table",
		"connectString",
		"query",
		"addressFieldName",
		"mailSubject",
		"clickAndTypeStyle",
		"defaultTableStyle",
		"attachedSchema",
		"decimalSymbol",
		"listSeparator",
		"encoding",
		"sz",
		"pStyle",
		"styleLink",
		"numStyleLink",
		"aliases",
		"basedOn",
		"next",
		"link",
		"altName",
		"style_CT_String",
		"description",
		"listEntry",
		"default",
		"format",
		"multiLevelType",
		"tmpl",
		"name",
		"mappedName",
		"clickAndTypeStyle",
		"defaultTableStyle",
		"attachedSchema",
		"decimalSymbol",
		"listSeparator",
		"aliases"
	};
	public final static Class<?> elementClass = StyleIdentifier.class;

	public StyleIdentifier(XmlNode node) {
		super(node);
	}

	public StyleIdentifier(XmlNode node, int number) {
		super(node, number);
	}

	/**
	 * Only a missing val attribute gives null. A present attribute's getValue result is returned
	 * as it stands.
	 */
	public final String getVal() {
		return node.getAttribute("val") != null ? node.getAttribute("val").getValue()
			: null;
	}
}
