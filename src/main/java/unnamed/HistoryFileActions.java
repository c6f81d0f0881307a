/*
 * Carries out the document manager's actions on the selected history entry: sending it to cloud
 * storage, sharing it, mailing it, and dropping entries whose file is gone. Actions read the
 * selection from historyFiles and return silently when it is out of range. A file whose save state
 * is MODIFIED first gets a dialog: the first button only opens it and the second continues the
 * action. Inner listeners answer document-manager events by forwarding them to infoFetcher or
 * historyFiles.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.Toast;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.documentmanager.history.HistoryFiles;

import java.io.File;

public final class HistoryFileActions {

	public HistoryFiles historyFiles;

	public Context context;

	InfoFetchManager infoFetcher;

	/**
	 * The context comes from historyFiles, so infoFetcher and every action share it. One listener
	 * object is then created for each handled EventId.
	 */
	public HistoryFileActions(HistoryFiles historyFiles) {
		this.historyFiles = historyFiles;

		context = historyFiles.getContext();

		
		infoFetcher = new InfoFetchManager(context);

		new CheckInfoFetch();
		new UpdateInfoFetchView();
		new RemoveCurrentInfoFetch();
		new GetCurrentFetchInfo();
		new GetUnreadItemsCount();
		new UpdateMultiDocumentView();
		new ClearGalleryItems();
	}

	// 云图标按钮，click
	public final void sendToCloudStorage() {

		OfficeApp.getInstance().trackPageViewNamed(
				"public_send_cloudstorage");// 文档管理页发送云存储按钮选中
		if (!NetworkHttpUtil.isNetworkAvailable(context)) {// 是否有网络
			ToastUtil.showText(context.getText(
					R.string.documentmanager_listView_canNotFindDownloadMessage3), Toast.LENGTH_SHORT);
			return;
		}
		// The selection is checked against the current item count. With no selection or a stale
		// index nothing happens and no message is shown.
		int position = historyFiles.getSelectedPosition();
		if (position == -1 || position < 0
				|| position >= historyFiles.getItemCount()) {
			return;
		}
		final String path = historyFiles.getItemPath(position);

		// 首先判断文件是否被修改
		FileRecord.SaveState state = OfficeApp.getInstance().getSaveState(path);

		if (state == FileRecord.SaveState.MODIFIED) {
			// The first dialog button opens the file instead of sending it. The second repeats the
			// existence check and cloud-storage switch of the unmodified branch below.
			DocumentDialogs.createSendModifiedDialog(context, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 直接打开文件，而不执行发送操作
					DocumentOpener.openFile(context, path, false, null, false);
				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (FileUtils.exists(path)) {
						// The path is handed over through the static setStoragePath before the
						// '.cloudstorage' tab is made current.
						CloudStoragePage.setStoragePath(path);// 打开云存储页
						historyFiles.documentManager.setCurrentTab(".cloudstorage");
					} else {
						handleMissingFile(path);
					}
				}
			}).show();
		} else {
			if (FileUtils.exists(path)) {
				CloudStoragePage.setStoragePath(path);// 打开云存储页
				historyFiles.documentManager.setCurrentTab(".cloudstorage");
			} else {
				handleMissingFile(path);
			}
		}
	}

	// 分享按钮，click
	public final void shareFile() {
		int position = historyFiles.getSelectedPosition();
		if (position == -1 || position < 0
				|| position >= historyFiles.getItemCount()) {
			return;
		}
		final String path = historyFiles.getItemPath(position);
		// Sharing only dispatches share_other with the path and a null result array, with no
		// save-state or existence check.
		EventCenter.getInstance().dispatch((Object[]) null, EventId.share_other, path);

	}

	// 邮件发送按钮，click
	public final void openFile(final String path) {
		// Mails the given path rather than the selection. An existing file is attached as a file
		// Uri to an email share started from the document manager activity.
		FileRecord.SaveState state = OfficeApp.getInstance().getSaveState(path);

		if (state == FileRecord.SaveState.MODIFIED) {
			DocumentDialogs.createSendModifiedDialog(context,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 直接打开文件，而不执行发送操作
					DocumentOpener.openFile(context, path, false, null, false);
				}
			}, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 判断文件是否存在
					if (FileUtils.exists(path)) {
						Uri uri = Uri.fromFile(new File(path));
						MailShareHelper.shareByEmail(
								historyFiles.documentManager, uri);
					} else {
						handleMissingFile(path);
					}
				}
			}).show();
		} else {
			if (FileUtils.exists(path)) {
				Uri uri = Uri.fromFile(new File(path));
				MailShareHelper.shareByEmail(historyFiles.documentManager, uri);
			} else {
				handleMissingFile(path);
			}
		}
	}

	/**
	 * Always shows the not-exist toast. An entry is removed only when the path passes
	 * isPathAllowed and a valid selection exists, and the index removed is the current selection.
	 */
	public final void handleMissingFile(String path) {
		historyFiles.getContext();

		ToastUtil.showResource(R.string.documentmanager_fileNotExist, Toast.LENGTH_SHORT);

		// 只要路径合法，就从列表中删除失效的项
		if (!FileUtilsHelper.isPathAllowed(path)) {
			return;
		}
		int position = historyFiles.getSelectedPosition();
		if (position == -1 || position < 0
				|| position >= historyFiles.getItemCount()) {
			return;
		}
		removeItem(position, path);
	}

	/**
	 * Drops the stored record for itemPath and removes row index from the list asynchronously.
	 * Thumbnails and widgets are refreshed only in the completion callback. The multi-document
	 * update event is dispatched straight after scheduling, without waiting for that callback.
	 */
	public final void removeItem(int index, final String itemPath) {
		OfficeApp.getInstance().removeDocumentRecord(itemPath, false);

		// 删除布局列表的数据用异步方法
		historyFiles.getHistoryList().removeItemAsync(index,
				new Runnable() {
				
					@Override
					public void run() {
						// The cache is cleared before thumbnails are rebuilt for the shortened
						// list.
						historyFiles.clearThumbnailCache();
						historyFiles.initThumbnails();
	
						WidgetBroadcaster.sendWidgetReload();
						WidgetBroadcaster.sendMediaMounted();
					}
				});
		EventCenter.getInstance().dispatch((Object[]) null,
				EventId.documentManager_updateMultiDocumentView);
	}

	/**
	 * Each inner listener pairs one EventId with one call. Those that return data write it into
	 * result[0], so the dispatcher must pass an array with at least one slot.
	 */
	final class CheckInfoFetch extends AbstractEventListener {
		@Override
		public final void onEvent(Object[] result, Object[] results) {
			infoFetcher.checkInfoFetch();
		}

		@Override
		public final EventId getEventId() {
			return EventId.documentManager_checkInfoFetch;
		}
	}

	final class UpdateInfoFetchView extends AbstractEventListener {
		@Override
		public final void onEvent(Object[] result, Object[] results) {
			historyFiles.updateInfoFetchView();
		}

		@Override
		public final EventId getEventId() {
			return EventId.documentManager_updateInfoFetchView;
		}
	}

	final class RemoveCurrentInfoFetch extends AbstractEventListener {
		@Override
		public final void onEvent(Object[] result, Object[] results) {
			infoFetcher.markCurrentRead();
		}

		@Override
		public final EventId getEventId() {
			return EventId.documentManager_removeCurrentInfoFetch;
		}
	}

	final class GetCurrentFetchInfo extends AbstractEventListener {
		@Override
		public final void onEvent(Object[] result, Object[] results) {
			result[0] = infoFetcher.nextMessage();
		}

		@Override
		public final EventId getEventId() {
			return EventId.documentManager_getCurrentFetchInfo;
		}
	}

	final class GetUnreadItemsCount extends AbstractEventListener {
		@Override
		public final void onEvent(Object[] result, Object[] results) {
			result[0] = infoFetcher.getUnreadCount();
		}

		@Override
		public final EventId getEventId() {
			return EventId.documentManager_getUnReadItemsCount;
		}
	}

	final class UpdateMultiDocumentView extends AbstractEventListener {
		@Override
		public final void onEvent(Object[] result, Object[] results) {
			historyFiles.updateMultiDocumentView();
		}

		@Override
		public final EventId getEventId() {
			return EventId.documentManager_updateMultiDocumentView;
		}
	}

	final class ClearGalleryItems extends AbstractEventListener {

		@Override
		public final void onEvent(Object[] result, Object[] args) {
			// Records are cleared on the dispatching thread; only the gallery refresh is posted to
			// the main thread.
			HistoryGalleryRecords.clearHistory();

			UiThread.runOnMainThread(new Runnable() {
				@Override
				public void run() {

					if (null != historyFiles) {
						historyFiles.refreshGallery();
					}
				}
			}, false);
		}

		@Override
		public final EventId getEventId() {
			return EventId.documentManager_clearGalleryItems;
		}

	}

}
