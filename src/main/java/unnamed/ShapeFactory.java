/*
 * Static entry points that start a render. Each resets the canvas layout style and stroke to the
 * default colour, then hands a RenderState to the visitor ShapeVisitors picks for the shape. The
 * three placeholder strings are public static values that setters can replace for the whole
 * program.
 */
package unnamed;

public final class ShapeFactory
{
   public static String titlePlaceholder = "\u8fde\u6309\u4e24\u6b21\u6dfb\u52a0\u6807\u9898";
   public static String subtitlePlaceholder = "\u8fde\u6309\u4e24\u6b21\u6dfb\u52a0\u526f\u6807\u9898";
   public static String textPlaceholder = "\u8fde\u6309\u4e24\u6b21\u6dfb\u52a0\u6587\u5b57";
   private RenderHost host;

   public ShapeFactory(RenderHost host)
   {
      this.host = host;
   }

   /**
    * Reuses the caller's state. The visitor is chosen from shape but visits state.current, so the
    * two should match.
    */
   public static void visitWithRenderer(Shape shape, RenderState state)
   {
      if (shape != null)
      {
         state.getCanvas().getLayoutStyle().setFillType(FillType.FIXED_COLOR);
         state.getCanvas().getLayoutStyle().setColor(ArgbColor.defaultColor());
         state.getCanvas().setStrokePaint(new SolidFill(ArgbColor.defaultColor()));
         Visitor visitor = ShapeVisitors.forShape(shape);
         if (visitor != null)
            visitor.visit(state);
      }
   }

   public static void drawShapeOutline(Shape shape, DrawingSurface canvas)
   {
      if (shape != null)
      {
         // The cast is unchecked, so any shape that is not a SlideBox throws
         // ClassCastException.
         SlideBox pictureShape = (SlideBox)shape;
         FloatRect bounds = new FloatRect();
         pictureShape.getBounds(bounds, true);
         canvas.push();
         // The bounds are first filled with the slide's background (the default colour when it names
         // none) and no stroke, then the same bounds are stroked with the shape's line fill.
         SolidFill background = pictureShape.getBackgroundFill();
         canvas.setFillPaint(background != null ? background : new SolidFill(ArgbColor.defaultColor()));
         canvas.setStrokePaint(Fill.EMPTY_FILL);
         canvas.appendPath(bounds);
         canvas.setStrokePaint(pictureShape.getLineFill());
         canvas.appendPath(bounds);
         // Pairs with push() above, as in the renderers.
         canvas.saveState();
      }
   }

   /**
    * Builds a fresh state for one shape tree. Because showShape is false, only shapes marked
    * always-visible are rendered, and children are reached only through a parent that passed. A
    * null clip turns off culling.
    */
   public static void drawShapeWithOptions(RenderHost host, Shape shape, RenderDepth renderDepth, DrawingSurface canvas, ClipRegion clip, boolean inGroup, boolean useDefault, boolean drawPicture, boolean editMode)
   {
      if (shape != null)
      {
         canvas.getLayoutStyle().setFillType(FillType.FIXED_COLOR);
         canvas.getLayoutStyle().setColor(ArgbColor.defaultColor());
         canvas.setStrokePaint(new SolidFill(ArgbColor.defaultColor()));
         RenderState state = RenderState.create(shape, canvas);
         state.setInGroup(inGroup);
         state.setUseDefault(useDefault);
         state.setDrawPicture(drawPicture);
         state.setShowShape(false);
         state.setClip(clip);
         state.setDrawMode(renderDepth);
         state.setEditMode(editMode);
         Visitor visitor = ShapeVisitors.forShape(shape);
         if (visitor != null)
            visitor.visit(state);
      }
   }

   /**
    * The new value is seen by all later readers, since the field is static.
    */
   public static void setTitlePlaceholder(String value)
   {
      titlePlaceholder = value;
   }

   public static void setSubtitlePlaceholder(String value)
   {
      subtitlePlaceholder = value;
   }

   public static void setTextPlaceholder(String value)
   {
      textPlaceholder = value;
   }
}
