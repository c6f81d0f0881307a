/*
 * Draws one slide thumbnail: the slide bitmap inset by padding, an optional four-sided border, a
 * slide-number badge and a centred selection mark. draw asks the provider for the bitmap on every
 * call and falls back to a default bitmap. It uses override bounds instead of the normal bounds
 * when they are set. The badge comes from the attached NumberLabel and the mark from the
 * MarkDrawer made in the constructor. The setters here only flip flags that those two objects read
 * during draw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

public final class SlideThumbDrawable extends PageItem {
    /**
     * The fallback colour and width draw the border when filled is false; a width of 0 means no
     * border.
     */
    public int fallbackStrokeColor;
    /**
     * Colour and width of the border drawn when filled is true.
     */
    public int strokeColor2;
    public int fallbackStrokeWidth;
    public int strokeWidth;
    protected MarkDrawer markDrawer;
    protected NumberLabel numberLabel;

    private Rect imageRect = new Rect();
    private Rect leftEdgeRect = new Rect();
    private Rect rightEdgeRect = new Rect();
    private Rect topEdgeRect = new Rect();
    private Rect bottomEdgeRect = new Rect();

    boolean selected;

    public SlideThumbDrawable(int index, ThumbnailProvider bitmapProvider) {
        super(index, bitmapProvider);
        this.markDrawer = new MarkDrawer(this, bitmapProvider);
    }

    public final void setNumberLabel(NumberLabel label) {
        this.numberLabel = label;
    }

    public final NumberLabel getNumberLabel() {
        return this.numberLabel;
    }

    /**
     * Reports and sets the mark drawer's selected flag, which decides whether draw fetches and
     * paints the selection mark.
     */
    @Override
    public final boolean isImageReady() {
        return this.markDrawer.selected;
    }

    @Override
    public final void setImageReady(boolean selected) {
        this.markDrawer.selected = selected;
    }

    @Override
    public final void draw(Canvas canvas) {
        if (canvas != null && isVisible) {
            bitmap = bitmapProvider.getThumbnail(_index, SlideType.NORMAL);
            Rect bounds = this.bounds;
            if (overrideBounds != null) {
                bounds = overrideBounds;
            }

            // If both the normal and the default bitmap are null, no image or border is drawn, but
            // the badge and mark still are.
            if (bitmap == null) {
                bitmap = bitmapProvider.getThumbnail(_index, SlideType.DEFAULTBMP);
            }

            if (bitmap != null) {
                if (pinned) {
                    paint.setAlpha(alpha);
                }

                // Example: bounds (0,0,100,80) with padding 4 on each side give imageRect
                // (4,4,96,76); the null source rect scales the whole bitmap into it.
                imageRect.left = bounds.left + padding.left;
                imageRect.top = bounds.top + padding.top;
                imageRect.right = bounds.right - padding.right;
                imageRect.bottom = bounds.bottom - padding.bottom;
                canvas.drawBitmap(bitmap, (Rect)null, imageRect, paint);
                if (filled) {
                    // setColor also replaces the alpha, so a pinned item's alpha is applied again
                    // after it.
                    paint.setColor(strokeColor2);
                    if (pinned) {
                        paint.setAlpha(alpha);
                    }

                    // Four strips along the inside of the edges, each strokeWidth thick. Example:
                    // bounds (0,0,100,80) and width 3 give left (0,0,3,80), right (97,0,100,80),
                    // top (0,0,100,3) and bottom (0,77,100,80); the corners are painted twice.
                    leftEdgeRect.left = bounds.left;
                    leftEdgeRect.top = bounds.top;
                    leftEdgeRect.right = bounds.left + strokeWidth;
                    leftEdgeRect.bottom = bounds.bottom;
                    rightEdgeRect.left = bounds.right - strokeWidth;
                    rightEdgeRect.top = bounds.top;
                    rightEdgeRect.right = bounds.right;
                    rightEdgeRect.bottom = bounds.bottom;
                    topEdgeRect.left = bounds.left;
                    topEdgeRect.top = bounds.top;
                    topEdgeRect.right = bounds.right;
                    topEdgeRect.bottom = bounds.top + strokeWidth;
                    bottomEdgeRect.left = bounds.left;
                    bottomEdgeRect.top = bounds.bottom - strokeWidth;
                    bottomEdgeRect.right = bounds.right;
                    bottomEdgeRect.bottom = bounds.bottom;
                    canvas.drawRect(leftEdgeRect, paint);
                    canvas.drawRect(rightEdgeRect, paint);
                    canvas.drawRect(topEdgeRect, paint);
                    canvas.drawRect(bottomEdgeRect, paint);
                } else if (fallbackStrokeWidth > 0) {
                    paint.setColor(fallbackStrokeColor);
                    if (pinned) {
                        paint.setAlpha(alpha);
                    }

                    leftEdgeRect.left = bounds.left;
                    leftEdgeRect.top = bounds.top;
                    leftEdgeRect.right = bounds.left + fallbackStrokeWidth;
                    leftEdgeRect.bottom = bounds.bottom;
                    rightEdgeRect.left = bounds.right - fallbackStrokeWidth;
                    rightEdgeRect.top = bounds.top;
                    rightEdgeRect.right = bounds.right;
                    rightEdgeRect.bottom = bounds.bottom;
                    topEdgeRect.left = bounds.left;
                    topEdgeRect.top = bounds.top;
                    topEdgeRect.right = bounds.right;
                    topEdgeRect.bottom = bounds.top + fallbackStrokeWidth;
                    bottomEdgeRect.left = bounds.left;
                    bottomEdgeRect.top = bounds.bottom - fallbackStrokeWidth;
                    bottomEdgeRect.right = bounds.right;
                    bottomEdgeRect.bottom = bounds.bottom;
                    canvas.drawRect(leftEdgeRect, paint);
                    canvas.drawRect(rightEdgeRect, paint);
                    canvas.drawRect(topEdgeRect, paint);
                    canvas.drawRect(bottomEdgeRect, paint);
                }

                // Restores full opacity so the next use of this paint is not faded.
                paint.setAlpha(255);
            }

            if (isVisible) {
                if (this.numberLabel != null) {
                    // slide number badge in the bottom-right corner
                    NumberLabel label = this.numberLabel;
                    if (canvas != null && label.isVisible) {
                        // The badge takes the highlight colour when its item is highlighted or
                        // selected, else the normal colour.
                        if (!label.item.isHighlighted() && !label.item.selected) {
                            label.paint.setColor(label.normalColor);
                        } else {
                            label.paint.setColor(label.highlightColor);
                        }

                        Rect itemRect;
                        if (label.item.getOverrideBounds() == null) {
                            itemRect = label.item.getBounds();
                        } else {
                            itemRect = label.item.getOverrideBounds();
                        }

                        // A labelWidth by labelHeight box pinned to the item's bottom-right
                        // corner; for example, item (0,0,100,80) with a 30x20 label gives
                        // (70,60,100,80).
                        Rect labelRect = new Rect(itemRect.right - label.labelWidth, itemRect.bottom - label.labelHeight, itemRect.right, itemRect.bottom);
                        if (label.item.isPinned()) {
                            label.paint.setAlpha(label.item.getAlpha());
                        }

                        canvas.drawRect(labelRect, label.paint);
                        String text = String.valueOf(label.item.getIndex() + 1);
                        // Text size is picked by digit count and clamped to the last entry: with
                        // three sizes, "7" uses index 0 and "1234" uses index 2.
                        int sizeIndex = text.length() - 1;
                        sizeIndex = sizeIndex >= label.textSizes.length ? label.textSizes.length - 1 : sizeIndex;
                        label.paint.setTextSize(label.textSizes[sizeIndex]);
                        PointF offset = new PointF();
                        Paint.FontMetrics fontMetrics = label.paint.getFontMetrics();
                        int textHeight = (int) (fontMetrics.descent - fontMetrics.ascent);
                        int textWidth = (int) NumberLabel.measureText(label.paint, text);
                        // Centres the text: x is half the spare width, using integer division, and
                        // the baseline sits the descent plus half the spare height above the
                        // bottom. Example: labelWidth 30 and text width 14 give an x offset of 8.
                        offset.x = (label.labelWidth - textWidth) / 2;
                        offset.y = -fontMetrics.descent - (label.labelHeight - textHeight) / 2;
                        label.paint.setColor(label.textColor);
                        if (label.item.isPinned()) {
                            label.paint.setAlpha(label.item.getAlpha());
                        }

                        canvas.drawText(text, labelRect.left + offset.x, labelRect.bottom + offset.y, label.paint);
                        label.paint.setAlpha(255);
                    }
                }

                if (this.markDrawer != null) {
                    // selection mark centred on the thumbnail
                    MarkDrawer marker = this.markDrawer;
                    if (canvas != null && marker.visible) {
                        if (marker.selected) {
                            // The mark bitmap is requested in MULTIPLE mode keyed by
                            // SlideListConstants.thumbnailMode, not this slide's index; an
                            // unselected mark is cleared so nothing is drawn.
                            marker.bitmap = marker.bitmapProvider.getThumbnail(SlideListConstants.thumbnailMode, SlideType.MULTIPLE);
                        } else {
                            marker.bitmap = null;
                        }

                        if (marker.bitmap != null) {
                            Rect itemRect = marker.item.getBounds();
                            // A square a quarter of the item's width, centred in its normal bounds
                            // (override bounds are ignored). Example: item (0,0,100,80) gives size
                            // 25 and rect (37,27,62,52).
                            int size = itemRect.width() / 4;
                            int left = itemRect.left + (itemRect.width() - size) / 2;
                            int top = (itemRect.height() - size) / 2 + itemRect.top;
                            marker.markRect.left = left;
                            marker.markRect.top = top;
                            marker.markRect.right = left + size;
                            marker.markRect.bottom = top + size;
                            canvas.drawBitmap(marker.bitmap, (Rect)null, marker.markRect, marker.paint);
                        }
                    }
                }

            }
        }
    }

    @Override
    public final void setIndexLabelVisible(boolean visible) {
        // Does nothing when no label is attached.
        if (numberLabel != null) {
            numberLabel.isVisible = visible;
        }

    }

    @Override
    public final void setImageVisible(boolean visible) {
        // Controls whether the mark is drawn at all, separately from selection.
        markDrawer.visible = visible;
    }
}
