package unnamed;

import cn.norvavio.moffice.writer.view.editor.TextEditor;

/**
 * Keeps the writer's caret in sight: it tells where the caret is drawn, whether the view shows
 * it, and scrolls the view to it. Its caret scroller holds a scroll that waits for the next
 * layout.
 */
public final class CaretController {
    public final TextEditor editor;
    /** Set while a scroll to the caret waits; whoever takes the caret in hand clears it. */
    public boolean pendingFlag;
    private PendingCaretScroller caretScroller;

    public CaretController(TextEditor editor) {
        this.editor = editor;
    }

    /** While typing, the view follows the caret; while reading, the caret comes to the view. */
    public boolean prefersCaretScroll() {
        return editor.isInputActive();
    }

    /** The caret's place and height in content pixels, or in view pixels, or null with nothing laid out. */
    public CaretBounds getCaretBounds(boolean inContent) {
        CaretBounds bounds = editor.getActiveWriter().getCaretRect();
        if (bounds == null || inContent) {
            return bounds;
        }
        return new CaretBounds(bounds.getX() - editor.getDocScrollX(), bounds.getY() - editor.getDocScrollY(), bounds.getHeight());
    }

    /**
     * Whether the caret at bounds (content pixels) shows below the editor's top inset; a caret
     * with no place in the text (line or column below 0) does not.
     */
    public boolean isCaretVisible(CaretBounds bounds, int line, int column) {
        if (line < 0 || column < 0) {
            return false;
        }
        int top = editor.getDocScrollY() + editor.getTopInset();
        int left = editor.getDocScrollX();
        return bounds.getY() >= top && bounds.getY() + bounds.getHeight() <= editor.getDocScrollY() + editor.getHeight()
                && bounds.getX() >= left && bounds.getX() <= left + editor.getWidth();
    }

    /** Scrolls the least that brings the caret, margin pixels clear of the edges, into view. */
    public void scrollToCaret(int x, int y, int height, boolean animate, int margin) {
        int top = editor.getDocScrollY() + editor.getTopInset();
        int bottom = editor.getDocScrollY() + editor.getHeight();
        int dy = 0;
        if (y - margin < top) {
            dy = y - margin - top;
        } else if (y + height + margin > bottom) {
            dy = y + height + margin - bottom;
        }
        int left = editor.getDocScrollX();
        int dx = 0;
        if (x < left) {
            dx = x - left;
        } else if (x > left + editor.getWidth()) {
            dx = x - left - editor.getWidth();
        }
        if (dx != 0 || dy != 0) {
            if (animate) {
                // A page turn scrolls smoothly.
                editor.getPageTurner().setPageChanging(true);
            }
            editor.scrollBy(dx, dy);
        }
    }

    public PendingCaretScroller getCaretScroller() {
        if (caretScroller == null) {
            caretScroller = new PendingCaretScroller(editor);
        }
        return caretScroller;
    }
}
