/*
 * Wraps a vMerge node and reads its val attribute as a VerticalMergeType enum value.
 */
package unnamed;

public class VerticalMerge extends XmlElement {
    public VerticalMerge(XmlNode root) {
        // Enforced only when assertions are enabled; otherwise a null root is stored, and
        // getMergeValue would then throw NullPointerException.
        assert root != null : "[assert Error] parameter error @CTVMerge.java CTVMerge::CTVMerge()";
        context = null;
        this.node = root;
    }

    private final static String[] elementNames = {"vMerge"};

    public static final Class<?> elementClass = VerticalMerge.class;

    public final VerticalMergeType.VerticalMergeTypeValue getMergeValue() {
        XmlNode node = this.node;
        XmlAttribute attr = this.node.getAttribute("val");
        // A missing val yields null rather than a default merge value.
        if (attr == null) {
            return null;
        }
        VerticalMergeType st = new VerticalMergeType(attr);
        return (VerticalMergeType.VerticalMergeTypeValue) (st.getEnum());
    }
}
