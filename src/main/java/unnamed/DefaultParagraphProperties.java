package unnamed;

public class DefaultParagraphProperties
extends ParagraphPropertiesBase
{
  public static final Class<?> classRef = DefaultParagraphProperties.class;
  public static final Class<?> elementClass = DefaultParagraphProperties.class;

  static
  {
    // Registers the same key and class that ParagraphPropertiesElement registers for pPrChange.
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-pPrChange", ParagraphPropertiesChange.classRef);
  }

  public DefaultParagraphProperties(XmlNode node)
  {
    super(node);
  }
}
