package unnamed;

public class RectElement extends VmlFillableShape {
   private static final String[] tagNames= new String[] { "rect" };
   public static final Class<?> elementClass = RectElement.class;

   public RectElement(XmlNode node) {
      super(node);
   }

   static {
      // Runs when this class is initialized; keys pair rect with stroke, fill and textbox.
      ElementFactory2.register("urn:schemas-microsoft-com:vml", "rect-stroke", VmlStroke.elementClass);
      ElementFactory2.register("urn:schemas-microsoft-com:vml", "rect-fill", VmlFill.elementClass);
      ElementFactory2.register("urn:schemas-microsoft-com:vml", "rect-textbox", VmlTextBox.elementClass);

   }
}
