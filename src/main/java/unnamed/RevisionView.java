/*
 * Reads the on/off display flags of a revisionView node. Each getter wraps its named attribute in
 * a new OnOffValue, or returns null when the attribute is absent, so callers can tell an unset
 * flag from one set to off.
 */
package unnamed;

public class RevisionView extends XmlElement {
    public RevisionView(XmlNode node) {
        context = null;
        this.node = node;
    }

    private static final String[] elementNames = {"revisionView"};

    public static final Class<?> elementClass = RevisionView.class;

    /**
     * Null here means the attribute is missing, not that it is false; how a missing flag is
     * interpreted is left to the caller.
     */
    public final OnOffValue getFormatting() {
        XmlNode node = this.node;
        XmlAttribute attr = this.node.getAttribute("formatting");
        if (((attr) != null)) {
            return new OnOffValue(attr);
        }
        return null;
    }

    public final OnOffValue getMarkup() {
        XmlNode node = this.node;
        XmlAttribute attr = this.node.getAttribute("markup");
        if (((attr) != null)) {
            return new OnOffValue(attr);
        }
        return null;
    }

    public final OnOffValue getComments() {
        XmlNode node = this.node;
        XmlAttribute attr = this.node.getAttribute("comments");
        if (((attr) != null)) {
            return new OnOffValue(attr);
        }
        return null;
    }

    public final OnOffValue getInsDel() {
        XmlNode node = this.node;
        XmlAttribute attr = this.node.getAttribute("insDel");
        if (((attr) != null)) {
            return new OnOffValue(attr);
        }
        return null;
    }

    /**
     * Like the other getters, each call builds a new OnOffValue, so compare results by value
     * rather than by identity.
     */
    public final OnOffValue getInkAnnotations() {
        XmlNode node = this.node;
        XmlAttribute attr = this.node.getAttribute("inkAnnotations");
        if (((attr) != null)) {
            return new OnOffValue(attr);
        }
        return null;
    }
}
