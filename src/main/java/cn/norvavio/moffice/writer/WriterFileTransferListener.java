/*
 * Save and transfer callbacks that update the Writer's change flag and rebuild its views. A
 * transfer marks the file changed, a save marks it unchanged, and a cancel goes to
 * Writer.onSaveCancelled.
 */
package cn.norvavio.moffice.writer;

import cn.norvavio.moffice.OfficeApp;

import unnamed.FileTransferManager;

final class WriterFileTransferListener implements FileTransferManager.FileTransferListener {
    final Writer writer;

    WriterFileTransferListener(Writer writer) {
        this.writer = writer;
    }

    @Override
    public final void onTransferred(java.io.File sourceFile, java.io.File destFile) {
        // The change flag is set before initViews, so the rebuilt views see the new state.
        writer.autoSaveHandler.setFileChanged(true);
        writer.initViews();
    }

    @Override
    public final void onSaved(java.io.File sourceFile) {
        // Only a new document adds its saved path to the recent files list.
        if (writer.isNewDocument()) {
            OfficeApp.getInstance().addRecentFile(sourceFile.getPath(), true);
        }
        writer.autoSaveHandler.setFileChanged(false);
        writer.initViews();
    }

    @Override
    public final void onCancel() {
        Writer.onSaveCancelled(writer);
    }
}
