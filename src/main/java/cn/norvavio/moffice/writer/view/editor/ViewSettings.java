package cn.norvavio.moffice.writer.view.editor;

/**
 * How the text editor shows its document: layout mode 0 lays the text out on pages, layout mode
 * 1 in one column as wide as the view; and the zoom. A change lays the editor out again.
 */
public class ViewSettings {
    private final TextEditor editor;
    private int layoutMode = 0;
    private float zoomScale = 1.0F;
    /** View options by number, one bit each (5: revision marks shown, 12: revision commands locked). */
    private int options;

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

    /** Sets the zoom; with layoutNow the editor lays out again at once, else at its next layout. */
    public final void setZoom(float zoom, boolean layoutNow) {
        setZoomScale(zoom);
        if (layoutNow) {
            editor.relayout();
        }
    }

    /** Lays out at the zoom set and scrolls the anchor's text back to the top of the view. */
    public final void applyAnchor(unnamed.Anchor anchor) {
        editor.relayout();
        if (anchor != null) {
            editor.scrollToAnchor(anchor);
        }
    }

    public final int getMode() {
        return getLayoutMode();
    }

    public final float getZoom() {
        return getZoomScale();
    }

    public final boolean isOptionSet(int option) {
        return (options & (1 << option)) != 0;
    }

    public final void setOption(int option, boolean set) {
        int changed = set ? options | (1 << option) : options & ~(1 << option);
        if (changed != options) {
            options = changed;
            editor.invalidate();
        }
    }

    /** Editing: the open document takes edits. */
    public final boolean isEditMode() {
        return editor.getDocument() != null && editor.getDocument().isEditMode();
    }

    public final boolean isReadMode() {
        return editor.isReadMode();
    }
}
