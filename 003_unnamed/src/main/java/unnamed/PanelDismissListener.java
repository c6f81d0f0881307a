package unnamed;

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
        this.owner.deletePanel.setVisibility(8);
        this.owner.deleteButton.setVisibility(0);
    }
}
