package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * The title bar's close button: leaves the spreadsheet as Back does, so the screen asks about
 * unsaved changes as it does for Back.
 */
public final class CellDeleteHandler extends PanelEnvironment.Command {
    @Override
    public void execute(ViewWrapper item) {
        Context context = ((View) item.getView()).getContext();
        if (context instanceof Activity) {
            ((Activity) context).onBackPressed();
        }
    }
}
