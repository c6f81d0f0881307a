/*
 * Hide icon handler for the roaming share sheet; it hides the dash panel with no follow-up
 * callback.
 */
package unnamed;

import android.view.View;

final class RoamingShareCloseListener implements View.OnClickListener {
    final RoamingShareItem item;

    RoamingShareCloseListener(RoamingShareItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {

        item.panel.dashPanel.hideWithCallback(true, null);
    }
}
