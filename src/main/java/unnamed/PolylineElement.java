/*
 * Polyline shape wrapper that inherits all accessors from VmlFillableShape. At class
 * initialization it registers stroke, fill and textbox child classes under polyline-prefixed keys.
 */
package unnamed;

public class PolylineElement extends VmlFillableShape {
   private static final String[] tagNames= new String[] { "polyline" };
   public static final Class<?> elementClass = PolylineElement.class;

   public PolylineElement(XmlNode node) {
      super(node);
   }

   static {
      // Registration happens once per class initialization, not per instance.
      XmlElementFactory.register("urn:schemas-microsoft-com:vml", "polyline-stroke", VmlStroke.elementClass);
      XmlElementFactory.register("urn:schemas-microsoft-com:vml", "polyline-fill", VmlFill.elementClass);
      XmlElementFactory.register("urn:schemas-microsoft-com:vml", "polyline-textbox", VmlTextBox.elementClass);

   }
}
