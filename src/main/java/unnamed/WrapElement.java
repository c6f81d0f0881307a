/*
 * Wraps a wrap node and parses its type and side attributes into enum constants, returning null
 * for whichever is absent.
 */
package unnamed;

public class WrapElement extends XmlElement {
   
   private static final String[] tagNames= new String[] {"wrap" };
   public static final Class<?> elementClass = WrapElement.class;

   public WrapElement(XmlNode node) {
      this.context = null;
      this.node = node;
   }

   /**
    * Returns null when the type attribute is absent; otherwise the enum parsed through VmlWrapType.
    */
   public final VmlWrapType.WrapTypeValue getType() {
      XmlNode xmlNode = this.node;
      XmlAttribute xmlAttribute = xmlNode.getAttribute("type");
      return xmlAttribute == null?null:(VmlWrapType.WrapTypeValue)(new VmlWrapType(xmlAttribute)).getEnum();
   }

   /**
    * Same pattern as getType: WrapSide parses the side attribute, and its getEnum result is cast
    * to WrapSideValue.
    */
   public final WrapSide.WrapSideValue getSide() {
      XmlNode xmlNode = this.node;
      XmlAttribute xmlAttribute = xmlNode.getAttribute("side");
      return xmlAttribute == null?null:(WrapSide.WrapSideValue)(new WrapSide(xmlAttribute)).getEnum();
   }

}
