package cn.norvavio.moffice.writer.shell.command.edittoolbar;

import cn.norvavio.moffice.writer.view.BalloonView;

import unnamed.ViewWrapper;
import unnamed.WriterCommand;

/** Shows the pane of comment balloons beside the text, or hides it when it shows. */
public final class BalloonCommand extends WriterCommand {
    @Override
    public final void execute(ViewWrapper item) {
        BalloonView balloons = this.writer.getBalloonView();
        if (balloons != null) {
            balloons.setBalloonViewEnable(!balloons.isBalloonEnabled());
        }
    }

    @Override
    public final void update(ViewWrapper item) {
        BalloonView balloons = this.writer.getBalloonView();
        item.setPressed(balloons != null && balloons.isBalloonEnabled());
    }
}
