/*
 * Applies the alignment attributes of one element to a CellFormat. Horizontal and vertical names
 * become codes through static tables filled on first use, wrap and shrink are read as booleans,
 * indent is read as a short, and rotation goes through a normalization. Each setting is applied
 * only when its attribute is present, so a missing attribute leaves the format as it was.
 */
package unnamed;

import java.util.HashMap;

/**
 * Copies alignment attributes onto the CellFormat given by setCellFormat. That format has to be
 * set before startElement sees any of these attributes.
 */
public final class CellAlignmentHandler extends DefaultElementHandler {
   /**
    * Filled with 8 names, coded 0 to 7, the first time a horizontal attribute appears.
    */
   private static HashMap<String, Short> horizontalAlignments;
   /**
    * Filled with 5 names, coded 0 to 4, the first time a vertical attribute appears.
    */
   private static HashMap<String, Short> verticalAlignments;
   /**
    * Null until setCellFormat is called. A present attribute read before then would dereference
    * null.
    */
   private CellFormat cellFormat;

   @Override
   public final void startElement(int elementId, XmlNode attributes) {
      XmlNode horizontalNode = attributes.getAttribute(5133);
      if (horizontalNode != null) {
         String horizontalName = horizontalNode.toString();
         if (horizontalAlignments == null) {
            horizontalAlignments = new HashMap(8);
            horizontalAlignments.put("general", new Short((short)0));
            horizontalAlignments.put("left", new Short((short)1));
            horizontalAlignments.put("center", new Short((short)2));
            horizontalAlignments.put("right", new Short((short)3));
            horizontalAlignments.put("fill", new Short((short)4));
            horizontalAlignments.put("justify", new Short((short)5));
            horizontalAlignments.put("centerContinuous", new Short((short)6));
            horizontalAlignments.put("distributed", new Short((short)7));
         }

         // A name not in the table gives -1 and leaves the alignment unchanged.
         Short horizontal = horizontalAlignments.containsKey(horizontalName) ? horizontalAlignments.get(horizontalName) : (short)-1;
         // The Short is unboxed for the comparison, so a listed name coded 0, such as "general",
         // still passes.
         if (horizontal != -1) {
            this.cellFormat.setAlignment(horizontal.shortValue());
         }
      }

      XmlNode wrapNode = attributes.getAttribute(5136);
      if (wrapNode != null) {
         // Boxing and then unboxing leaves the value that toBoolean returned.
         Boolean wrap = Boolean.valueOf(wrapNode.toBoolean());
         this.cellFormat.setWrapText(wrap.booleanValue());
      }

      XmlNode verticalNode = attributes.getAttribute(5134);
      if (verticalNode != null) {
         String verticalName = verticalNode.toString();
         if (verticalAlignments == null) {
            verticalAlignments = new HashMap(5);
            verticalAlignments.put("top", new Short((short)0));
            verticalAlignments.put("center", new Short((short)1));
            verticalAlignments.put("bottom", new Short((short)2));
            verticalAlignments.put("justify", new Short((short)3));
            verticalAlignments.put("distributed", new Short((short)4));
         }

         // Unlike the horizontal lookup, an unlisted name here yields null, and unboxing it throws
         // NullPointerException.
         Short vertical = verticalAlignments.get(verticalName);
         this.cellFormat.setVerticalAlignment(vertical.shortValue());
      }

      XmlNode indentNode = attributes.getAttribute(4496);
      if (indentNode != null) {
         // The indent is cast to short.
         Short indent = Short.valueOf((short)indentNode.toInt());
         this.cellFormat.setIndent(indent.shortValue());
      }

      XmlNode rotationNode = attributes.getAttribute(5135);
      if (rotationNode != null) {
         // The attribute is read twice. This copy may be flipped past 90, while the raw copy below
         // keeps 255 apart.
         int degrees = rotationNode.toInt();
         // Values above 90 become negative angles; 255 is kept unchanged
         if (degrees > 90) {
            degrees = 90 - degrees;
         }

         // For 255 the raw value is chosen, because degrees would hold 90 - 255 = -165 and would
         // then throw.
         Short rawRotation = Short.valueOf((short)rotationNode.toInt());
         short rotation;
         if (rawRotation != 255) {
            rotation = (short)degrees;
         } else {
            rotation = rawRotation.shortValue();
         }

         // Net effect: 0 to 180 come out unchanged (135 → -45 → 135), -1 to -90 become 91 to 180
         // (-30 → 120), 255 is kept, and anything else throws.
         if (rotation != 255) {
            if (rotation < 0 && rotation >= -90) {
               rotation = (short)(90 - rotation);
            } else if (rotation < -90 || rotation > 90) {
               throw new IllegalArgumentException("The rotation must be between -90 and 90 degrees, or 0xff");
            }
         }

         // Only values that survived the range check reach the format.
         this.cellFormat.setRotation(rotation);
      }

      XmlNode shrinkNode = attributes.getAttribute(5139);
      if (shrinkNode != null) {
         Boolean shrink = Boolean.valueOf(shrinkNode.toBoolean());
         this.cellFormat.setShrinkToFit(shrink.booleanValue());
      }

   }

   /**
    * Only the reference is stored. Later startElement calls write into this format until it is
    * replaced.
    */
   public final void setCellFormat(CellFormat cellFormat) {
      this.cellFormat = cellFormat;
   }
}
