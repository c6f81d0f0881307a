package unnamed;

import java.util.HashSet;

import cn.norvavio.moffice.writer.view.editor.TextEditor;

/**
 * The on-page tools of the writer's editor, by number: 2 the indent and spacing handles of the
 * paragraph at the caret, 3 find. A tool that is on is in its state; a tool runs only on a loaded
 * document, and every tool but find only where the document may be edited.
 */
public final class ParagraphIndents {
    public static final int INDENTS = 2;
    public static final int FIND = 3;

    private final TextEditor editor;
    private final HashSet<Integer> active = new HashSet<Integer>();

    public ParagraphIndents(TextEditor editor) {
        this.editor = editor;
    }

    public boolean canExecute(int tool) {
        TextDocument document = editor.getDocument();
        if (document == null || document.isLoading()) {
            return false;
        }
        return tool == FIND || (document.isEditable() && !editor.isReadMode());
    }

    public boolean isInState(int tool) {
        return active.contains(tool);
    }

    /** The touch target of the tool's handles on the page; this editor draws no tool handles, so none has one. */
    public TouchTarget getItem(int tool) {
        return null;
    }

    /** Turns tool off when on, else on where it can run. */
    public void toggle(int tool) {
        if (!active.remove(tool) && canExecute(tool)) {
            active.add(tool);
        }
        editor.invalidate();
    }
}
