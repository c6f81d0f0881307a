package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import jp.velberia.officekdrive.writer.view.TextEditor;

/**
 * Draws the editor's text, larger, into a magnifier's bitmap while a handle is dragged: the part
 * of the content that the bounds give, at a scale relative to the editor's zoom.
 */
public final class MagnifierRenderer {
    private final TextEditor editor;
    private boolean magnifying;
    private TextLayout layout;

    private MagnifierRenderer(TextEditor editor) {
        this.editor = editor;
    }

    public static MagnifierRenderer create(TextEditor editor) {
        return new MagnifierRenderer(editor);
    }

    /** Takes the editor's layout as it is now, laid out for the current zoom. */
    public void prepare() {
        layout = editor.getLayoutManager().getTextLayout();
    }

    public void setMagnifying(boolean magnifying) {
        this.magnifying = magnifying;
    }

    /**
     * Draws the content at scale (the zoom to show it at) into canvas; bounds is the part of the
     * content at that scale, in pixels.
     */
    public void drawMagnified(Canvas canvas, float scale, Rect bounds) {
        if (layout == null) {
            prepare();
        }
        float factor = scale / editor.getZoomController().getZoom();
        canvas.save();
        canvas.drawColor(Color.WHITE);
        canvas.translate(-bounds.left, -bounds.top);
        canvas.scale(factor, factor);
        layout.draw(canvas, (int) (bounds.top / factor), (int) Math.ceil(bounds.bottom / factor));
        canvas.restore();
    }

    public void draw(Canvas canvas, float scale, Rect bounds) {
        drawMagnified(canvas, scale, bounds);
    }
}
