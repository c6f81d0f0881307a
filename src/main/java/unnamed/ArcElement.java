/*
 * Arc shape wrapper that takes all its behaviour from VmlFillableShape. When the class is
 * initialized, it registers wrapper classes for the stroke, fill and textbox children under the
 * VML namespace.
 */
package unnamed;

public class ArcElement extends VmlFillableShape {
   private static final String[] tagNames= new String[] { "arc" };
   public static final Class<?> elementClass = ArcElement.class;

   public ArcElement(XmlNode elem) {
      super(elem);
   }

   static {
      // Runs once, at class initialization; the keys join the parent tag and the child tag with a
      // hyphen.
      XmlElementFactory.register("urn:schemas-microsoft-com:vml", "arc-stroke", VmlStroke.elementClass);
      XmlElementFactory.register("urn:schemas-microsoft-com:vml", "arc-fill", VmlFill.elementClass);
      XmlElementFactory.register("urn:schemas-microsoft-com:vml", "arc-textbox", VmlTextBox.elementClass);

   }
}
