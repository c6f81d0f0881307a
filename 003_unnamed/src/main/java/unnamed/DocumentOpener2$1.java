package unnamed;

import android.view.View;

/**
 * Supplies the anchor view for the undo popup and refreshes the folder after an undo.
 */
public final class DocumentOpener2$1 implements FileInfoPanel2.PanelCallback {
    final DocumentOpener2 opener;

    public DocumentOpener2$1(DocumentOpener2 opener) {
        this.opener = opener;
    }

    @Override
    public final View getPanelView() {
        return opener.infoView;
    }

    @Override
    public final void onPanelDone(String path) {
        opener.refreshFolder(path);
    }
}
