package unnamed;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

/**
 * The page number of a page item, drawn by PageItem.draw in a box at the item's bottom-left
 * corner: dark text on the item's own fill when it is filled, white on grey otherwise.
 */
public final class IndexLabelDrawer {
    final PageItem owner;
    boolean isVisible = true;
    String text = "";
    final Paint textPaint = new Paint();
    final Paint fallbackPaint = new Paint();
    final Rect textBounds = new Rect();
    PointF textPosition = new PointF();

    ArgbColor fillColor;
    ArgbColor strokeColor;
    ArgbColor textColor = new ArgbColor(0xFF000000);
    ArgbColor fallbackFillColor = new ArgbColor(0xFF8C919A);
    ArgbColor fallbackStrokeColor;
    ArgbColor fallbackTextColor = new ArgbColor(0xFFFFFFFF);

    public IndexLabelDrawer(PageItem owner) {
        this.owner = owner;
        textPaint.setAntiAlias(true);
        fallbackPaint.setAntiAlias(true);
    }

    /**
     * Sets textBounds to the box the text needs, with a margin of a quarter of the text size,
     * at the owner's bottom-left corner, and returns where the text's baseline starts.
     */
    final PointF measureText(String text, Paint paint) {
        Rect bounds = owner.getBounds();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int margin = (int) (paint.getTextSize() / 4);
        int width = (int) Math.ceil(paint.measureText(text)) + 2 * margin;
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + 2 * margin;
        textBounds.set(bounds.left, bounds.bottom - height, bounds.left + width, bounds.bottom);
        return new PointF(textBounds.left + margin, textBounds.bottom - margin - metrics.descent);
    }
}
