/*
 * Wraps an anchorlock XML node with no context and exposes no accessors beyond those inherited
 * from XmlElement.
 */
package unnamed;

public class AnchorLockElement extends XmlElement {
   private static final String[] tagNames = new String[]{"anchorlock"};
   public static final Class<?> elementClass = AnchorLockElement.class;


   public AnchorLockElement(XmlNode node) {
      this.context = null;
      this.node = node;
   }
}
