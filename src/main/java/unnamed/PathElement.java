/*
 * Wraps a path node and reads its attributes one at a time by name, each getter returning null
 * when its attribute is absent. The ok flags come back wrapped in BooleanFlagAttr, and connecttype
 * is parsed through GeometryType into an enum constant. limo, v, connectlocs, textboxrect and
 * connectangles are handed back as raw text for the caller to parse. Nothing is cached, so every
 * call repeats the lookup and builds a fresh holder.
 */
package unnamed;

public class PathElement extends XmlElement {
   
   private static final String[] tagNames= new String[] { "path" };
   public static final Class<?> elementClass = PathElement.class;

   public PathElement(XmlNode node) {
      this.context = null;
      this.node = node;
   }

   /**
    * Raw limo text; no parsing is done here.
    */
   public final String getLimo() {
      XmlNode xmlNode = this.node;
      XmlAttribute xmlAttribute = xmlNode.getAttribute("limo");
      return xmlAttribute != null?xmlAttribute.getValue():null;
   }

   /**
    * Like every ok getter in this class, this builds a fresh BooleanFlagAttr per call; null means
    * the attribute is absent, not that it is false.
    */
   public final BooleanFlagAttr getFillOk() {
      XmlNode xmlNode = this.node;
      XmlAttribute xmlAttribute = xmlNode.getAttribute("fillok");
      return xmlAttribute != null?new BooleanFlagAttr(xmlAttribute):null;
   }

   public final BooleanFlagAttr getStrokeOk() {
      XmlNode xmlNode = this.node;
      XmlAttribute xmlAttribute = xmlNode.getAttribute("strokeok");
      return xmlAttribute != null?new BooleanFlagAttr(xmlAttribute):null;
   }

   public final BooleanFlagAttr getShadowOk() {
      XmlNode xmlNode = this.node;
      XmlAttribute xmlAttribute = xmlNode.getAttribute("shadowok");
      return xmlAttribute != null?new BooleanFlagAttr(xmlAttribute):null;
   }

   public final BooleanFlagAttr getArrowOk() {
      XmlNode xmlNode = this.node;
      XmlAttribute xmlAttribute = xmlNode.getAttribute("arrowok");
      return xmlAttribute != null?new BooleanFlagAttr(xmlAttribute):null;
   }

   public final BooleanFlagAttr getGradientShapeOk() {
      XmlNode xmlNode = this.node;
      XmlAttribute xmlAttribute = xmlNode.getAttribute("gradientshapeok");
      return xmlAttribute != null?new BooleanFlagAttr(xmlAttribute):null;
   }

   public final BooleanFlagAttr getTextPathOk() {
      XmlNode xmlNode = this.node;
      XmlAttribute xmlAttribute = xmlNode.getAttribute("textpathok");
      return xmlAttribute != null?new BooleanFlagAttr(xmlAttribute):null;
   }

   public final BooleanFlagAttr getInsetPenOk() {
      XmlNode xmlNode = this.node;
      XmlAttribute xmlAttribute = xmlNode.getAttribute("insetpenok");
      return xmlAttribute != null ? new BooleanFlagAttr(xmlAttribute) : null;
   }

   /**
    * Returns null when connecttype is absent. Otherwise GeometryType parses the attribute, and its
    * getEnum result is cast to GeometryValue.
    */
   public final GeometryType.GeometryValue getConnectType() {
      XmlNode xmlNode = this.node;
      XmlAttribute xmlAttribute = xmlNode.getAttribute("connecttype");
      return xmlAttribute != null ? (GeometryType.GeometryValue)(new GeometryType(xmlAttribute)).getEnum() : null;
   }

   /**
    * Raw connectlocs text, returned unsplit; getConnectAngles below behaves the same way.
    */
   public final String getConnectLocs() {
      XmlNode xmlNode = this.node;
      XmlAttribute xmlAttribute = xmlNode.getAttribute("connectlocs");
      return xmlAttribute != null ? xmlAttribute.getValue() : null;
   }

   public final BooleanFlagAttr getExtrusionOk() {
      XmlNode xmlNode = this.node;
      XmlAttribute xmlAttribute = xmlNode.getAttribute("extrusionok");
      return xmlAttribute != null ? new BooleanFlagAttr(xmlAttribute) : null;
   }

   /**
    * The v text is returned exactly as written; this class does not interpret it.
    */
   public final String getV() {
      XmlNode xmlNode = this.node;
      XmlAttribute xmlAttribute = xmlNode.getAttribute("v");
      return xmlAttribute != null ? xmlAttribute.getValue() : null;
   }

   /**
    * textboxrect is returned as a single raw string.
    */
   public final String getTextboxRect() {
      XmlNode xmlNode = this.node;
      XmlAttribute xmlAttribute = xmlNode.getAttribute("textboxrect");
      return xmlAttribute != null ? xmlAttribute.getValue() : null;
   }

   public final String getConnectAngles() {
      XmlNode xmlNode = this.node;
      XmlAttribute xmlAttribute = xmlNode.getAttribute("connectangles");
      return xmlAttribute != null ? xmlAttribute.getValue() : null;
   }
}
