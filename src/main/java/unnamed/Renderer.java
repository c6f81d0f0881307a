/*
 * Base visitor that renders a shape and walks its subtree. visit() filters by visibility, draw
 * depth and clip, calls the overridable render(), then visits each child with the visitor
 * ShapeVisitors picks for it, moving state.current down and back. The two width fields carry the
 * top and bottom border widths between drawBorder calls on the same instance.
 */
package unnamed;

public class Renderer implements Visitor
{
   private float topWidth = 0.0F;
   private float bottomWidth = 0.0F;

   /**
    * Sets a default fill, which is replaced by the outline's fill unless that fill is null or of
    * type 3. It then passes the outline width to setOpacity and draws the line in the outline's
    * dash style.
    */
   private static void drawBorderLine(RenderState state, float x1, float y1, float x2, float y2, Outline outline)
   {
      DrawingSurface canvas = state.getCanvas();
      canvas.setFillPaint(new SolidFill(ColorUtil.fromComponents(0, 0, 0, 0)));
      if (outline.getFill() != null && outline.getFill().getType() != 3)
         canvas.setFillPaint(outline.getFill());
      canvas.setOpacity(outline.getWidth());
      FloatPoint p1 = new FloatPoint(x1, y1);
      FloatPoint p2 = new FloatPoint(x2, y2);
      canvas.drawShape(outline.getDashStyle(), p1, p2);
   }

   public static void drawPicture(RenderState state, FloatRect bounds, ImageFill fill, int rotation, int flipComposite, FloatRect imageCut)
   {
      ImageSource src = fill.getSource();
      if (state.canDrawPicture() && src != null)
      {
         DrawingSurface canvas = state.getCanvas();
         // The target size is the bounds scaled by the pen, converted between MAP_PIXELX/Y and
         // MAP_EMU and truncated to int; the picture is loaded at that size.
         int imageWidth = (int)MapUnitConverter.convert(MapUnit.MAP_PIXELX, MapUnit.MAP_EMU, bounds.getWidth() * canvas.getPen().getScaleX(), ScreenMetrics.getDefaultInstance());
         int imageHeight = (int)MapUnitConverter.convert(MapUnit.MAP_PIXELY, MapUnit.MAP_EMU, bounds.getHeight() * canvas.getPen().getScaleY(), ScreenMetrics.getDefaultInstance());
         Picture bmp = src.loadPicture(imageWidth, imageHeight, true);
         if (bmp != null)
         {
            if (PlatformLog.enabled)
            {
               bmp.setSourceIndex(fill.getDetails().getIndex());
               bmp.setFlipped(fill.getDetails().isEnabled());
               bmp.setClip(fill.getDetails().getFirstColor());
               bmp.setMask(fill.getDetails().getSecondColor());
            }
            if (rotation != 0)
               bmp.setOffsetX(rotation);
            // Bit 0 of flipComposite is passed as 1 or 0 through setOffsetY, and bit 4 through
            // setRotation.
            if (flipComposite != 0)
            {
               boolean flip = (flipComposite & 1) != 0;
               bmp.setOffsetY(flip ? 1.0F : 0.0F);
               boolean rotate = (flipComposite & 16) != 0;
               bmp.setRotation(rotate ? 1.0F : 0.0F);
            }
            float cx = 0.0F;
            float cy = 0.0F;
            float cxx = bmp.getWidth();
            float cyy = bmp.getHeight();
            float y = bounds.getTop();
            float x = bounds.getLeft();
            float width = bounds.getWidth();
            float height = bounds.getHeight();
            // the crop rectangle holds fractions of the image size per side
            if (imageCut.isNotZero())
            {
               cy = imageCut.getTop() * cyy;
               cx = imageCut.getLeft() * cxx;
               cxx -= imageCut.getLeft() * cxx + imageCut.getRight() * cxx;
               cyy -= imageCut.getTop() * cyy + imageCut.getBottom() * cyy;
            }
            if (state.getClip() != null)
               state.getClip().isEmpty();
            canvas.drawImageRect(bmp, x, y, width, height, cx, cy, cxx, cyy);
            bmp.recycle();
         }
      }
   }

   public void render(RenderState state)
   {
   }

   /**
    * Top and bottom record their widths, and the left and right lines are lengthened by half of
    * each so the corners close. For example, a top width of 2 and a bottom width of 4 stretch a
    * side from top - 1 to bottom + 2. Those widths come from earlier calls (0 if none), so top and
    * bottom must be drawn first.
    */
   public final void drawBorder(RenderState state, FloatRect bounds, Outline outline, BorderSide side)
   {
      if (outline != null)
         switch (side)
         {
            case top:
               this.topWidth = outline.getWidth();
               drawBorderLine(state, bounds.getLeft(), bounds.getTop(), bounds.getRight(), bounds.getTop(), outline);
               break;
            case bottom:
               this.bottomWidth = outline.getWidth();
               drawBorderLine(state, bounds.getLeft(), bounds.getBottom(), bounds.getRight(), bounds.getBottom(), outline);
               break;
            case left:
               drawBorderLine(state, bounds.getLeft(), bounds.getTop() - this.topWidth / 2.0F, bounds.getLeft(), bounds.getBottom() + this.bottomWidth / 2.0F, outline);
               break;
            case right:
               drawBorderLine(state, bounds.getRight(), bounds.getTop() - this.topWidth / 2.0F, bounds.getRight(), bounds.getBottom() + this.bottomWidth / 2.0F, outline);
               break;
            default:
               break;
         }
   }

   @Override
   public final void visit(RenderState state)
   {
      if (state.current.isVisible() && (state.isShowShape() || state.current.isAlwaysVisible()) && state.getDrawMode() != RenderDepth.NONE)
      {
         boolean doRendering;
         if (state.getClip() == null)
         {
            doRendering = true;
         }
         else
         {
            FloatRect layoutBounds = new FloatRect();
            state.current.getBounds(layoutBounds, true);
            // A zero width or height is widened to 1 so a flat shape, such as a straight line, can
            // still intersect the clip.
            if (0.0F == layoutBounds.getWidth())
               layoutBounds.setWidth(1.0F);
            if (0.0F == layoutBounds.getHeight())
               layoutBounds.setHeight(1.0F);
            ClipRegion shapeRegion = new ClipRegion(layoutBounds);
            doRendering = shapeRegion.intersects(state.getClip());
         }
         if (doRendering)
            this.render(state);
         // Children are visited only at FULL or SHALLOW depth, even when this shape failed the
         // clip test.
         if (state.getDrawMode() != RenderDepth.SELF && state.isDrawChildren() && state.current.isVisible() && !state.current.isChildrenHidden() && state.current.hasChildren())
         {
            // SHALLOW renders only the direct children, so they are visited in SELF mode
            if (state.getDrawMode() == RenderDepth.SHALLOW)
               state.setDrawMode(RenderDepth.SELF);
            boolean drawDescendants;
            // A ShapeBox with a reference shows its children only inside a group, and one without
            // a reference shows them when useDefault is set. Any other shape always shows them.
            if (state.current instanceof ShapeBox)
               if (((ShapeBox)state.current).getReference() != null)
                  drawDescendants = state.isInGroup();
               else
                  drawDescendants = state.isUseDefault();
            else
               drawDescendants = true;
            if (drawDescendants)
            {
               ShapeList container = state.current.getChildren();
               // The walk follows getNext() only while it returns a Shape, and it ends at null or
               // at any other sibling type.
               for (Shape child = container.getFirst(); child != null; child = child.getNext() instanceof Shape ? child.getNext() : null)
               {
                  if (child != state.getSkipShape())
                  {
                     Visitor childVisitor = ShapeVisitors.forShape(child);
                     state.current = child;
                     childVisitor.visit(state);
                  }
               }
               // Resets current to the list's owner, the shape visited here, because each child
               // left current pointing at itself.
               state.current = container.getOwner();
            }
            // Depth can be SELF here only when SHALLOW was switched above; it is set to FULL once
            // the children are done.
            if (state.getDrawMode() == RenderDepth.SELF)
               state.setDrawMode(RenderDepth.FULL);
         }
      }
   }
}
