package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An element of a parsed XML part: its namespace and local name (or, from the tokenizing
 * readers, a numeric tag), its attributes, child elements and text. Names given to the lookups
 * are local names, so "id" finds r:id. The toXxx methods read the node's text as a value, which
 * is how an attribute read by its numeric id is used.
 */
public class XmlNode {
    private String name;
    private String namespaceURI;
    private int tag;
    private XmlNode parent;
    private XmlDocument document;
    private List<XmlAttribute> attributes;
    private List<XmlNode> children;
    private String text;
    private boolean wordDocument;

    public XmlNode(final String namespaceURI, final String name) {
        this.namespaceURI = namespaceURI != null ? namespaceURI : "";
        this.name = name;
        this.tag = -1;
    }

    public XmlNode(final int tag) {
        this("", null);
        this.tag = tag;
    }

    public final String getName() {
        return this.name;
    }

    public final String getNamespaceURI() {
        return this.namespaceURI;
    }

    public final int getTag() {
        return this.tag;
    }

    public final XmlNode getParent() {
        return this.parent;
    }

    /** The document of the tree the node belongs to, kept by its root. */
    public final XmlDocument getDocument() {
        XmlNode node = this;
        while (node.document == null && node.parent != null) {
            node = node.parent;
        }
        return node.document;
    }

    final void setDocument(final XmlDocument document) {
        this.document = document;
    }

    /** The element after this one under the same parent, or null when it is the last read. */
    public final XmlNode getNextSibling() {
        if (this.parent == null || this.parent.children == null) {
            return null;
        }
        final int index = this.parent.children.indexOf(this);
        return index >= 0 && index + 1 < this.parent.children.size() ? this.parent.children.get(index + 1) : null;
    }

    public final void addChild(final XmlNode child) {
        if (this.children == null) {
            this.children = new ArrayList<XmlNode>();
        }
        child.parent = this;
        this.children.add(child);
    }

    public final void addAttribute(final XmlAttribute attribute) {
        if (this.attributes == null) {
            this.attributes = new ArrayList<XmlAttribute>();
        }
        attribute.setOwner(this);
        this.attributes.add(attribute);
    }

    public final List<XmlAttribute> getAttributes() {
        return this.attributes != null ? this.attributes : Collections.<XmlAttribute>emptyList();
    }

    public final XmlAttribute getAttribute(final String localName) {
        if (this.attributes != null) {
            for (final XmlAttribute attribute : this.attributes) {
                if (localName.equals(attribute.getName())) {
                    return attribute;
                }
            }
        }
        return null;
    }

    /** The attribute with the given local name in the given namespace. */
    public final XmlAttribute getAttributeNs(final String localName, final String namespaceURI) {
        if (this.attributes != null) {
            for (final XmlAttribute attribute : this.attributes) {
                if (localName.equals(attribute.getName()) && attribute.getNamespaceURI().equals(namespaceURI)) {
                    return attribute;
                }
            }
        }
        return null;
    }

    public final XmlAttribute attribute(final String localName) {
        return getAttribute(localName);
    }

    public final XmlAttribute attributeByName(final String localName) {
        return getAttribute(localName);
    }

    /** The attribute with the given token id, as the tokenizing readers number them. */
    public final XmlAttribute getAttribute(final int id) {
        if (this.attributes != null) {
            for (final XmlAttribute attribute : this.attributes) {
                if (attribute.getTag() == id) {
                    return attribute;
                }
            }
        }
        return null;
    }

    public final XmlNode getChild(final String localName) {
        if (this.children != null) {
            for (final XmlNode child : this.children) {
                if (localName.equals(child.name)) {
                    return child;
                }
            }
        }
        return null;
    }

    public final List<XmlNode> getChildList(final String localName) {
        final List<XmlNode> list = new ArrayList<XmlNode>();
        if (this.children != null) {
            for (final XmlNode child : this.children) {
                if (localName.equals(child.name)) {
                    list.add(child);
                }
            }
        }
        return list;
    }

    public final XmlNode[] getChildren(final String localName) {
        final List<XmlNode> list = getChildList(localName);
        return list.toArray(new XmlNode[list.size()]);
    }

    public final List<XmlNode> getElements(final String localName) {
        return getChildList(localName);
    }

    public final List<XmlNode> getChildElementList() {
        return this.children != null ? new ArrayList<XmlNode>(this.children) : new ArrayList<XmlNode>();
    }

    public final XmlNode[] getChildElements() {
        return this.children != null ? this.children.toArray(new XmlNode[this.children.size()]) : new XmlNode[0];
    }

    /** The first child with the given tag, or null when this node takes no such element. */
    public XmlNode findChild(final int childTag) {
        if (this.children != null) {
            for (final XmlNode child : this.children) {
                if (child.tag == childTag) {
                    return child;
                }
            }
        }
        return null;
    }

    /** Called when the child element with the given tag closes. */
    public void endChild(final int childTag) {
    }

    public final String getText() {
        return this.text;
    }

    public void setText(final String text) {
        this.text = text;
    }

    public final void appendText(final String more) {
        this.text = this.text == null ? more : this.text + more;
    }

    /** Marks the root of a [Content_Types].xml that names a word-processing main part. */
    public final void markWordDocument() {
        this.wordDocument = true;
    }

    public final boolean isWordDocument() {
        return this.wordDocument;
    }

    /**
     * Makes the node stand on its own before it is kept past the streaming read: it keeps its
     * document and leaves its parent, whose later children it would otherwise hold on to.
     */
    public final void prepare() {
        if (this.parent != null) {
            if (this.document == null) {
                this.document = this.parent.getDocument();
            }
            detach();
        }
    }

    /** Detaches the node from its parent, so the tree read so far can be let go. */
    public final void release() {
        detach();
    }

    /** Done with: the node is released once its handler has used it. */
    public final void finish() {
        detach();
    }

    /** Opens the node for reading after the streaming read has passed it, as prepare does. */
    public final void open() {
        prepare();
    }

    /** Closes the node once its handler has read it, letting the tree read so far go. */
    public final void close() {
        detach();
    }

    private void detach() {
        if (this.parent != null && this.parent.children != null) {
            this.parent.children.remove(this);
        }
        this.parent = null;
    }

    public final boolean toBoolean() {
        final String value = toString();
        return value != null && ("1".equals(value.trim()) || "true".equalsIgnoreCase(value.trim())
                || "on".equalsIgnoreCase(value.trim()));
    }

    public final int toInt() {
        return (int) toDouble();
    }

    public final short toShort() {
        return (short) toInt();
    }

    public final long toLong() {
        final String value = toString();
        try {
            return value != null ? Long.parseLong(value.trim()) : 0L;
        } catch (final NumberFormatException e) {
            return (long) toDouble();
        }
    }

    /** The text read as a number; text that is not a number gives 0. */
    public final double toDouble() {
        final String value = toString();
        if (value == null) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (final NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String toString() {
        return this.text;
    }
}
