/*
 * Writes single elements of the package's extended-properties part. Each setter passes an element
 * name and its text to set, which loads the part's XML through load, replaces or inserts that
 * element, and writes the whole part back through store. Every setter call loads and stores on its
 * own, so three setter calls read and write the part three times. IOException and
 * InvalidFormatException from that round trip become IllegalStateException with the cause's
 * message.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The extended (application) properties of a package, docProps/app.xml. Each setter writes one
 * element of the part: the strings are Template, Application, AppVersion, Company, Manager and
 * HyperlinkBase; the ints TotalTime, Pages, Words, Characters, Lines, Paragraphs and
 * CharactersWithSpaces; the flags ScaleCrop, LinksUpToDate, SharedDoc and HyperlinksChanged.
 */
public final class ExtendedProperties extends PropertiesPart implements ValueSetter {
    private static final String NAMESPACE = "http://schemas.openxmlformats.org/officeDocument/2006/extended-properties";
    /** The order the schema gives the elements in; a new element goes before the first later one. */
    private static final List<String> ORDER = Arrays.asList("Template", "Manager", "Company", "Pages", "Words",
            "Characters", "PresentationFormat", "Lines", "Paragraphs", "Slides", "Notes", "TotalTime", "HiddenSlides",
            "MMClips", "ScaleCrop", "HeadingPairs", "TitlesOfParts", "LinksUpToDate", "CharactersWithSpaces",
            "SharedDoc", "HyperlinkBase", "HLinks", "HyperlinksChanged", "DigSig", "Application", "AppVersion",
            "DocSecurity");

    /**
     * The three strings are the relationship type, the part name and the content type that this
     * part is registered under.
     */
    ExtendedProperties(AccessorBase accessor) {
        super(accessor, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/extended-properties",
                "/docProps/app.xml", "application/vnd.openxmlformats-officedocument.extended-properties+xml");
    }

    /**
     * Makes one pass over the root's children. An element of the same name gets its text replaced
     * and is stored at once. Otherwise the first later element in ORDER is remembered as the place
     * to insert.
     */
    private void set(String name, String value) {
        try {
            Document document = load(NAMESPACE, "Properties");
            Element root = document.getDocumentElement();
            Node before = null;
            for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
                // Text and comment nodes are skipped, so only elements are compared.
                if (node.getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                // Elements are matched by local name, so their prefix does not matter, and only
                // the first match is changed.
                if (name.equals(node.getLocalName())) {
                    node.setTextContent(value);
                    store(document);
                    return;
                }
                // Example: setting Company (index 2) in a root holding Template and Pages (index
                // 3) inserts it before Pages. An element not in ORDER has index -1, so it is never
                // chosen, because every setter's name is in ORDER.
                if (before == null && ORDER.indexOf(node.getLocalName()) > ORDER.indexOf(name)) {
                    before = node;
                }
            }
            Element element = document.createElementNS(NAMESPACE, name);
            element.setTextContent(value);
            // When before stays null, for instance with an empty root, insertBefore appends the
            // element at the end.
            root.insertBefore(element, before);
            store(document);
        } catch (IOException e) {
            // Only the cause's message is kept, not the cause itself.
            throw new IllegalStateException("extended properties not written: " + e.getMessage());
        } catch (InvalidFormatException e) {
            throw new IllegalStateException("extended properties not written: " + e.getMessage());
        }
    }

    public final void setFirstString(String value) { set("Template", value); }
    public final void setSecondString(String value) { set("Application", value); }
    public final void setThirdString(String value) { set("AppVersion", value); }
    public final void setFourthString(String value) { set("Company", value); }
    public final void setFifthString(String value) { set("Manager", value); }
    public final void setSixthString(String value) { set("HyperlinkBase", value); }
    public final void setFirstInt(int value) { set("TotalTime", String.valueOf(value)); }
    public final void setSecondInt(int value) { set("Pages", String.valueOf(value)); }
    public final void setThirdInt(int value) { set("Words", String.valueOf(value)); }
    public final void setFourthInt(int value) { set("Characters", String.valueOf(value)); }
    public final void setFifthInt(int value) { set("Lines", String.valueOf(value)); }
    public final void setSixthInt(int value) { set("Paragraphs", String.valueOf(value)); }
    public final void setSeventhInt(int value) { set("CharactersWithSpaces", String.valueOf(value)); }
    public final void setFirstFlag(boolean value) { set("ScaleCrop", String.valueOf(value)); }
    public final void setSecondFlag(boolean value) { set("LinksUpToDate", String.valueOf(value)); }
    public final void setThirdFlag(boolean value) { set("SharedDoc", String.valueOf(value)); }
    public final void setFourthFlag(boolean value) { set("HyperlinksChanged", String.valueOf(value)); }
}
