/*
 * Answers the prompt about resuming a spreadsheet. onConfirm opens path in the spreadsheet
 * activity, or shows a file-not-found toast when no open intent can be built. onDiscard drops the
 * record of the new cache file and the crash-guard entry for path, then refreshes the document
 * list. Both end by clearing controller.opening.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import android.widget.Toast;
import cn.norvavio.R;
import cn.norvavio.moffice.OfficeApp;

import java.io.File;

public final class SpreadsheetRestoreCallback implements FileUtilsHelper.ResumeListener {
    final DocumentController2 controller;
    final String path;

    public SpreadsheetRestoreCallback(DocumentController2 documentController, String str) {
        this.controller = documentController;
        this.path = str;
    }

    @Override
    public final void onConfirm(File newCacheFile, File oldFile) {
        Intent intent = DocumentOpener.createOpenIntent(this.controller.documentManager, this.path, null, true, null, false, true);
        if (intent != null) {
            DexPreloader.awaitLoader(intent.getComponent().getClassName());
            Bundle extras = intent.getExtras();
            // A path under the app's temp folder whose name starts with "Spreadsheet" is opened
            // with the new-document action type.
            if (this.path.startsWith(OfficeApp.getInstance().tempDir + "Spreadsheet")) {
                extras.putString("cn.norvavio.moffice.spreadsheet.ActionType", "cn.norvavio.moffice.spreadsheet.NewDocument");
            }
            // Intent.getExtras returns a copy, so the changed bundle must be put back before the
            // intent is started.
            intent.putExtras(extras);
            this.controller.documentManager.startActivity(intent);
            this.controller.documentManager.showProgress();
        } else {
            ToastUtil.show(R.string.public_fileNotExist, Toast.LENGTH_LONG);
        }
        this.controller.opening = false;
    }

    @Override
    public final void onDiscard(File newCacheFile, File oldFile) {
        OfficeApp.getInstance().removeDocumentRecord(newCacheFile.getPath(), true);
        SpreadsheetCrashGuard.removeEntry(this.path);
        this.controller.opening = false;
        // On a tablet the history tab list is refreshed and the multi-document view is told to
        // update. On a phone the tab controller resumes instead.
        if (WindowUtils.isTablet((Context) this.controller.documentManager)) {
            ((DocumentHistoryTabs) this.controller.documentManager.getTabController()).historyFiles.refresh();
            EventCenter.getInstance().dispatch(null, EventId.documentManager_updateMultiDocumentView);
            return;
        }
        this.controller.documentManager.getTabController().onResume();
    }
}
