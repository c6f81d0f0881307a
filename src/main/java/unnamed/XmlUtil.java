package unnamed;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Title: xml工具类<br>
 * Description: xml的常用工具类<br>
 */
public final class XmlUtil {

	/**
	 * Returns the node text.
	 *
	 * @param node node
	 * @return node text
	 */
	public static String getNodeText(Node node) {
		if (node == null) {
			return "";
		}
		Node firstChild = node.getFirstChild();
		// Only the first child is read. If that child is an element, DOM gives a null node value,
		// so null can be returned.
		return firstChild == null ? "" : firstChild.getNodeValue();
	}

	/**
	 * Returns the first element of the tag reference.
	 *
	 * @param element element
	 * @param tagName tagName
	 * @return tag element
	 */
	public static Element getFirstElementByTag(Element element, String tagName) {
		NodeList nodeList = element.getElementsByTagName(tagName);
		// Searches all descendants in document order, not just direct children. Returns null when
		// nothing matches.
		if (nodeList == null || nodeList.getLength() == 0) {
			return null;
		}
		return (Element) nodeList.item(0);
	}

	/**
	 * Creates a non-validating builder that ignores comments and element content whitespace.
	 *
	 * @return document builder
	 * @throws ParserConfigurationException if the builder cannot be created
	 */
	public static DocumentBuilder newDocumentBuilder() throws ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Non-validating, so documents need no DTD or schema.
		factory.setValidating(false);
		factory.setIgnoringComments(true);
		factory.setIgnoringElementContentWhitespace(true);
		return factory.newDocumentBuilder();
	}

}
