/*
 * Clears the selected state of the page size label when its dropdown popup closes, undoing the
 * setSelected(true) that PageSetupDialog applies when opening it.
 */
package unnamed;

import android.widget.PopupWindow;
import android.widget.TextView;

final class DismissListener implements PopupWindow.OnDismissListener {
    final TextView anchor;
    final PageSetupDialog pageSetupDialog;

    DismissListener(PageSetupDialog pageSetupDialog, TextView anchor) {
        this.pageSetupDialog = pageSetupDialog;
        this.anchor = anchor;
    }

    @Override
    public final void onDismiss() {
        anchor.setSelected(false);
    }
}
