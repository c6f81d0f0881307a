/*
 * Toolbar command that dispatches the header/footer action and keeps its button's label and
 * enabled state current from a dispatched query.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;

public final class InsertHeaderFooterCommand extends InsertCommandBase {
    /**
     * Sets the et_tab_text label inside the button's view to the header string when z is true,
     * otherwise to the footer string.
     */
    private static void setHeaderFooterText(ViewWrapper viewWrapper, boolean z) {
        ((TextView) ((View) viewWrapper.getView()).findViewById(R.id.et_tab_text)).setText(z ? R.string.writer_toolbar_header : R.string.writer_toolbar_footer);
    }

    @Override
    public final void onExecute(ViewWrapper viewWrapper) {
        OfficeApp.getInstance().trackEvent(this.writer, "writer_insertheaderfooter");
        dispatch(327711, null, null);
    }

    @Override
    public final void onUpdate(ViewWrapper viewWrapper) {
        // In these blocked states the button is disabled and reset to the header label.
        if (isStateOn(12) || isStateOn(4) || isStateOn(14)) {
            viewWrapper.setEnabled(false);
            setHeaderFooterText(viewWrapper, true);
            return;
        }
        ParagraphSession selection = getSelection();
        // One-slot array that the 327704 dispatch may fill; if nothing writes to it, -1 stays and
        // the button ends up disabled.
        Integer[] result = new Integer[]{Integer.valueOf(-1)};
        dispatch(327704, null, result);
        int intValue = result[0].intValue();
        if (selection != null) {
            // Enabled only when the query reported 0 and the selection is not in a text box.
            boolean z2 = intValue == 0 && !selection.isInTextBox();
            viewWrapper.setEnabled(z2);
            // The footer label shows only when enabled and inside a special range, e.g. z2 true
            // and in a special range gives !true || !true = false, so footer; any other case keeps
            // header.
            setHeaderFooterText(viewWrapper, !selection.isInSpecialRange() || !z2);
        }
    }
}
