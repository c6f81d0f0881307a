package unnamed;

/**
 * Section properties (sectPr). Each getter wraps the named child element, or
 * returns null when that child is absent.
 */
public class SectionPropertiesBase extends XmlElement {
    private static final String[] childNames = { "sectPr" };

    public static final Class<?> elementClass = SectionPropertiesBase.class;

    public SectionPropertiesBase( XmlNode node ) {
	super(node);
    }

    /**
     * The index goes to the base unchanged.
     */
    public SectionPropertiesBase( XmlNode node, int index ) {
	super(node, index);
    }

    /** Document grid settings for this section. */
    public final DocGrid getDocGrid() {
	// Every getter builds a new wrapper on each call, so two calls never return the same object.
	XmlNode node = childByName("docGrid");
	return node != null ? new DocGrid(node) : null;
    }

    /** The type of section break. */
    public final SectionType getType() {
	XmlNode node = childByName("type");
	return node != null ? new SectionType(node) : null;
    }

    /** Page size and orientation of this section. */
    public final PgSz getPageSize() {
	XmlNode node = childByName("pgSz");
	return node != null ? new PgSz(node) : null;
    }

    /** Page margins of this section. */
    public final PageMarginsElement getPageMargins() {
	XmlNode node = childByName("pgMar");
	return node != null ? new PageMarginsElement(node) : null;
    }

    /** Column settings of this section. */
    public final Columns getColumns() {
	XmlNode node = childByName("cols");
	return node != null ? new Columns(node) : null;
    }

    /** Flag for a separate first page header and footer. */
    public final OnOff getTitlePage() {
	XmlNode node = childByName("titlePg");
	return node != null ? new OnOff(node) : null;
    }

    /** Page numbering settings of this section. */
    public final PgNumType getPageNumberType() {
	XmlNode node = childByName("pgNumType");
	return node != null ? new PgNumType(node) : null;
    }

    /**
     * Wraps the bidi child as an on/off flag, or returns null when it is absent.
     */
    public final OnOff getBidi() {
	XmlNode node = childByName("bidi");
	return node != null ? new OnOff(node) : null;
    }

    /**
     * Wraps the rtlGutter child as an on/off flag, or returns null when it is absent.
     */
    public final OnOff getRtlGutter() {
	XmlNode node = childByName("rtlGutter");
	return node != null ? new OnOff(node) : null;
    }

    /** Paper source settings of this section. */
    public final PaperSrc getPaperSource() {
	XmlNode node = childByName("paperSrc");
	return node != null ? new PaperSrc(node) : null;
    }

    /** Page borders of this section. */
    public final PageBorders getPageBorders() {
	XmlNode node = childByName("pgBorders");
	return node != null ? new PageBorders(node) : null;
    }

    /**
     * Reads the lnNumType child; the getter name differs from both the element name and the
     * wrapper class.
     */
    public final LineNumbering getLineNumberType() {
	XmlNode node = childByName("lnNumType");
	return node != null ? new LineNumbering(node) : null;
    }

    public final TextDirectionElement getTextDirection() {
	XmlNode node = childByName("textDirection");
	return node != null ? new TextDirectionElement(node) : null;
    }

    /** Vertical alignment of the page contents in this section. */
    public final VerticalAlignCell getVerticalAlignment() {
	// The vAlign child reuses the table cell alignment wrapper.
	XmlNode node = childByName("vAlign");
	return node != null ? new VerticalAlignCell(node) : null;
    }
}
