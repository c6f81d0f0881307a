/*
 * Dialog listener that sets finishAfterSave before calling onSaveFinished(false), so that call
 * already sees the flag.
 */
package cn.norvavio.moffice.writer;

import android.content.DialogInterface;

final class FinishAfterSaveOnClickListener implements DialogInterface.OnClickListener {
    final Writer writer;

    FinishAfterSaveOnClickListener(Writer writer) {
        this.writer = writer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        writer.finishAfterSave = true;
        writer.onSaveFinished(false);
    }
}
