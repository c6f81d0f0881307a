/*
 * Rounded rectangle wrapper that inherits everything from VmlFillableShape. At class
 * initialization it registers stroke, fill and textbox child classes under roundrect-prefixed
 * keys.
 */
package unnamed;

public class RoundRectElement extends VmlFillableShape {
   
   private static final String[] tagNames= new String[] { "roundrect" };
   public static final Class<?>elementClass = RoundRectElement.class;

   public RoundRectElement(XmlNode node) {
      super(node);
   }

   static {
      XmlElementFactory.register("urn:schemas-microsoft-com:vml", "roundrect-stroke", VmlStroke.elementClass);
      XmlElementFactory.register("urn:schemas-microsoft-com:vml", "roundrect-fill", VmlFill.elementClass);
      XmlElementFactory.register("urn:schemas-microsoft-com:vml", "roundrect-textbox", VmlTextBox.elementClass);
   }
}
