/*
 * Wraps an olelinktype node by passing it to StringValue, and adds no members of its own.
 */
package unnamed;

public class OleLinkElement extends StringValue {
   
   public static final String[] tagNames= new String[] { "olelinktype" };
   public static final Class<?> elementClass = OleLinkElement.class;

   public OleLinkElement(XmlNode node) {
      super(node);
   }
}
