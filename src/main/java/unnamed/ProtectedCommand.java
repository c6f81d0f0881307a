package unnamed;

/**
 * A command of a protected part of a document: it runs the command it wraps, and records whether
 * running it leaves the document modified.
 */
public final class ProtectedCommand extends AbstractCommand {
    private final UndoableCommand command;
    public boolean modified;

    public ProtectedCommand(UndoableCommand command) {
        this.command = command;
    }

    @Override
    public final void execute() {
        command.execute();
    }

    @Override
    public final void undo() {
        command.undo();
    }
}
