/*
 * Group wrapper built on VmlShapeBase that reads the editas attribute as a diagram layout option.
 * At class initialization it registers wrapper classes for the children a group may hold, nested
 * groups among them. The static block runs once, when the class is first initialized.
 */
package unnamed;

public class GroupElement extends VmlShapeBase {
   
   private static final String[] tagNames= new String[] {"group" };
   public static final Class<?> elementClass = GroupElement.class;

   public GroupElement(XmlNode elem) {
      super(elem);
   }

   /**
    * Returns null when editas is absent. Otherwise it wraps the attribute in DiagramLayoutType and
    * casts that object's getEnumValue result to DiagramLayoutOption.
    */
   public final DiagramLayoutType.DiagramLayoutOption getEditAs() {
      XmlNode xmlNode = this.node;
      XmlAttribute xmlAttribute = xmlNode.getAttribute("editas");
      return xmlAttribute != null?(DiagramLayoutType.DiagramLayoutOption)(new DiagramLayoutType(xmlAttribute)).getEnumValue():null;
   }

   static {
      XmlElementFactory.register("urn:schemas-microsoft-com:vml", "group-stroke", VmlStroke.elementClass);
      XmlElementFactory.register("urn:schemas-microsoft-com:vml", "group-fill", VmlFill.elementClass);
      XmlElementFactory.register("urn:schemas-microsoft-com:vml", "group-textbox", VmlTextBox.elementClass);
      // Maps the group-group key to this class itself, so groups nested inside groups get the same
      // wrapper type.
      XmlElementFactory.register("urn:schemas-microsoft-com:vml", "group-group", elementClass);
      XmlElementFactory.register("urn:schemas-microsoft-com:vml", "group-shape", VmlShape.elementClass);
      XmlElementFactory.register("urn:schemas-microsoft-com:vml", "group-shapetype", VmlShapeType.elementClass);
      // Reading ArcElement.elementClass and the other shape fields below initializes those
      // classes, since a Class field is not a compile-time constant. Their own static
      // registrations therefore run here as well.
      XmlElementFactory.register("urn:schemas-microsoft-com:vml", "group-arc", ArcElement.elementClass);
      XmlElementFactory.register("urn:schemas-microsoft-com:vml", "group-curve", CurveElement.elementClass);
      XmlElementFactory.register("urn:schemas-microsoft-com:vml", "group-image", ImageElement.elementClass);
      XmlElementFactory.register("urn:schemas-microsoft-com:vml", "group-line", LineElement.elementClass);
      XmlElementFactory.register("urn:schemas-microsoft-com:vml", "group-oval", OvalElement.elementClass);
      XmlElementFactory.register("urn:schemas-microsoft-com:vml", "group-polyline", PolylineElement.elementClass);
      XmlElementFactory.register("urn:schemas-microsoft-com:vml", "group-rect", RectElement.elementClass);
      XmlElementFactory.register("urn:schemas-microsoft-com:vml", "group-roundrect", RoundRectElement.elementClass);
      // Unlike the lines above, this uses the office namespace and a bare diagram key with no
      // group- prefix.
      XmlElementFactory.register("urn:schemas-microsoft-com:office:office", "diagram", DiagramElement.elementClass);
   }
}
