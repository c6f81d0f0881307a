/*
 * Wraps a background node and offers its fill child as a VmlFill.
 */
package unnamed;

public class BackgroundElement extends XmlElement {
   public static final String[] tagNames = new String[]{"background"};
   

   public static final Class<?> elementClass = BackgroundElement.class;

   public BackgroundElement(final XmlNode node) {
      this.context = null;
      this.node = node;
   }

   /**
    * Returns null when childByName finds no fill child; each call builds a new wrapper.
    */
   public final VmlFill getFill() {
      final XmlNode childByName = childByName("fill");
      return (childByName != null) ? new VmlFill(childByName) : null;
   }


}
