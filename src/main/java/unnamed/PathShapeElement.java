/*
 * Abstract base for fillable shapes that carry adj and path attributes. hasPath checks that the
 * path attribute is present and validates it, while getPath returns its raw text.
 */
package unnamed;

public abstract class PathShapeElement extends VmlFillableShape {
   public PathShapeElement(XmlNode node) {
      super(node);
   }

   /**
    * Raw adj text, or null when absent.
    */
   public final String getAdj() {
      XmlNode xmlNode = this.node;
      XmlAttribute xmlAttribute = xmlNode.getAttribute("adj");
      return xmlAttribute != null?xmlAttribute.getValue():null;
   }

   /**
    * Returns true only after validate() on the path attribute returns normally; getPath skips that
    * call.
    */
   public final boolean hasPath() {
      boolean result = false;
      XmlNode xmlNode = this.node;
      XmlAttribute xmlAttribute = xmlNode.getAttribute("path");
      if(xmlAttribute != null) {
         xmlAttribute.validate();
         result = true;
      }

      return result;
   }

   public final String getPath() {
      XmlNode xmlNode = this.node;
      XmlAttribute xmlAttribute = xmlNode.getAttribute("path");
      return xmlAttribute != null?xmlAttribute.getValue():null;
   }
}
