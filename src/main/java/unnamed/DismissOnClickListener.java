/*
 * Click listener that runs the panel's back-key handling, then clears the click listener of the
 * view it was built with, so that view's later clicks do nothing.
 */
package unnamed;

import android.view.View;

final class DismissOnClickListener implements View.OnClickListener {
    final PanelTabController panel;
    final View view;

    DismissOnClickListener(PanelTabController panel, View view) {
        this.panel = panel;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.panel.handleBackKey();
        this.view.setOnClickListener(null);
    }
}
