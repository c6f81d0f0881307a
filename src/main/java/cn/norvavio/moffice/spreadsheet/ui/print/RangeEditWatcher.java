/*
 * Parses the copies field after each edit into settings.copies, capped at 32767, and marks the
 * panel dirty.
 */
package cn.norvavio.moffice.spreadsheet.ui.print;

import android.text.Editable;
import android.text.TextWatcher;

final class RangeEditWatcher implements TextWatcher {
    final PrintSettingsPanel rangeEdit;
    private String previousText;

    RangeEditWatcher(PrintSettingsPanel panel) {
        super();
        this.rangeEdit = panel;
        this.previousText = "";
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String text = this.rangeEdit.rangeEdit.getText().toString();
        // beforeTextChanged records the old text, so an edit that leaves the text unchanged is
        // skipped.
        if(!text.equals(this.previousText)) {
            int value = 32767;
            // An emptied field counts as 1 copy, even though the field itself stays empty.
            if(text.length() <= 0) {
                text = "1";
            }

            if(this.rangeEdit.isNumber(text)) {
                value = Integer.valueOf(text).intValue();
                // Above the cap the field is rewritten to "32767", which runs this watcher again;
                // typing 40000 ends with 32767 copies.
                if(value > 32767) {
                    value = 32767;
                    this.rangeEdit.setPageInput(String.valueOf(32767));
                }

                this.rangeEdit.settings.copies = value;
                this.rangeEdit.setDirty(true);
            }
        }

    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        this.previousText = sequence.toString();
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
