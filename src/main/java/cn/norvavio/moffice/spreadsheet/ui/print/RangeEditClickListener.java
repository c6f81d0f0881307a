/*
 * On a tap, makes the copies field focusable so that it can take keyboard input.
 */
package cn.norvavio.moffice.spreadsheet.ui.print;

import android.view.View;

final class RangeEditClickListener implements android.view.View.OnClickListener {
    final PrintSettingsPanel rangeEdit;

    RangeEditClickListener(PrintSettingsPanel panel) {
        super();
        this.rangeEdit = panel;
    }

    @Override
    public final void onClick(View view) {
        this.rangeEdit.rangeEdit.setFocusable(true);
    }
}
