package unnamed;

import android.content.DialogInterface;

/**
 * Dialog button that runs the delete-with-undo flow of openDocument for val$path.
 */
public final class DocumentOpener2$3 implements DialogInterface.OnClickListener {
    final DocumentOpener2 opener;
    final String val$path;

    public DocumentOpener2$3(DocumentOpener2 opener, String path) {
        this.opener = opener;
        val$path = path;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        opener.openDocument(val$path);
    }
}
