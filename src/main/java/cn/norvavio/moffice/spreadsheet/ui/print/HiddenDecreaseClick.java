/*
 * Forwards a tap on the panel's decrease button to the hidden decrease button found in the
 * activity's root view, so that the hidden button's own click handler does the work.
 */
package cn.norvavio.moffice.spreadsheet.ui.print;

import android.view.View;

import cn.norvavio.moffice.spreadsheet.ActivityRef;
import cn.norvavio.moffice_eng.R;

final class HiddenDecreaseClick implements android.view.View.OnClickListener {
    final PrintSettingsPanel decreaseButton;

    HiddenDecreaseClick(PrintSettingsPanel panel) {
        super();
        this.decreaseButton = panel;
    }

    @Override
    public final void onClick(View view) {
        ActivityRef.rootView.findViewById(R.id.hidden_decrease_button).performClick();
    }
}
