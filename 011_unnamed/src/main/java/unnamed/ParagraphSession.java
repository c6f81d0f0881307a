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
    }

    /** The word and character counts of the selected text. */
    public final class Statistics {
        public int getValue(StatisticType type) {
            return type.count(getText());
        }
    }

    private final TextEditor editor;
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

    @Override
    public String getText() {
        // Marks the layout does not show stand as zero-width spaces; they are no text.
        return editor.getTextLayout().getText(getStart(), getEnd()).replace("\u200b", "");
    }

    /** Text is all the editor selects; with no document there is nothing. */
    @Override
    public SelectionType getSelectionType() {
        return editor.getDocument() == null ? SelectionType.NONE : SelectionType.NORMAL;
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
        document.getBody().delete(cutStart, cutEnd);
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

    public Statistics getStatistics() {
        return new Statistics();
    }
}
