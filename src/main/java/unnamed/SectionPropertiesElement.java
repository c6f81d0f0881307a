/*
 * Each getter reads children of the wrapped node when it is called and builds fresh wrappers every
 * time, so nothing is cached. The static initializer registers the sectPr child keys. Because it
 * reads SectionPropertiesChange.TYPE, that class is initialized too, and its sectPrChange-sectPr
 * entry is registered in the same pass.
 */
package unnamed;

/**
 * Section properties (sectPr) wrapper that adds header and footer references and the tracked
 * sectPrChange to SectionPropertiesBase.
 */
public class SectionPropertiesElement extends SectionPropertiesBase
{
private static final String[] elements = {"sectPr"};
public static final Class<?> TYPE = SectionPropertiesElement.class;
public SectionPropertiesElement(XmlNode node)
{
	super(node);
}
/**
 * The int is passed unchanged to SectionPropertiesBase; nothing in this class reads it.
 */
public SectionPropertiesElement(XmlNode node, int dummy)
{
	super(node, dummy);
}
/**
 * Returns one HeaderFooterReference per headerReference child, in the order childrenByName gives
 * them. The array is exactly as long as that result, so zero children give an empty array.
 */
public final HeaderFooterReference[] getHeaderReferences()
{
	XmlNode[] nl = childrenByName("headerReference");
	int count = nl.length;
	HeaderFooterReference[] tl = new HeaderFooterReference[count];
	for (int i = 0; i < count; i++)
		tl[i] = new HeaderFooterReference(nl[i]);
	return tl;
}
/**
 * Works the same way as getHeaderReferences, but over footerReference children; both kinds share
 * the HeaderFooterReference wrapper.
 */
public final HeaderFooterReference[] getFooterReferences()
{
	XmlNode[] nl = childrenByName("footerReference");
	int count = nl.length;
	HeaderFooterReference[] tl = new HeaderFooterReference[count];
	for (int i = 0; i < count; i++)
		tl[i] = new HeaderFooterReference(nl[i]);
	return tl;
}
/**
 * Returns a fresh SectionPropertiesChange for the sectPrChange child, or null when there is none.
 */
public final SectionPropertiesChange getSectPrChange()
{
	XmlNode node = childByName("sectPrChange");
	return node != null ? new SectionPropertiesChange(node) : null;
}
static
{
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "sectPr-headerReference", HeaderFooterReference.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "sectPr-footerReference", HeaderFooterReference.elementClass);
	// Each class is passed through whichever field it declares, and the field name differs from
	// class to class: TYPE, ELEMENT_CLASS, classRef, type or elementClass.
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "sectPr-docGrid", DocGrid.TYPE);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "sectPr-type", SectionType.TYPE);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "sectPr-pgSz", PgSz.ELEMENT_CLASS);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "sectPr-pgMar", PageMarginsElement.classRef);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "sectPr-cols", Columns.type);
	// titlePg and bidi are on/off flags and reuse OnOff.
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "sectPr-titlePg", OnOff.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "sectPr-pgNumType", PgNumType.ELEMENT_CLASS);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "sectPr-bidi", OnOff.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "sectPr-sectPrChange", SectionPropertiesChange.TYPE);
}
}
