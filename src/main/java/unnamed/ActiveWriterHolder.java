package unnamed;

import cn.norvavio.moffice.writer.view.editor.TextEditor;

/**
 * The text editor that writes into the open document, as the commands reach it: it answers
 * message 327686 with itself while the editor holds a loaded document.
 */
public final class ActiveWriterHolder implements CommandSink {
    public final TextEditor editor;
    /** The view over the document, which knows the first text it shows. */
    public final TextEditor viewport;

    public ActiveWriterHolder(TextEditor editor) {
        this.editor = editor;
        this.viewport = editor;
    }

    /** The part of the document that the editor shows, in content pixels. */
    public void copyBoundsInto(Bounds bounds) {
        bounds.set(editor.getScrollX(), editor.getScrollY(), editor.getScrollX() + editor.getWidth(),
                editor.getScrollY() + editor.getHeight());
    }

    /** The caret's place and height in content pixels, or null while nothing is laid out there. */
    public CaretBounds getCaretRect() {
        TextDocument document = editor.getDocument();
        if (document == null) {
            return null;
        }
        TextLayout layout = editor.getTextLayout();
        int caret = layout.getCursorPosition();
        PagePoint point = layout.getPointAt(document.getBody(), caret);
        return point == null ? null : new CaretBounds(point.getX(), point.getY(), layout.getLineHeightAt(caret));
    }

    /** The text at a point in content pixels, or null with no document, or off the text when strict. */
    public HitResult hitTest(int x, int y, HitOptions options) {
        TextDocument document = editor.getDocument();
        if (document == null) {
            return null;
        }
        TextLayout layout = editor.getTextLayout();
        if (options.strict && (x < 0 || y < 0 || x > layout.getContentWidth() || y > layout.getContentHeight())) {
            return null;
        }
        return new HitResult(ObjectType.TEXT, layout.getPositionAt(x, y), false, -1);
    }

    public TextEditor getWriter() {
        return editor;
    }

    @Override
    public boolean handleCommand(int id, Object arg, Object[] args) {
        if (id != 327686 || args == null || args.length == 0 || editor.getDocument() == null) {
            return false;
        }
        args[0] = this;
        return true;
    }
}
