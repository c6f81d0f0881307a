package unnamed;

/**
 * A group holds further groups and shapes. The static block registers each allowed child under a
 * key prefixed with group.
 */
public class GroupElement extends VmlShapeBase {
   
   private static final String[] tagNames= new String[] {"group" };
   public static final Class<?> elementClass = GroupElement.class;

   public GroupElement(XmlNode elem) {
      super(elem);
   }

   /**
    * Uses getEnumValue rather than getEnum, and returns null when editas is absent.
    */
   public final DiagramLayoutType.DiagramLayoutOption getEditAs() {
      XmlNode xmlNode = this.node;
      XmlAttribute xmlAttribute = xmlNode.getAttribute("editas");
      return xmlAttribute != null?(DiagramLayoutType.DiagramLayoutOption)(new DiagramLayoutType(xmlAttribute)).getEnumValue():null;
   }

   static {
      // Reading another class's elementClass here initializes that class, which also runs its own
      // registrations.
      ElementFactory2.register("urn:schemas-microsoft-com:vml", "group-stroke", VmlStroke.elementClass);
      ElementFactory2.register("urn:schemas-microsoft-com:vml", "group-fill", VmlFill.elementClass);
      ElementFactory2.register("urn:schemas-microsoft-com:vml", "group-textbox", VmlTextBox.elementClass);
      // Registers this class as a child of itself, so a group nested in a group resolves to
      // GroupElement.
      ElementFactory2.register("urn:schemas-microsoft-com:vml", "group-group", elementClass);
      ElementFactory2.register("urn:schemas-microsoft-com:vml", "group-shape", VmlShape.elementClass);
      ElementFactory2.register("urn:schemas-microsoft-com:vml", "group-shapetype", VmlShapeType.elementClass);
      ElementFactory2.register("urn:schemas-microsoft-com:vml", "group-arc", ArcElement.elementClass);
      ElementFactory2.register("urn:schemas-microsoft-com:vml", "group-curve", CurveElement.elementClass);
      ElementFactory2.register("urn:schemas-microsoft-com:vml", "group-image", ImageElement.elementClass);
      ElementFactory2.register("urn:schemas-microsoft-com:vml", "group-line", LineElement.elementClass);
      ElementFactory2.register("urn:schemas-microsoft-com:vml", "group-oval", OvalElement.elementClass);
      ElementFactory2.register("urn:schemas-microsoft-com:vml", "group-polyline", PolylineElement.elementClass);
      ElementFactory2.register("urn:schemas-microsoft-com:vml", "group-rect", RectElement.elementClass);
      ElementFactory2.register("urn:schemas-microsoft-com:vml", "group-roundrect", RoundRectElement.elementClass);
      // Unlike the keys above, this one has no group prefix and uses the office namespace.
      ElementFactory2.register("urn:schemas-microsoft-com:office:office", "diagram", DiagramElement.elementClass);
   }
}
