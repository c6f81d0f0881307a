/*
 * Image shape wrapper that inherits every accessor from VmlFillableShape. Its static block
 * registers stroke, fill and textbox child classes under image-prefixed keys.
 */
package unnamed;

public class ImageElement extends VmlFillableShape {
   
   private static final String[] tagNames= new String[] { "image" };
   
   public static final Class<?> elementClass = ImageElement.class;

   public ImageElement(XmlNode node) {
      super(node);
   }

   static {
      // Runs once, when the class is first initialized, for example when another class reads
      // elementClass.
      XmlElementFactory.register("urn:schemas-microsoft-com:vml", "image-stroke", VmlStroke.elementClass);
      XmlElementFactory.register("urn:schemas-microsoft-com:vml", "image-fill", VmlFill.elementClass);
      XmlElementFactory.register("urn:schemas-microsoft-com:vml", "image-textbox", VmlTextBox.elementClass);

   }
}
