package unnamed;

public class PageBorderSide
extends BorderProperties2
{
  public static final Class<?> classRef = PageBorderSide.class;

  public PageBorderSide(XmlNode node)
  {
    super(node);
    // Discards any context the BorderProperties2 constructor set, and binds node again.
    context = null;
    this.node = node;
  }
}
