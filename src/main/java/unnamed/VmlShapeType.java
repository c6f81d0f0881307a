/*
 * Wraps a VML shapetype element on the path shape base and adds nothing beyond a static block. On
 * class initialisation, that block registers stroke, fill, formulas and textbox under shapetype-
 * keys; unlike VmlShape, it registers no imagedata entry.
 */
package unnamed;

public class VmlShapeType extends PathShapeElement {

    private static final String[] tagNames = new String[]{"shapetype"};
    public static final Class<?> elementClass = VmlShapeType.class;

    static {
        XmlElementFactory.register("urn:schemas-microsoft-com:vml", "shapetype-stroke", VmlStroke.elementClass);
        XmlElementFactory.register("urn:schemas-microsoft-com:vml", "shapetype-fill", VmlFill.elementClass);
        XmlElementFactory.register("urn:schemas-microsoft-com:vml", "shapetype-formulas", FormulasElement.elementClass);
        XmlElementFactory.register("urn:schemas-microsoft-com:vml", "shapetype-textbox", VmlTextBox.elementClass);
    }

    public VmlShapeType(XmlNode xmlnode) {
        super(xmlnode);
    }

}
