/*
 * Wraps a docDefaults XML node and returns typed wrappers for its pPrDefault and rPrDefault
 * children, each built fresh per call and null when that child is missing.
 */
package unnamed;

public class DocDefaults extends XmlElement {
    static {
        // Runs once when the class is initialized, registering both child wrapper classes with
        // XmlElementFactory under the WordprocessingML namespace, keyed by parent-child names like
        // docDefaults-rPrDefault.
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "docDefaults-rPrDefault", unnamed.RunPropertiesDefault.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "docDefaults-pPrDefault", unnamed.ParagraphPropertiesDefault.classRef);
    }

    public DocDefaults(XmlNode node) {
        context = null;
        this.node = node;
    }

    public final ParagraphPropertiesDefault getPPrDefault() {
        XmlNode xmlChildNode = childByName("pPrDefault");
        return xmlChildNode != null ? new ParagraphPropertiesDefault(xmlChildNode) : null;
    }

    public final RunPropertiesDefault getRPrDefault() {
        XmlNode xmlChildNode = childByName("rPrDefault");
        return xmlChildNode != null ? new RunPropertiesDefault(xmlChildNode) : null;
    }

    private static final String[] ELEMENT_NAMES = { "docDefaults" };

    public static final Class<?> TYPE = DocDefaults.class;
}
