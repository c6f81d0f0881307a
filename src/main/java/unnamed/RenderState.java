/*
 * Holds the mutable state shared by one render traversal: the canvas, the shape being visited, the
 * traversal depth, the clip, and flags that filter what is drawn. Renderer.visit moves current
 * from a shape to each child and back, and renderers read the flags and canvas from it. Instances
 * come only from create(), which starts at FULL depth with no clip.
 */
package unnamed;

public final class RenderState
{
   private boolean inGroup;
   private Shape origin = null;
   /**
    * Package-visible so Renderer.visit and BulletRenderer can use it directly. It names the shape
    * being visited and starts at origin.
    */
   Shape current = null;
   private boolean drawChildren = true;
   private boolean canDrawPicture = true;
   /**
    * Consulted only for ShapeBoxes without a reference: false stops their children from being
    * visited.
    */
   private boolean useDefault = true;
   /**
    * When false, only shapes marked always-visible pass the visit test.
    */
   private boolean showShape = true;
   private boolean editMode = false;
   private Shape parentShape = null;
   /**
    * A child equal to this shape is skipped in the child loop, together with its whole subtree.
    */
   private Shape skipShape = null;
   private Shape selectedShape = null;
   
   private DrawingSurface canvas;
   private RenderDepth drawMode;
   /**
    * Null turns off culling. Otherwise a shape whose bounds miss the clip is not rendered, though
    * its children are still visited.
    */
   private ClipRegion clip;

   private RenderState(Shape origin, DrawingSurface canvas)
   {
      this.origin = origin;
      this.current = origin;
      this.canvas = canvas;
      this.drawMode = RenderDepth.FULL;
      this.clip = null;
   }

   public static RenderState create(Shape origin, DrawingSurface canvas)
   {
      return new RenderState(origin, canvas);
   }

   public final DrawingSurface getCanvas()
   {
      return this.canvas;
   }

   public final Shape getSelectedShape()
   {
      return this.selectedShape;
   }

   public final Shape getParentShape()
   {
      return this.parentShape;
   }

   public final boolean isUseDefault()
   {
      return this.useDefault;
   }

   public final boolean isInGroup()
   {
      return this.inGroup;
   }

   public final boolean canDrawPicture()
   {
      return this.canDrawPicture;
   }

   public final Shape getCurrent()
   {
      return this.current;
   }

   public final boolean isDrawChildren()
   {
      return this.drawChildren;
   }

   public final boolean isShowShape()
   {
      return this.showShape;
   }

   public final ClipRegion getClip()
   {
      return this.clip;
   }

   public final RenderDepth getDrawMode()
   {
      return this.drawMode;
   }

   public final Shape getSkipShape()
   {
      return this.skipShape;
   }

   public final void setDrawMode(RenderDepth value)
   {
      this.drawMode = value;
   }

   public final void setClip(ClipRegion value)
   {
      this.clip = value;
   }

   public final void setCanvas(DrawingSurface value)
   {
      canvas = value;
   }

   public final void setShowShape(boolean value)
   {
      this.showShape = value;
   }

   public final void setEditMode(boolean value)
   {
      this.editMode = value;
   }

   public final void setUseDefault(boolean value)
   {
      this.useDefault = value;
   }

   public final void setInGroup(boolean value)
   {
      this.inGroup = value;
   }

   public final void setDrawPicture(boolean value)
   {
      this.canDrawPicture = value;
   }

   public final void setSelectedShape(Shape value)
   {
      this.selectedShape = value;
   }

   public final boolean isInEditMode()
   {
      return this.editMode;
   }

   public final void setParentShape(Shape value)
   {
      this.parentShape = value;
   }

   public final void setCurrent(Shape value)
   {
      current = value;
   }

   public final void setSkipShape(Shape value)
   {
      this.skipShape = value;
   }
}
