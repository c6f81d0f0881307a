package unnamed;

import android.view.View;

/** The back button of a second-level page: takes the page away and shows the page tabs again. */
public final class TabClickListener implements View.OnClickListener {
    private final PanelTabController panel;
    private final View view;

    public TabClickListener(PanelTabController panel, View view) {
        this.panel = panel;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (v == view) {
            panel.handleBackKey();
        }
    }
}
