/*
 * Wraps a VML textbox element. Its static block registers TextboxContent for txbxContent in the
 * wordprocessing main namespace, and its getters return style and inset as raw text, or null when
 * absent.
 */
package unnamed;

public class VmlTextBox extends XmlElement {

    public static final String[] tagNames = new String[]{"textbox"};
    public static final Class<?> elementClass = VmlTextBox.class;

    static {
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "txbxContent", TextboxContent.elementClass);
    }

    /**
     * Sets the inherited fields directly: context is null, and node is read by every getter.
     */
    public VmlTextBox(XmlNode xmlnode) {
        context = null;
        node = xmlnode;
    }

    public final String getStyle() {
        XmlAttribute xmlattribute = node.getAttribute("style");
        if (xmlattribute != null) {
            return xmlattribute.getValue();
        } else {
            return null;
        }
    }

    /**
     * Wraps each node from childrenByName in a TextboxContent, keeping order and length, so the
     * result is empty exactly when no txbxContent child is returned.
     */
    public final TextboxContent[] getTxbxContent() {
        XmlNode axmlnode[] = childrenByName("txbxContent");
        int i = axmlnode.length;
        TextboxContent atextboxcontent[] = new TextboxContent[i];
        for (int j = 0; j < i; j++) {
            atextboxcontent[j] = new TextboxContent(axmlnode[j]);
        }

        return atextboxcontent;
    }

    public final String getInset() {
        XmlAttribute xmlattribute = node.getAttribute("inset");
        if (xmlattribute != null) {
            return xmlattribute.getValue();
        } else {
            return null;
        }
    }
}
