/*
 * Wraps a fieldMapData node and, when the class loads, registers the wrapper classes for its type,
 * name, mappedName, column, lid and dynamicAddress children with the factory.
 */
package unnamed;

public class FieldMapData
extends XmlElement
{
  public static final String[] tagNames = new String[] {
    "fieldMapData"
  };

  public static final Class<?> classRef = FieldMapData.class;

  static
  {
    // The "fieldMapData-" prefix is written literally and must stay equal to tagNames[0]. name and
    // mappedName share StyleIdentifier, while type has its own TypedValue2.
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fieldMapData-type", TypedValue2.elementClass);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fieldMapData-name", StyleIdentifier.classRef);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fieldMapData-mappedName", StyleIdentifier.classRef);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fieldMapData-column", IntegerSetting.classRef);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fieldMapData-lid", LanguageId.elementClass);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fieldMapData-dynamicAddress", OnOff.classRef);
  }

  public FieldMapData(XmlNode node)
  {
    // The no-argument super constructor gets no node, so context is cleared and the node is bound
    // by direct assignment below, rather than through super(node) as ParagraphBorders does.
    super();
    context = null;
    this.node = node;
  }
}
