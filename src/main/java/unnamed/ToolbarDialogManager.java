package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Shows one tool panel of the spreadsheet at a time, in a dialog at the bottom of the screen:
 * showing another panel closes the one before it, and the back key goes to the panel first.
 */
public final class ToolbarDialogManager {
    private static ToolbarDialogManager instance;

    private Dialog dialog;
    private PanelView panel;

    public static synchronized ToolbarDialogManager getInstance() {
        if (instance == null) {
            instance = new ToolbarDialogManager();
        }
        return instance;
    }

    public void showPanel(PanelView panel) {
        show(panel, null);
    }

    /** Shows the panel; afterShow, when given, runs once the panel is on screen. */
    public void show(PanelView panel, Runnable afterShow) {
        if (panel == null) {
            return;
        }
        if (this.panel != panel) {
            dismiss();
        }
        this.panel = panel;
        View content = panel.getContentView();
        if (dialog == null) {
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            final PanelView owner = panel;
            final Dialog window = new Dialog(content.getContext());
            window.requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.setContentView(content);
            window.getWindow().setGravity(Gravity.BOTTOM);
            window.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    panel.isFullScreen() ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
            window.getWindow().setDimAmount(panel.getDimAmount());
            window.setCancelable(panel.isCancelable());
            window.setCanceledOnTouchOutside(panel.isCloseable());
            window.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                    if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
                        return false;
                    }
                    PanelView shown = ToolbarDialogManager.this.panel;
                    if (shown == null || (!shown.handleBackKey() && shown.isCancelable())) {
                        dismiss();
                    }
                    return true;
                }
            });
            window.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (dialog == window) {
                        dialog = null;
                    }
                    PanelView closed = owner;
                    if (dialog == null && ToolbarDialogManager.this.panel == owner) {
                        ToolbarDialogManager.this.panel = null;
                    }
                    if (closed != null) {
                        closed.onDismiss();
                    }
                }
            });
            dialog = window;
        }
        panel.onPrepare();
        dialog.show();
        if (afterShow != null) {
            content.post(afterShow);
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** Takes the panel off screen but keeps it, so the next show brings it back as it was. */
    public void hide() {
        if (dialog != null) {
            dialog.hide();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            Dialog window = dialog;
            dialog = null;
            window.dismiss();
        }
    }

    /** The title bar's check button: the panel's work is done. */
    public void onTitleButtonClick() {
        dismiss();
    }
}
