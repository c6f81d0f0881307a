package unnamed;

import android.util.SparseArray;

import jp.velberia.officekdrive.writer.Writer;
import jp.velberia.officekdrive.writer.view.TextEditor;

/**
 * The second writer screen's commands by the id of the button or menu item that runs them:
 * execute runs the one registered for an item, update lets it set the item's state.
 */
public final class CommandManager {

    /** A command of the second writer screen, acting on its writer. */
    public abstract static class Command {
        protected Writer writer;

        public abstract void execute(ViewWrapper item);

        public void update(ViewWrapper item) {
        }

        protected final TextEditor getEditor() {
            return writer.getTextEditor();
        }

        /** The selection, or for a caret the word around it, as {start, end}; paragraphs widen it to theirs. */
        protected final int[] span(boolean paragraphs) {
            String text = getEditor().getDocument().getBody().getText();
            int start = Math.min(getEditor().getSelection().getStart(), text.length());
            int end = Math.min(getEditor().getSelection().getEnd(), text.length());
            if (paragraphs) {
                while (start > 0 && "\r\n\f".indexOf(text.charAt(start - 1)) < 0) {
                    start--;
                }
                while (end < text.length() && "\r\n\f".indexOf(text.charAt(end)) < 0) {
                    end++;
                }
                // The end mark carries the paragraph's format too.
                if (end < text.length()) {
                    end++;
                }
            } else if (start == end) {
                while (start > 0 && Character.isLetterOrDigit(text.charAt(start - 1))) {
                    start--;
                }
                while (end < text.length() && Character.isLetterOrDigit(text.charAt(end))) {
                    end++;
                }
            }
            return new int[] { start, end };
        }

        /** The format value that the characters acted on share, or null when they differ. */
        protected final Object getFormat(int attribute, boolean paragraphs) {
            int[] span = span(paragraphs);
            return getEditor().getDocument().getBody().getFormats().get(span[0], span[1], attribute);
        }

        /** Gives the characters acted on the format value, and lays them out again. */
        protected final void setFormat(int attribute, Object value, boolean paragraphs) {
            if (!canEdit()) {
                return;
            }
            int[] span = span(paragraphs);
            if (span[1] > span[0]) {
                getEditor().getDocument().getBody().setFormat(span[0], span[1], attribute, value);
                getEditor().getLayoutManager().reload();
            }
        }

        /** Whether the document is loaded and may be changed now. */
        protected final boolean canEdit() {
            TextEditor editor = getEditor();
            return editor != null && writer.isEditable() && editor.getDocument().getBody() != null
                    && editor.getDocument().isEditable() && !writer.isReadModeActive();
        }
    }

    private final Writer writer;
    private final SparseArray<Command> commands = new SparseArray<Command>();

    public CommandManager(Writer writer) {
        this.writer = writer;
    }

    public void register(int id, Command command) {
        command.writer = writer;
        commands.put(id, command);
    }

    public Command get(int id) {
        return commands.get(id);
    }

    public boolean execute(ViewWrapper item) {
        Command command = commands.get(item.getId());
        if (command == null) {
            return false;
        }
        command.execute(item);
        return true;
    }

    public void update(ViewWrapper item) {
        Command command = commands.get(item.getId());
        if (command != null) {
            command.update(item);
        }
    }
}
