package jp.velberia.officekdrive.writer.shell.command.edittoolbar;


import unnamed.CommandManager;
import unnamed.ViewWrapper;

/** Saves the document under a name and format the user picks. */
public final class SaveAsCommand extends CommandManager.Command {
    @Override
    public void execute(ViewWrapper item) {
        writer.saveDocument(true, false);
    }

    @Override
    public void update(ViewWrapper item) {
        item.setEnabled(writer.isEditable());
    }
}
