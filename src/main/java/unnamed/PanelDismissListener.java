/*
 * Runs when the delete tip closes, however it closes, and puts the history screen's delete
 * controls back as they were before the tip opened.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Reverses the panel state set when the popup opened.
 */
final class PanelDismissListener implements PopupWindow.OnDismissListener {
    final HistoryDeleteController owner;

    PanelDismissListener(HistoryDeleteController owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        this.owner.deletePanel.setVisibility(View.GONE);
        // The button was made INVISIBLE while it anchored the popup, so it must be shown again
        // here.
        this.owner.deleteButton.setVisibility(View.VISIBLE);
    }
}
