package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * A document-properties part of a package (docProps/core.xml, app.xml or custom.xml), found
 * through its package relationship. It is read as a DOM and written back whole; a part that the
 * package lacks is created, with its relationship, on the first write.
 */
abstract class PropertiesPart {
    private final AccessorBase accessor;
    private final String relationshipType;
    private final String defaultName;
    private final String contentType;

    PropertiesPart(AccessorBase accessor, String relationshipType, String defaultName, String contentType) {
        this.accessor = accessor;
        this.relationshipType = relationshipType;
        this.defaultName = defaultName;
        this.contentType = contentType;
    }

    /** The part, or null when the package has no relationship of this type. */
    final FieldValue findPart() throws InvalidFormatException {
        List<PartRelation> relations = this.accessor.getRelationshipsByType(this.relationshipType);
        return relations.isEmpty() ? null : this.accessor.getPart(relations.get(0));
    }

    /** The part's XML, or a new document with an empty root element when there is none. */
    final Document load(String rootNamespace, String rootName) throws IOException, InvalidFormatException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            FieldValue part = findPart();
            if (part != null) {
                InputStream in = part.getInputStream();
                try {
                    return factory.newDocumentBuilder().parse(in);
                } finally {
                    in.close();
                }
            }
            Document document = factory.newDocumentBuilder().newDocument();
            document.appendChild(document.createElementNS(rootNamespace, rootName));
            return document;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new InvalidFormatException("unreadable " + this.defaultName + ": " + e.getMessage());
        }
    }

    final void store(Document document) throws IOException, InvalidFormatException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            document.setXmlStandalone(true);
            transformer.transform(new DOMSource(document), new StreamResult(bytes));
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
        FieldValue part = findPart();
        FieldKey key = part != null ? part.getKey() : FieldKeys.of(this.defaultName);
        this.accessor.createPart(key, this.contentType).setData(bytes.toByteArray());
        if (part == null) {
            this.accessor.addRelationship(key, RelationshipType.INTERNAL, this.relationshipType);
        }
    }
}
