/*
 * Root element bound to an XmlDocument rather than a node; its static block registers the comment
 * element types with XmlElementFactory.
 */
package unnamed;

public class CommentsRoot extends XmlElement {
    public CommentsRoot(XmlDocument document) {
        // Checked only when assertions are enabled; otherwise a null document is stored.
        assert document != null;
        this.context = document;
        this.node = null;
    }


    public static final String[] elementNames = {"comments-root"};

    public static final Class<?> elementClass = CommentsRoot.class;

    static {
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "comments-root", elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "comments", Comments.type);
    }
}
