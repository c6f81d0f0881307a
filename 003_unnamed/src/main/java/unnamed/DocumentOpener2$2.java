package unnamed;

import android.content.DialogInterface;

/**
 * Dialog button that opens val$path through DocumentOpener with every optional flag false.
 */
public final class DocumentOpener2$2 implements DialogInterface.OnClickListener {
    final DocumentOpener2 opener;
    final String val$path;

    public DocumentOpener2$2(DocumentOpener2 opener, String path) {
        this.opener = opener;
        val$path = path;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DocumentOpener.openFile(opener.mContext, val$path, false, null, false);
    }
}
