/*
 * Drives on-screen editing of one presentation slide. It keeps an off-screen bitmap and output
 * device for rendering, turns pointer drags into moves and resizes of a selection frame or pans
 * between slides, and turns finished gestures into edit actions. onDown records the press and
 * onDragStart picks a touchMode: 1 moves or resizes the frame, and 6 pans between slides.
 * onDragMove then updates the frame or shifts the slide items and origin. onDragEnd either
 * dispatches an action through handleEvent or starts scrollRunnable, which animates the items in
 * steps on a Handler and can change the current slide index. Each modifying action that completes
 * schedules a delayed save of its slide.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.ItemState;
import cn.norvavio.moffice.presentation.ui.views.SlideView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Methods that are called without a receiver and are not declared here come from EditorOverlay,
 * such as getShape, getMapper, getCanvas, getActiveTool and getScene. The gestureHandler and
 * inputHandler fields used in dispatchEvent are inherited as well.
 */
public final class SlideLayoutShell extends EditorOverlay
{
  /**
   * Resize-handle image, decoded on first use in drawResizeHandles and kept with its wrapped form
   * in handleTexture. Both are reloaded only if either one is null.
   */
  private Bitmap handleBitmap;
  private Picture handleTexture;
  /**
   * Sum of the per-move pointer deltas during a touchMode 6 drag. onDragEnd uses it as the
   * bounce-back distance when the drag ends on the current slide, then resets it to zero.
   */
  private float totalDx;
  private float totalDy;
  /**
   * Distance that scrollRunnable spreads over its cacheRadius steps. It is zeroed when the
   * animation finishes.
   */
  private float scrollDx;
  private float scrollDy;
  /**
   * Slide item the running animation is heading to. It is null when the animation only re-centres
   * the current slide, and this decides which branch the last tick takes.
   */
  private ItemState scrollTarget;
  /**
   * Gesture kind set in onDragStart: 1 moves or resizes the selection frame, 6 pans between
   * slides, and 0 (set by onDragEnd and clearGesture) means none.
   */
  private int touchMode;
  /**
   * Pointer movement summed over a touchMode 1 drag. onDragEnd truncates it to int for the offset
   * and move actions.
   */
  float moveDx;
  float moveDy;
  /**
   * Pointer position at the last accepted touchMode 1 move, so each onDragMove step uses only the
   * new movement.
   */
  private float lastX;
  private float lastY;
  /**
   * Reused canvas that resizeBuffer binds to each new buffer bitmap.
   */
  private Canvas canvas2 = null;
  SlideView slideView = null;
  /**
   * Scratch rectangle rebuilt by each resize step in onDragMove before it is handed to the frame
   * overlay.
   */
  private FloatRect tempRect = new FloatRect();
  /**
   * Handle region chosen in onDragStart and read by the switch statements in onDragMove and
   * onDragEnd.
   */
  private int hitRegion = 0;
  /**
   * True for a resize from a handle or an edge, false for a plain move of the frame.
   */
  private boolean dragging = false;
  /**
   * Marks a resize started from the nearest edge of a frame less than 30 pixels high or wide.
   */
  private boolean dragSnap = false;
  private SlideBitmap buffer = null;
  private BitmapPicture secondaryBuffer = null;
  /**
   * Set when the slide is shown at a scale other than computeFitScale, or in caret or select mode.
   * While it is set, onDragMove pans on both axes and onDragEnd calls scrollToVisible instead of
   * bouncing back.
   */
  private boolean needsScrollAdjust = false;
  private Handler handler = new Handler();
  private boolean scrolling = false;
  private RectF lastRect = null;
  /**
   * Steps run so far by the current scrollRunnable animation; reaching cacheRadius ends it.
   */
  int count = 0;

  // Moves the slide items one step per tick until the scroll animation has run its steps.
  private Runnable scrollRunnable = new Runnable()
  {
    @Override
    public final void run()
    {
      SlideLayoutShell.this.scrolling = true;
      // Each tick moves both neighbour items by one step, scrollDx divided by cacheRadius, against
      // the scroll direction. With scrollDx 300 and cacheRadius 10, each tick moves the items left
      // by 30, and by 300 after ten ticks. The int casts drop fractions, which is why the last
      // tick snaps the target item exactly onto the slide rectangle.
      SlideLayoutShell.this.slideView.getNextSlideItem().setLeft((int)(SlideLayoutShell.this.slideView.getNextSlideItem().getLeft() - SlideLayoutShell.this.scrollDx / PresentationSettings.cacheRadius));
      SlideLayoutShell.this.slideView.getPrevSlideItem().setLeft((int)(SlideLayoutShell.this.slideView.getPrevSlideItem().getLeft() - SlideLayoutShell.this.scrollDx / PresentationSettings.cacheRadius));
      SlideLayoutShell.this.slideView.getNextSlideItem().setTop((int)(SlideLayoutShell.this.slideView.getNextSlideItem().getTop() - SlideLayoutShell.this.scrollDy / PresentationSettings.cacheRadius));
      SlideLayoutShell.this.slideView.getPrevSlideItem().setTop((int)(SlideLayoutShell.this.slideView.getPrevSlideItem().getTop() - SlideLayoutShell.this.scrollDy / PresentationSettings.cacheRadius));
      PlatformLog.debug("test", "1dx:" + -SlideLayoutShell.this.scrollDx / PresentationSettings.cacheRadius + ", dy: " + -SlideLayoutShell.this.scrollDy / PresentationSettings.cacheRadius);
      // The view origin moves by the same step, so the slide content and the neighbour items stay
      // aligned.
      SlideLayoutShell.this.setOrigin(-SlideLayoutShell.this.scrollDx / PresentationSettings.cacheRadius, -SlideLayoutShell.this.scrollDy / PresentationSettings.cacheRadius);
      SlideLayoutShell.this.count++;
      PlatformLog.debug("test", "Count:" + SlideLayoutShell.this.count);
      // The next tick is posted before the count check. On the last step removeCallbacks drops
      // this pending post, which ends the loop.
      SlideLayoutShell.this.handler.postDelayed(SlideLayoutShell.this.scrollRunnable, PresentationSettings.maxCache);
      if (SlideLayoutShell.this.count == PresentationSettings.cacheRadius)
      {
        SlideLayoutShell.this.handler.removeCallbacks(SlideLayoutShell.this.scrollRunnable);
        SlideLayoutShell.this.count = 0;
        SlideLayoutShell.this.scrollDx = 0.0F;
        SlideLayoutShell.this.scrollDy = 0.0F;
        SlideLayoutShell.this.scrolling = false;
        // Ending on a neighbour snaps it to the slide rectangle. The index change by one and the
        // panel update then run in a later message on the same handler, after this tick returns.
        if (SlideLayoutShell.this.scrollTarget == SlideLayoutShell.this.slideView.getNextSlideItem())
        {
          SlideLayoutShell.this.slideView.getNextSlideItem().setLeft(SlideLayoutShell.this.slideView.getSlideRect().left);
          SlideLayoutShell.this.slideView.getNextSlideItem().setTop(SlideLayoutShell.this.slideView.getSlideRect().top);
          SlideLayoutShell.this.slideView.invalidate();
          SlideLayoutShell.this.handler.post(new Runnable()
          {
            @Override
            public final void run()
            {
              SlideLayoutShell.this.slideView.getPresentation().getEditorContext().setCurrentSlideIndex(SlideLayoutShell.this.slideView.getPresentation().getEditorContext().getCurrentSlideIndex() + 1);
              SlideLayoutShell.this.slideView.getPresentation().setPanelState(SlideLayoutShell.this.slideView.getPresentation().getEditorContext().getCurrentSlideIndex());
            }
          });
        }
        else if (SlideLayoutShell.this.scrollTarget == SlideLayoutShell.this.slideView.getPrevSlideItem())
        {
          SlideLayoutShell.this.slideView.getPrevSlideItem().setLeft(SlideLayoutShell.this.slideView.getSlideRect().left);
          SlideLayoutShell.this.slideView.getPrevSlideItem().setTop(SlideLayoutShell.this.slideView.getSlideRect().top);
          SlideLayoutShell.this.slideView.invalidate();
          SlideLayoutShell.this.handler.post(new Runnable()
          {
            @Override
            public final void run()
            {
              SlideLayoutShell.this.slideView.getPresentation().getEditorContext().setCurrentSlideIndex(SlideLayoutShell.this.slideView.getPresentation().getEditorContext().getCurrentSlideIndex() - 1);
              SlideLayoutShell.this.slideView.getPresentation().setPanelState(SlideLayoutShell.this.slideView.getPresentation().getEditorContext().getCurrentSlideIndex());
            }
          });
        }
        else
        {
          // With no target the gesture only re-centred the slide. If the view is at fit scale, the
          // shape is centred again and its whole region is cleared and redrawn.
          if (SlideLayoutShell.this.getScale() == SlideLayoutShell.this.computeFitScale())
          {
            SlideLayoutShell.this.centerSelection();
            SlideLayoutShell.this.clearRegion(null);
          }
          SlideLayoutShell.this.slideView.refreshItems();
        }
      }
    }
  };
  /**
   * Pending delayed save of one slide, and the index it saves; see scheduleSlideSave.
   */
  private Timer scrollTimer = null;
  private int scrollTimerSlide = -1;
  /**
   * Layout-space press point of a touchMode 1 gesture. In touchMode 6 it is the same object as
   * downPoint, so an update to one shows in the other until onDown makes a new downPoint.
   */
  private FloatPoint layoutPoint;
  private FloatPoint downPoint;

  private void setLastTouch(float x, float y)
  {
    this.lastX = x;
    this.lastY = y;
  }

  public SlideLayoutShell(PresentationSession session, SlideView slideView)
  {
    super(session);
    this.slideView = slideView;
    this.layoutPoint = new FloatPoint();
    this.downPoint = new FloatPoint();
    this.canvas2 = new Canvas();
  }

  /**
   * Starts a scroll animation that lines up one edge of the shape's view rectangle with the
   * visible view, on one axis only. Horizontal cases are checked first, and the first match ends
   * the chain. Callers set scrollTarget to null first, so the animation ends in the re-centre
   * branch. Example: with view left 0 and right 1000, and a shape at left 100 with width 1000,
   * both gaps are 100. Their difference is not negative, so scrollDx is 100 and everything moves
   * 100 pixels left.
   */
  private void scrollToVisible()
  {
    FloatRect viewRect = this.slideView.getPresentation().getEditorContext().getViewRect();
    RectF layoRect = getLayoViewRect();
    // The shape starts inside the left edge but runs past the right one; the edge with the smaller
    // gap is aligned.
    if ((layoRect.left > viewRect.getLeft()) && (layoRect.left + layoRect.width() > viewRect.getRight()))
    {
      // A negative difference means the left gap is smaller, so the left edges are aligned;
      // otherwise the right edges are.
      if (Math.abs(layoRect.left - viewRect.getLeft()) - Math.abs(layoRect.left + layoRect.width() - viewRect.getRight()) < 0.0F)
      {
        this.scrollDx = layoRect.left - viewRect.getLeft();
        this.handler.postDelayed(this.scrollRunnable, PresentationSettings.maxCache);
      }
      else
      {
        float left = layoRect.left;
        this.scrollDx = layoRect.width() + left - viewRect.getRight();
        this.handler.postDelayed(this.scrollRunnable, PresentationSettings.maxCache);
      }
    }
    else if ((layoRect.left < viewRect.getLeft()) && (layoRect.left + layoRect.width() < viewRect.getRight()))
    {
      if (Math.abs(layoRect.left - viewRect.getLeft()) - Math.abs(layoRect.left + layoRect.width() - viewRect.getRight()) < 0.0F)
      {
        this.scrollDx = layoRect.left - viewRect.getLeft();
        this.handler.postDelayed(this.scrollRunnable, PresentationSettings.maxCache);
      }
      else
      {
        float left = layoRect.left;
        this.scrollDx = layoRect.width() + left - viewRect.getRight();
        this.handler.postDelayed(this.scrollRunnable, PresentationSettings.maxCache);
      }
    }
    else if ((layoRect.top > viewRect.getTop()) && (layoRect.top + layoRect.height() > viewRect.getBottom()))
    {
      if (Math.abs(layoRect.top - viewRect.getTop()) - Math.abs(layoRect.top + layoRect.height() - viewRect.getBottom()) < 0.0F)
      {
        this.scrollDy = layoRect.top - viewRect.getTop();
        this.handler.postDelayed(this.scrollRunnable, PresentationSettings.maxCache);
      }
      else
      {
        float top = layoRect.top;
        this.scrollDy = layoRect.height() + top - viewRect.getBottom();
        this.handler.postDelayed(this.scrollRunnable, PresentationSettings.maxCache);
      }
    }
    else if ((layoRect.top < viewRect.getTop()) && (layoRect.top + layoRect.height() < viewRect.getBottom()))
    {
      if (Math.abs(layoRect.top - viewRect.getTop()) - Math.abs(layoRect.top + layoRect.height() - viewRect.getBottom()) < 0.0F)
      {
        this.scrollDy = layoRect.top - viewRect.getTop();
        this.handler.postDelayed(this.scrollRunnable, PresentationSettings.maxCache);
      }
      else
      {
        float top = layoRect.top;
        this.scrollDy = layoRect.height() + top - viewRect.getBottom();
        this.handler.postDelayed(this.scrollRunnable, PresentationSettings.maxCache);
      }
    }
    else
    {
      // When none of the cases match, nothing animates and the slide items are refreshed in place.
      this.slideView.refreshItems();
      this.slideView.invalidate();
    }
  }

  /**
   * Draws the shape outline, then its master and layout, into bitmap at the current view scale.
   * When the node stores no layout path, the path resolved from the layout relationship is used.
   * With neither, only the outline is drawn. Once a layout is found, shape must be a SlideBox.
   */
  final void renderSlide(Bitmap bitmap, Shape shape)
  {
    // A fresh canvas over the caller's bitmap, sized to this shell and separate from the shell's
    // own output device.
    CanvasOutputDevice outputDevice = new CanvasOutputDevice(new CanvasSurface(new Canvas(), bitmap));
    outputDevice.setViewportSize(getWidth(), getHeight());
    // Both axes use getViewScale, the smaller pen scale, so the slide keeps its aspect ratio.
    outputDevice.getPen().setScale(getViewScale(), getViewScale());
    outputDevice.getLayoutStyle().setColor(ArgbColor.defaultColor());
    getScene();
    ShapeFactory.drawShapeOutline(shape, outputDevice);
    String target = ((SlideNode)shape.getNode()).getRelationships().getLayoutRelation().getTarget();
    String layoutPath = ((SlideNode)shape.getNode()).getLayoutPath();
    if (layoutPath.equals(""))
      layoutPath = SlideManager.getPresentation().getCurrentDoc().resolveLayoutPath(target);
    if (layoutPath.length() > 0)
    {
      String masterPath = SlideManager.getPresentation().getCurrentDoc().getMasterPath(layoutPath);
      MasterPart masterShape = getScene().findMaster(masterPath);
      LayoutPart layoutContainer = getScene().findLayout(layoutPath);
      // The master is drawn as shown only when both the layout and the slide box are visible,
      // while the layout follows the slide box alone. Both draw calls pass RenderDepth.FULL and
      // differ in this flag only.
      boolean showMaster = layoutContainer.isVisible() && ((SlideBox)shape).isVisible();
      ShapeFactory.drawShapeWithOptions(getScene(), masterShape, RenderDepth.FULL, outputDevice, null, false, showMaster, true, false);
      boolean showLayout = ((SlideBox)shape).isVisible();
      ShapeFactory.drawShapeWithOptions(getScene(), layoutContainer, RenderDepth.FULL, outputDevice, null, false, showLayout, true, false);
    }
  }

  /**
   * Returns the direction of the active text frame when a text shape is selected. Any other
   * selection, or a text shape whose active child is not a TextFrameShape, gives HORZ.
   */
  public final Orientation getTextAlignment()
  {
    if (getShapeType() == SelectionType.TEXT)
    {
      Shape activeShape = getActiveTool().getContext().getChildren().getActiveShape();
      if (activeShape instanceof TextFrameShape)
        return ((TextFrameShape)activeShape).getTextDirection();
    }
    return Orientation.HORZ;
  }

  /**
   * Scale at which the whole shape fits the slide bounds. The bounds are converted from EMU to
   * pixels, divided by the shape size on each axis, and the smaller ratio wins. Bounds of 1000 by
   * 600 pixels and a shape of 500 by 400 give 2.0 and 1.5, so the result is 1.5.
   */
  @Override
  public final float computeFitScale()
  {
    Rect slideBounds = this.slideView.getPresentation().getEditorContext().getSlideBounds();
    float width = UnitConverter.emuToPixelX(slideBounds.width());
    float height = UnitConverter.emuToPixelY(slideBounds.height());
    float scaleX = width / getShape().getWidth();
    float scaleY = height / getShape().getHeight();
    return scaleX < scaleY ? scaleX : scaleY;
  }

  /**
   * Sets the pen translation so the shape sits centred in the slide bounds on both axes. Offsets
   * are divided by the pen scale, which puts them in unscaled units. Bounds left 0 and width 1000,
   * pen scaleX 2 and shape width 400 give x = 0 + (500 - 400) / 2 = 50.
   */
  @Override
  public final void centerSelection()
  {
    Rect slideBounds = this.slideView.getPresentation().getEditorContext().getSlideBounds();
    float left = UnitConverter.emuToPixelX(slideBounds.left);
    float top = UnitConverter.emuToPixelY(slideBounds.top);
    float boundsWidth = UnitConverter.emuToPixelX(slideBounds.width());
    float boundsHeight = UnitConverter.emuToPixelY(slideBounds.height());
    float width = getShape().getWidth();
    float height = getShape().getHeight();
    FloatPoint translation = getCanvas().getPen().getTranslation();
    float x = left / getCanvas().getPen().getScaleX() + (boundsWidth / getCanvas().getPen().getScaleX() - width) / 2.0F;
    float y = top / getCanvas().getPen().getScaleY();
    translation.set(x, (boundsHeight / getCanvas().getPen().getScaleY() - height) / 2.0F + y);
  }

  /**
   * Does nothing without a selection. Otherwise it rebinds the selection, applies the fit scale
   * and centring, and picks the tool for the selected shape. It then invalidates and renders the
   * whole view bounds on the shell canvas.
   */
  @Override
  public final void refreshView()
  {
    ShapeNode selection = getSelection();
    if (selection != null)
    {
      getCanvas().restoreState();
      bindSelection(selection);
      setScale(computeFitScale());
      centerSelection();
      selectActiveTool(selection.getShape());
      clearRegion(null);
      FloatRect viewBounds = getViewBounds();
      getRenderer().invalidateRect(viewBounds, null);
      getRenderer().render(getCanvas(), viewBounds);
    }
  }

  @Override
  public final InputHandler createInputHandler()
  {
    return new DefaultInputHandler(this);
  }

  /**
   * True only while scrollRunnable is ticking; the last tick clears it.
   */
  public final boolean isScrolling()
  {
    return this.scrolling;
  }

  /**
   * Current shape bounds mapped from layout through device to view coordinates. Each edge runs the
   * full mapping again and reads one side of the result.
   */
  public final RectF getLayoViewRect()
  {
    if (getShape() == null)
      Log.i("dev", "layo is null in getLayoViewRectF");
    RectF rect = new RectF();
    FloatRect bounds = getShape().getBounds(new FloatRect());
    rect.left = getMapper().toViewRect(getMapper().toDeviceRect(bounds)).getLeft();
    rect.top = getMapper().toViewRect(getMapper().toDeviceRect(bounds)).getTop();
    rect.right = getMapper().toViewRect(getMapper().toDeviceRect(bounds)).getRight();
    rect.bottom = getMapper().toViewRect(getMapper().toDeviceRect(bounds)).getBottom();
    return rect;
  }

  public final boolean isDragging()
  {
    return this.dragging;
  }

  public final SlideBitmap getBuffer()
  {
    return this.buffer;
  }

  /**
   * The smaller of the pen's two scales. renderSlide and createAnimBitmap use it for both axes.
   */
  public final float getViewScale()
  {
    float scaleX = getCanvas().getPen().getScaleX();
    float scaleY = getCanvas().getPen().getScaleY();
    return scaleX < scaleY ? scaleX : scaleY;
  }

  /**
   * Classifies the active tool's node by element type: P2006_SP gives TEXT, P2006_PIC gives PIC,
   * and anything else gives NONE. getSelectionType and getTextAlignment both rely on it.
   */
  public final SelectionType getShapeType()
  {
    SelectionType selectionType = SelectionType.NONE;
    Node node = getActiveTool().getContext().getNode();
    if (node.getElementType().equals(ElementType.P2006_SP))
      selectionType = SelectionType.TEXT;
    else if (node.getElementType().equals(ElementType.P2006_PIC))
      selectionType = SelectionType.PIC;
    return selectionType;
  }

  public final SelectionType getSelectionType()
  {
    return getShapeType();
  }

  /**
   * This accessor and getHitTester return the same mapper object.
   */
  public final TextHitTester getCoordinateConverter()
  {
    return getMapper();
  }

  public final TextHitTester getHitTester()
  {
    return getMapper();
  }

  public final Orientation getOrientation()
  {
    return getTextAlignment();
  }

  public final Shape getSelectedShape()
  {
    return getShape();
  }

  public final void dispatch(ListLevelAction action)
  {
    handleEvent(action);
  }

  /** Drops a drag or move in progress, as a slide change by key leaves no gesture to finish. */
  public final void clearGesture()
  {
    this.dragging = false;
    this.dragSnap = false;
    this.touchMode = 0;
    this.moveDx = 0.0F;
    this.moveDy = 0.0F;
    this.totalDx = 0.0F;
    this.totalDy = 0.0F;
    this.layoutPoint.set(0.0F, 0.0F);
  }

  public final CommandHandler getCommandHandler()
  {
    return getActiveTool();
  }

  /** The active tool, through which the text being edited is reached. */
  public final CommandHandler getEditor()
  {
    return getActiveTool();
  }

  public final CommandHandler getCurrentHandler()
  {
    return getActiveTool();
  }

  public final RectF getLastRect()
  {
    return this.lastRect;
  }

  /** The selection frame drawn over the slide while a shape is moved or resized. */
  public final SelectionRenderer getOverlayPanel()
  {
    return this.slideView.frameOverlay;
  }

  public final SlideView getSlideView()
  {
    return this.slideView;
  }

  /**
   * A pointer device gets a new TapGestureDetector with this shell as listener, replacing any
   * earlier detector. A keyboard device gets this shell as a direct listener, and other types add
   * nothing. In every case the device is then passed to the input handler.
   */
  public final void dispatchEvent(InputDevice device)
  {
    switch (device.getInputType())
    {
    case POINTER:
      this.gestureHandler = new TapGestureDetector((PointerDevice)device);
      this.gestureHandler.addGestureListener(this);
      break;
    case KEYBOARD:
      device.addListener(this);
      break;
    default:
      break;
    }
    this.inputHandler.onInput(device);
  }

  /**
   * Hides the caret, runs the action through the superclass, and schedules a save only for
   * modifying actions. Anything thrown is printed and swallowed, so the caller never sees a
   * failure and no save is scheduled for an action that threw.
   */
  @Override
  public final void handleEvent(ListLevelAction action)
  {
    try
    {
      setCaretVisible(false);
      super.handleEvent(action);
      if (action.isModifying())
        scheduleSlideSave();
    }
    catch (Throwable throwable)
    {
      throwable.printStackTrace();
    }
  }

  /**
   * After an edit of the current slide (an action, or a format command run on its own): its page
   * image is drawn again, and the presentation marked dirty.
   */
  public final void scheduleSlideSave()
  {
    Presentation presentation = (Presentation)this.slideView.getContext();
    final int slideIndex = presentation.getEditorContext().getCurrentSlideIndex();
    // Each modifying action cancels the pending save of the same slide and schedules a new one
    // 500 ms out. A burst of edits to one slide therefore ends in a single save of the slide
    // index read here.
    if ((this.scrollTimer != null) && (this.scrollTimerSlide == slideIndex))
      this.scrollTimer.cancel();
    // A timer for a different slide is not cancelled: the field is overwritten, and that slide's
    // save still runs.
    this.scrollTimer = null;
    this.scrollTimer = new Timer();
    this.scrollTimerSlide = slideIndex;
    // The task runs on the Timer's own thread. It clears the slide's stored file name, deletes the
    // slide's folder under the presentation's temp path, then queues fresh save tasks.
    this.scrollTimer.schedule(new TimerTask()
    {
      @Override
      public final void run()
      {
        Presentation context = (Presentation)SlideLayoutShell.this.slideView.getContext();
        SlideManager.setSlideFileName(slideIndex, null);
        FileUtils2.deletePath(context.getTempFilePath() + "/" + slideIndex);
        context.queueSlideSaveTasks(slideIndex);
      }
    }
    , 500L);
    // The presentation is marked dirty at once, before the delayed save runs.
    presentation.markDirty();
  }

  /**
   * Renders the part of the slide under a view rectangle onto another surface, then the active
   * shape in edit mode, then the text highlight or caret. The pen is shifted by minus the
   * rectangle's layout top-left, so that corner lands at the surface origin. It is scaled by the
   * shell's pen scale times the scale argument: scale 2 with a shell scaleX of 1.5 draws at 3.
   */
  public final void drawSelection(DrawingSurface surface, FloatRect rect, float scale)
  {
    FloatRect mappedRect = getMapper().fromViewRect(rect);
    FloatPoint origin = new FloatPoint(mappedRect.getLeft(), mappedRect.getTop());
    ClipRegion clipRegion = new ClipRegion(mappedRect);
    surface.getPen().getTranslation().set(-origin.getX(), -origin.getY());
    surface.getPen().setScaleX(getCanvas().getPen().getScaleX() * scale);
    surface.getPen().setScaleY(getCanvas().getPen().getScaleY() * scale);
    surface.getLayoutStyle().setColor(ArgbColor.defaultColor());
    surface.applyFormat(clipRegion);
    surface.restoreState();
    getRenderer().render(surface, mappedRect);
    RenderState renderState = RenderState.create(null, surface);
    renderState.setCurrent(getActiveTool().getContext());
    renderState.setCanvas(surface);
    if (((ShapeBox)getActiveTool().getContext()).isGrouped())
      renderState.setInGroup(true);
    else
      renderState.setInGroup(false);
    renderState.setUseDefault(true);
    renderState.setDrawPicture(true);
    renderState.setClip(clipRegion);
    renderState.setDrawMode(RenderDepth.FULL);
    renderState.setEditMode(true);
    ShapeVisitors.forShape(getActiveTool().getContext()).visit(renderState);
    // In SELECT mode every rectangle of the slide view's text selection is filled. In CARET mode
    // the caret rectangle is mapped to layout space and its top and bottom points at the left edge
    // are passed to the surface.
    if (this.slideView.editStatusMode.equals(SlideView.EditStatusMode.SELECT))
    {
      surface.setStrokePaint(new SolidFill(new ArgbColor(-2002404633)));
      for (FloatRect selectionRect : this.slideView.textSelection.getRects())
        surface.fillPath(selectionRect, false);
    }
    if (this.slideView.editStatusMode.equals(SlideView.EditStatusMode.CARET))
    {
      surface.setStrokePaint(new SolidFill(new ArgbColor(-16777077)));
      FloatRect caretRect = getMapper().toLayoutRect(this.slideView.getCaret().getRect());
      surface.setOpacity(UnitConverter.emuToPixelX(2.0F));
      surface.setGradient(new FloatPoint(caretRect.getLeft(), caretRect.getTop()), new FloatPoint(caretRect.getLeft(), caretRect.getBottom()));
    }
  }

  public final void setSlideView(SlideView slideView)
  {
    this.slideView = slideView;
  }

  /**
   * Replaces the off-screen buffer with a width by height RGB_565 bitmap (16 bits per pixel, no
   * alpha). It destroys the old output device and builds a new one over canvas2 and the new
   * bitmap. lastRect is cleared, so getLastRect returns null until setSelection records it again.
   */
  public final void resizeBuffer(int width, int height)
  {
    if (this.buffer != null)
      this.buffer.recycleBitmap();
    if (this.secondaryBuffer != null)
      this.buffer.recycleBitmap();
    this.buffer = SlideBitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
    if (getCanvas() != null)
      getCanvas().destroy();
    CanvasSurface canvasSurface = new CanvasSurface(this.canvas2, this.buffer.getBitmap());
    setBackColor(this.slideView.getBackColor());
    setSize(width, height);
    setCanvas(new CanvasOutputDevice(canvasSurface));
    this.lastRect = null;
  }

  /**
   * Draws the current shape's outline, master and layout into an external bitmap through
   * renderSlide.
   */
  public final void renderToBitmap(Bitmap bitmap)
  {
    renderSlide(bitmap, getShape());
  }

  /**
   * After the superclass clears the region, the redraw of that region and the slide view
   * invalidate are posted through runOnUiThread, which runs at once when already on the UI thread.
   * The invalidate is skipped in the INIT and CLOSING states, and nothing is posted when there is
   * no slide view.
   */
  @Override
  public final void clearRegion(final ClipRegion region)
  {
    super.clearRegion(region);
    if (this.slideView != null)
      ((Presentation)this.slideView.getContext()).runOnUiThread(new Runnable()
      {
        @Override
        public final void run()
        {
          SlideLayoutShell.this.redrawRegions(region);
          if ((PresentationState.getCurrentState() != PresentationState.INIT) && (PresentationState.getCurrentState() != PresentationState.CLOSING))
          {
            if (SlideLayoutShell.this.slideView.getSelectionLayer().getSelection() == null)
              SlideLayoutShell.this.slideView.getSelectionLayer().setSelection(null);
            SlideLayoutShell.this.slideView.invalidate();
          }
        }
      });
  }

  /**
   * A new point is made rather than set in place because the touchMode 6 branch of onDragStart
   * makes layoutPoint share downPoint. The fresh object breaks that link for the next gesture.
   */
  @Override
  public final void onDown(PointerEvent event)
  {
    this.downPoint = new FloatPoint(event.getPointX(), event.getPointY());
  }

  /**
   * Zeroes the press point in place, which also zeroes layoutPoint if the last gesture shared it.
   */
  @Override
  public final void onUp(PointerEvent event)
  {
    this.downPoint.set(0.0F, 0.0F);
  }

  /**
   * Records the new selection's view rectangle in lastRect and lays out the slide items again.
   */
  @Override
  public final void setSelection(ShapeNode shapeNode)
  {
    super.setSelection(shapeNode);
    this.lastRect = getLayoViewRect();
    this.slideView.refreshItems();
  }

  @Override
  public final boolean onTap(PointerEvent event)
  {
    String str = "LayoViewShellAndroid.onClick:" + event.getPointX() + "|" + event.getPointY();
    // A tap on a text box while editing gives the box the text tool, with the caret where the tap fell.
    if (SlideView.getState() == PresentationState.DISPLAY || getShape() == null)
      return false;
    // The tap is mapped from view to device to layout coordinates before hit testing.
    FloatPoint point = getMapper().fromDevicePoint(getMapper().fromViewPoint(new FloatPoint(event.getPointX(), event.getPointY())));
    selectActiveTool(getShape());
    // The nearest ShapeBox above the hit node decides. A tap on nothing, or on the slide shape
    // itself, is not consumed.
    Shape box = NodeUtils.findAncestor(getMapper().hitTest(point), ShapeBox.class);
    if (box == null || box == getShape())
      return false;
    // Only a TextSelectTool with a caret position continues. Any other tool stays selected for the
    // box, but the tap returns false.
    CommandHandler tool = selectActiveTool(box);
    NodePosition caret = getMapper().offsetAt(point);
    if (!(tool instanceof TextSelectTool) || caret == null)
      return false;
    // A tap after a run's last character gives the offset past it, which is no character: the
    // caret goes after that last character instead, as point mode puts it.
    boolean afterLast = !caret.isValid() && caret.getOffset() > 0;
    if (afterLast)
      caret = new NodePosition(caret.getNode(), caret.getOffset() - 1);
    ((TextSelectTool)tool).setPointMode(afterLast);
    ((TextSelectTool)tool).setTextSelection(new NodeRange(caret));
    // Switching the slide view into text editing consumes the tap.
    this.slideView.enterTextEdit();
    return true;
  }

  /**
   * Decides what a drag does. With a text tool outside caret and select mode, the press is tested
   * against the frame handles (resize) and the shape bounds (move). For a frame under 30 pixels on
   * one axis, it is also tested against the nearest edge. Each of these gives touchMode 1 and
   * shows the frame. Any other tool, or caret or select mode, gives touchMode 6, a pan between
   * slides. The method always returns false.
   */
  @Override
  public final boolean onDragStart(PointerEvent event)
  {
    CommandHandler tool = getActiveTool();
    if ((tool != null) && (tool instanceof TextSelectTool) && (!this.slideView.editStatusMode.equals(SlideView.EditStatusMode.CARET)) && (!this.slideView.editStatusMode.equals(SlideView.EditStatusMode.SELECT)))
    {
      FloatRect shapeBounds = new FloatRect();
      tool.getContext().getBounds(shapeBounds);
      // layoutPoint is the press in layout space; x and y below map it back to view space for the
      // handle tests.
      this.layoutPoint = getMapper().fromDevicePoint(getMapper().fromViewPoint(this.downPoint));
      // The frame starts at the shape bounds in view coordinates, and the handle rectangles are
      // derived from it.
      this.slideView.frameOverlay.setFrameRect(getMapper().toViewRect(getMapper().toDeviceRect(shapeBounds)));
      float x = getMapper().toViewPoint(getMapper().toDevicePoint(this.layoutPoint)).getX();
      float y = getMapper().toViewPoint(getMapper().toDevicePoint(this.layoutPoint)).getY();
      RectF frame = new RectF();
      frame.left = this.slideView.frameOverlay.getFrameRect().left;
      frame.top = this.slideView.frameOverlay.getFrameRect().top;
      frame.right = this.slideView.frameOverlay.getFrameRect().right;
      frame.bottom = this.slideView.frameOverlay.getFrameRect().bottom;
      // Hit-test the eight resize handles around the frame.
      RectF topLeft = new RectF();
      // Corner boxes are a quarter of the frame's width and height, centred on the corner. For a
      // frame from (0,0) to (400,200), the top-left box spans x -50 to 50 and y -25 to 25. Tests
      // run in a fixed order, and the first match wins.
      topLeft.left = frame.left - frame.width() / 8.0F;
      topLeft.top = frame.top - frame.height() / 8.0F;
      topLeft.right = topLeft.left + frame.width() / 4.0F;
      topLeft.bottom = topLeft.top + frame.height() / 4.0F;
      boolean onHandle;
      if (topLeft.contains(x, y))
      {
        this.hitRegion = PresentationSettings.EFFECT_ONE;
        onHandle = true;
      }
      else
      {
        RectF topMiddle = new RectF();
        // Edge handles cover the middle half of the side and reach a quarter of the frame height
        // on each side of the edge, capped at 30 pixels. A frame 200 high gives 50, capped to 30,
        // so the top band spans y -30 to 30 and x 100 to 300.
        float topMiddleHeight = frame.height() / 4.0F;
        if (topMiddleHeight > 30.0F)
        {
          Log.d("test1", "TopMiddleRectH:" + topMiddleHeight);
          topMiddleHeight = 30.0F;
        }
        topMiddle.left = frame.left + frame.width() / 4.0F;
        topMiddle.top = frame.top - topMiddleHeight;
        topMiddle.right = topMiddle.left + frame.width() / 2.0F;
        topMiddle.bottom = topMiddleHeight * 2.0F + topMiddle.top;
        if (topMiddle.contains(x, y))
        {
          this.hitRegion = PresentationSettings.EFFECT_TWO;
          onHandle = true;
        }
        else
        {
          RectF topRight = new RectF();
          topRight.left = frame.right - frame.width() / 8.0F;
          topRight.top = frame.top - frame.height() / 8.0F;
          topRight.right = topRight.left + frame.width() / 4.0F;
          topRight.bottom = topRight.top + frame.height() / 4.0F;
          if (topRight.contains(x, y))
          {
            this.hitRegion = PresentationSettings.EFFECT_THREE;
            onHandle = true;
          }
          else
          {
            RectF leftMiddle = new RectF();
            // Side handles reach an eighth of the frame width on each side of the edge, capped at
            // 30, over the middle half of the height.
            float leftMiddleWidth = frame.width() / 8.0F;
            if (leftMiddleWidth > 30.0F)
              leftMiddleWidth = 30.0F;
            leftMiddle.left = frame.left - leftMiddleWidth;
            leftMiddle.top = frame.top + frame.height() / 4.0F;
            leftMiddle.right = leftMiddleWidth * 2.0F + leftMiddle.left;
            leftMiddle.bottom = leftMiddle.top + frame.height() / 2.0F;
            if (leftMiddle.contains(x, y))
            {
              this.hitRegion = PresentationSettings.EFFECT_FOUR;
              onHandle = true;
            }
            else
            {
              RectF rightMiddle = new RectF();
              float rightMiddleWidth = frame.width() / 8.0F;
              if (rightMiddleWidth > 30.0F)
                rightMiddleWidth = 30.0F;
              rightMiddle.left = frame.right - rightMiddleWidth;
              rightMiddle.top = frame.top + frame.height() / 4.0F;
              rightMiddle.right = rightMiddleWidth * 2.0F + rightMiddle.left;
              rightMiddle.bottom = rightMiddle.top + frame.height() / 2.0F;
              if (rightMiddle.contains(x, y))
              {
                this.hitRegion = PresentationSettings.EFFECT_FIVE;
                onHandle = true;
              }
              else
              {
                RectF bottomLeft = new RectF();
                bottomLeft.left = frame.left - frame.width() / 8.0F;
                bottomLeft.top = frame.bottom - frame.height() / 8.0F;
                bottomLeft.right = bottomLeft.left + frame.width() / 4.0F;
                bottomLeft.bottom = bottomLeft.top + frame.height() / 4.0F;
                if (bottomLeft.contains(x, y))
                {
                  this.hitRegion = PresentationSettings.EFFECT_SIX;
                  onHandle = true;
                }
                else
                {
                  RectF bottomMiddle = new RectF();
                  float bottomMiddleHeight = frame.height() / 4.0F;
                  if (bottomMiddleHeight > 30.0F)
                    bottomMiddleHeight = 30.0F;
                  bottomMiddle.left = frame.left + frame.width() / 4.0F;
                  bottomMiddle.top = frame.bottom - bottomMiddleHeight;
                  bottomMiddle.right = bottomMiddle.left + frame.width() / 2.0F;
                  bottomMiddle.bottom = bottomMiddleHeight * 2.0F + bottomMiddle.top;
                  if (bottomMiddle.contains(x, y))
                  {
                    this.hitRegion = PresentationSettings.EFFECT_SEVEN;
                    onHandle = true;
                  }
                  else
                  {
                    RectF bottomRight = new RectF();
                    bottomRight.left = frame.right - frame.width() / 8.0F;
                    bottomRight.top = frame.bottom - frame.height() / 8.0F;
                    bottomRight.right = bottomRight.left + frame.width() / 4.0F;
                    float top = bottomRight.top;
                    bottomRight.bottom = frame.height() / 4.0F + top;
                    if (bottomRight.contains(x, y))
                    {
                      this.hitRegion = PresentationSettings.EFFECT_EIGHT;
                      onHandle = true;
                    }
                    else
                    {
                      onHandle = false;
                    }
                  }
                }
              }
            }
          }
        }
      }
      // On a handle the drag resizes. Inside the shape bounds, compared in layout space, it moves
      // the frame with dragging left false.
      if (onHandle)
      {
        setLastTouch(event.getPointX(), event.getPointY());
        this.dragging = true;
        this.touchMode = 1;
      }
      else if (shapeBounds.containsPoint(this.layoutPoint))
      {
        setLastTouch(event.getPointX(), event.getPointY());
        this.touchMode = 1;
      }
      else
      {
        // A very flat or very narrow frame is resized from its nearest edge.
        if (Math.abs(this.slideView.frameOverlay.getFrameRect().top - this.slideView.frameOverlay.getFrameRect().bottom) < 30.0F)
        {
          setLastTouch(event.getPointX(), event.getPointY());
          this.dragging = true;
          this.dragSnap = true;
          this.touchMode = 1;
          if (this.dragSnap)
          {
            // The direction comes from the movement since the press. Downward picks the region
            // stored for the bottom-middle handle, otherwise the top-middle one. This branch shows
            // the frame and returns on its own.
            if (event.getPointY() - this.downPoint.getY() > 0.0F)
              this.hitRegion = PresentationSettings.EFFECT_SEVEN;
            else
              this.hitRegion = PresentationSettings.EFFECT_TWO;
          }
          this.slideView.getEditLayer().getOverlayPanel().setPanelVisibility(0);
          this.slideView.frameOverlay.setFrameRect(getMapper().toViewRect(getMapper().toDeviceRect(shapeBounds)));
          this.slideView.frameOverlay.setActive(true);
          this.slideView.getEditLayer().getOverlayPanel().getPanelView().invalidate();
          return false;
        }
        // A press outside the shape on a frame that is not narrow either starts no gesture.
        if (!(Math.abs(this.slideView.frameOverlay.getFrameRect().left - this.slideView.frameOverlay.getFrameRect().right) < 30.0F))
          return false;
        setLastTouch(event.getPointX(), event.getPointY());
        this.dragging = true;
        this.dragSnap = true;
        this.touchMode = 1;
        if (this.dragSnap)
        {
          // For a narrow frame, a move to the right picks the right-middle region, otherwise the
          // left-middle one.
          if (event.getPointX() - this.downPoint.getX() > 0.0F)
            this.hitRegion = PresentationSettings.EFFECT_FIVE;
          else
            this.hitRegion = PresentationSettings.EFFECT_FOUR;
        }
      }
      // Shows the overlay panel, resets the frame to the shape bounds, and invalidates the panel
      // view so the frame is drawn.
      this.slideView.getEditLayer().getOverlayPanel().setPanelVisibility(0);
      this.slideView.frameOverlay.setFrameRect(getMapper().toViewRect(getMapper().toDeviceRect(shapeBounds)));
      this.slideView.frameOverlay.setActive(true);
      this.slideView.getEditLayer().getOverlayPanel().getPanelView().invalidate();
    }
    else if (tool != null)
    {
      // The pan keeps layoutPoint pointing at downPoint itself, so onDragMove's updates of
      // downPoint move both.
      this.layoutPoint = this.downPoint;
      this.touchMode = 6;
      if ((!this.slideView.editStatusMode.equals(SlideView.EditStatusMode.CARET)) && (!this.slideView.editStatusMode.equals(SlideView.EditStatusMode.SELECT)))
      {
        // The fit rectangle starts at the slide bounds' corner and takes the shape size in EMU
        // times the fit scale. Adding 0.5 before the int cast rounds non-negative sizes to the
        // nearest unit.
        Rect fitRect = new Rect();
        fitRect.left = this.slideView.getPresentation().getEditorContext().getSlideBounds().left;
        fitRect.top = this.slideView.getPresentation().getEditorContext().getSlideBounds().top;
        fitRect.right = fitRect.left + (int)(UnitConverter.pixelXToEmu(getActiveTool().getContext().getWidth()) * computeFitScale() + 0.5D);
        fitRect.bottom = fitRect.top + (int)(UnitConverter.pixelYToEmu(getActiveTool().getContext().getHeight()) * computeFitScale() + 0.5D);
        this.slideView.setSldFitRect(fitRect);
        // Portrait places neighbour slides side by side, landscape one above the other. Away from
        // fit scale, the neighbours sit 20 pixels outside the shape's current view rectangle, and
        // needsScrollAdjust lets the pan move on both axes.
        if (this.slideView.getPresentation().isPortrait())
        {
          this.slideView.layoutHorizontal();
          if (getScale() != computeFitScale())
          {
            Log.d("test1", "layoViewScale:true");
            this.needsScrollAdjust = true;
            this.slideView.getPrevSlideItem().setLeft((int)getLayoViewRect().left - 20 - this.slideView.getSlideRect().width());
            this.slideView.getNextSlideItem().setLeft((int)getLayoViewRect().right + 20);
          }
        }
        else
        {
          this.slideView.layoutVertical();
          if (getScale() != computeFitScale())
          {
            this.needsScrollAdjust = true;
            this.slideView.getPrevSlideItem().setTop((int)getLayoViewRect().top - 20 - this.slideView.getSlideRect().height());
            this.slideView.getNextSlideItem().setTop((int)getLayoViewRect().bottom + 20);
          }
        }
      }
      else if ((this.slideView.editStatusMode.equals(SlideView.EditStatusMode.CARET)) || (this.slideView.editStatusMode.equals(SlideView.EditStatusMode.SELECT)))
      {
        // In caret or select mode only the flag is set; onDragEnd then resets it without
        // scrolling.
        this.needsScrollAdjust = true;
      }
    }
    return false;
  }

  /**
   * Builds a bitmap of slide slideIndex at screen size. With orientation 1 the width is the screen
   * width and the height keeps the shape's aspect ratio; otherwise it is the reverse. A screen
   * 1080 wide and a shape of 960 by 540 give 1080 by 607 after the int cast. Drawing happens in a
   * Task on the session queue, and awaitResult blocks the caller until it finishes.
   */
  public final Bitmap createAnimBitmap(final int slideIndex)
  {
    float width;
    float height;
    if (PlatformInfoRegistry.getPlatformInfo().getOrientation() == 1)
    {
      width = PlatformInfoRegistry.getPlatformInfo().getScreenWidth();
      height = getShape().getHeight() * width / getShape().getWidth();
    }
    else
    {
      height = PlatformInfoRegistry.getPlatformInfo().getScreenHeight();
      width = getShape().getWidth() * height / getShape().getHeight();
    }
    final Bitmap bitmap = Bitmap.createBitmap((int)width, (int)height, Bitmap.Config.RGB_565);
    Task task = new Task("getAnimSldBgBitmap")
    {
      @Override
      public final Object compute()
      {
        ShapeNode slideNode = SlideManager.getPresentation().getPptDocument().getSlide(slideIndex).getShapeNode();
        SlideManager.getPresentation().getPptContext().loadSlide(slideNode);
        SlideBox pictureShape = (SlideBox)slideNode.getShape();
        SlideLayoutShell.this.renderSlide(bitmap, pictureShape);
        // After the background, each child shape that SlideThumbnailer reports as not animating in
        // is drawn on top, through its own canvas, on the same bitmap. The other children are left
        // off the image.
        for (int i = 0; i < slideNode.getShape().getChildren().getItemCount(); i++)
        {
          Shape shape = slideNode.getShape().getChildren().getItem(i);
          SlideLayoutShell.this.slideView.prepareAnimation();
          if (SlideThumbnailer.isNotAnimatingIn(pictureShape, SlideThumbnailer.getItemIndex(shape)))
          {
            CanvasSurface canvasSurface = new CanvasSurface(new Canvas(), bitmap);
            DrawingSurface surface = new CanvasOutputDevice(canvasSurface);
            surface.getPen().setScale(SlideLayoutShell.this.getViewScale(), SlideLayoutShell.this.getViewScale());
            RenderState renderState = RenderState.create(shape, surface);
            renderState.setInGroup(true);
            ShapeFactory.visitWithRenderer(shape, renderState);
          }
        }
        return true;
      }
    };
    task.setPriority(TaskPriority.NORMAL);
    getSession().getTaskQueue().submit(task);
    task.awaitResult();
    return bitmap;
  }

  /**
   * Passes the new view bounds to the caret.
   */
  @Override
  public final void onViewChanged(int left, int top, int right, int bottom)
  {
    this.slideView.getCaret().setBounds(left, top, right, bottom);
  }

  /**
   * Turns a finished gesture into its result and resets the gesture state; it always returns
   * false.
   */
  @Override
  public final boolean onDragEnd(PointerEvent event)
  {
    if (this.touchMode == 1)
    {
      new FloatPoint(event.getPointX(), event.getPointY()).offset(-getMapper().toViewPoint(getMapper().toDevicePoint(this.layoutPoint)).getX(), -getMapper().toViewPoint(getMapper().toDevicePoint(this.layoutPoint)).getY());
      this.slideView.endTouch();
      if (this.dragging)
      {
        // The summed move is truncated to whole pixels for the offset actions.
        float dx = (int)this.moveDx;
        float dy = (int)this.moveDy;
        // Regions 1, 2 and 4 send the frame's new top-left corner, 3 sends a shape offset and 6 a
        // corner offset. Every other region sends the frame's new size.
        switch (this.hitRegion)
        {
        case 1:
        case 2:
        case 4:
          handleEvent(new AnchorPointAction((int)this.slideView.frameOverlay.getFrameRect().left, (int)this.slideView.frameOverlay.getFrameRect().top));
          break;
        case 3:
          handleEvent(new ShapeOffsetAction((int)dx, (int)dy));
          break;
        case 6:
          handleEvent(new CornerOffsetAction((int)dx, (int)dy));
          break;
        default:
          handleEvent(new SizeAction((int)this.slideView.frameOverlay.getFrameRect().width(), (int)this.slideView.frameOverlay.getFrameRect().height()));
          break;
        }
        // Resize state is cleared so the next gesture starts fresh, and the overlay panel is
        // hidden.
        this.hitRegion = PresentationSettings.NONE;
        this.slideView.frameOverlay.setActive(false);
        this.slideView.getEditLayer().getOverlayPanel().setPanelVisibility(8);
        this.dragging = false;
        this.moveDx = 0.0F;
        this.moveDy = 0.0F;
        this.dragSnap = false;
        setLastTouch(0.0F, 0.0F);
      }
      else
      {
        // A plain move sends the summed pointer movement as one action.
        MoveCaretAction moveAction = new MoveCaretAction((int)this.moveDx, (int)this.moveDy);
        try
        {
          handleEvent(moveAction);
        }
        catch (Throwable throwable)
        {
          throwable.printStackTrace();
        }
        this.moveDx = 0.0F;
        this.moveDy = 0.0F;
        this.slideView.frameOverlay.setActive(false);
      }
    }
    else if (this.touchMode == 6)
    {
      ItemState touchedItem = this.slideView.getTouchedItem();
      // In DISPLAY state a touched neighbour is ignored, so a drag never changes the slide.
      if (SlideView.getState() == PresentationState.DISPLAY)
      {
        this.scrollTarget = null;
        touchedItem = null;
      }
      // In caret or select mode a pan ends without any animation.
      if ((this.slideView.editStatusMode.equals(SlideView.EditStatusMode.CARET)) || (this.slideView.editStatusMode.equals(SlideView.EditStatusMode.SELECT)))
      {
        this.needsScrollAdjust = false;
        this.layoutPoint.set(0.0F, 0.0F);
        this.touchMode = 0;
        this.totalDx = 0.0F;
        this.totalDy = 0.0F;
        return false;
      }
      if (this.slideView.getPresentation().isPortrait())
      {
        if (touchedItem == this.slideView.getNextSlideItem())
        {
          // To animate to a neighbour, scrollDx is set to its distance from the slide rectangle,
          // and the runnable brings it there. With the next item at left 1100 and the slide
          // rectangle at 40, scrollDx is 1060, and the current slide index rises by one at the
          // end.
          this.scrollDx = this.slideView.getNextSlideItem().getLeft() - this.slideView.getSlideRect().left;
          this.scrollTarget = this.slideView.getNextSlideItem();
          this.handler.postDelayed(this.scrollRunnable, PresentationSettings.maxCache);
        }
        else if (touchedItem == this.slideView.getPrevSlideItem())
        {
          this.scrollDx = this.slideView.getPrevSlideItem().getLeft() - this.slideView.getSlideRect().left;
          this.scrollTarget = this.slideView.getPrevSlideItem();
          this.handler.postDelayed(this.scrollRunnable, PresentationSettings.maxCache);
        }
        else
        {
          this.scrollTarget = null;
          if (this.needsScrollAdjust)
          {
            scrollToVisible();
          }
          else
          {
            // Released on the current slide at fit scale, scrollDx equals the whole drag, so the
            // animation moves everything back. After a 120-pixel drag to the right with
            // cacheRadius 10, ten steps of -12 return the items and the origin.
            this.scrollDx = this.totalDx;
            this.handler.postDelayed(this.scrollRunnable, PresentationSettings.maxCache);
          }
        }
      }
      else if (touchedItem == this.slideView.getNextSlideItem())
      {
        // Landscape repeats the same choices on the vertical axis, using top edges and scrollDy.
        this.scrollDy = this.slideView.getNextSlideItem().getTop() - this.slideView.getSlideRect().top;
        this.scrollTarget = this.slideView.getNextSlideItem();
        this.handler.postDelayed(this.scrollRunnable, PresentationSettings.maxCache);
      }
      else if (touchedItem == this.slideView.getPrevSlideItem())
      {
        this.scrollDy = this.slideView.getPrevSlideItem().getTop() - this.slideView.getSlideRect().top;
        this.scrollTarget = this.slideView.getPrevSlideItem();
        this.handler.postDelayed(this.scrollRunnable, PresentationSettings.maxCache);
      }
      else
      {
        this.scrollTarget = null;
        if (this.needsScrollAdjust)
        {
          scrollToVisible();
        }
        else
        {
          this.scrollDy = this.totalDy;
          this.handler.postDelayed(this.scrollRunnable, PresentationSettings.maxCache);
        }
      }
      if (this.needsScrollAdjust)
        this.needsScrollAdjust = false;
    }
    // Each path that reaches here clears the gesture. Because layoutPoint may share downPoint,
    // this also zeroes the press point.
    this.layoutPoint.set(0.0F, 0.0F);
    this.touchMode = 0;
    this.totalDx = 0.0F;
    this.totalDy = 0.0F;
    return false;
  }

  /**
   * Applies one pointer move. In touchMode 1 it resizes or moves the selection frame. In touchMode
   * 6 it pans the slide and both neighbour items by the movement since the last event. It always
   * returns false.
   */
  @Override
  public final boolean onDragMove(PointerEvent event)
  {
    if ((getActiveTool() != null) && (this.touchMode == 1))
    {
      if (this.dragging)
      {
        // Resizing proceeds only while the frame is not inverted.
        if ((this.slideView.frameOverlay.getFrameRect().top <= this.slideView.frameOverlay.getFrameRect().bottom) && (this.slideView.frameOverlay.getFrameRect().left <= this.slideView.frameOverlay.getFrameRect().right))
        {
          FloatRect previousRect = new FloatRect();
          previousRect.setLeft(this.slideView.frameOverlay.getFrameRect().left);
          previousRect.setTop(this.slideView.frameOverlay.getFrameRect().top);
          previousRect.setRightEdge(this.slideView.frameOverlay.getFrameRect().right);
          previousRect.setBottom(this.slideView.frameOverlay.getFrameRect().bottom);
          // Each step uses the movement since the last accepted touch. Each case moves only the
          // edges its handle owns and records the region in the shared
          // PresentationSettings.EFFECT_NINE field.
          float dx = event.getPointX() - this.lastX;
          float dy = event.getPointY() - this.lastY;
          switch (this.hitRegion)
          {
          case 1:
            PresentationSettings.EFFECT_NINE = 1;
            this.tempRect.setLeft(dx + this.slideView.frameOverlay.getFrameRect().left);
            this.tempRect.setTop(dy + this.slideView.frameOverlay.getFrameRect().top);
            this.tempRect.setRightEdge(this.slideView.frameOverlay.getFrameRect().right);
            this.tempRect.setBottom(this.slideView.frameOverlay.getFrameRect().bottom);
            this.slideView.frameOverlay.setFrameRect(this.tempRect);
            break;
          case 2:
            PresentationSettings.EFFECT_NINE = 2;
            this.tempRect.setLeft(this.slideView.frameOverlay.getFrameRect().left);
            this.tempRect.setTop(dy + this.slideView.frameOverlay.getFrameRect().top);
            this.tempRect.setRightEdge(this.slideView.frameOverlay.getFrameRect().right);
            this.tempRect.setBottom(this.slideView.frameOverlay.getFrameRect().bottom);
            this.slideView.frameOverlay.setFrameRect(this.tempRect);
            break;
          case 3:
            PresentationSettings.EFFECT_NINE = 3;
            this.tempRect.setLeft(this.slideView.frameOverlay.getFrameRect().left);
            this.tempRect.setTop(dy + this.slideView.frameOverlay.getFrameRect().top);
            this.tempRect.setRightEdge(dx + this.slideView.frameOverlay.getFrameRect().right);
            this.tempRect.setBottom(this.slideView.frameOverlay.getFrameRect().bottom);
            this.slideView.frameOverlay.setFrameRect(this.tempRect);
            break;
          case 4:
            PresentationSettings.EFFECT_NINE = 4;
            this.tempRect.setLeft(dx + this.slideView.frameOverlay.getFrameRect().left);
            this.tempRect.setTop(this.slideView.frameOverlay.getFrameRect().top);
            this.tempRect.setRightEdge(this.slideView.frameOverlay.getFrameRect().right);
            this.tempRect.setBottom(this.slideView.frameOverlay.getFrameRect().bottom);
            this.slideView.frameOverlay.setFrameRect(this.tempRect);
            break;
          case 5:
            PresentationSettings.EFFECT_NINE = 5;
            this.tempRect.setLeft(this.slideView.frameOverlay.getFrameRect().left);
            this.tempRect.setTop(this.slideView.frameOverlay.getFrameRect().top);
            this.tempRect.setRightEdge(dx + this.slideView.frameOverlay.getFrameRect().right);
            this.tempRect.setBottom(this.slideView.frameOverlay.getFrameRect().bottom);
            this.slideView.frameOverlay.setFrameRect(this.tempRect);
            break;
          case 6:
            PresentationSettings.EFFECT_NINE = 6;
            this.tempRect.setLeft(dx + this.slideView.frameOverlay.getFrameRect().left);
            this.tempRect.setTop(this.slideView.frameOverlay.getFrameRect().top);
            this.tempRect.setRightEdge(this.slideView.frameOverlay.getFrameRect().right);
            this.tempRect.setBottom(dy + this.slideView.frameOverlay.getFrameRect().bottom);
            this.slideView.frameOverlay.setFrameRect(this.tempRect);
            break;
          case 7:
            PresentationSettings.EFFECT_NINE = 7;
            this.tempRect.setLeft(this.slideView.frameOverlay.getFrameRect().left);
            this.tempRect.setTop(this.slideView.frameOverlay.getFrameRect().top);
            this.tempRect.setRightEdge(this.slideView.frameOverlay.getFrameRect().right);
            this.tempRect.setBottom(dy + this.slideView.frameOverlay.getFrameRect().bottom);
            this.slideView.frameOverlay.setFrameRect(this.tempRect);
            break;
          case 8:
            PresentationSettings.EFFECT_NINE = 8;
            this.tempRect.setLeft(this.slideView.frameOverlay.getFrameRect().left);
            this.tempRect.setTop(this.slideView.frameOverlay.getFrameRect().top);
            this.tempRect.setRightEdge(dx + this.slideView.frameOverlay.getFrameRect().right);
            this.tempRect.setBottom(dy + this.slideView.frameOverlay.getFrameRect().bottom);
            this.slideView.frameOverlay.setFrameRect(this.tempRect);
            break;
          default:
            break;
          }
          // An inverted frame is rolled back to its previous bounds.
          if (!(this.slideView.frameOverlay.getFrameRect().top > this.slideView.frameOverlay.getFrameRect().bottom) && !(this.slideView.frameOverlay.getFrameRect().left > this.slideView.frameOverlay.getFrameRect().right))
          {
            // Accepted steps are added to moveDx and moveDy and become the new reference point. A
            // rolled-back step leaves lastX and lastY unchanged, so the next move is measured from
            // the last accepted point. With top 100, bottom 200 and a top-edge step of +150, top
            // would become 250, so the previous frame is restored.
            this.moveDx += event.getPointX() - this.lastX;
            this.moveDy += event.getPointY() - this.lastY;
            setLastTouch(event.getPointX(), event.getPointY());
            this.slideView.getEditLayer().getOverlayPanel().getPanelView().invalidate();
          }
          else
          {
            this.slideView.frameOverlay.setFrameRect(previousRect);
          }
        }
      }
      else
      {
        // A plain move shifts the frame by the step and keeps its width and height.
        this.moveDx += event.getPointX() - this.lastX;
        this.moveDy += event.getPointY() - this.lastY;
        FloatRect movedRect = new FloatRect();
        movedRect.setLeft(this.slideView.frameOverlay.getFrameRect().left + event.getPointX() - this.lastX);
        movedRect.setTop(this.slideView.frameOverlay.getFrameRect().top + event.getPointY() - this.lastY);
        movedRect.setWidth(this.slideView.frameOverlay.getFrameRect().width());
        movedRect.setHeight(this.slideView.frameOverlay.getFrameRect().height());
        this.slideView.frameOverlay.setFrameRect(movedRect);
        this.slideView.getEditLayer().getOverlayPanel().getPanelView().invalidate();
        setLastTouch(event.getPointX(), event.getPointY());
      }
    }
    else if (this.touchMode == 6)
    {
      // The delta is measured from downPoint, which then moves to this event. Each call therefore
      // sees only the movement since the previous one, while totalDx and totalDy keep the sum.
      FloatPoint delta = new FloatPoint(event.getPointX(), event.getPointY());
      delta.offset(-this.downPoint.getX(), -this.downPoint.getY());
      this.totalDx += delta.getX();
      this.totalDy += delta.getY();
      this.downPoint.set(event.getPointX(), event.getPointY());
      if (this.slideView != null)
      {
        if (this.slideView.getPresentation().isPortrait())
        {
          // At fit scale the pan is locked to one axis, x in portrait and y in landscape; once
          // zoomed, both axes follow the pointer.
          if (this.needsScrollAdjust)
            setOrigin(delta.getX(), delta.getY());
          else
            setOrigin(delta.getX(), 0.0F);
          this.slideView.getPrevSlideItem().setLeft((int)(this.slideView.getPrevSlideItem().getLeft() + delta.getX()));
          ItemState nextItem = this.slideView.getNextSlideItem();
          float nextLeft = this.slideView.getNextSlideItem().getLeft();
          nextItem.setLeft((int)(delta.getX() + nextLeft));
        }
        else
        {
          if (this.needsScrollAdjust)
            setOrigin(delta.getX(), delta.getY());
          else
            setOrigin(0.0F, delta.getY());
          this.slideView.getPrevSlideItem().setTop((int)(this.slideView.getPrevSlideItem().getTop() + delta.getY()));
          ItemState nextItem = this.slideView.getNextSlideItem();
          float nextTop = this.slideView.getNextSlideItem().getTop();
          nextItem.setTop((int)(delta.getY() + nextTop));
        }
        this.slideView.invalidate();
      }
    }
    return false;
  }

  /**
   * Returns false in every case, so this movement is never consumed; the loops only read each
   * listener's input type.
   */
  @Override
  public final boolean onMoveEvent(PointerEvent event)
  {
    FloatPoint point = new FloatPoint(event.getPointX(), event.getPointY());
    CommandHandler tool = getActiveTool();
    if (tool instanceof TextSelectTool)
    {
      FloatRect bounds = new FloatRect();
      tool.getContext().getBounds(bounds);
      if (bounds.containsPoint(point))
      {
        for (InputDevice device : getListeners())
        {
          device.getInputType();
          InputType pointerType = InputType.POINTER;
        }
      }
      else if (bounds.containsPoint(getMapper().fromDevicePoint(point)))
      {
        for (InputDevice device : getListeners())
        {
          device.getInputType();
          InputType pointerType = InputType.POINTER;
        }
      }
      else
      {
        for (InputDevice device : getListeners())
        {
          device.getInputType();
          InputType pointerType = InputType.POINTER;
        }
      }
    }
    return false;
  }

  /**
   * After the superclass handles the changed tiles, clearRegion is called with a null region,
   * which also posts the slide view redraw to the UI thread.
   */
  @Override
  public final void notifyTilesChanged(ArrayList<FloatRect> rects)
  {
    super.notifyTilesChanged(rects);
    clearRegion(null);
  }

  /**
   * Stores the text selection rectangles in the slide view's selection renderer, hides the caret,
   * and switches the slide view to SELECT mode.
   */
  @Override
  public final void drawRects(ArrayList<FloatRect> rects)
  {
    String str = "drawTextSelRegion:" + rects.size();
    this.slideView.getSelectionRenderer().setRegions(rects);
    this.slideView.frameOverlay.setSelecting(true);
    this.slideView.getCaret().setVisible(false);
    this.slideView.editStatusMode = SlideView.EditStatusMode.SELECT;
  }

  /**
   * Fills the frame rectangle, then draws the handle image centred on its four corners and four
   * edge midpoints.
   */
  @Override
  public final void drawResizeHandles(FloatRect rect)
  {
    ArgbColor fillColor = new ArgbColor(-2578855);
    if ((this.handleTexture == null) || (this.handleBitmap == null))
    {
      // resize handle drawable
      this.handleBitmap = BitmapFactory.decodeResource(this.slideView.getResources(), 2130838118);
      this.handleTexture = ImageFactoryRegistry.wrapBitmap(this.handleBitmap);
    }
    DrawingSurface surface = getCanvas();
    surface.setFillPaint(new SolidFill(fillColor));
    surface.setOpacity(UnitConverter.emuToPixelX(0.0F));
    surface.fillPath(rect, true);
    // Half sizes are divided by the pen scale, so the handles keep the same on-screen size at any
    // zoom. A converted width of 40 at scaleX 2 gives a half width of 10 layout units, which the
    // pen draws as 20 pixels.
    float halfWidth = UnitConverter.emuToPixelX(this.handleTexture.getWidth()) / 2.0F / surface.getPen().getScaleX();
    float halfHeight = UnitConverter.emuToPixelX(this.handleTexture.getHeight()) / 2.0F / surface.getPen().getScaleY();
    surface.drawImage(this.handleTexture, rect.getLeft() - halfWidth, rect.getTop() - halfHeight);
    surface.drawImage(this.handleTexture, rect.getRight() - halfWidth, rect.getTop() - halfHeight);
    surface.drawImage(this.handleTexture, rect.getLeft() - halfWidth, rect.getBottom() - halfHeight);
    surface.drawImage(this.handleTexture, rect.getRight() - halfWidth, rect.getBottom() - halfHeight);
    surface.drawImage(this.handleTexture, rect.getLeft() + rect.getWidth() / 2.0F - halfWidth, rect.getTop() - halfHeight);
    surface.drawImage(this.handleTexture, rect.getLeft() - halfWidth, rect.getTop() + rect.getHeight() / 2.0F - halfHeight);
    surface.drawImage(this.handleTexture, rect.getRight() - halfWidth, rect.getTop() + rect.getHeight() / 2.0F - halfHeight);
    surface.drawImage(this.handleTexture, rect.getLeft() + rect.getWidth() / 2.0F - halfWidth, rect.getBottom() - halfHeight);
  }

  @Override
  public final void setCaretVisible(boolean visible)
  {
    // Showing switches to CARET mode, and the highlight of an earlier range goes. Hiding only
    // hides the caret and leaves the mode unchanged.
    if (visible)
    {
      this.slideView.setEditStatusMode(SlideView.EditStatusMode.CARET);
      this.slideView.frameOverlay.setSelecting(false);
    }
    else
      this.slideView.getCaret().setVisible(visible);
  }
}
