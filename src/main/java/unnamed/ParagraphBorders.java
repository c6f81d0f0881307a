package unnamed;

public class ParagraphBorders
extends XmlElement
{
  public static final String[] tagNames = new String[] {
    "pBdr"
  };

  public static final Class<?> classRef = ParagraphBorders.class;

  public ParagraphBorders(XmlNode node)
  {
    super(node);
  }

  /**
   * ParagraphPropertiesBase.createChild uses this id form and passes 3 for pBdr.
   */
  public ParagraphBorders(XmlNode node, int id)
  {
    super(node, id);
  }

  /**
   * Верхняя граница
   */
  public final BorderElement getTop()
  {
    // Each side getter returns null when that child is missing. Otherwise it builds a new
    // BorderElement on every call, so wrappers are not shared.
    XmlNode child = childByName("top");
    return child != null ? new BorderElement(child) : null;
  }

  /**
   * Левая граница
   */
  public final BorderElement getLeft()
  {
    XmlNode child = childByName("left");
    return child != null ? new BorderElement(child) : null;
  }

  /**
   * Нижняя граница
   */
  public final BorderElement getBottom()
  {
    XmlNode child = childByName("bottom");
    return child != null ? new BorderElement(child) : null;
  }

  /**
   * Правая граница
   */
  public final BorderElement getRight()
  {
    XmlNode child = childByName("right");
    return child != null ? new BorderElement(child) : null;
  }

  public final BorderElement getBar()
  {
    XmlNode child = childByName("bar");
    return child != null ? new BorderElement(child) : null;
  }

  public final BorderElement getBetween()
  {
    XmlNode child = childByName("between");
    return child != null ? new BorderElement(child) : null;
  }
}
