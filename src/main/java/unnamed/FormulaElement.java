/*
 * Wraps an f node and exposes its eqn attribute.
 */
package unnamed;

public class FormulaElement extends XmlElement {
   
   private static final String[] tagNames= new String[] { "f" };
   public static final Class<?> elementClass = FormulaElement.class;

   public FormulaElement(XmlNode node) {
      this.context = null;
      this.node = node;
   }

   /**
    * Returns the eqn text as written, unparsed, or null when the attribute is absent.
    */
   public final String getEqn() {
      XmlNode xmlNode = this.node;
      XmlAttribute xmlAttribute = xmlNode.getAttribute("eqn");
      return xmlAttribute != null?xmlAttribute.getValue():null;
   }
}
