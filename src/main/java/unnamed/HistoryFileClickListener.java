/*
 * Handles a tap on a history entry. It pauses NFC push, restores the entry's files from their
 * cached copies, opens the document, reapplies a saved page position, updates the history record,
 * then resumes NFC push.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.OfficeApp;

import java.io.File;

final class HistoryFileClickListener implements View.OnClickListener {

	final HistoryFileView historyFileView;
	
	HistoryFileClickListener(HistoryFileView fileView) {
		this.historyFileView = fileView;
	}
	
	@Override
	public final void onClick(View v) {
		
		HistoryFileView fileView = historyFileView;
		// 收到这个事件，要暂停NFC ForegroundPush
		EventCenter.getInstance().dispatch(
				(Object[]) null, EventId.documentManager_nfcOnPause);

		// Each of the four paths is overwritten by its copy in the app temp directory, located
		// through HistoryFileView.cachePathOf, before the document is opened.
		FileUtils.copyFile(
				HistoryFileView.cachePathOf(fileView.filePath),fileView.filePath);
		FileUtils.copyFile(
				HistoryFileView.cachePathOf(fileView.thumbPath),
				fileView.thumbPath);
		FileUtils.copyFile(
				HistoryFileView.cachePathOf(fileView.cachePath),
				fileView.cachePath);
		FileUtils.copyFile(
				HistoryFileView.cachePathOf(fileView.tempPath),
				fileView.tempPath);

		DocumentOpener.openFile(fileView.historyFiles.documentManager, fileView.filePath,
				false, null, false);

		// 判断是否要定位
		if (fileView.pageIndex != -1) {
			OfficeApp.getInstance().savePageState(fileView.filePath, fileView.pageIndex, fileView.scale, fileView.fitWidth);
		}

		// 先修改最近历史列表数据，再打开
		HistoryManager.getInstance(fileView.historyFiles.getContext());
		RecordList recordList = HistoryManager.getRecordList();

		// The record is looked up by the encoded path; with no match the list is left untouched.
		FileSummary item = recordList.getRecordByPath(HistoryPathCodec.encode(fileView.filePath));
		
		if (item != null ) {

			if (fileView.forceSync) {
				recordList.setStarred(item, fileView.forceSync);
			}
			recordList.updateRecord(item, fileView.groupTitle, new File(fileView.tempPath),
					fileView.keepBackup);
		}

		// 重启NFC ForegroundPush
		EventCenter.getInstance().dispatch(
				(Object[]) null, EventId.documentManager_nfcOnResume);

	}

}
