package cn.norvavio.moffice.writer.view.editor;

/**
 * How the text editor shows its document: layout mode 0 lays the text out on pages, layout mode
 * 1 in one column as wide as the view; and the zoom. A change lays the editor out again.
 */
public class ViewSettings {
    private final TextEditor editor;
    private int layoutMode = 0;
    private float zoomScale = 1.0F;

    ViewSettings(TextEditor editor) {
        this.editor = editor;
    }

    public final int getLayoutMode() {
        return layoutMode;
    }

    public final void setLayoutMode(int layoutMode) {
        if (this.layoutMode != layoutMode) {
            this.layoutMode = layoutMode;
            editor.relayout();
        }
    }

    public final float getZoomScale() {
        return zoomScale;
    }

    final void setZoomScale(float zoomScale) {
        this.zoomScale = zoomScale;
    }
}
