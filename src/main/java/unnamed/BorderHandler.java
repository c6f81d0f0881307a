/*
 * Collects the border settings of one style element into a BorderRecord. startElement creates the
 * record and sets the diagonal flags, getChildHandler sends each side child to a shared callback,
 * and endElement passes the record to styleSink. The side callbacks are inner classes and write
 * through BorderHandler.this.border, so each one fills the record of the element currently open.
 * Style names become numeric codes through a static table that is filled on first use and shared
 * by all instances.
 */
package unnamed;

import java.util.HashMap;

/**
 * Builds one BorderFormat per border element from its side children and hands it to the style
 * collector when the element ends.
 */
public final class BorderHandler extends DefaultElementHandler {
   /**
    * Null until the first call of borderStyleFromName fills it. After that the same map serves
    * every instance.
    */
   private static HashMap<String, Short> borderStyles;
   private SheetBook stylesheet;
   /**
    * Receives each finished record in endElement, once per border element.
    */
   private StyleTarget styleSink;
   /**
    * Null until the first startElement. Each startElement replaces it, so the side handlers never
    * write into a record that has already been passed on.
    */
   private BorderRecord border;
   private TopBorderHandler topBorderHandler;
   private BottomBorderHandler bottomBorderHandler;
   private LeftBorderHandler leftBorderHandler;
   private RightBorderHandler rightBorderHandler;
   private DiagonalBorderHandler diagonalBorderHandler;

   public BorderHandler(SheetBook stylesheet, StyleTarget styleSink) {
      this.stylesheet = stylesheet;
      this.styleSink = styleSink;
      // The byte argument only selects the package-level constructor, which chains to the private
      // one. Each side handler is built once here and reused for every border element this
      // instance sees.
      this.topBorderHandler = new TopBorderHandler((byte)0);
      this.bottomBorderHandler = new BottomBorderHandler((byte)0);
      this.leftBorderHandler = new LeftBorderHandler((byte)0);
      this.rightBorderHandler = new RightBorderHandler((byte)0);
      this.diagonalBorderHandler = new DiagonalBorderHandler((byte)0);
   }

   @Override
   public final void startElement(int elementId, XmlNode attributes) {
      // A fresh object per element. The side handlers write into whatever this field holds, so
      // startElement has to run before any side child.
      this.border = new BorderRecord();
      // A flag is set only when its attribute is present and true. An absent or false attribute
      // leaves the record as its constructor left it.
      XmlNode diagonalUpNode = attributes.getAttribute(5144);
      if (diagonalUpNode != null && diagonalUpNode.toBoolean()) {
         this.border.setDiagonalUp(true);
      }

      XmlNode diagonalDownNode = attributes.getAttribute(5145);
      if (diagonalDownNode != null && diagonalDownNode.toBoolean()) {
         this.border.setDiagonalDown(true);
      }

   }

   @Override
   public final ElementHandler getChildHandler(int elementId) {
      Object handler = null;
      // Ids 4118, 4950, 4973 and 4974 select the left, right, top and bottom handlers, and 5143
      // the diagonal one. Any other id leaves handler null, so that child gets no handler.
      switch(elementId) {
      case 4118:
         // The side handlers are shared instances. Only the wrapper is created per child.
         handler = CallbackElementHandler.wrap(this.leftBorderHandler);
         break;
      case 4950:
         handler = CallbackElementHandler.wrap(this.rightBorderHandler);
         break;
      case 4973:
         handler = CallbackElementHandler.wrap(this.topBorderHandler);
         break;
      case 4974:
         handler = CallbackElementHandler.wrap(this.bottomBorderHandler);
         break;
      case 5143:
         handler = CallbackElementHandler.wrap(this.diagonalBorderHandler);
      }

      return (ElementHandler)handler;
   }

   /**
    * The elementId is ignored. The record passed on is the one created by the most recent
    * startElement.
    */
   @Override
   public final void endElement(int elementId) {
      // Added even when no side child was present, in which case it holds only the diagonal flags.
      this.styleSink.addBorder(this.border);
   }

   /**
    * Maps a style name to its numeric code. An unlisted name makes get return null, and unboxing
    * that to short throws NullPointerException.
    */
   public static short borderStyleFromName(String name) {
      // The table has 14 names with codes 0 to 13, and its initial capacity matches that count.
      if (borderStyles == null) {
         borderStyles = new HashMap(14);
         borderStyles.put("none", new Short((short)0));
         borderStyles.put("thin", new Short((short)1));
         borderStyles.put("medium", new Short((short)2));
         borderStyles.put("dashed", new Short((short)3));
         // The codes follow listing order: dotted is 4 and hair is 7.
         borderStyles.put("dotted", new Short((short)4));
         borderStyles.put("thick", new Short((short)5));
         borderStyles.put("double", new Short((short)6));
         borderStyles.put("hair", new Short((short)7));
         borderStyles.put("mediumDashed", new Short((short)8));
         borderStyles.put("dashDot", new Short((short)9));
         borderStyles.put("mediumDashDot", new Short((short)10));
         borderStyles.put("dashDotDot", new Short((short)11));
         borderStyles.put("mediumDashDotDot", new Short((short)12));
         borderStyles.put("slantDashDot", new Short((short)13));
      }

      // The Short from the map is unboxed on return, so "mediumDashed" gives 8 and "none" gives 0.
      return borderStyles.get(name);
   }

   /**
    * Like the other side handlers, reads the color only when a style is present. A color without a
    * style is ignored.
    */
   private final class DiagonalBorderHandler implements StartElementCallback {
      private DiagonalBorderHandler() {
      }

      @Override
      public final void onStartElement(int elementId, XmlNode attributes) {
         XmlNode styleNode = attributes.getAttribute(4817);
         if (styleNode != null) {
            // The style is set before the color is read. If the name is not in the table, the
            // exception comes from borderStyleFromName and no color is set for this side.
            BorderHandler.this.border.setDiagonalStyle(BorderHandler.borderStyleFromName(styleNode.toString()));
            XmlNode colorNode = attributes.getAttribute(4661);
            if (colorNode != null) {
               int color = ColorParser.parseColor(colorNode);
               BorderHandler.this.border.setDiagonalColor(color);
            }

         }
      }

      DiagonalBorderHandler(byte unused) {
         this();
      }
   }

   /**
    * Has the same shape as the diagonal handler but writes only the right style and color.
    */
   private final class RightBorderHandler implements StartElementCallback {
      private RightBorderHandler() {
      }

      @Override
      public final void onStartElement(int elementId, XmlNode attributes) {
         XmlNode styleNode = attributes.getAttribute(4817);
         if (styleNode != null) {
            BorderHandler.this.border.setRightStyle(BorderHandler.borderStyleFromName(styleNode.toString()));
            XmlNode colorNode = attributes.getAttribute(4661);
            if (colorNode != null) {
               int color = ColorParser.parseColor(colorNode);
               BorderHandler.this.border.setRightColor(color);
            }

         }
      }

      RightBorderHandler(byte unused) {
         this();
      }
   }

   /**
    * Has the same shape as the diagonal handler but writes only the bottom style and color.
    */
   private final class BottomBorderHandler implements StartElementCallback {
      private BottomBorderHandler() {
      }

      @Override
      public final void onStartElement(int elementId, XmlNode attributes) {
         XmlNode styleNode = attributes.getAttribute(4817);
         if (styleNode != null) {
            BorderHandler.this.border.setBottomStyle(BorderHandler.borderStyleFromName(styleNode.toString()));
            XmlNode colorNode = attributes.getAttribute(4661);
            if (colorNode != null) {
               int color = ColorParser.parseColor(colorNode);
               BorderHandler.this.border.setBottomColor(color);
            }

         }
      }

      BottomBorderHandler(byte unused) {
         this();
      }
   }

   /**
    * Has the same shape as the diagonal handler but writes only the left style and color.
    */
   private final class LeftBorderHandler implements StartElementCallback {
      private LeftBorderHandler() {
      }

      @Override
      public final void onStartElement(int elementId, XmlNode attributes) {
         XmlNode styleNode = attributes.getAttribute(4817);
         if (styleNode != null) {
            BorderHandler.this.border.setLeftStyle(BorderHandler.borderStyleFromName(styleNode.toString()));
            XmlNode colorNode = attributes.getAttribute(4661);
            if (colorNode != null) {
               int color = ColorParser.parseColor(colorNode);
               BorderHandler.this.border.setLeftColor(color);
            }

         }
      }

      LeftBorderHandler(byte unused) {
         this();
      }
   }

   /**
    * Has the same shape as the diagonal handler but writes only the top style and color.
    */
   private final class TopBorderHandler implements StartElementCallback {
      private TopBorderHandler() {
      }

      @Override
      public final void onStartElement(int elementId, XmlNode attributes) {
         XmlNode styleNode = attributes.getAttribute(4817);
         if (styleNode != null) {
            BorderHandler.this.border.setTopStyle(BorderHandler.borderStyleFromName(styleNode.toString()));
            XmlNode colorNode = attributes.getAttribute(4661);
            if (colorNode != null) {
               int color = ColorParser.parseColor(colorNode);
               BorderHandler.this.border.setTopColor(color);
            }

         }
      }

      TopBorderHandler(byte unused) {
         this();
      }
   }
}
