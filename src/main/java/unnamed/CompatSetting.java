/*
 * Wraps a compatSetting XML node and exposes its val, name and uri attributes as raw strings, read
 * from the node on each call.
 */
package unnamed;

public class CompatSetting extends XmlElement {
    public CompatSetting(XmlNode node) {
        context = null;
        this.node = node;
    }

    public final String getVal() {
        // Each getter returns null when its attribute is absent, so callers must check before
        // using the value.
        XmlAttribute xmlAttribute = this.node.getAttribute("val");
        return xmlAttribute != null ? xmlAttribute.getValue() : null;
    }

    public final String getName() {
        XmlAttribute xmlAttribute = this.node.getAttribute("name");
        return xmlAttribute != null ? xmlAttribute.getValue() : null;
    }

    public final String getUri() {
        XmlAttribute xmlAttribute = this.node.getAttribute("uri");
        return xmlAttribute != null ? xmlAttribute.getValue() : null;
    }

    private static final String[] ELEMENT_NAMES = { "compatSetting" };

    public static final Class<?> TYPE = CompatSetting.class;
}
