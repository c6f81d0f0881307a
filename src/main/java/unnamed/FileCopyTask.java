/*
 * Background part of FileCopier's copy. It imports the source file, records the result in history
 * and the media store, marks the copier finished, and on success posts CopyTaskFinishRunnable to
 * the copier's handler.
 */
package unnamed;

import cn.norvavio.moffice.OfficeApp;

final class FileCopyTask extends BackgroundTask2 {
    final FileCopier copier;

    FileCopyTask(FileCopier copier) {
        super();
        this.copier = copier;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        String sourceFilePath = (String) params[0];
        FileUtils.exists(sourceFilePath);
        String sourceFileName = OfficeApp.getPreviewPath(sourceFilePath);
        String outputFilePath = sourceFileName;

        // The encryption flag comes from the source's preview path. The same flag goes to both the
        // import and the copy record.
        boolean isEncryp = CommonUtil.isEncryptedName(outputFilePath);
        outputFilePath = FileImporter.importFile(sourceFilePath, isEncryp);
        // A null result means the import failed, so nothing is recorded.
        if (outputFilePath != null) {
            OfficeApp.getInstance().copyFileRecord(sourceFilePath, outputFilePath, isEncryp);
            OfficeApp.getInstance();
            OfficeApp.updateHistoryRecord(outputFilePath);
            FileSearcher.insertIntoMediaStore(this.copier.mContext, outputFilePath);
        }
        // Set on failure too, so a pending ShowProgressRunnable that runs after this point shows
        // nothing.
        this.copier.copyFinished = true;
        if (outputFilePath != null) {
            this.copier.mHandler.post(new CopyTaskFinishRunnable(this, outputFilePath));
        }

        return null;
    }
}
