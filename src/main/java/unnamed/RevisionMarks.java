/*
 * Looks up ins and del children by name and wraps each one found in a new RevisionMark, returning
 * null when the child is absent.
 */
package unnamed;

public class RevisionMarks extends XmlElement {
    RevisionMarks(XmlNode root) {
        this.node = root;
    }

    public static final Class<?> elementClass = RevisionMarks.class;

    public final RevisionMark getInsertion() {
        XmlNode el = this.childByName("ins");
        return ((el) != null) ? new RevisionMark(el) : null;
    }

    public final RevisionMark getDeletion() {
        XmlNode el = this.childByName("del");
        return ((el) != null) ? new RevisionMark(el) : null;
    }
}
