package unnamed;

public class PageBorderSide
extends BorderElement
{
  public static final Class<?> classRef = PageBorderSide.class;

  public PageBorderSide(XmlNode node)
  {
    super(node);
    // Discards any context the BorderElement constructor set, and binds node again.
    context = null;
    this.node = node;
  }
}
