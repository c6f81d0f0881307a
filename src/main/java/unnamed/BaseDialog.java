package unnamed;

import android.content.Context;
import android.view.View;

import cn.norvavio.moffice.common.beans.ActivityController;

/**
 * A spreadsheet dialog that the activity tells of orientation changes (it registers itself with
 * the ActivityController), kept in the shared dialog stack as CustomDialog's decor dialogs are.
 * Subclasses lay themselves out for the new orientation and call super first.
 */
public class BaseDialog extends CustomDialog.DecorDialog implements ActivityController.OrientationChangeListener {
    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    /** Shows the keyboard on view and gives it focus after delayMillis; a null view is ignored. */
    protected static void focusViewDelayed(View view, int delayMillis) {
        CustomDialog.focusViewDelayed(view, delayMillis);
    }

    @Override
    public void willOrientationChanged(int orientation) {
    }

    @Override
    public void didOrientationChanged(int orientation) {
    }
}
