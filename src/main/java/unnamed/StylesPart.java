/*
 * Entry point for a styles document. StylesLoader.load parses a stream, expecting the styles-root
 * name in the wordprocessing namespace, and casts the result to StylesPart, whose getStyles wraps
 * the document's root node as StylesElement.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class StylesPart extends XmlElement
{

  public static final Class<?> ELEMENT_CLASS = StylesPart.class;

  static
  {
    // Runs once when the class loads. It maps "styles-root" to this class and "styles" to StylesElement.
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "styles-root", ELEMENT_CLASS);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "styles", StylesElement.ELEMENT_CLASS);
  }

  public StylesPart(XmlDocument paramXmlDocument)
  {
    this.context = paramXmlDocument;
    this.node = null;
  }

  public final StylesElement getStyles()
  {
    XmlNode localXmlNode = this.context.getRootNode();
    return localXmlNode != null ? new StylesElement(localXmlNode) : null;
  }

  public static final class StylesLoader
  {
    private StylesLoader()
    {
    }

    /**
     * IOException from parsing propagates to the caller; if parsing returns an object of another
     * class, the cast throws ClassCastException.
     */
    public static StylesPart load(InputStream ins) throws IOException {
      return (StylesPart)DocumentReader.parse(ins, "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "styles-root", false);
    }
  }
}
