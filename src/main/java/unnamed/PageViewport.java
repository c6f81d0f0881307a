package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import jp.velberia.officekdrive.presentation.SlideNode;

/**
 * A page seen through a view: the page's size in pixels at scale 1, the zoom (screen pixels per
 * page pixel) and the origin, the page point at the view's top left corner. It draws the page's
 * picture and the area around it through a CanvasRenderer, frames the selected shape while editing,
 * and finds the shape under a point of the view.
 */
public final class PageViewport {
    private CanvasRenderer renderer;
    private float scale = 1.0F;
    private final FloatPoint origin = new FloatPoint();
    private float pageWidth;
    private float pageHeight;
    private RenderMode renderMode = RenderMode.EDIT;
    private final Backdrop background = new Backdrop();
    private SlideNode node;
    private PptContext renderContext;
    public boolean isZooming;

    public PageViewport(CanvasRenderer renderer) {
        this.renderer = renderer;
    }

    public void setRenderer(CanvasRenderer renderer) {
        this.renderer = renderer;
    }

    public float getScaleX() {
        return scale;
    }

    public float getScaleY() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /** The zoom at which a page of this size fits the view whole. */
    public float getFitScale(float width, float height) {
        return Math.min(renderer.getViewWidth() / width, renderer.getViewHeight() / height);
    }

    /** Takes the page size and centers the page in the view at the current zoom. */
    public void setPageSize(float width, float height) {
        pageWidth = width;
        pageHeight = height;
        origin.set(-(renderer.getViewWidth() / scale - width) / 2.0F, -(renderer.getViewHeight() / scale - height) / 2.0F);
    }

    /** A copy: changes reach the view through setOrigin. */
    public FloatPoint getOrigin() {
        return new FloatPoint(origin);
    }

    public void setOrigin(FloatPoint origin) {
        this.origin.set(origin.getX(), origin.getY());
    }

    /** Moves the page by a distance in screen pixels. */
    public void pan(float dx, float dy) {
        origin.offset(dx / scale, dy / scale);
    }

    /** Back to the whole page fitted and centered, once the page size is known. */
    public void reset() {
        if (pageWidth > 0 && pageHeight > 0) {
            scale = getFitScale(pageWidth, pageHeight);
            setPageSize(pageWidth, pageHeight);
        }
    }

    public void setRenderMode(RenderMode renderMode) {
        this.renderMode = renderMode;
    }

    public Backdrop getBackground() {
        return background;
    }

    public void setNode(SlideNode node) {
        this.node = node;
    }

    public SlideNode getNode() {
        return node;
    }

    public void setRenderContext(PptContext renderContext) {
        this.renderContext = renderContext;
    }

    /** Lays the node's slide out, if it is not yet, so its shapes can be found and framed. */
    public void refresh() {
        unnamed.SlideNode slide = node == null ? null : node.getSlide();
        if (slide != null && slide.getShape() == null && renderContext != null) {
            synchronized (renderContext) {
                renderContext.loadSlide(slide);
            }
        }
    }

    public void screenToDoc(FloatPoint point, float x, float y) {
        point.set(x / scale + origin.getX(), y / scale + origin.getY());
    }

    /** Paints the area around the page. */
    public void beginDraw() {
        if (background.type == BackgroundType.BITMAP) {
            renderer.fillWith(background.resource);
        } else {
            renderer.fill(background.color);
        }
    }

    /** Draws the source part of the bitmap over the page rectangle given in page pixels. */
    public void drawBitmap(ManagedBitmap bitmap, float left, float top, float width, float height,
            float sourceLeft, float sourceTop, float sourceWidth, float sourceHeight) {
        Bitmap picture = bitmap.getBitmap();
        Rect source = new Rect(Math.round(sourceLeft), Math.round(sourceTop), Math.round(sourceLeft + sourceWidth),
                Math.round(sourceTop + sourceHeight));
        renderer.drawBitmap(picture, source, toScreen(left, top, width, height));
    }

    /** While editing, frames the shape selected on the page. */
    public void endDraw() {
        HitResult selection = node == null ? null : node.getSelection();
        Shape shape = selection == null ? null : shapeAt(selection.getIndex());
        if (renderMode == RenderMode.EDIT && shape != null) {
            renderer.drawFrame(toScreen(toPixels(MapUnit.MAP_PIXELX, shape.getX()), toPixels(MapUnit.MAP_PIXELY, shape.getY()),
                    toPixels(MapUnit.MAP_PIXELX, shape.getWidth()), toPixels(MapUnit.MAP_PIXELY, shape.getHeight())));
        }
    }

    /** The topmost shape of the page under the view point, or null. */
    public HitResult hitTest(float x, float y) {
        FloatPoint point = new FloatPoint();
        screenToDoc(point, x, y);
        float emuX = MapUnitConverter.convert(MapUnit.MAP_EMU, MapUnit.MAP_PIXELX, point.getX());
        float emuY = MapUnitConverter.convert(MapUnit.MAP_EMU, MapUnit.MAP_PIXELY, point.getY());
        Shape page = pageShape();
        HitResult hit = null;
        int index = 0;
        for (Shape shape = page == null ? null : page.getFirstChild(); shape != null; shape = shape.getNext(), index++) {
            if (emuX >= shape.getX() && emuX <= shape.getRight() && emuY >= shape.getY() && emuY <= shape.getBottom()) {
                hit = new HitResult(ObjectType.SHAPE, -1, false, index);
            }
        }
        return hit;
    }

    /** The index-th shape of the page, as hitTest counts them. */
    public Shape shapeAt(int index) {
        Shape page = pageShape();
        Shape shape = page == null ? null : page.getFirstChild();
        for (int i = 0; i < index && shape != null; i++) {
            shape = shape.getNext();
        }
        return shape;
    }

    private Shape pageShape() {
        unnamed.SlideNode slide = node == null ? null : node.getSlide();
        return slide == null ? null : slide.getShape();
    }

    /** Shapes are measured in EMU, pages in pixels. */
    private static float toPixels(MapUnit axis, float emu) {
        return MapUnitConverter.convert(axis, MapUnit.MAP_EMU, emu);
    }

    private RectF toScreen(float left, float top, float width, float height) {
        float screenLeft = (left - origin.getX()) * scale;
        float screenTop = (top - origin.getY()) * scale;
        return new RectF(screenLeft, screenTop, screenLeft + width * scale, screenTop + height * scale);
    }

    /** What the area around the page is painted with. */
    public static final class Backdrop {
        BackgroundType type = BackgroundType.FIXED_COLOR;
        int color;
        int resource;

        public void setType(BackgroundType type) {
            this.type = type;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setResource(int resource) {
            this.resource = resource;
        }
    }
}
