/*
 * Dialog button handler that opens the file at its stored path, using the context held by the
 * FileCopier it was given.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

public final class CopiedFileOpenListener implements DialogInterface.OnClickListener {
    final FileCopier copier;

    final String path;

    public CopiedFileOpenListener(FileCopier copier, String path) {
        this.copier = copier;
        this.path = path;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        Context context = this.copier.mContext;
        // The three trailing arguments are passed as fixed values, with no document state taken
        // from the dialog or the button id.
        DocumentOpener.openFile(context, this.path, false, null, false);
    }
}
