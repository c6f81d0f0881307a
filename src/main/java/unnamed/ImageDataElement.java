/*
 * Wraps an imagedata node and exposes its attributes, each getter looking one attribute up by name
 * and returning null when it is absent. Crop, gain, black level, gamma, id and title come back as
 * raw strings. Flags, colors, pict and the relationship id are wrapped in typed holders, a new one
 * on every call, so callers should not rely on identity between calls.
 */
package unnamed;

public class ImageDataElement extends XmlElement {
   
   private static final String[] tagNames= new String[] { "imagedata" };
   
   public static final Class<?> elementClass = ImageDataElement.class;
   /**
    * Namespace used only to match the relationship id; getRelId looks the attribute up by this
    * URI.
    */
   protected static final XmlNamespace RELATIONSHIP_NS = new XmlNamespace("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");

   public ImageDataElement(XmlNode node) {
      this.context = null;
      this.node = node;
   }

   /**
    * Uses getAttributeNs with the relationship URI, a separate lookup from getId, which calls
    * plain getAttribute("id").
    */
   public final MathValue getRelId() {
      XmlNode xmlNode = this.node;
      XmlAttribute xmlAttribute = xmlNode.getAttributeNs("id", RELATIONSHIP_NS.getURI());
      return xmlAttribute != null?new MathValue(xmlAttribute):null;
   }

   /**
    * Returned unparsed, so callers interpret the crop text themselves. getCropTop, getCropRight
    * and getCropBottom follow the same rule.
    */
   public final String getCropLeft() {
      XmlNode xmlNode = this.node;
      XmlAttribute xmlAttribute = xmlNode.getAttribute("cropleft");
      return xmlAttribute != null?xmlAttribute.getValue():null;
   }

   public final String getCropTop() {
      XmlNode xmlNode = this.node;
      XmlAttribute xmlAttribute = xmlNode.getAttribute("croptop");
      return xmlAttribute != null?xmlAttribute.getValue():null;
   }

   public final String getCropRight() {
      XmlNode xmlNode = this.node;
      XmlAttribute xmlAttribute = xmlNode.getAttribute("cropright");
      return xmlAttribute != null?xmlAttribute.getValue():null;
   }

   public final String getCropBottom() {
      XmlNode xmlNode = this.node;
      XmlAttribute xmlAttribute = xmlNode.getAttribute("cropbottom");
      return xmlAttribute != null?xmlAttribute.getValue():null;
   }

   /**
    * Gain, black level and gamma are all handed back as raw text, with no numeric conversion in
    * this class.
    */
   public final String getGain() {
      XmlNode xmlNode = this.node;
      XmlAttribute xmlAttribute = xmlNode.getAttribute("gain");
      return xmlAttribute != null?xmlAttribute.getValue():null;
   }

   public final String getBlackLevel() {
      XmlNode xmlNode = this.node;
      XmlAttribute xmlAttribute = xmlNode.getAttribute("blacklevel");
      return xmlAttribute != null?xmlAttribute.getValue():null;
   }

   public final String getGamma() {
      XmlNode xmlNode = this.node;
      XmlAttribute xmlAttribute = xmlNode.getAttribute("gamma");
      return xmlAttribute != null?xmlAttribute.getValue():null;
   }

   /**
    * Wraps the attribute in BooleanFlagAttr without reading its value here, so an absent grayscale
    * attribute gives null, not false. getBilevel behaves the same way.
    */
   public final BooleanFlagAttr getGrayscale() {
      XmlNode xmlNode = this.node;
      XmlAttribute xmlAttribute = xmlNode.getAttribute("grayscale");
      return xmlAttribute != null?new BooleanFlagAttr(xmlAttribute):null;
   }

   public final BooleanFlagAttr getBilevel() {
      XmlNode xmlNode = this.node;
      XmlAttribute xmlAttribute = xmlNode.getAttribute("bilevel");
      return xmlAttribute != null?new BooleanFlagAttr(xmlAttribute):null;
   }

   /**
    * Color text is wrapped in TextValue rather than parsed. The emboss color and recolor target
    * getters below do the same.
    */
   public final TextValue getChromaKey() {
      XmlNode xmlNode = this.node;
      XmlAttribute xmlAttribute = xmlNode.getAttribute("chromakey");
      return xmlAttribute != null?new TextValue(xmlAttribute):null;
   }

   public final TextValue getEmbossColor() {
      XmlNode xmlNode = this.node;
      XmlAttribute xmlAttribute = xmlNode.getAttribute("embosscolor");
      return xmlAttribute != null?new TextValue(xmlAttribute):null;
   }

   public final TextValue getRecolorTarget() {
      XmlNode xmlNode = this.node;
      XmlAttribute xmlAttribute = xmlNode.getAttribute("recolortarget");
      return xmlAttribute != null?new TextValue(xmlAttribute):null;
   }

   /**
    * pict is read through MathValue, the same holder getRelId uses.
    */
   public final MathValue getPict() {
      XmlNode xmlNode = this.node;
      XmlAttribute xmlAttribute = xmlNode.getAttribute("pict");
      return xmlAttribute != null?new MathValue(xmlAttribute):null;
   }

   /**
    * Plain, un-namespaced id lookup; for the relationship id use getRelId.
    */
   public final String getId() {
      XmlNode xmlNode = this.node;
      XmlAttribute xmlAttribute = xmlNode.getAttribute("id");
      return xmlAttribute != null ? xmlAttribute.getValue() : null;
   }

   public final String getTitle() {
      XmlNode xmlNode = this.node;
      XmlAttribute xmlAttribute = xmlNode.getAttribute("title");
      return xmlAttribute != null ? xmlAttribute.getValue() : null;

   }
}
