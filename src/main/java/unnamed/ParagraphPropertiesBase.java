/*
 * Wraps a "pPr" node and turns its child nodes into typed wrappers in two ways. When the class
 * loads, it registers child classes with XmlElementFactory under "pPr-" keys. Its createChild
 * override looks up the child's name in childIds and builds the matching wrapper with that numeric
 * id. The ids 0 to 30 follow the order of the registrations, and ParagraphPropertiesElement
 * continues the numbering from 31, so ids stay distinct across the two classes. Apart from that,
 * only the pStyle and spacing children have direct getters.
 */
package unnamed;

import java.util.HashMap;

/**
 * Holds the paragraph properties common to pPr. getSectPr and getRPr always return null here. Only
 * ParagraphPropertiesElement reads those children, so default properties and the pPr recorded inside a
 * pPrChange never expose them.
 */
public class ParagraphPropertiesBase
extends XmlElement
{
  private static final String[] tagNames = new String[] {
    "pPr"
  };

  public static final Class<?> classRef = ParagraphPropertiesBase.class;

  /**
   * Runs once when the class loads and maps 31 child names to wrapper classes. Many flags share
   * OnOff.classRef, so the key, not the class, tells them apart.
   */
  static
  {
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-jc", Justification.elementClass);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-ind", Indentation.elementClass);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-spacing", ParagraphSpacing.elementClass);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-pBdr", ParagraphBorders.classRef);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-snapToGrid", OnOff.classRef);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-pStyle", StyleIdentifier.classRef);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-shd", ShadingElement.TYPE);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-kinsoku", OnOff.classRef);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-numPr", NumberingPropertiesElement.elementClass);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-textAlignment", TextAlignment.elementClass);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-tabs", Tabs.elementClass);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-bidi", OnOff.classRef);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-contextualSpacing", OnOff.classRef);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-keepLines", OnOff.classRef);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-keepNext", OnOff.classRef);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-pageBreakBefore", OnOff.classRef);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-overflowPunct", OnOff.classRef);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-topLinePunct", OnOff.classRef);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-widowControl", OnOff.classRef);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-wordWrap", OnOff.classRef);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-autoSpaceDE", OnOff.classRef);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-autoSpaceDN", OnOff.classRef);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-mirrorIndents", OnOff.classRef);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-outlineLvl", IntegerSetting.classRef);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-suppressAutoHyphens", OnOff.classRef);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-suppressLineNumbers", OnOff.classRef);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-textboxTightWrap", TextboxTightWrap.elementClass);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-textDirection", TextDirectionElement.elementClass);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-framePr", FramePr.elementClass);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-suppressOverlap", OnOff.classRef);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-adjustRightInd", OnOff.classRef);
  }

  /**
   * Both constructors pass straight to XmlElement; the second also carries a numeric id, the same
   * form createChild uses when it builds children.
   */
  public ParagraphPropertiesBase(XmlNode node)
  {
    super(node);
  }

  public ParagraphPropertiesBase(XmlNode node, int id)
  {
    super(node, id);
  }

  public final StyleIdentifier getPStyle()
  {
    // Returns a new StyleIdentifier around the pStyle child, or null when there is none; nothing
    // is cached between calls.
    XmlNode child = childByName("pStyle");
    return child != null ? new StyleIdentifier(child) : null;
  }

  /**
   * Параметры секции
   */
  public SectionPropertiesElement getSectPr()
  {
    // Always null in this class. ParagraphPropertiesElement overrides it to read the sectPr child.
    return null;
  }

  /**
   * Свойства символа в конце параграфа
   */
  public ParagraphMarkRunProperties getRPr()
  {
    // Always null in this class. ParagraphPropertiesElement overrides it to read the rPr child.
    return null;
  }

  public final ParagraphSpacing getSpacing()
  {
    // Follows the same pattern as getPStyle for the spacing child; createChild gives this name id
    // 2, but this getter builds the wrapper without an id.
    XmlNode child = childByName("spacing");
    return child != null ? new ParagraphSpacing(child) : null;
  }

  /**
   * Maps each child local name to the id that createChild uses. Its 31 entries cover exactly the
   * names registered above, with ids 0 to 30 in registration order.
   */
  private static final HashMap<String, Integer> childIds = new HashMap<String, Integer>(31);

  static
  {
    // Each id must match a case label in createChild; changing a number here without changing the
    // switch would wrap the child as the wrong class or return null.
    childIds.put("jc", 0);
    childIds.put("ind", 1);
    childIds.put("spacing", 2);
    childIds.put("pBdr", 3);
    childIds.put("snapToGrid", 4);
    childIds.put("pStyle", 5);
    childIds.put("shd", 6);
    childIds.put("kinsoku", 7);
    childIds.put("numPr", 8);
    childIds.put("textAlignment", 9);
    childIds.put("tabs", 10);
    childIds.put("bidi", 11);
    childIds.put("contextualSpacing", 12);
    childIds.put("keepLines", 13);
    childIds.put("keepNext", 14);
    childIds.put("pageBreakBefore", 15);
    childIds.put("overflowPunct", 16);
    childIds.put("topLinePunct", 17);
    childIds.put("widowControl", 18);
    childIds.put("wordWrap", 19);
    childIds.put("autoSpaceDE", 20);
    childIds.put("autoSpaceDN", 21);
    childIds.put("mirrorIndents", 22);
    childIds.put("outlineLvl", 23);
    childIds.put("suppressAutoHyphens", 24);
    childIds.put("suppressLineNumbers", 25);
    childIds.put("textboxTightWrap", 26);
    childIds.put("textDirection", 27);
    childIds.put("framePr", 28);
    childIds.put("suppressOverlap", 29);
    childIds.put("adjustRightInd", 30);
  }

  /**
   * Returns a wrapper tagged with the child's id, or null for names missing from childIds.
   * ParagraphPropertiesElement calls this first and handles its own names only when this returns null.
   */
  @Override
  public XmlElement createChild(XmlNode child)
  {
    // The lookup uses only the string from getName; no namespace check happens here.
    String name = child.getName();
    Integer idObj = childIds.get(name);
    XmlElement res;
    // Names missing from childIds give null without throwing.
    if (idObj == null)
    {
      res = null;
    }
    else
    {
      // The switch unboxes the Integer. Each case builds the class registered for the same name
      // and passes its id: a keepNext child, for example, gives id 14 and new OnOff(child, 14).
      switch (idObj)
      {
        case 0:
        {
          res = new Justification(child, 0);
          break;
        }
        case 1:
        {
          res = new Indentation(child, 1);
          break;
        }
        case 2:
        {
          res = new ParagraphSpacing(child, 2);
          break;
        }
        case 3:
        {
          // pBdr becomes ParagraphBorders, whose two-argument constructor passes id 3 on to
          // XmlElement.
          res = new ParagraphBorders(child, 3);
          break;
        }
        case 4:
        {
          // Ids 4, 7, 11 to 22, 24, 25, 29 and 30 all build OnOff; once wrapped, only the id
          // passed in tells these flags apart.
          res = new OnOff(child, 4);
          break;
        }
        case 5:
        {
          res = new StyleIdentifier(child, 5);
          break;
        }
        case 6:
        {
          res = new ShadingElement(child, 6);
          break;
        }
        case 7:
        {
          res = new OnOff(child, 7);
          break;
        }
        case 8:
        {
          // numPr gets id 8 and NumberingPropertiesElement, matching its pPr-numPr registration.
          res = new NumberingPropertiesElement(child, 8);
          break;
        }
        case 9:
        {
          res = new TextAlignment(child, 9);
          break;
        }
        case 10:
        {
          res = new Tabs(child, 10);
          break;
        }
        case 11:
        {
          res = new OnOff(child, 11);
          break;
        }
        case 12:
        {
          res = new OnOff(child, 12);
          break;
        }
        case 13:
        {
          res = new OnOff(child, 13);
          break;
        }
        case 14:
        {
          res = new OnOff(child, 14);
          break;
        }
        case 15:
        {
          res = new OnOff(child, 15);
          break;
        }
        case 16:
        {
          res = new OnOff(child, 16);
          break;
        }
        case 17:
        {
          res = new OnOff(child, 17);
          break;
        }
        case 18:
        {
          res = new OnOff(child, 18);
          break;
        }
        case 19:
        {
          res = new OnOff(child, 19);
          break;
        }
        case 20:
        {
          res = new OnOff(child, 20);
          break;
        }
        case 21:
        {
          res = new OnOff(child, 21);
          break;
        }
        case 22:
        {
          res = new OnOff(child, 22);
          break;
        }
        case 23:
        {
          // outlineLvl is the only child wrapped as IntegerSetting, so id 23 is the one numeric
          // setting in this table.
          res = new IntegerSetting(child, 23);
          break;
        }
        case 24:
        {
          res = new OnOff(child, 24);
          break;
        }
        case 25:
        {
          res = new OnOff(child, 25);
          break;
        }
        case 26:
        {
          res = new TextboxTightWrap(child, 26);
          break;
        }
        case 27:
        {
          res = new TextDirectionElement(child, 27);
          break;
        }
        case 28:
        {
          res = new FramePr(child, 28);
          break;
        }
        case 29:
        {
          res = new OnOff(child, 29);
          break;
        }
        case 30:
        {
          res = new OnOff(child, 30);
          break;
        }
        default:
        {
          res = null;
          break;
        }
      }
    }
    // res is null for unknown names; otherwise exactly one case sets it.
    return res;
  }
}
