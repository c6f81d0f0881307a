/*
 * Turns background choices into document commands. Each listener method logs a usage event,
 * dispatches the change command and then the status refresh command. Commands handled here are
 * passed on to the parent sink.
 */
package unnamed;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;

public final class BackgroundController implements CommandSink, BackgroundListener {
    public ActivityController activityController;
    public BackgroundColorPanel colorDialog;
    private CommandSink parentSink;

    public BackgroundController(ActivityController ctl, CommandSink cmd) {
        activityController = ctl;
        parentSink = cmd;
    }

    @Override
    public final boolean handleCommand(int id, Object paramT1, Object[] args) {
        // Without a parent sink the command is reported as unhandled by returning false.
        if (parentSink != null) {
            return parentSink.dispatch(id, paramT1, args);
        }
        return false;
    }

    @Override
    public final void resetBackground() {
        OfficeApp.getInstance().trackEvent(activityController, "writer_background");
        dispatch(327707, null, null);
        // refresh all status
        dispatch(131073, null, null);
    }

    @Override
    public final void setPictureBackground(String fileName) {
        OfficeApp.getInstance().trackEvent(activityController, "writer_background_picturefill");
        // The leading flag marks the argument as a picture file name (true) or a color (false, see
        // setColor).
        dispatch(327706, null, new Object[]{true, fileName});
        dispatch(131073, null, null);
    }

    @Override
    public final void setColor(int color) {
        OfficeApp.getInstance().trackEvent(activityController, "writer_background");
        // Fully opaque black is sent as 0, and every other color has its alpha forced to opaque;
        // for example, 0x00FF0000 becomes 0xFFFF0000. BackgroundPanel's custom color path does the
        // reverse and turns 0 into 0xff000000.
        if (0xff000000 == color) {
            color = 0;
        } else {
            color = 0xff000000 | color;
        }
        dispatch(327706, null, new Object[]{false, color});
        dispatch(131073, null, null);
    }
}
