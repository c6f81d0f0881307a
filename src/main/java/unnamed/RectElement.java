/*
 * Rectangle shape wrapper with no accessors of its own beyond VmlFillableShape. Its static block
 * registers stroke, fill and textbox child classes for rect-prefixed keys.
 */
package unnamed;

public class RectElement extends VmlFillableShape {
   private static final String[] tagNames= new String[] { "rect" };
   public static final Class<?> elementClass = RectElement.class;

   public RectElement(XmlNode node) {
      super(node);
   }

   static {
      XmlElementFactory.register("urn:schemas-microsoft-com:vml", "rect-stroke", VmlStroke.elementClass);
      XmlElementFactory.register("urn:schemas-microsoft-com:vml", "rect-fill", VmlFill.elementClass);
      XmlElementFactory.register("urn:schemas-microsoft-com:vml", "rect-textbox", VmlTextBox.elementClass);

   }
}
