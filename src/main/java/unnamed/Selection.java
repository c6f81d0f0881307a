package unnamed;

import java.util.ArrayList;

import jp.velberia.officekdrive.writer.view.TextEditor;

/**
 * The selection of the second writer screen's editor: a stretch of the program's body text (the
 * caret when empty) that the editor's text layout highlights, the shapes chosen with it, and what
 * it acts on (its paragraph, the field around it, a picture put at it).
 */
public final class Selection {

    /** The drawing objects chosen together, in the order they were chosen. */
    public static final class ShapeSelection {
        private final ArrayList<SelectedShape> shapes = new ArrayList<SelectedShape>();

        public void add(SelectedShape shape) {
            shapes.add(shape);
        }

        public void clear() {
            shapes.clear();
        }

        public int count() {
            return shapes.size();
        }

        public SelectedShape get(int index) {
            return shapes.get(index);
        }
    }

    /** The paragraph around the selection's start, from its first character to its end mark. */
    public static final class Paragraph {
        private final int start;
        private final int end;

        Paragraph(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }
    }

    private final TextEditor editor;
    private final ShapeSelection shapeSelection = new ShapeSelection();
    private int anchor;
    private int caret;
    private ObjectType objectType = ObjectType.TEXT;

    public Selection(TextEditor editor) {
        this.editor = editor;
    }

    private String bodyText() {
        TextDocument document = editor.getDocument();
        Story body = document == null ? null : document.getBody();
        return body == null ? "" : body.getText();
    }

    public int getStart() {
        return Math.min(anchor, caret);
    }

    public int getEnd() {
        return Math.max(anchor, caret);
    }

    public boolean hasSelection() {
        return anchor != caret;
    }

    /**
     * Selects from start to end, kept inside the body; the editor repaints the old and the new
     * stretch, and scrolls to the caret when scroll is set.
     */
    public void select(int start, int end, boolean scroll) {
        int length = bodyText().length();
        int oldStart = getStart();
        int oldEnd = getEnd();
        anchor = Math.max(0, Math.min(start, length));
        caret = Math.max(0, Math.min(end, length));
        if (getStart() == oldStart && getEnd() == oldEnd) {
            if (scroll) {
                editor.scrollToCursor(caret, true);
            }
            return;
        }
        if (!hasSelection()) {
            objectType = ObjectType.TEXT;
        }
        LayoutManager layoutManager = editor.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.select(getStart(), getEnd());
            editor.invalidateRange(oldStart, oldEnd, getStart(), getEnd(), true);
        }
        editor.updateSelectionUi();
        if (scroll) {
            editor.scrollToCursor(caret, true);
        }
    }

    public void setSelection(int start, int end) {
        select(start, end, false);
    }

    /** Selects the characters a chosen shape stands on. */
    public void setRange(int start, int end) {
        select(start, end, false);
    }

    public void setArea(SelectionArea area) {
        select(area.getStart(), area.getEnd(), false);
    }

    /** Puts the caret back where the selection starts and shows it there. */
    public void refreshCaret() {
        editor.resetCaretRect();
        editor.invalidateCaret(getStart(), getStart(), true);
    }

    public ShapeSelection getShapeSelection() {
        return shapeSelection;
    }

    public ObjectType getObjectType() {
        return objectType;
    }

    public void setObjectType(ObjectType objectType) {
        this.objectType = objectType;
    }

    /** The fields around the selection's start; the innermost first. */
    public FieldRange getHyperlinkRange() {
        return FieldRange.at(bodyText(), getStart());
    }

    /** Reads the system clipboard, so that paste offers what was copied anywhere. */
    public void syncClipboard() {
        SelectionArea.syncClipboard(editor.getContext());
    }

    /**
     * The indents of the paragraph at the selection's start; the program's body keeps none of its
     * own, so its paragraphs stand at the page's margins.
     */
    public ParagraphFormat getParagraphFormat() {
        return new ParagraphFormat(0f, 0f, 0f);
    }

    public Paragraph getParagraph() {
        String text = bodyText();
        int start = Math.min(getStart(), text.length());
        int from = start;
        while (from > 0 && "\r\n\f".indexOf(text.charAt(from - 1)) < 0) {
            from--;
        }
        int to = start;
        while (to < text.length() && "\r\n\f".indexOf(text.charAt(to)) < 0) {
            to++;
        }
        return new Paragraph(from, Math.min(to + 1, text.length()));
    }

    /** The selected text, as the body holds it. */
    public String getText() {
        String text = bodyText();
        return text.substring(Math.min(getStart(), text.length()), Math.min(getEnd(), text.length()));
    }

    /**
     * Replaces the selection with text as one undoable step and puts the caret after it; false
     * when the document may not be changed now.
     */
    public boolean replace(CharSequence text) {
        TextDocument document = editor.getDocument();
        Story body = document == null ? null : document.getBody();
        if (body == null || !document.isEditable()) {
            return false;
        }
        int start = Math.min(getStart(), body.getLength());
        int end = Math.min(getEnd(), body.getLength());
        document.beginEdit(false);
        try {
            body.replace(start, end, text);
        } finally {
            document.endEdit("typing", false);
        }
        editor.getLayoutManager().reload();
        anchor = caret = start + text.length();
        editor.getLayoutManager().select(caret, caret);
        editor.updateSelectionUi();
        editor.invalidate();
        return true;
    }

    /**
     * Puts the picture at path at the selection. The program's writer body holds text and its
     * formats only (its own insert-picture message has no taker either), so every picture is
     * refused and the writer says so.
     */
    public boolean addPicture(String path) {
        return false;
    }
}
