package unnamed;

import cn.norvavio.moffice_eng.R;

/**
 * Download result handling when opening a record from the list.
 */
final class RoamingTab$Downloader$2 implements RoamingDownloader.DownloadCallback {
    final RoamingTab.Downloader downloader;
    final RoamingRecord record;

    RoamingTab$Downloader$2(RoamingTab.Downloader downloader, RoamingRecord record) {
        this.downloader = downloader;
        this.record = record;
    }

    public final void onDownloaded(String filePath) {
        downloader.openDownloaded(filePath, downloader.localPath, downloader.remotePath);
    }

    public final void onNotFound() {
        // On the main thread it shows a toast and removes the record from the list through the
        // CRUD event with opcode 2.
        UiThread.runOnMainThread(new Runnable() {
            public final void run() {
                RoamingTab.showToast(downloader.tab, R.string.documentmanager_qing_documentroam_filelist_record_has_been_delete);
                EventCenter.getInstance().dispatch(null, EventId.qing_roamingdoc_list_crud, record, 2);
            }
        }, false);
    }

    public final void onFailed() {
        RoamingTab.showToast(downloader.tab, R.string.documentmanager_qing_documentroam_filelist_records_fetch_fail);
    }

    public final void onCancelled() {
    }

    /**
     * Shows a toast, then dispatches a delete-record event for this record with true.
     */
    public final void onStorageFull() {
        RoamingTab.showToast(downloader.tab, R.string.public_fileNotExist);
        EventCenter.getInstance().dispatch(null, EventId.qing_roamingdoc_delete_record, record, true);
    }
}
