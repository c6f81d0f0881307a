package unnamed;

public class SectionPropertiesChange extends RevisionMark
{
private static final String[] elements = {"sectPrChange"};
public static final Class<?> TYPE = SectionPropertiesChange.class;

public SectionPropertiesChange(XmlNode node)
{
	super(node);
}
/**
 * The recorded earlier sectPr is wrapped as SectionPropertiesBase, so the header, footer and change
 * getters of SectionPropertiesElement are not available on it. Null when absent.
 */
public final SectionPropertiesBase getSectionProperties()
{
	XmlNode node = childByName("sectPr");
	return node != null ? new SectionPropertiesBase(node) : null;
}
static
{
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "sectPrChange-sectPr", SectionPropertiesBase.elementClass);
}
}
