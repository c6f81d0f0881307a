/*
 * Represents one item in a thumbnail list and draws it. draw fetches the slide's thumbnail from
 * the provider by index, paints an optional highlight and border, then the thumbnail with a shadow
 * inside the padded clip rectangle, and, when visible, the frame, the toggle drawer and any
 * children in list order. Bounds, clip rectangle and padding are set from outside and read on each
 * draw; the toggle's selected state is kept in the SlideSelectionDrawer, not here.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

public class ViewItem
{
    protected boolean visible;
    protected Rect bounds;
    /**
     * When set, used in place of bounds for placing the thumbnail; the highlight fill still uses
     * bounds.
     */
    protected Rect clipRect;

    /**
     * Insets from the clip rectangle on each side; starts at zero.
     */
    protected Rect padding;

    protected Bitmap bitmap;
    protected SlideType renderMode;

    private QualityLevel priority;
    /**
     * Lets the thumbnail draw while the item is hidden; frame, toggle and children still need
     * visible.
     */
    private boolean forceDraw;
    /**
     * Slide index passed to the provider on every thumbnail request.
     */
    protected int index;

    protected boolean highlighted;
    private Rect borderRect; 

    protected Paint paint;
    protected Paint shadowPaint; 

    private SlideSelectionDrawer toggle;
    private ArgbColor normalColor;
    private ItemFrame frame;
    private ArgbColor highlightColor;

    private ArrayList<ViewItem> children;

    private ThumbnailProvider bitmapProvider;
    private ItemOwner owner;

    public ViewItem(final int index) {
        this.visible = true;
        this.padding = new Rect();
        this.renderMode = SlideType.NORMAL;
        this.priority = QualityLevel.LOW;
        this.forceDraw = false;

        this.index = index;
        this.init();
    }

    public ViewItem(final int index, final ThumbnailProvider bitmapProvider) {
        this.visible = true;
        this.padding = new Rect();
        this.renderMode = SlideType.NORMAL;
        this.priority = QualityLevel.LOW;
        this.forceDraw = false;

        this.index = index;
        this.bitmapProvider = bitmapProvider;
        // init runs after the provider is stored, because the toggle drawer is built with the
        // provider held at that point; setBitmapProvider later changes only this item's field.
        this.init();
    }

    private void init() {
        this.children = new ArrayList<ViewItem>();
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.normalColor = new ArgbColor(-11773);
        this.highlightColor = new ArgbColor(-7564902);
        this.shadowPaint = new Paint();
        this.shadowPaint.setAntiAlias(true);
        // Shadow of radius 6 with no offset, drawn behind unhighlighted thumbnails.
        this.shadowPaint.setShadowLayer(6.0f, 0.0f, 0.0f, 1275068416);
        this.frame = new ItemFrame(this);
        this.toggle = new SlideSelectionDrawer(this, this.bitmapProvider);
    }

    public final Rect getPadding() {
        return this.padding;
    }

    public final ItemOwner getOwner() {
        return this.owner;
    }

    public final boolean isHighlighted() {
        return this.highlighted;
    }

    /**
     * The thumbnail drawn last. The provider recycles it once the slide's thumbnail is saved again,
     * so the current one is taken from the provider then, as the next draw would.
     */
    public final Bitmap getBitmap() {
        if (this.bitmap != null && this.bitmap.isRecycled()) {
            this.bitmap = this.bitmapProvider.getThumbnail(this.index, SlideType.NORMAL);
        }
        return this.bitmap;
    }

    public final Rect getBounds() {
        return this.bounds;
    }

    public final Rect getClipRect() {
        return this.clipRect;
    }

    public final QualityLevel getPriority() {
        return this.priority;
    }

    public final boolean isForceDraw() {
        return this.forceDraw;
    }

    public final SlideType getRenderMode() {
        return this.renderMode;
    }

    public final ArgbColor getHighlightColor() {
        return this.highlightColor;
    }

    public final boolean isToggled() {
        return this.toggle.isSelected();
    }

    public final void setOwner(final ItemOwner owner) {
        this.owner = owner;
    }

    public final void setBitmapProvider(final ThumbnailProvider bitmapProvider) {
        this.bitmapProvider = bitmapProvider;
    }

    public final void setFrameVisible(final boolean visible) {
        if (this.frame != null) {
            this.frame.setVisible(visible);
        }
    }

    public final void setHighlighted(final boolean isHighlighted) {
        this.highlighted = isHighlighted;
    }

    public final void setToggleVisible(final boolean visible) {
        this.toggle.setVisible(visible);
    }

    public final void setToggled(final boolean selected) {
        this.toggle.setSelected(selected);
    }

    /**
     * The provider must be set before the first draw, since it is used without a check, and bounds
     * must be set when highlighted or when no clip rectangle exists; a null canvas draws nothing.
     */
    public void draw(final Canvas canvas) {
        if (canvas != null) {
            if (!this.forceDraw) {
                if (!this.visible) {
                    return;
                }
            }
            // A new thumbnail is requested on every draw, replacing the one from the last draw; if
            // none exists the default bitmap is requested instead.
            this.bitmap = this.bitmapProvider.getThumbnail(this.index, SlideType.NORMAL);
            if (this.highlighted) {
                // Highlight and border both fill with normalColor, and the highlight covers the
                // whole bounds before the thumbnail is drawn over it.
                this.paint.setColor(this.normalColor.getColor());
                canvas.drawRect(this.bounds, this.paint);
            }
            if (this.borderRect != null) {
                this.paint.setColor(this.normalColor.getColor());
                canvas.drawRect(this.borderRect, this.paint);
            }
            int index = 0;
            Rect clipRect;
            if (this.clipRect != null) {
                clipRect = this.clipRect;
            }
            else {
                clipRect = this.bounds;
            }
            if (null == this.bitmap) {
                this.bitmap = this.bitmapProvider.getThumbnail(this.index, SlideType.DEFAULTBMP);
            }
            if (this.bitmap != null) {
                final Rect rect = new Rect(clipRect.left + this.padding.left, clipRect.top + this.padding.top, clipRect.right - this.padding.right, clipRect.bottom - this.padding.bottom);
                int width;
                // Padding larger than the box inverts the rectangle: clip width 100 with 60
                // padding on each side gives width -20, and the thumbnail is then drawn into an
                // empty rectangle, so nothing shows.
                if (rect.width() < 0) {
                    width = 1;
                }
                else {
                    width = 0;
                }
                int height;
                if (rect.height() < 0) {
                    height = 1;
                }
                else {
                    height = 0;
                }
                Rect target;
                if (width != 0 || height != 0) {
                    target = new Rect();
                }
                else {
                    target = rect;
                }
                // A highlighted item gets no shadow, so the highlight fill stays the only
                // backdrop.
                if (!this.highlighted) {
                    canvas.drawRect(target, this.shadowPaint);
                }
                // A null source rectangle scales the whole bitmap into the target.
                canvas.drawBitmap(this.bitmap, null, target, this.paint);
            }
            // Reached while hidden only through forceDraw, which draws the thumbnail but stops
            // before frame, toggle and children.
            if (!this.visible) {
                return;
            }
            if (this.frame != null) {
                this.frame.draw(canvas);
            }
            if (this.toggle != null) {
                this.toggle.draw(canvas);
            }
            for (int i = index; i < this.children.size(); ++i) {
                this.children.get(i).draw(canvas);
            }
        }
    }

    public final void setBounds(final Rect bounds) {
        this.bounds = bounds;
    }

    public final void setBorderRect(final Rect borderRect) {
        this.borderRect = borderRect;
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setClipRect(final Rect clipRect) {
        this.clipRect = clipRect;
    }

    public final void setIndex(final int index) {
        this.index = index;
    }

    public final void setPadding(final Rect padding) {
        this.padding = padding;
    }

    public final void setVisible(final boolean visible) {
        this.visible = visible;
    }
}
