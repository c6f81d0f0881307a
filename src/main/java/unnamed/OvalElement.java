/*
 * Oval shape wrapper that inherits all accessors from VmlFillableShape. At class initialization it
 * registers stroke, fill and textbox child classes for oval-prefixed keys.
 */
package unnamed;

public class OvalElement extends VmlFillableShape {
   
   private static final String[] tagNames= new String[] { "oval" };
   public static final  Class<?> elementClass = OvalElement.class;

   public OvalElement(XmlNode node) {
      super(node);
   }

   static {
      XmlElementFactory.register("urn:schemas-microsoft-com:vml", "oval-stroke", VmlStroke.elementClass);
      XmlElementFactory.register("urn:schemas-microsoft-com:vml", "oval-fill", VmlFill.elementClass);
      XmlElementFactory.register("urn:schemas-microsoft-com:vml", "oval-textbox", VmlTextBox.elementClass);
   }
}
