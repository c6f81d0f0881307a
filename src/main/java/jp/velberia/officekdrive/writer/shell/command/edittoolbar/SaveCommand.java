package jp.velberia.officekdrive.writer.shell.command.edittoolbar;


import unnamed.CommandManager;
import unnamed.ViewWrapper;

/** Saves the document where it stands; a new one is saved as. */
public final class SaveCommand extends CommandManager.Command {
    @Override
    public void execute(ViewWrapper item) {
        writer.saveDocument(false, false);
    }

    @Override
    public void update(ViewWrapper item) {
        item.setEnabled(writer.isEditable() && (writer.hasUnsavedChanges() || writer.isNewDocument()));
    }
}
