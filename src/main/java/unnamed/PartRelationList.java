package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The relationships of a part or package, read from or written to its "_rels/*.rels" part.
 */
public class PartRelationList extends OpcRelationships {

    /** Reads a relationships part; an unreadable one is a format error. */
    public static PartRelationList read(InputStream in) throws InvalidFormatException {
        PartRelationList list = new PartRelationList();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            try {
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                // the parser does not know the feature
            }
            NodeList nodes = factory.newDocumentBuilder().parse(in).getElementsByTagNameNS("*", "Relationship");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element node = (Element) nodes.item(i);
                list.add(node.getAttribute("Id"), node.getAttribute("Type"), node.getAttribute("Target"),
                        RelationshipType.fromModeName(node.getAttribute("TargetMode")));
            }
        } catch (Exception e) {
            throw new InvalidFormatException("unreadable relationships: " + e.getMessage());
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // already read
            }
        }
        return list;
    }
}
