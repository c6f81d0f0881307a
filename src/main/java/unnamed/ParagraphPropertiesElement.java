/*
 * Extends the base pPr wrapper with three more children: sectPr, rPr and pPrChange. It registers
 * them with XmlElementFactory under "pPr-" keys and overrides the two base getters that return
 * null. It also chains createChild so that base names resolve first and its own names after.
 */
package unnamed;

import java.util.HashMap;

public class ParagraphPropertiesElement
extends ParagraphPropertiesBase
{
  public static final Class<?> classRef = ParagraphPropertiesElement.class;

  static
  {
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-sectPr", SectionPropertiesElement.TYPE);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-rPr", ParagraphMarkRunProperties.ELEMENT_CLASS);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-pPrChange", ParagraphPropertiesChange.classRef);
  }

  public ParagraphPropertiesElement(XmlNode node)
  {
    super(node);
  }

  /**
   * Параметры секции
   */
  @Override
  public final SectionPropertiesElement getSectPr()
  {
    XmlNode child = childByName("sectPr");
    return child != null ? new SectionPropertiesElement(child) : null;
  }

  /**
   * Свойства символа в конце параграфа
   */
  @Override
  public final ParagraphMarkRunProperties getRPr()
  {
    XmlNode child = childByName("rPr");
    return child != null ? new ParagraphMarkRunProperties(child) : null;
  }

  /**
   * Отслеживаемые изменения свойств параграфа
   */
  public final ParagraphPropertiesChange getPPrChange()
  {
    XmlNode child = childByName("pPrChange");
    return child != null ? new ParagraphPropertiesChange(child) : null;
  }

  /**
   * Ids 31 to 33 continue where the base table's 0 to 30 stop, so no id here repeats one from the
   * base table.
   */
  private static final HashMap<String, Integer> childIds2 = new HashMap<String, Integer>();

  static
  {
    childIds2.put("sectPr", 31);
    childIds2.put("rPr", 32);
    childIds2.put("pPrChange", 33);
  }

  @Override
  public final XmlElement createChild(XmlNode child)
  {
    String name = child.getName();
    // The base lookup runs first. For a name such as rPr it returns null, childIds2 gives 32, and
    // the result is new ParagraphMarkRunProperties(child, 32). A name like jc never reaches
    // childIds2.
    XmlElement res = super.createChild(child);
    if (res == null)
    {
      Integer idObj = childIds2.get(name);
      if (idObj == null)
      {
        // Names found in neither table give null.
        res = null;
      }
      else
      {
        switch (idObj)
        {
          case 31:
          {
            res = new SectionPropertiesElement(child, 31);
            break;
          }
          case 32:
          {
            res = new ParagraphMarkRunProperties(child, 32);
            break;
          }
          case 33:
          {
            res = new ParagraphPropertiesChange(child, 33);
            break;
          }
          default:
          {
            res = null;
            break;
          }
        }
      }
    }
    return res;
  }
}
