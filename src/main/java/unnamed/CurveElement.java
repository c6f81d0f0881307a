/*
 * Curve shape wrapper that inherits all its accessors from VmlFillableShape. Its static block
 * registers stroke, fill and textbox child classes under curve-prefixed keys.
 */
package unnamed;

public class CurveElement extends VmlFillableShape {
   private static final String[] tagNames= new String[] { "curve" };
   
   public static final Class<?> elementClass = CurveElement.class;

   public CurveElement(XmlNode node) {
      super(node);
   }

   static {
      // These registrations run once, when the class is first initialized, not when an instance is
      // built.
      XmlElementFactory.register("urn:schemas-microsoft-com:vml", "curve-stroke", VmlStroke.elementClass);
      XmlElementFactory.register("urn:schemas-microsoft-com:vml", "curve-fill", VmlFill.elementClass);
      XmlElementFactory.register("urn:schemas-microsoft-com:vml", "curve-textbox", VmlTextBox.elementClass);
   }
}
