/*
 * Wraps a "numbering" node and registers wrapper classes for its children with XmlElementFactory
 * when the class loads. It exposes the abstractNum and num children as typed arrays. Each accessor
 * wraps the matching child nodes anew on every call, so callers get new objects rather than cached
 * ones.
 */
package unnamed;

public class Numbering
extends XmlElement
{
    public static final Class<?> elementClass = Numbering.class;
  private static final String[] tagNames = new String[] {
    "numbering"
  };

  public static final Class<?> classRef = Numbering.class;

  static
  {
    // Keys are built from the tag name, so tagName + "-num" becomes "numbering-num"; renaming
    // tagNames[0] changes every key below.
    String tagName = Numbering.tagNames[0];
    XmlElementFactory
      .register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tagName + "-numPicBullet", NumberPictureBullet.classRef);
    XmlElementFactory
      .register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tagName + "-abstractNum", NumberingDefinition.classRef);
    XmlElementFactory
      .register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tagName + "-num", NumberingInstance.classRef);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tagName + "-numIdMacAtCleanup", IntegerSetting.classRef);
  }

  public Numbering(XmlNode node)
  {
    super();
    context = null;
    this.node = node;
  }

  /**
   * Номера абстрактной нумерации
   */
  public final NumberingDefinition[] getAbstractNums()
  {
    NumberingDefinition[] res;
    // The result keeps the order in which childrenByName returns the nodes; when that array is
    // empty, length is 0 and an empty array comes back.
    XmlNode[] children = childrenByName("abstractNum");
    int length = children.length;
    res = new NumberingDefinition[length];

    for (int i = 0; i < length; ++i)
    {
      res[i] = new NumberingDefinition(children[i]);
    }
    return res;
  }

  /**
   * Номера нумерации
   */
  public final NumberingInstance[] getNums()
  {
    NumberingInstance[] res;
    XmlNode[] children = childrenByName("num");
    int length = children.length;
    res = new NumberingInstance[length];

    for (int i = 0; i < length; ++i)
    {
      res[i] = new NumberingInstance(children[i]);
    }
    return res;
  }
}
