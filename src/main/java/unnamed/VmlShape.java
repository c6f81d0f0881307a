/*
 * Wraps a VML shape element on the path shape base and reads its type attribute as raw text, or
 * null when it is absent.
 */
package unnamed;

public class VmlShape extends PathShapeElement {

    public static final String[] tagNames = new String[]{"shape"};
    public static final Class<?> elementClass = VmlShape.class;

    static {
        // These run once when the class initialises, under shape- prefixed keys in the VML
        // namespace; VmlShapeType uses shapetype- keys, so each parent gets its own entries for
        // the same child classes.
        XmlElementFactory.register("urn:schemas-microsoft-com:vml", "shape-stroke", VmlStroke.elementClass);
        XmlElementFactory.register("urn:schemas-microsoft-com:vml", "shape-fill", VmlFill.elementClass);
        XmlElementFactory.register("urn:schemas-microsoft-com:vml", "shape-formulas", FormulasElement.elementClass);
        XmlElementFactory.register("urn:schemas-microsoft-com:vml", "shape-textbox", VmlTextBox.elementClass);
        XmlElementFactory.register("urn:schemas-microsoft-com:vml", "shape-imagedata", ImageDataElement.elementClass);
    }

    public VmlShape(XmlNode xmlnode) {
        super(xmlnode);
    }

    public final String getType() {
        XmlAttribute xmlattribute = node.getAttribute("type");
        if (xmlattribute != null) {
            return xmlattribute.getValue();
        } else {
            return null;
        }
    }
}
