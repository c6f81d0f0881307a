package unnamed;

import android.util.SparseArray;

import cn.norvavio.moffice.writer.Writer;

/**
 * The writer's toolbar and menu commands, each registered under the id of the item that runs it.
 * execute runs the command of a tapped item; a numbered message goes on to the writer.
 */
public final class CommandCenter {
    private final Writer writer;
    private final SparseArray<WriterCommand> commands = new SparseArray<>();

    public CommandCenter(Writer writer) {
        this.writer = writer;
    }

    /** A command made before its writer existed is pointed at this one. */
    public final void register(int id, WriterCommand command) {
        command.writer = this.writer;
        this.commands.put(id, command);
    }

    /** Runs the item's command; a disabled item or one with no command does nothing. */
    public final boolean execute(ViewWrapper item) {
        WriterCommand command = this.commands.get(item.getId());
        if (command == null || !item.isEnabled()) {
            return false;
        }
        command.execute(item);
        return true;
    }

    /**
     * Lets each command bring the item on screen that runs it up to date; before a document is
     * open there is nothing to show, and the commands read the document.
     */
    public final void updateAll() {
        if (this.writer.getDocument() == null) {
            return;
        }
        for (int i = 0; i < this.commands.size(); i++) {
            android.view.View view = this.writer.findViewById(this.commands.keyAt(i));
            if (view != null) {
                this.commands.valueAt(i).update(new ViewWrapperImpl(view));
            }
        }
    }

    public final boolean execute(int id, Object arg, Object[] args) {
        return this.writer.handleCommand(id, arg, args);
    }
}
