package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.util.ArrayList;

import cn.norvavio.moffice.writer.view.editor.TextEditor;

/**
 * The selection of a writer's text editor, kept in step with the editor's layout. The editor
 * shows the document's body only, so a selection is never in a header, a footer or a text box.
 * Listeners hear of each refresh that finds the selection moved.
 */
public class ParagraphSession implements IParagraphSession {

    public interface Listener {
        /** The selection changed; a share panel enables its send button by it. */
        void updateSendButtonState();
    }

    /** A span of body positions, end exclusive. */
    public static final class Range {
        private final int start;
        private final int end;

        Range(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }

        /** The spans that make up the selection: a body selection is one span. */
        public java.util.stream.Stream<Range> getRanges() {
            return java.util.stream.Stream.of(this);
        }
    }

    /** The word and character counts of the selected text. */
    public final class Statistics {
        public int getValue(StatisticType type) {
            return type.count(getText());
        }
    }

    private final TextEditor editor;
    private ShapeContext shapeContext;
    private final ArrayList<Listener> listeners = new ArrayList<Listener>();
    private int start;
    private int end;

    public ParagraphSession(TextEditor editor) {
        this.editor = editor;
    }

    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void refresh() {
        TextLayout layout = editor.getTextLayout();
        int newStart = layout.getSelectionStart();
        int newEnd = layout.getSelectionEnd();
        if (newStart != start || newEnd != end) {
            start = newStart;
            end = newEnd;
            for (Listener listener : new ArrayList<Listener>(listeners)) {
                listener.updateSendButtonState();
            }
        }
    }

    @Override
    public int getStart() {
        refresh();
        return start;
    }

    @Override
    public int getEnd() {
        refresh();
        return end;
    }

    @Override
    public boolean hasSelection() {
        return getEnd() > getStart();
    }

    /** A caret, with no text selected. */
    public boolean isEmpty() {
        return !hasSelection();
    }

    /** The selection stands within a loaded body. */
    public boolean isValid() {
        Story body = getBody();
        return body != null && getEnd() <= body.getLength();
    }

    @Override
    public String getText() {
        // Marks the layout does not show stand as zero-width spaces; they are no text, but a
        // paragraph's end is, as the body holds it.
        int start = getStart();
        String shown = editor.getTextLayout().getText(start, getEnd());
        String body = getBody() == null ? "" : getBody().getText();
        StringBuilder text = new StringBuilder(shown.length());
        for (int i = 0; i < shown.length(); i++) {
            boolean paragraphEnd = start + i < body.length() && body.charAt(start + i) == '\r';
            if (paragraphEnd || shown.charAt(i) != '\u200b') {
                text.append(paragraphEnd ? '\r' : shown.charAt(i));
            }
        }
        return text.toString();
    }

    /** Text, or the body's floating shapes that are selected; with no document there is nothing. */
    @Override
    public SelectionType getSelectionType() {
        if (editor.getDocument() == null) {
            return SelectionType.NONE;
        }
        return getShapeContext().isActive() ? SelectionType.SHAPE : SelectionType.NORMAL;
    }

    @Override
    public SelectionType getSelectionKind() {
        return getSelectionType();
    }

    @Override
    public void setEditing(boolean editing) {
        if (editing) {
            editor.startInput();
        } else {
            editor.stopInput();
        }
    }

    @Override
    public boolean isInHeaderFooter() {
        return false;
    }

    /** The caret stays where the selection began; the editor is laid out again after. */
    @Override
    public void cut() {
        int cutStart = getStart();
        int cutEnd = getEnd();
        TextDocument document = editor.getDocument();
        if (cutEnd <= cutStart || document == null || document.getBody() == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) editor.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, getText()));
        // One step that Undo takes out, and an edit that the document is saved for.
        document.beginEdit(false);
        try {
            document.getBody().delete(cutStart, TextEditor.deleteAcrossTable(document.getBody(), cutStart, cutEnd));
        } finally {
            document.endEdit("cut", false);
        }
        editor.getTextLayout().reload();
        editor.getTextLayout().select(document.getBody(), cutStart, cutStart);
    }

    public boolean isInTextBox() {
        return false;
    }

    public boolean isInSpecialRange() {
        return false;
    }

    public Range getRange() {
        return new Range(getStart(), getEnd());
    }

    /** The number of the section that holds the selection's start: the page breaks before it. */
    public int getSectionIndex() {
        TextDocument document = editor.getDocument();
        if (document == null || document.getBody() == null) {
            return 0;
        }
        String body = document.getBody().getText();
        int index = 0;
        for (int i = Math.min(getStart(), body.length()) - 1; i >= 0; i--) {
            if (body.charAt(i) == '\f') {
                index++;
            }
        }
        return index;
    }

    /**
     * How the selection stands to the body's tables: 0 outside any table, 1 over whole cells (it
     * holds a cell mark), 2 within one cell.
     */
    public int getSelectionMode() {
        TextDocument document = editor.getDocument();
        if (document == null || document.getBody() == null) {
            return 0;
        }
        TableHelper tables = document.getTableHelper();
        if (tables.findTable(getStart()) == null && tables.findTable(Math.max(getStart(), getEnd() - 1)) == null) {
            return 0;
        }
        return getText().indexOf(7) >= 0 ? 1 : 2;
    }

    public Statistics getStatistics() {
        return new Statistics();
    }
    /** Font sizes that grow and shrink step through; past either end they step by one or ten points. */
    private static final float[] FONT_SIZES = { 5f, 5.5f, 6.5f, 7.5f, 8f, 9f, 10f, 10.5f, 11f, 12f, 14f, 16f, 18f,
            20f, 22f, 24f, 26f, 28f, 36f, 48f, 72f };

    private Story getBody() {
        TextDocument document = editor.getDocument();
        return document == null ? null : document.getBody();
    }

    /** The span a character format acts on: the selection, or for a caret the word around it. */
    private int[] characterSpan() {
        int spanStart = getStart();
        int spanEnd = getEnd();
        Story body = getBody();
        if (spanEnd <= spanStart && body != null) {
            String text = body.getText();
            spanStart = Math.min(spanStart, text.length());
            spanEnd = spanStart;
            while (spanStart > 0 && Character.isLetterOrDigit(text.charAt(spanStart - 1))) {
                spanStart--;
            }
            while (spanEnd < text.length() && Character.isLetterOrDigit(text.charAt(spanEnd))) {
                spanEnd++;
            }
        }
        return new int[] { spanStart, spanEnd };
    }

    /** The whole paragraphs the selection touches, their end marks included. */
    private int[] paragraphSpan() {
        Story body = getBody();
        String text = body == null ? "" : body.getText();
        int spanStart = Math.min(getStart(), text.length());
        int spanEnd = Math.max(spanStart, Math.min(getEnd(), text.length()) - 1);
        while (spanStart > 0 && !isParagraphEnd(text.charAt(spanStart - 1))) {
            spanStart--;
        }
        while (spanEnd < text.length() && !isParagraphEnd(text.charAt(spanEnd))) {
            spanEnd++;
        }
        return new int[] { spanStart, Math.min(text.length(), spanEnd + 1) };
    }

    private static boolean isParagraphEnd(char c) {
        return c == '\r' || c == '\f';
    }

    private Object getFormat(int[] span, int attribute) {
        Story body = getBody();
        return body == null ? null : body.getFormats().get(span[0], span[1], attribute);
    }

    private void setFormat(int[] span, int attribute, Object value) {
        Story body = getBody();
        if (body != null && span[1] > span[0]) {
            body.setFormat(span[0], span[1], attribute, value);
            editor.getTextLayout().notifyDataSetChanged();
        }
    }

    public TextDocument getDocument() {
        return editor.getDocument();
    }

    /** The font size in points of the character before position (of the first one at the start). */
    public float getFontSizeAt(int position) {
        Object size = getFormat(new int[] { position, position }, StoryFormats.FONT_SIZE);
        return size == null ? 10.5f : (Float) size;
    }

    /** Sets a character attribute (StoryFormats) over the whole paragraphs the selection touches. */
    public void setParagraphsCharacterAttribute(int attribute, Object value) {
        setFormat(paragraphSpan(), attribute, value);
    }

    /** The value of a character attribute (StoryFormats) that the selection, or the word at the caret, shares; null when mixed. */
    public Object getCharacterAttribute(int attribute) {
        return getFormat(characterSpan(), attribute);
    }

    public void setCharacterAttribute(int attribute, Object value) {
        setFormat(characterSpan(), attribute, value);
    }

    @Override
    public ICharacterFormat getCharacterFormat() {
        return new ICharacterFormat() {
            @Override
            public String getName() {
                return (String) getFormat(characterSpan(), StoryFormats.FONT_NAME);
            }

            @Override
            public Float getFontSize() {
                return (Float) getFormat(characterSpan(), StoryFormats.FONT_SIZE);
            }

            @Override
            public Boolean getBold() {
                return (Boolean) getFormat(characterSpan(), StoryFormats.BOLD);
            }

            @Override
            public void setBold(boolean bold) {
                setFormat(characterSpan(), StoryFormats.BOLD, bold);
            }

            @Override
            public Boolean getItalic() {
                return (Boolean) getFormat(characterSpan(), StoryFormats.ITALIC);
            }

            @Override
            public void setItalic(boolean italic) {
                setFormat(characterSpan(), StoryFormats.ITALIC, italic);
            }

            @Override
            public Boolean getUnderline() {
                return (Boolean) getFormat(characterSpan(), StoryFormats.UNDERLINE);
            }

            @Override
            public void setUnderline(boolean underline) {
                setFormat(characterSpan(), StoryFormats.UNDERLINE, underline);
            }

            /** A mixed size steps from the first character's size; with no document nothing changes. */
            private float currentSize() {
                int[] span = characterSpan();
                Object size = getFormat(new int[] { span[0], Math.min(span[0] + 1, span[1]) }, StoryFormats.FONT_SIZE);
                return size == null ? 0f : (Float) size;
            }

            @Override
            public void grow() {
                float size = currentSize();
                float next = Math.min(300f, size + 10f);
                for (float step : FONT_SIZES) {
                    if (step > size) {
                        next = step;
                        break;
                    }
                }
                setFormat(characterSpan(), StoryFormats.FONT_SIZE, next);
            }

            @Override
            public void shrink() {
                float size = currentSize();
                float next = Math.max(1f, size - 1f);
                float largest = FONT_SIZES[FONT_SIZES.length - 1];
                if (size > largest) {
                    next = Math.max(largest, size - 10f);
                } else {
                    for (int i = FONT_SIZES.length - 1; i >= 0; i--) {
                        if (FONT_SIZES[i] < size) {
                            next = FONT_SIZES[i];
                            break;
                        }
                    }
                }
                setFormat(characterSpan(), StoryFormats.FONT_SIZE, next);
            }
        };
    }

    @Override
    public IParagraphFormat getParagraphFormat() {
        return new IParagraphFormat() {
            @Override
            public Integer getAlignment() {
                return (Integer) getFormat(paragraphSpan(), StoryFormats.ALIGNMENT);
            }

            @Override
            public void setAlignment(int alignment) {
                setFormat(paragraphSpan(), StoryFormats.ALIGNMENT, alignment);
            }

            @Override
            public ReadingOrder getReadingOrder() {
                return (ReadingOrder) getFormat(paragraphSpan(), StoryFormats.READING_ORDER);
            }
        };
    }

    /** Turning a paragraph round mirrors a left or right alignment with it. */
    private void setReadingOrder(ReadingOrder order, int fromAlignment, int toAlignment) {
        int[] span = paragraphSpan();
        setFormat(span, StoryFormats.READING_ORDER, order);
        Object alignment = getFormat(span, StoryFormats.ALIGNMENT);
        if (alignment != null && (Integer) alignment == fromAlignment) {
            setFormat(span, StoryFormats.ALIGNMENT, toAlignment);
        }
    }

    @Override
    public void setRightToLeft() {
        setReadingOrder(ReadingOrder.wtReadingOrderRtl, 0, 2);
    }

    @Override
    public void setLeftToRight() {
        setReadingOrder(ReadingOrder.wtReadingOrderLtr, 2, 0);
    }

    /** Body text stands in no frame, so nothing wraps around it unless a shape is selected. */
    @Override
    public Frame getFrame() {
        return new Frame() {
            @Override
            public ShapeWrapType getWrapType() {
                ShapeContext context = getShapeContext();
                return context.isActive() ? context.shapeDoc.selection.get(0).getWrapType() : ShapeWrapType.None;
            }
        };
    }

    @Override
    public Frame getShapeProps() {
        return getFrame();
    }

    /** The body's floating shapes; made again when the editor opens another document. */
    @Override
    public ShapeContext getShapeContext() {
        TextDocument document = editor.getDocument();
        if (shapeContext == null || shapeContext.shapeDoc.getDocument() != document) {
            StoryShapes shapes = document == null || document.getBody() == null ? new StoryShapes() : document.getBody().getShapes();
            shapeContext = new ShapeContext(new ShapeDocument(document, shapes), this);
        }
        return shapeContext;
    }

    @Override
    public Story getCurrentDocument() {
        return getBody();
    }

    /** The story that edits go to: the body, all the editor shows. */
    public Story getActiveLayer() {
        return getBody();
    }

    /** The layout keeps no caret affinity at line ends, and a selection always moves both ends. */
    @Override
    public void select(Story story, int start, int end, boolean atLineEnd, boolean scroll, boolean extend) {
        select(story, start, end, atLineEnd, scroll);
    }

    public void select(Story story, int start, int end, boolean atLineEnd, boolean scroll) {
        editor.getTextLayout().select(story, start, end);
        refresh();
        if (scroll) {
            editor.ensureCursorVisible();
        }
        editor.invalidate();
    }

    @Override
    public void selectRange(Story story, int start, int end, boolean scroll) {
        select(story, start, end, false, scroll);
    }

    /** Turned off, a shape selection ends, and the text takes the selection again. */
    public void setSelectMode(boolean shapes) {
        if (!shapes && getShapeContext().isActive()) {
            getShapeContext().deactivate();
        }
    }

    /** Draws start to end of story again. */
    public void markRange(Story story, int start, int end) {
        editor.invalidate();
    }

    public void setCursor(Story story, int position) {
        select(story, position, position, false, false);
    }

    /** The document changed under the selection: it is read and laid out again. */
    public void onChanged() {
        editor.getTextLayout().reload();
        refresh();
        editor.invalidate();
    }
}
