/*
 * Line shape wrapper on VmlFillableShape that adds raw from and to endpoint accessors. At class
 * initialization it registers stroke, fill and textbox child classes under line-prefixed keys.
 */
package unnamed;

public class LineElement extends VmlFillableShape {
   private static final String[] tagNames= new String[] { "line" };
   public static final Class<?> elementClass = LineElement.class;

   public LineElement(XmlNode node) {
      super(node);
   }

   /**
    * Returns the from text as written, unparsed, or null when absent. getTo below works the same
    * way.
    */
   public final String getFrom() {
      XmlNode xmlNode = this.node;
      XmlAttribute xmlAttribute = xmlNode.getAttribute("from");
      return xmlAttribute != null?xmlAttribute.getValue():null;
   }

   public final String getTo() {
      XmlNode xmlNode = this.node;
      XmlAttribute xmlAttribute = xmlNode.getAttribute("to");
      return xmlAttribute != null?xmlAttribute.getValue():null;
   }

   static {
      XmlElementFactory.register("urn:schemas-microsoft-com:vml", "line-stroke", VmlStroke.elementClass);
      XmlElementFactory.register("urn:schemas-microsoft-com:vml", "line-fill", VmlFill.elementClass);
      XmlElementFactory.register("urn:schemas-microsoft-com:vml", "line-textbox", VmlTextBox.elementClass);

   }
}
