package unnamed;

import cn.norvavio.moffice.writer.view.editor.TextEditor;

/**
 * The text editor that writes into the open document, as the commands reach it: it answers
 * message 327686 with itself while the editor holds a loaded document.
 */
public final class ActiveWriterHolder implements CommandSink {
    public final TextEditor editor;

    public ActiveWriterHolder(TextEditor editor) {
        this.editor = editor;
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
