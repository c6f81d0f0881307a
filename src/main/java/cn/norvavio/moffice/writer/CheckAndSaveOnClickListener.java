/*
 * Dialog button listener that calls checkAndSave(false, true) on the Writer, whichever button was
 * pressed.
 */
package cn.norvavio.moffice.writer;

import android.content.DialogInterface;

final class CheckAndSaveOnClickListener implements DialogInterface.OnClickListener {
    final Writer writer;

    CheckAndSaveOnClickListener(Writer writer) {
        this.writer = writer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        writer.checkAndSave(false, true);
    }
}
