/*
 * One wrapper serves many elements, such as ilvl, numId and gridSpan, named in ELEMENT_NAMES, and
 * exposes their val attribute as a SimpleElement, or null when absent.
 */
package unnamed;

public class IntegerSetting extends XmlElement {
    public static final Class<?> classRef = IntegerSetting.class;
    public static final Class<?> elementClass = IntegerSetting.class;
    public IntegerSetting(XmlNode node) {
        // Unlike the other wrappers here, it builds itself by delegating to the XmlElement
        // constructors instead of setting the fields directly.
        super(node);
    }

    /**
     * Passes repeatedValueBitmask straight through to XmlElement without using it here.
     */
    public IntegerSetting(XmlNode node, int repeatedValueBitmask) {
        super(node, repeatedValueBitmask);
    }

    public final SimpleElement getVal() {
        XmlAttribute attributeNode = this.node.getAttribute("val");
        return attributeNode != null ? new SimpleElement(attributeNode) : null;
    }

    private static final String[] ELEMENT_NAMES = {
        "start", "lvlRestart", "lvlPicBulletId", "numIdMacAtCleanup", "abstractNumId", "ilvl", "numId", "startOverride", "gridSpan",
        "activeRecord", "checkErrors", "colDelim", "column", "consecutiveHyphenLimit", "bookFoldPrintingSheets",
        "displayHorizontalDrawingGridEvery", "displayVerticalDrawingGridEvery", "outlineLvl"
    };

    public static final Class<?> TYPE = IntegerSetting.class;
}
