/*
 * Parses an XML stream into a tree of XmlNodes whose root is bound back to the document. A
 * namespace-aware SAX handler keeps a current node: each start builds a node with its attributes,
 * attaches it under the current node or makes it the root, and descends, and each end climbs back
 * to the parent. Character data is buffered and flushed onto the current node before every start
 * and end. An optional StreamReader is told of each start and end as they happen.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A parsed XML part: the tree of XmlNodes under its root element.
 */
public class XmlDocument {
    private XmlNode root;

    public XmlDocument() {
    }

    public XmlDocument(final XmlNode root) {
        setRoot(root);
    }

    public final XmlNode getRoot() {
        return this.root;
    }

    public final XmlNode getRootNode() {
        return this.root;
    }

    public final void setRoot(final XmlNode root) {
        this.root = root;
        if (root != null) {
            // getDocument walks up to the root, so storing the document there lets every
            // descendant find it.
            root.setDocument(this);
        }
    }

    public static XmlDocument read(final InputStream in) throws XmlException, IOException {
        return read(in, null);
    }

    /**
     * Builds the tree of the stream. With a reader, each element's start and end also go through
     * it, so that the handlers registered on it see the element as it is read.
     */
    public static XmlDocument read(final InputStream in, final StreamReader reader) throws XmlException, IOException {
        final XmlDocument document = new XmlDocument();
        final SAXParserFactory factory = SAXParserFactory.newInstance();
        // Namespace awareness is what fills the uri and localName arguments that the node names
        // are taken from.
        factory.setNamespaceAware(true);
        try {
            final SAXParser parser = factory.newSAXParser();
            parser.parse(in, new DefaultHandler() {
                private XmlNode current;
                private final StringBuilder text = new StringBuilder();

                @Override
                public InputSource resolveEntity(final String publicId, final String systemId) {
                    // External entities and DTDs are not fetched; each reads as empty text.
                    return new InputSource(new StringReader(""));
                }

                @Override
                public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) {
                    flushText();
                    final XmlNode node = new XmlNode(uri, localName);
                    for (int i = 0; i < attributes.getLength(); i++) {
                        node.addAttribute(new XmlAttribute(attributes.getURI(i), attributes.getLocalName(i), attributes.getValue(i)));
                    }
                    // Current is null only before the root opens or after it closes, so the first
                    // element becomes the root.
                    if (this.current == null) {
                        document.setRoot(node);
                    } else {
                        this.current.addChild(node);
                    }
                    this.current = node;
                    if (reader != null) {
                        // The reader gets the node with its attributes set but before any of its
                        // children or text.
                        reader.startElement(localName, node);
                    }
                }

                @Override
                public void characters(final char[] ch, final int start, final int length) {
                    this.text.append(ch, start, length);
                }

                @Override
                public void endElement(final String uri, final String localName, final String qName) {
                    flushText();
                    final XmlNode node = this.current;
                    // When the root closes this becomes null, which is how text after the root is
                    // dropped.
                    this.current = node.getParent();
                    if (reader != null) {
                        reader.endElement();
                    }
                }

                private void flushText() {
                    // Text around a child joins on the parent: "<a>x<b/>y</a>" gives a the text
                    // "xy".
                    if (this.text.length() > 0 && this.current != null) {
                        this.current.appendText(this.text.toString());
                    }
                    this.text.setLength(0);
                }
            });
        } catch (final ParserConfigurationException e) {
            // Parser setup and parse errors both surface as XmlException, while stream
            // IOExceptions pass through unchanged.
            throw new XmlException(e);
        } catch (final SAXException e) {
            throw new XmlException(e);
        }
        // If the stream held no element, the root is still null.
        return document;
    }
}
