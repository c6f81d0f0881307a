package unnamed;

/**
 * The VML textbox of a shape: its CSS style, its inset and the text content blocks inside it.
 */
public class TextboxElement extends XmlElement
{
  public static final Class<?> ELEMENT_CLASS = TextboxElement.class;

  public TextboxElement(XmlNode node)
  {
    this.context = null;
    this.node = node;
  }

  public final String getStyle()
  {
    XmlAttribute attribute = this.node.getAttribute("style");
    return attribute != null ? attribute.getValue() : null;
  }

  /** The four insets, left, top, right, bottom, as one string such as "1pt,2pt,1pt,2pt". */
  public final String getInset()
  {
    XmlAttribute attribute = this.node.getAttribute("inset");
    return attribute != null ? attribute.getValue() : null;
  }

  /** Never null: one wrapper per txbxContent child. */
  public final TextboxContent[] getTxbxContent()
  {
    final java.util.List<TextboxContent> list = childrenAs("txbxContent", TextboxContent.class);
    return list.toArray(new TextboxContent[list.size()]);
  }
}
