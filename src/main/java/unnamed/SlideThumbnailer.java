/*
 * Plays a slide's animations. startAnimation runs a SlideshowController whose refresh callback
 * applies every registered AnimationEffect for the current frame number, advances that number,
 * marks the instance dirty and posts an invalidate. createShapeBitmaps renders each shape of a
 * slide into its own bitmap and registers it as an AnimatedBitmapNode in AnimationManager's node
 * map, keyed by the shape's id. draw then paints the slide bitmap with all nodes over it under a
 * clip. The frame counter and the AnimationManager maps are static and shared by every instance;
 * stopAnimation clears them and restores the slide.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import cn.norvavio.moffice.presentation.ui.views.SlideView;

import java.util.Map;

public final class SlideThumbnailer {
    /**
     * startAnimation resets this to 1, and each refresh passes the current value to notifyFrame
     * before incrementing it, so frames are numbered 1, 2, 3 and so on.
     */
    private static int frameCounter;
    private SlideshowController animator;
    private Bitmap bitmap;
    private boolean dirty;
    private Refreshable refreshListener;
    private SlideView slideView;

    static {
        frameCounter = 1;
    }

    public SlideThumbnailer(SlideView slideView) {
        this.dirty = false;
        this.refreshListener = new Refreshable() {
            @Override
            public final void refresh() {
                SlideThumbnailer.notifyFrame(SlideThumbnailer.frameCounter);
                SlideThumbnailer.frameCounter++;
                SlideThumbnailer.this.dirty = true;
                SlideThumbnailer.this.slideView.postInvalidate();
            }
        };
        this.slideView = slideView;
    }

    /**
     * The layout shell's shape must be a SlideBox, or the cast throws ClassCastException.
     */
    private SlideBox getCurrentSlide() {
        return (SlideBox) this.slideView.getLayoutShell().getShape();
    }

    /**
     * Returns false only when the slide's event table has an ENTER event for this id; a missing
     * event counts as not animating in.
     */
    public static boolean isNotAnimatingIn(SlideBox slide, int id) {
        ViewEvent event = slide.getEventTable().getEvent(id);
        if (event == null || EventType.ENTER != event.getType()) {
            return true;
        }
        return false;
    }

    public static boolean isAnimating(SlideBox slide) {
        return slide.getTarget() != null && slide.getTarget().isAnimatable();
    }

    /**
     * Each effect is applied to the node stored under its own effect id, and it gets null when no
     * node has that id.
     */
    public static void notifyFrame(int frameIndex) {
        for (int i = 0; i < AnimationManager.getEffects().size(); i++) {
            AnimationEffect effect = AnimationManager.getEffects().get(i);
            effect.apply(frameIndex, AnimationManager.getNodes().get(effect.getEffectId()));
        }
    }

    /**
     * Exact classes are compared, so a subclass of these types, or any other type, yields -1.
     */
    public static int getItemIndex(Shape item) {
        int id = -1;
        if (ShapeBox.class == item.getClass()) {
            id = ((ShapeBox) item).getId();
        } else if (PictureBox.class == item.getClass()) {
            id = ((PictureBox) item).getId();
        } else if (OffsetValue.class == item.getClass()) {
            id = ((OffsetValue) item).getId();
        } else if (ConnectorBox.class == item.getClass()) {
            id = ((ConnectorBox) item).getId();
        } else if (SimpleValue.class == item.getClass()) {
            id = ((SimpleValue) item).getId();
        }
        return id;
    }

    public final Bitmap getBitmap() {
        return this.bitmap;
    }

    /**
     * Returns true when the current slide has an animatable target and either no controller exists
     * or the controller's target is not in STOP state. A controller left in STOP, as
     * pauseAnimation leaves it, makes the result false.
     */
    public final boolean canStartAnimation() {
        boolean notAnimating;
        boolean isStopped;
        if (this.animator == null) {
            notAnimating = true;
        } else if (!isStopped()) {
            notAnimating = true;
        } else {
            notAnimating = false;
        }
        if (isAnimating(getCurrentSlide()) && notAnimating) {
            isStopped = true;
        } else {
            isStopped = false;
        }
        return isStopped;
    }

    public final boolean startAnimation() {
        // Numbering restarts so that notifyFrame begins at frame 1 for this run.
        frameCounter = 1;
        this.animator = new SlideshowController(getCurrentSlide().getTarget(), this.refreshListener);
        this.animator.start();
        return true;
    }

    public final boolean isStopped() {
        // A missing controller counts as stopped.
        return this.animator == null || this.animator.getTarget().getState() == ThreadState.STOP;
    }

    public final int getFrameIndex() {
        // A controller must exist here: animator is null before startAnimation and after
        // stopAnimation.
        return this.animator.getPlaybackPosition();
    }

    public final void stopAnimation() {
        if (this.animator != null) {
            this.animator.stop();
            this.animator = null;
            // The shared animation state is dropped and the slide's target restored, and
            // refreshView then shows the slide without animation.
            AnimationManager.clearAll();
            getCurrentSlide().getTarget().restore();
            this.slideView.refreshView();
        }
    }

    public final void pauseAnimation() {
        if (this.animator != null) {
            this.animator.stop();
            // Unlike stopAnimation, this keeps the controller and the registered nodes; the STOP
            // state makes isStopped report true.
            this.animator.getTarget().setState(ThreadState.STOP);
        }
    }

    public final void prepareBitmap() {
        // Fit the bitmap to the screen while keeping the slide's aspect ratio.
        float width;
        float height;
        // Orientation 1 fixes the width to the screen and scales the height by the slide's ratio.
        // Example: screen width 1080 and slide 9144000 x 6858000 give height 1080 * 6858000 /
        // 9144000 = 810.
        if (PlatformInfoRegistry.getPlatformInfo().getOrientation() == 1) {
            width = PlatformInfoRegistry.getPlatformInfo().getScreenWidth();
            height = this.slideView.getLayoutShell().getShape().getHeight() * width
                    / this.slideView.getLayoutShell().getShape().getWidth();
        } else {
            height = PlatformInfoRegistry.getPlatformInfo().getScreenHeight();
            width = this.slideView.getLayoutShell().getShape().getWidth() * height
                    / this.slideView.getLayoutShell().getShape().getHeight();
        }
        // The existing bitmap is reused when its size matches. Otherwise it is recycled and a new
        // RGB_565 bitmap (no alpha, two bytes per pixel) is allocated at the truncated size.
        if (this.bitmap == null || ((float) this.bitmap.getWidth()) != width || ((float) this.bitmap.getHeight()) != height) {
            if (this.bitmap != null) {
                this.bitmap.recycle();
                this.bitmap = null;
            }
            this.bitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.RGB_565);
        }
    }

    public final void createShapeBitmaps(SlideBox slide, float scaleX, float scaleY) {
        int i = 0;
        while (i < slide.getShapes().getItemCount()) {
            Shape item = slide.getShapes().getItemAt(i);
            int itemId = getItemIndex(item);
            int targetTime = AnimatedBitmapNode.getTargetTime(item);
            // The shape's size is scaled, converted between map units and cast down, then 2 is
            // added to leave a margin around the shape.
            int width = (int) (MapUnitConverter.convert(MapUnit.MAP_PIXELX, MapUnit.MAP_EMU, item.getWidth() * scaleX, ScreenMetrics.getDefaultInstance()) + 2.0f);
            int height = (int) (MapUnitConverter.convert(MapUnit.MAP_PIXELY, MapUnit.MAP_EMU, item.getHeight() * scaleY, ScreenMetrics.getDefaultInstance()) + 2.0f);
            // Fall back to a lower-quality format when the bitmap would take too much of the heap.
            Bitmap.Config config;
            // The threshold is a fortieth of the maximum heap; for a 256 MB heap that is 268435456
            // / 40 = 6710886 bytes. Larger shapes use ARGB_4444, which keeps alpha at half the
            // bytes per pixel.
            if (BitmapFactoryUtil.estimateBytes(Bitmap.Config.ARGB_8888, width, height) <= ScreenMetrics.getMaxHeapBytes() / 40) {
                config = Bitmap.Config.ARGB_8888;
            } else {
                config = Bitmap.Config.ARGB_4444;
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, config);
            CanvasSurface canvasSurface = new CanvasSurface(new Canvas(), bitmap);
            DrawingSurface outputDevice = new CanvasOutputDevice(canvasSurface);
            outputDevice.getPen().setScale(scaleX, scaleY);
            // The shape's own offset is moved to the bitmap origin, shifted by 1/scale converted
            // between map units so the shape sits inside the added margin.
            outputDevice.getPen().setOffset(new FloatPoint((-item.getOffsetX()) + MapUnitConverter.convert(MapUnit.MAP_EMU, MapUnit.MAP_PIXELX, 1.0f / scaleX, ScreenMetrics.getDefaultInstance()), (-item.getOffsetY()) + MapUnitConverter.convert(MapUnit.MAP_EMU, MapUnit.MAP_PIXELY, 1.0f / scaleY, ScreenMetrics.getDefaultInstance())));
            // The shape renders with its target time at 0; the value read earlier is stored back,
            // multiplied by 60000, once the picture is wrapped.
            AnimatedBitmapNode.setTargetTime(item, 0);
            RenderState rstr = RenderState.create(item, outputDevice);
            rstr.setInGroup(true);
            ShapeFactory.visitWithRenderer(item, rstr);
            Picture picture = ImageFactoryRegistry.wrapBitmap(bitmap);
            AnimatedBitmapNode.setTargetTime(item, targetTime * 60000);
            AnimatedBitmapNode targetNode = new AnimatedBitmapNode(picture, item);
            ViewEvent event = getCurrentSlide().getEventTable().getEvent(itemId);
            // This uses the same test as isNotAnimatingIn: shapes with an ENTER event start hidden
            // and all others start visible.
            Boolean visible = Boolean.valueOf(event == null || EventType.ENTER != event.getType());
            targetNode.setVisible(visible);
            // A later shape with the same id replaces the earlier node in the shared map.
            AnimationManager.getNodes().put(itemId, targetNode);
            i++;
        }
    }

    public final void draw(DrawingSurface canvas) {
        // The layout shell's buffer is cleared to the view's background colour before anything is
        // drawn.
        this.slideView.getLayoutShell().getBuffer().getBitmap().eraseColor(this.slideView.getBackColor());
        // The whole thumbnail bitmap is stretched over the slide's full width and height.
        canvas.drawImageRect(ImageFactoryRegistry.wrapBitmap(this.bitmap), 0.0f, 0.0f, this.slideView.getLayoutShell().getShape().getWidth(), this.slideView.getLayoutShell().getShape().getHeight(), 0.0f, 0.0f, (float) this.bitmap.getWidth(), (float) this.bitmap.getHeight());
        Rect visibleRect = this.slideView.getPresentation().getEditorContext().getVisibleRect();
        Pen pen = this.slideView.getLayoutShell().getCanvas().getPen();
        // The clip runs from the origin to the visible rectangle's size, divided by the pen scale
        // and converted between map units, so nodes are cut off at the visible area.
        ClipRegion clipRect = new ClipRegion(new FloatRect(0.0f, 0.0f, MapUnitConverter.convert(MapUnit.MAP_EMU, MapUnit.MAP_PIXELX, ((float) visibleRect.width()) / pen.getScaleX(), ScreenMetrics.getDefaultInstance()), MapUnitConverter.convert(MapUnit.MAP_EMU, MapUnit.MAP_PIXELY, ((float) visibleRect.height()) / pen.getScaleY(), ScreenMetrics.getDefaultInstance())));
        canvas.applyFormat(clipRect);
        for (Map.Entry<Integer, AnimatedNode> entry : AnimationManager.getNodes().entrySet()) {
            entry.getValue().draw(canvas);
        }
        // Passing null removes the clip for any later drawing on this canvas.
        canvas.applyFormat(null);
    }

    public final void recycleBitmap() {
        // This guards against recycling twice; the field is nulled only when recycling happens
        // here.
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
    }
}
