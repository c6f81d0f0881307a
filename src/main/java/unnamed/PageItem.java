/*
 * Holds one list entry's geometry: bounds, optional override bounds, padding, and a transitionRect
 * set per frame by ItemSlideAnimation. It also holds display flags and a ThumbnailProvider that
 * supplies the bitmap. draw paints, in order, the background fill, the transition rect, and the
 * bitmap inset by padding, with a shadow when unfilled. After that, only while visible, come the
 * index number, the MarkDrawer and the child items. The index label and the MarkDrawer are built
 * in init with a back-reference to this item.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

/**
 * How a PageItem is displayed is defined in method {@link PageItem#draw(Canvas)}.
 */
public class PageItem {

    protected Paint paint;
    protected Paint shadowPaint;

    protected MarkDrawer imageDrawer;
    protected IndexLabelDrawer indexLabel;

    private ArgbColor backgroundColor;
    public ArgbColor strokeColor;

    protected int alpha = 77;
    protected int _index;
    protected Rect bounds;

    /** When this rect is not null, it is drawn instead of bounds. */
    protected Rect overrideBounds;
    protected Bitmap bitmap;
    protected Rect padding = new Rect();
    protected boolean isVisible = true;
    protected boolean filled;
    protected boolean pinned;

    public boolean forceDraw = false;
    /**
     * Package-private so ItemSlideAnimation can set it each frame and clear it in onStart; while
     * non-null, draw fills it with the background color.
     */
    Rect transitionRect ;

    protected SlideType bitmapType = SlideType.NORMAL;
    protected ThumbnailProvider bitmapProvider;
    private ArrayList<PageItem> children;
    /**
     * Not assigned here; it must be set before an ItemSlideAnimation runs on this item, because
     * onUpdate calls setSize on it.
     */
    public ItemOwner bitmapSize;

    public QualityLevel priority = QualityLevel.LOW;

    public PageItem(int index) {
        this._index = index;
        init();
    }

    public PageItem(int index, ThumbnailProvider bitmapProvider) {
        this._index = index;
        // Assigned before init so the MarkDrawer built there receives this provider; the
        // single-argument constructor passes null.
        this.bitmapProvider = bitmapProvider;
        init();
    }

    private void init() {
        children = new ArrayList<PageItem>();
        paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        backgroundColor = new ArgbColor(0xFFFFD203);
        strokeColor = new ArgbColor(0xFF8C919A);
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        // The shadow blur radius equals the list's left thumbnail padding, with a semi-transparent
        // black shadow.
        int shadowPad = SlideListConstants.thumbPadding.left;
        shadowPaint.setShadowLayer(shadowPad, 0, 0, 0x4C000000);
        indexLabel = new IndexLabelDrawer(this);
        imageDrawer = new MarkDrawer(this, bitmapProvider);
    }

    public final void setBitmapProvider(ThumbnailProvider provider) {
        bitmapProvider = provider;
    }

    public final Rect getPadding() {
        return padding;
    }

    public final boolean isFilled() {
        return filled;
    }


    public boolean isImageReady() {
        return imageDrawer.selected;
    }

    public final Rect getBounds() {
        return bounds;
    }

    public final Rect getOverrideBounds() {
        return overrideBounds;
    }

    public final ThumbnailProvider getBitmapProvider() {
        return bitmapProvider;
    }

    public final SlideType getBitmapType() {
        return bitmapType;
    }

    public final boolean isPinned() {
        return pinned;
    }

    public final int getAlpha() {
        return alpha;
    }

    public void draw(Canvas canvas) {
        if (canvas == null)
            return;
        // forceDraw lets a hidden item paint its fill and bitmap, but the number, marks and
        // children below still require isVisible.
        if (!forceDraw && !isVisible) {
            return;
        }
        // draw needs a non-null bitmapProvider and bounds, because both are used here without
        // checks.
        bitmap = bitmapProvider.getThumbnail(_index, SlideType.NORMAL);

        if (filled) {
            //draw background
            paint.setColor(backgroundColor.getColor());
            canvas.drawRect(this.bounds, paint);
        }
        // Painted after the fill and before the bitmap, so the bitmap sits on top of the growing
        // frame.
        if(transitionRect != null) {
            paint.setColor(backgroundColor.getColor());
            canvas.drawRect(transitionRect, paint);
        }

        Rect rectToDraw = this.bounds;

        if (overrideBounds != null) {
            rectToDraw = overrideBounds;
        }

        // When no normal thumbnail is available, the provider's DEFAULTBMP image is used; if that
        // is null too, no bitmap or shadow is drawn.
        if (bitmap == null)
            bitmap = bitmapProvider.getThumbnail(_index, SlideType.DEFAULTBMP);

        if (bitmap != null) {
            // E.g. bounds (0,0,200,150) with 10 padding on each side give (10,10,190,140).
            Rect regionLoaded = new Rect(rectToDraw.left + padding.left,
                    rectToDraw.top + padding.top,
                    rectToDraw.right - padding.right,
                    rectToDraw.bottom - padding.bottom
            );
            // Padding larger than the rect would give a negative size, so an empty rect is drawn
            // instead.
            if (regionLoaded.width() < 0 || regionLoaded.height() < 0)
                regionLoaded = new Rect();
            if (!filled) {
                //draw shadow
                canvas.drawRect(regionLoaded, shadowPaint);
            }
            //draw bitmap

            canvas.drawBitmap(bitmap, null, regionLoaded, paint);

        }

        //draw slide index number
        if (isVisible) {
            if (indexLabel != null) {
                IndexLabelDrawer label = indexLabel;
                if (canvas != null && label.isVisible) {
                    label.text = "" + (label.owner._index + 1);
                    // Filled items use textPaint and the main colors, others use fallbackPaint and
                    // the fallback colors; each of the fill, stroke and text is drawn only when
                    // its color is set.
                    if (label.owner.filled) {
                        // Text size is one fifth of the bounds height in integer division, e.g.
                        // 150 gives 30 and 149 gives 29.
                        label.textPaint.setTextSize(label.owner.bounds.height() / 5);
                        label.textPosition = label.measureText(label.text, label.textPaint);
                        if (label.fillColor != null) {
                            label.textPaint.setColor(label.fillColor.getColor());
                            label.textPaint.setStyle(Paint.Style.FILL);
                            canvas.drawRect(label.textBounds, label.textPaint);
                        }
                        if (label.strokeColor != null) {
                            label.textPaint.setColor(label.strokeColor.getColor());
                            label.textPaint.setStyle(Paint.Style.STROKE);
                            canvas.drawRect(label.textBounds, label.textPaint);
                        }
                        if (label.textColor != null) {
                            label.textPaint.setStyle(Paint.Style.FILL);
                            label.textPaint.setColor(label.textColor.getColor());
                            canvas.drawText(label.text, label.textPosition.x, label.textPosition.y, label.textPaint);
                        }
                    } else {
                        label.fallbackPaint.setTextSize(label.owner.bounds.height() / 5);
                        label.textPosition = label.measureText(label.text, label.fallbackPaint);
                        if (label.fallbackFillColor != null) {
                            label.fallbackPaint.setColor(label.fallbackFillColor.getColor());
                            label.fallbackPaint.setStyle(Paint.Style.FILL);
                            canvas.drawRect(label.textBounds, label.fallbackPaint);
                        }
                        if (label.fallbackStrokeColor != null) {
                            label.fallbackPaint.setColor(label.fallbackStrokeColor.getColor());
                            label.fallbackPaint.setStyle(Paint.Style.STROKE);
                            canvas.drawRect(label.textBounds, label.fallbackPaint);
                        }
                        if (label.fallbackTextColor != null) {
                            label.fallbackPaint.setStyle(Paint.Style.FILL);
                            label.fallbackPaint.setColor(label.fallbackTextColor.getColor());
                            canvas.drawText(label.text, label.textPosition.x, label.textPosition.y, label.fallbackPaint);
                        }
                    }
                }
            }
            if( imageDrawer != null) {
                imageDrawer.draw(canvas);
            }
            // Children are drawn after this item's own content, so they appear over it.
            for(int i = 0; i < children.size(); ++i) {
                children.get(i).draw(canvas);
            }
        }
    }

    public final void setBounds(Rect value) {
        this.bounds = value;
    }

    public final void setOverrideBounds(Rect value) {
        this.overrideBounds = value;
    }

    public final int getIndex() {
        return _index;
    }

    public void setIndexLabelVisible(boolean visible) {
        if (indexLabel != null) {
            indexLabel.isVisible = visible;
        }
    }

    public void setImageVisible(boolean visible) {
        imageDrawer.visible = visible;
    }

    public void setImageReady(boolean value) {
        imageDrawer.selected = value;
    }

    public final void setFilled(boolean filled) {
        this.filled = filled;
    }

    public final void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public final void setIndex(int index) {
        this._index = index;
    }

    public final void setPadding(Rect padding) {
        this.padding = padding;
    }

    public final void setVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

}
