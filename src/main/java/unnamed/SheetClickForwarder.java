/*
 * Forwards each click to the wrapped listener as a click on the toolbar controller's sheetView,
 * ignoring the view that was tapped.
 */
package unnamed;

import android.view.View;

public final class SheetClickForwarder implements View.OnClickListener {
    final SheetToolbarController toolbar;
    final View.OnClickListener listener;

    public SheetClickForwarder(SheetToolbarController param, View.OnClickListener listener) {
        this.toolbar = param;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onClick(toolbar.sheetView);
    }
}
