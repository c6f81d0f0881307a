/*
 * Toolbar toggle for the comments pane, read and switched through the writer's balloon view.
 */
package jp.velberia.officekdrive.writer.shell.command.edittoolbar;


import unnamed.CommandManager;
import unnamed.ViewWrapper;

/** Shows the comments pane beside the text, or hides it. */
public final class BalloonCommand extends CommandManager.Command {
    @Override
    public void execute(ViewWrapper item) {
        // With no balloon view, execute does nothing and update shows the button unpressed.
        if (writer.getBalloonView() != null) {
            writer.getBalloonView().setBalloonViewEnable(!writer.getBalloonView().isBalloonEnabled());
        }
    }

    @Override
    public void update(ViewWrapper item) {
        // The pressed state mirrors the pane's enabled flag, so the button follows each toggle.
        item.setPressed(writer.getBalloonView() != null && writer.getBalloonView().isBalloonEnabled());
    }
}
