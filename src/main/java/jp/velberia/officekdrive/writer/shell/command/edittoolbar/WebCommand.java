package jp.velberia.officekdrive.writer.shell.command.edittoolbar;


import unnamed.CommandManager;
import unnamed.ViewWrapper;

/** Switches between the page layout and the one-column layout as wide as the screen. */
public final class WebCommand extends CommandManager.Command {
    @Override
    public void execute(ViewWrapper item) {
        if (getEditor() != null) {
            getEditor().getZoomController().setLayoutMode(getEditor().getZoomController().getLayoutMode() == 0 ? 1 : 0);
            writer.updatePageSetButtons(getEditor().getZoomController().getLayoutMode() == 1);
        }
    }

    @Override
    public void update(ViewWrapper item) {
        item.setPressed(getEditor() != null && getEditor().getZoomController().getLayoutMode() == 1);
    }
}
