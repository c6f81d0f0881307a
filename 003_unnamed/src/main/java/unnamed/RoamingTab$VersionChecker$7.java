package unnamed;

import cn.norvavio.moffice_eng.R;

/**
 * Unlike RoamingTab$Downloader$2, a missing file or full storage here only shows a toast. The
 * record stays in the list.
 */
final class RoamingTab$VersionChecker$7 implements RoamingDownloader.DownloadCallback {
    final RoamingTab.VersionChecker checker;

    RoamingTab$VersionChecker$7(RoamingTab.VersionChecker checker) {
        this.checker = checker;
    }

    public final void onDownloaded(String filePath) {
        checker.openFile(filePath);
    }

    public final void onNotFound() {
        RoamingTab.showToast(checker.tab, R.string.documentmanager_qing_documentroam_filelist_record_has_been_delete);
    }

    public final void onFailed() {
        RoamingTab
                .showToast(checker.tab, R.string.documentmanager_qing_documentroam_filelist_records_fetch_fail);
    }

    public final void onCancelled() {
    }

    public final void onStorageFull() {
        RoamingTab.showToast(checker.tab, R.string.public_fileNotExist);
    }
}
