/*
 * Opens the delete popup under the delete button for the selected history file. It does nothing
 * while the list animates, while the panel is already visible, or when nothing is selected.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.norvavio.R;

public final class ShowDeletePanelListener implements View.OnClickListener {
    final HistoryDeleteController owner;

    public ShowDeletePanelListener(HistoryDeleteController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (this.owner.historyFiles.getListView().isAnimating()) {
            return;
        }
        HistoryDeleteController panel = this.owner;
        // A null deletePanel counts as not showing.
        boolean isShowing = panel.deletePanel != null && panel.deletePanel.getVisibility() == View.VISIBLE;
        if (isShowing) {
            return;
        }
        int sel = this.owner.historyFiles.getSelectedIndex();
        if (sel == -1) {
            return;
        }
        // A pending undo bar from the previous deletion is hidden before the new popup opens.
        if (this.owner.deleteUndoBar != null) {
            this.owner.deleteUndoBar.hide();
        }
        HistoryDeleteController panel2 = this.owner;
        panel2.deleteButton.setVisibility(View.INVISIBLE);
        panel2.deletePanel.setVisibility(View.VISIBLE);
        // The popup layout is inflated fresh on each click, and its Delete button is wired to
        // DeleteButtonListener.
        LinearLayout deleteLayout = (LinearLayout) panel2.inflater.inflate(R.layout.documents_history_delete_layout, null);
        Button delete = (Button) deleteLayout.findViewById(R.id.documents_history_delete_button);
        panel2.historyFiles.dismissPopups();
        panel2.historyFiles.refreshState();
        HistoryTipController.showTip(panel2.deleteButton, deleteLayout, true, ArrowPopup.POSITION_DOWN);
        delete.setOnClickListener(new DeleteButtonListener(panel2));
        panel2.historyFiles.refreshState();
        // The dismiss listener goes on the tip that showTip just stored in currentTip, so this
        // line must follow showTip.
        HistoryTipController.currentTip.setOnDismissListener(new PanelDismissListener(panel2));
    }
}
