/*
 * Forwards each click to the wrapped listener as a click on the top sheet controller's sheetView,
 * ignoring the tapped view.
 */
package unnamed;

import android.view.View;

public final class TopSheetClickForwarder implements View.OnClickListener {
    final TopSheetController topSheet;
    final View.OnClickListener listener;

    public TopSheetClickForwarder(TopSheetController param, View.OnClickListener listener) {
        this.topSheet = param;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onClick(topSheet.sheetView);
    }
}
