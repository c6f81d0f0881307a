package unnamed;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * The core properties of a package (docProps/core.xml): title, subject, creator, dates and the
 * others, each by the local name of its element.
 */
public final class CoreProperties extends PropertiesPart {
    static final String RELATIONSHIP_TYPE = "http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties";

    private final Map<String, String> values = new HashMap<String, String>();

    CoreProperties(AccessorBase accessor) throws InvalidFormatException {
        super(accessor, RELATIONSHIP_TYPE, "/docProps/core.xml",
                "application/vnd.openxmlformats-package.core-properties+xml");
        try {
            Document document = load("http://schemas.openxmlformats.org/package/2006/metadata/core-properties", "cp:coreProperties");
            for (Node node = document.getDocumentElement().getFirstChild(); node != null; node = node.getNextSibling()) {
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    this.values.put(node.getLocalName(), node.getTextContent().trim());
                }
            }
        } catch (IOException e) {
            throw new InvalidFormatException("unreadable core properties: " + e.getMessage());
        }
    }

    /** The text of the element with this local name (such as "title"), or null when it is absent. */
    public final String getValue(String name) {
        return this.values.get(name);
    }
}
