/*
 * Steps the copies field up or down by one within 1 to 32767, updating both the field and
 * settings.copies.
 */
package cn.norvavio.moffice.spreadsheet.ui.print;

import android.view.View;

final class StepClickListener implements android.view.View.OnClickListener {
    final PrintSettingsPanel stepUpButton;

    StepClickListener(PrintSettingsPanel panel) {
        super();
        this.stepUpButton = panel;
    }

    @Override
    public final void onClick(View view) {
        String text = this.stepUpButton.rangeEdit.getText().toString();
        // An empty field counts as 0, so either button then gives 1.
        int value = text.length() > 0 ? Integer.valueOf(text).intValue() : 0;
        if(view == this.stepUpButton.stepUpButton) {
            ++value;
        }
        else if(view == this.stepUpButton.stepDownButton) {
            // From 1, a step down gives 0, which fails the range check, so copies never drop below
            // 1; a step up from 32767 is ignored the same way.
            value = value > 0 ? value - 1 : 1;
        }

        if(value > 0 && value <= 32767) {
            text = String.valueOf(value);
            // Writing the field also runs RangeEditWatcher, which sets copies and marks the panel
            // dirty before the lines below set copies again.
            this.stepUpButton.setPageInput(text);
            if(text.length() <= 0) {
                text = "1";
            }

            if(this.stepUpButton.isNumber(text)) {
                value = Integer.valueOf(text).intValue();
                if(value > 32767) {
                    value = 32767;
                    this.stepUpButton.setPageInput(String.valueOf(32767));
                }

                this.stepUpButton.settings.copies = value;
            }
        }

    }
}
