/*
 * Turns the children of a run-properties node into typed wrappers. A static table maps each child
 * element name to a numeric id. createChild looks up a child's name, adjusts the id for shadow
 * according to the namespace, then switches on the id to pick the wrapper class, passing the id
 * into its constructor. Names missing from the table are reported through DrawingHelper.setName
 * and yield null. getRunStyle reads the rStyle child directly instead.
 */
package unnamed;

import java.util.HashMap;

public class RunPropertiesElement extends XmlElement {
    /**
     * Used by createChild only to compare a child's namespace URI; the prefix plays no part in
     * that comparison.
     */
    private final static XmlNamespace w14Namespace = new XmlNamespace("w14", "http://schemas.microsoft.com/office/word/2010/wordml");

    // Maps run property element names to the ids used by createChild.
    private static HashMap<String, Integer> elementIds = new HashMap<String, Integer>(51);

    /**
     * The node constructors defer to XmlElement; the versionHint form passes its hint through
     * without reading it here.
     */
    RunPropertiesElement(XmlNode root) {
        super(root);
    }

    RunPropertiesElement(XmlNode root, int versionHint) {
        super(root, versionHint);
    }

    RunPropertiesElement() {
    }

    /**
     * Uses the one-argument StyleIdentifier constructor, unlike createChild, which passes id 19;
     * returns null when there is no rStyle child.
     */
    public final StyleIdentifier getRunStyle() {
        XmlNode el = this.childByName("rStyle");
        return ((el) != null) ? new StyleIdentifier(el) : null;
    }

    static {
        // Keys are bare element names, so a name in any namespace resolves to the same id, except
        // for the shadow adjustment in createChild. Ids run from 1 to 50, and each id has a case
        // in createChild.
        elementIds.put("rFonts", 1);
        elementIds.put("b", 2);
        elementIds.put("bCs", 3);
        elementIds.put("bdr", 37);
        elementIds.put("caps", 6);
        elementIds.put("cntxtAlts", 50);
        elementIds.put("color", 16);
        elementIds.put("cs", 25);
        elementIds.put("dstrike", 9);
        elementIds.put("eastAsianLayout", 35);
        elementIds.put("effect", 34);
        elementIds.put("em", 14);
        elementIds.put("emboss", 26);
        elementIds.put("fitText", 36);
        elementIds.put("glow", 39);
        elementIds.put("highlight", 20);
        elementIds.put("i", 4);
        elementIds.put("iCs", 5);
        elementIds.put("imprint", 27);
        elementIds.put("kern", 18);
        elementIds.put("lang", 38);
        elementIds.put("ligatures", 46);
        elementIds.put("noProof", 28);
        elementIds.put("numForm", 47);
        elementIds.put("numSpacing", 48);
        elementIds.put("outline", 29);
        elementIds.put("position", 22);
        elementIds.put("props3d", 45);
        elementIds.put("reflection", 41);
        // rFonts is put again with the same id 1, which leaves its entry unchanged.
        elementIds.put("rFonts", 1);
        elementIds.put("rStyle", 19);
        elementIds.put("rtl", 24);
        elementIds.put("scene3d", 44);
        elementIds.put("shadow", 30);
        // A later put for the same key replaces the earlier one, so "shadow" resolves to 40; createChild
        // builds Shadow2010 only for w14:shadow and the on/off toggle (30) for w:shadow.
        elementIds.put("shadow", 40);
        elementIds.put("shd", 11);
        elementIds.put("smallCaps", 7);
        elementIds.put("snapToGrid", 31);
        elementIds.put("spacing", 17);
        elementIds.put("specVanish", 32);
        elementIds.put("strike", 8);
        elementIds.put("stylisticSets", 49);
        elementIds.put("sz", 12);
        elementIds.put("szCs", 13);
        elementIds.put("textFill", 43);
        elementIds.put("textOutline", 42);
        elementIds.put("u", 10);
        elementIds.put("vanish", 21);
        elementIds.put("vertAlign", 15);
        elementIds.put("w", 23);
        elementIds.put("webHidden", 33);

        // Every pair in this block repeats one from the block above, so the map still holds the
        // same 49 names. shadow again ends at 40 because its 40 put comes after its 30 put.
        elementIds.put("rFonts", 1);
        elementIds.put("b", 2);
        elementIds.put("bCs", 3);
        elementIds.put("bdr", 37);
        elementIds.put("caps", 6);
        elementIds.put("cntxtAlts", 50);
        elementIds.put("color", 16);
        elementIds.put("cs", 25);
        elementIds.put("dstrike", 9);
        elementIds.put("eastAsianLayout", 35);
        elementIds.put("effect", 34);
        elementIds.put("em", 14);
        elementIds.put("emboss", 26);
        elementIds.put("fitText", 36);
        elementIds.put("glow", 39);
        elementIds.put("highlight", 20);
        elementIds.put("i", 4);
        elementIds.put("iCs", 5);
        elementIds.put("imprint", 27);
        elementIds.put("kern", 18);
        elementIds.put("lang", 38);
        elementIds.put("ligatures", 46);
        elementIds.put("noProof", 28);
        elementIds.put("numForm", 47);
        elementIds.put("numSpacing", 48);
        elementIds.put("outline", 29);
        elementIds.put("position", 22);
        elementIds.put("props3d", 45);
        elementIds.put("reflection", 41);
        elementIds.put("rFonts", 1);
        elementIds.put("rStyle", 19);
        elementIds.put("rtl", 24);
        elementIds.put("scene3d", 44);
        elementIds.put("shadow", 30);
        elementIds.put("shadow", 40);
        elementIds.put("shd", 11);
        elementIds.put("smallCaps", 7);
        elementIds.put("snapToGrid", 31);
        elementIds.put("spacing", 17);
        elementIds.put("specVanish", 32);
        elementIds.put("strike", 8);
        elementIds.put("stylisticSets", 49);
        elementIds.put("sz", 12);
        elementIds.put("szCs", 13);
        elementIds.put("textFill", 43);
        elementIds.put("textOutline", 42);
        elementIds.put("u", 10);
        elementIds.put("vanish", 21);
        elementIds.put("vertAlign", 15);
        elementIds.put("w", 23);
        elementIds.put("webHidden", 33);
    }

    /**
     * Maps one child node to a wrapper by its name, or returns null if the name is unknown.
     * Example: a child named sz gets id 12 and becomes FontSize(childNode, 12), while a child
     * named w gets id 23 and becomes TextWidth(childNode, 23).
     */
    @Override
    public final XmlElement createChild(XmlNode childNode) {
        XmlElement result = null;
        final String childName = childNode.getName();
        // get returns null when the name is not a key, and that null leads to the unsupported
        // branch below.
        Integer elementId = elementIds.get(childName);
        // The null check comes first because comparing a null Integer with 40 would unbox it and
        // throw NullPointerException. A shadow child whose namespace URI is null also fails the
        // equals test and is remapped to 30.
        if (elementId != null && elementId == 40 && !w14Namespace.getUri().equals(childNode.getNamespaceURI())) {
            elementId = 30;
        }
        if (elementId == null) {
            // Reports the unsupported name and leaves result null; no exception is thrown, so
            // callers must handle a null child.
            DrawingHelper.setName("run property element is not supported right now.: " + childName);
        } else {
            // Many ids share one wrapper class and differ only in the id passed to the
            // constructor; b (2) and i (4) both become an OnOff, each with its own id.
            switch (elementId) {
                // Each case from here down to 21 builds an OnOff with the same id it matched.
                case 32:
                    result = new OnOff(childNode, 32);
                    break;
                case 31:
                    result = new OnOff(childNode, 31);
                    break;
                case 29:
                    result = new OnOff(childNode, 29);
                    break;
                case 30:
                    result = new OnOff(childNode, 30);
                    break;
                case 26:
                    result = new OnOff(childNode, 26);
                    break;
                case 27:
                    result = new OnOff(childNode, 27);
                    break;
                case 28:
                    result = new OnOff(childNode, 28);
                    break;
                case 33:
                    result = new OnOff(childNode, 33);
                    break;
                case 24:
                    result = new OnOff(childNode, 24);
                    break;
                case 25:
                    result = new OnOff(childNode, 25);
                    break;
                case 2:
                    result = new OnOff(childNode, 2);
                    break;
                case 3:
                    result = new OnOff(childNode, 3);
                    break;
                case 4:
                    result = new OnOff(childNode, 4);
                    break;
                case 5:
                    result = new OnOff(childNode, 5);
                    break;
                case 6:
                    result = new OnOff(childNode, 6);
                    break;
                case 7:
                    result = new OnOff(childNode, 7);
                    break;
                case 8:
                    result = new OnOff(childNode, 8);
                    break;
                case 9:
                    result = new OnOff(childNode, 9);
                    break;
                case 21:
                    result = new OnOff(childNode, 21);
                    break;
                // Most cases from here build a dedicated wrapper type, still passing the matched
                // id.
                case 14:
                    result = new Emphasis(childNode, 14);
                    break;
                case 15:
                    result = new VerticalAlignRun(childNode, 15);
                    break;
                case 16:
                    result = new ColorAttr(childNode, 16);
                    break;
                case 17:
                    result = new CharSpacing(childNode, 17);
                    break;
                case 11:
                    result = new ShadingElement(childNode, 11);
                    break;
                case 20:
                    result = new Highlight(childNode, 20);
                    break;
                case 37:
                    result = new BorderElement(childNode, 37);
                    break;
                case 1:
                    result = new RFonts(childNode, 1);
                    break;
                case 39:
                    result = new Glow(childNode, 39);
                    break;
                // No other name maps to 40, so this case sees only shadow nodes that kept id 40
                // after the remap.
                case 40:
                    result = new Shadow2010(childNode, 40);
                    break;
                case 41:
                    result = new TextReflection(childNode, 41);
                    break;
                case 42:
                    result = new TextOutline(childNode, 42);
                    break;
                case 43:
                    result = new TextFill(childNode, 43);
                    break;
                case 44:
                    result = new Scene3D(childNode, 44);
                    break;
                case 45:
                    result = new Props3D(childNode, 45);
                    break;
                case 46:
                    result = new Ligatures(childNode, 46);
                    break;
                case 47:
                    result = new NumberForm(childNode, 47);
                    break;
                case 48:
                    result = new NumberSpacing(childNode, 48);
                    break;
                case 49:
                    result = new StylisticSets(childNode, 49);
                    break;
                // cntxtAlts sits apart from the other OnOff cases but builds the same OnOff
                // wrapper, with id 50.
                case 50:
                    result = new OnOff(childNode, 50);
                    break;
                // Four names share FontSize: sz (12), szCs (13), kern (18) and position (22).
                case 12:
                    result = new FontSize(childNode, 12);
                    break;
                case 13:
                    result = new FontSize(childNode, 13);
                    break;
                case 18:
                    result = new FontSize(childNode, 18);
                    break;
                case 22:
                    result = new FontSize(childNode, 22);
                    break;
                // rStyle also reaches here, not only through getRunStyle; only this path passes
                // the id.
                case 19:
                    result = new StyleIdentifier(childNode, 19);
                    break;
                case 10:
                    result = new Underline(childNode, 10);
                    break;
                case 23:
                    result = new TextWidth(childNode, 23);
                    break;
                case 34:
                    result = new TextEffect(childNode, 34);
                    break;
                case 36:
                    result = new FitText(childNode, 36);
                    break;
                case 35:
                    result = new EastAsianLayout(childNode, 35);
                    break;
                case 38:
                    result = new Languages(childNode, 38);
                    break;
                // Every id in elementIds has a case above, so this branch is reached only if an id
                // is added to the map without a matching case.
                default:
                    result = null;
                    break;
            }
        }
        // Null both for unknown names and for the default branch.
        return result;
    }
}
