/*
 * Drives the roaming-files page. Most ViewPage lifecycle calls do nothing, and the view is the
 * root of the lazily built record list. Back handling either leaves selection mode or dispatches
 * the tab-close event, and CloseEventListener forwards that event to closeListener once for each
 * showPanel call. Nested helpers download and open records, fetch and cache record names, start a
 * full sync, and check whether a server copy is newer before opening a local one. Results from
 * worker or callback threads reach the UI by posting runnables through UiThread.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import android.widget.Toast;
import cn.norvavio.moffice_eng.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class RoamingTab extends RoamingTabBase implements ViewPage {

	/**
	 * Told once per showPanel call, when the tab-close event arrives.
	 */
	private CloseListener closeListener;
	/**
	 * Set by showPanel and cleared by CloseEventListener just before closeListener runs.
	 */
	private boolean pendingClose;
	
	public RoamingTab(Context context, CloseListener closeListener) {
	    super(context);
	    this.closeListener = closeListener;
	    this.pendingClose = false;
	    // Being an inner instance, it reads this tab's pendingClose and closeListener. This class
	    // keeps no reference to it.
	    new CloseEventListener();
	}
	
	//ViewPage Interface
	@Override
	public void onCreate() {
		// Both getters build the list view on first use, and building it starts the first record
		// fetch.
		getStatusView().cancelPendingMessages();
		getUiHandler().cancelPendingStates();
	}

	@Override
	public void onAttach() {
	}

	@Override
	public View getView() {
		// The first call builds the list view and starts the first record fetch.
		return getListView().getRootView();
	}

	@Override
	public String getTag() {
        return ".roamingfiles";
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key events are never consumed here.
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void showPanel() {
	    // Arms the close: only the next tab-close event calls closeListener.
	    pendingClose = true;
	}

	@Override
	public boolean isShowing() {
	    // Works as a back step. In selection mode it leaves that mode and returns true. Otherwise
	    // it dispatches the tab-close event for CloseEventListener and returns false.
	    boolean isEvent = getListView().isSelectionMode();
	    if (isEvent) {
	        getListView().exitSelectionMode();
	    } else {
	        EventCenter.getInstance().dispatch(null, EventId.qing_raoming_tab_close);
	    }
	    return isEvent;
	}

	@Override
	public void willOrientationChanged(int newConfig) {
	}

    @Override
    protected void onBackPressed(){
        // Same steps as isShowing, without a result.
        if (getListView().isSelectionMode()) {
            getListView().exitSelectionMode();
        } else {
            EventCenter.getInstance().dispatch(null, EventId.qing_raoming_tab_close);
        }
    }

	/** Shows or hides the document manager's progress circle on the main thread. */
	static void setLoading(RoamingTab tab, boolean show) {
		UiThread.runOnMainThread(new LoadingToggle(tab, show), false);
	}

	static void showToast(RoamingTab tab, int resId) {
		// Posting lets download and fetch callbacks show a toast from any thread.
		UiThread.runOnMainThread(new ResourceToast(tab, resId), false);
	}

	/** Downloads a record and opens the downloaded file. */
	static final class Downloader {
		final RoamingTab tab;
		final RoamingRecord record;
		final String localPath;
		final String remotePath;

		Downloader(RoamingTab tab, RoamingRecord record, String localPath, String remotePath) {
			this.tab = tab;
			this.record = record;
			this.localPath = localPath;
			this.remotePath = remotePath;
		}

		void start() {
			// The outcome arrives on DownloadListener, which opens the file or reports why not.
			new RoamingDownloader(tab.mContext, new DownloadListener(this, record))
					.download(record.recordId, record.name, record.fileId, true, true);
		}

		/** The downloaded copy is opened; the local path stands in when no copy came back. */
		void openDownloaded(String filePath, String localPath, String remotePath) {
			String path = filePath != null ? filePath : localPath;
			EventCenter.getInstance().dispatch(null, EventId.open_file, path, true);
		}

		/**
		 * Turns each download outcome into UI: a file is opened, a missing record is toasted and
		 * dropped from the list, a failure is toasted, a cancel does nothing, and full storage is
		 * toasted and the record deleted.
		 */
		static final class DownloadListener implements RoamingDownloader.DownloadCallback {
			final RoamingTab.Downloader downloader;
			final RoamingRecord record;

			DownloadListener(RoamingTab.Downloader downloader, RoamingRecord record) {
				this.downloader = downloader;
				this.record = record;
			}

			public final void onDownloaded(String filePath) {
				downloader.openDownloaded(filePath, downloader.localPath, downloader.remotePath);
			}

			public final void onNotFound() {
				// The toast and the list update are posted together, so they run in order on the
				// main thread.
				UiThread.runOnMainThread(new Runnable() {
					public final void run() {
						RoamingTab.showToast(downloader.tab, R.string.documentmanager_qing_documentroam_filelist_record_has_been_delete);
						// Sends the record together with the value 2 to the list's CRUD handler.
						EventCenter.getInstance().dispatch(null, EventId.qing_roamingdoc_list_crud, record, 2);
					}
				}, false);
			}

			public final void onFailed() {
				RoamingTab.showToast(downloader.tab, R.string.documentmanager_qing_documentroam_filelist_records_fetch_fail);
			}

			public final void onCancelled() {
			}

			public final void onStorageFull() {
				RoamingTab.showToast(downloader.tab, R.string.public_fileNotExist);
				// Unlike onNotFound, this step dispatches the delete-record event with true
				// instead of the list CRUD event.
				EventCenter.getInstance().dispatch(null, EventId.qing_roamingdoc_delete_record, record, true);
			}
		}
	}

	/** Looks up a record's file name once and keeps it by record id. */
	static final class FileNameLoader {
		final RoamingTab tab;
		/**
		 * Keyed by record id. Only non-empty names are stored, so an empty or failed lookup is
		 * fetched again next time.
		 */
		final Map<String, String> cache = new HashMap<String, String>();

		FileNameLoader(RoamingTab tab) {
			this.tab = tab;
		}

		/**
		 * A cached name is answered at once on the caller's thread. A miss is answered later on
		 * the main thread.
		 */
		void load(RoamingRecord record, RoamingManager.Callback<String> callback) {
			String name = cache.get(record.recordId);
			if (name != null) {
				callback.onResult(name);
				return;
			}
			// The callback travels in a one-element array; NameFetchListener reads index 0.
			tab.cloudService.fetchStringByKey(record.recordId,
					new NameFetchListener(this, new Object[]{callback}, record));
		}

		static final class NameFetchListener extends SimpleTaskListener {
			final RoamingTab.FileNameLoader loader;
			final Object[] callbacks;
			final RoamingRecord record;

			/**
			 * Shared by onResult and onError, so an error after a good name sends no second
			 * answer.
			 */
			String name = null;

			NameFetchListener(RoamingTab.FileNameLoader loader, Object[] callbacks, RoamingRecord record) {
				this.loader = loader;
				this.callbacks = callbacks;
				this.record = record;
			}

			public final void onResult(Object data) {
				name = (String) data;
				if (!TextUtils.isEmpty(name)) {
					loader.cache.put(record.recordId, name);
				}
				// Posted even for an empty or null name, so the caller always gets one answer from
				// a result.
				UiThread.runOnMainThread(new Runnable() {
					public final void run() {
						((RoamingManager.Callback) callbacks[0]).onResult(name);
					}
				}, false);
			}

			public final void onError(int errCode) {
				// Reports null only if no non-empty name came through onResult first.
				if (TextUtils.isEmpty(name))
					UiThread.runOnMainThread(new Runnable() {
						public final void run() {
							((RoamingManager.Callback) callbacks[0]).onResult(null);
						}
					}, false);
			}
		}
	}

	/** Starts a full roaming sync; busy keeps a second request out until it begins. */
	static final class RoamingSyncer {
		final RoamingTab tab;
		/**
		 * Set by sync and cleared on the main thread by whichever runnable sync posted.
		 */
		boolean busy;

		RoamingSyncer(RoamingTab tab) {
			this.tab = tab;
		}

		void sync() {
			// A repeat call while busy is dropped with no callback.
			if (busy)
				return;
			busy = true;
			// Without the roaming service there is nothing to sync, so busy is only cleared.
			if (tab.cloudService.isAvailable())
				UiThread.runOnMainThread(new SyncStarter(this), false);
			else
				UiThread.runOnMainThread(new BusyClearer(this), false);
		}

		static final class SyncStarter implements Runnable {
			final RoamingTab.RoamingSyncer syncer;

			SyncStarter(RoamingTab.RoamingSyncer syncer) {
				this.syncer = syncer;
			}

			public final void run() {
				// Cleared before the fetch starts, so a new sync can begin while this fetch is
				// still running.
				syncer.busy = false;
				RoamingTab.setLoading(this.syncer.tab, true);
				// On success the progress circle is hidden, then three events go out in order:
				// clear gallery items, enable the roaming tab, refresh the cloud storage list.
				this.syncer.tab.cloudService.fetchBoolean(true, new SimpleTaskListener<Boolean>() {
					public final void onSuccess() {
						RoamingTab.setLoading(syncer.tab, false);
						UiThread.runOnMainThread(new Runnable() {
							public final void run() {
								EventCenter.getInstance().dispatch(null, EventId.documentManager_clearGalleryItems);
								EventCenter.getInstance().dispatch(null, EventId.documentManager_file_roaming_tab_enable, true);
								EventCenter.getInstance().dispatch(null, EventId.cloudstorage_refreshCloudStorageListData);
							}
						},false);
					}

					public final void onError(int errCode) {
						// The toast is shown straight from the callback, not posted through
						// UiThread.
						RoamingTab.setLoading(syncer.tab, false);
						Context context = syncer.tab.mContext;
						ToastUtil.showRes(R.string.documentmanager_qing_roamingdoc_no_network_operation_fail, Toast.LENGTH_LONG);
					}
				});
			}
		}

		static final class BusyClearer implements Runnable {
			final RoamingTab.RoamingSyncer syncer;

			BusyClearer(RoamingTab.RoamingSyncer syncer) {
				this.syncer = syncer;
			}

			public final void run() {
				syncer.busy = false;
			}
		}
	}

	/**
	 * Before a record's local copy is opened, checks whether the server copy is newer and offers
	 * to download it. The opened path goes to listener.
	 */
	static final class VersionChecker {
		final RoamingTab tab;
		final RoamingRecord record;
		final RoamingManager.Callback<String> listener;
		/**
		 * Starts as the local path and is replaced by openFile with the path that is finally
		 * reported.
		 */
		String filePath;
		/**
		 * Set on the main thread by ProgressDialogShower and dismissed by CheckResultListener.
		 */
		CustomDialog dialog;
		/**
		 * Written by the dialog's cancel button on the main thread and read by CheckResultListener
		 * on the checking thread, hence volatile.
		 */
		volatile boolean cancelled;

		VersionChecker(RoamingTab tab, RoamingRecord record, String filePath, RoamingManager.Callback<String> listener) {
			this.tab = tab;
			this.record = record;
			this.filePath = filePath;
			this.listener = listener;
		}

		void check() {
			UiThread.runOnMainThread(new ProgressDialogShower(this), false);
			final CheckResultListener result = new CheckResultListener(this);
			// Posted after the dialog, so the check ends only once the dialog can be dismissed.
			UiThread.runOnMainThread(new Runnable() {
				public void run() {
					// The file check runs on its own thread, so CheckResultListener.onResult runs
					// there too.
					new Thread() {
						public void run() {
							// The server copy counts as changed when the local copy is missing or
							// older than the record.
							File local = filePath == null ? null : new File(filePath);
							// Example: local copy modified at 1000 with record.modifyDate 2000
							// gives true and offers the update panel. At 2000 or later it gives
							// false and opens the local copy. A null or missing file also gives
							// true.
							result.onResult(local == null || !local.exists() || local.lastModified() < record.modifyDate);
						}
					}.start();
				}
			}, false);
		}

		/** Close opens the local copy, OK downloads the new one. */
		void downloadThen(Runnable closeClicked, Runnable okClicked) {
			DocumentDialogs.showUpdatePanel(tab.mContext, closeClicked, okClicked);
		}

		/**
		 * Also used after a newer copy is downloaded, so the listener then gets the downloaded
		 * path instead of the local one.
		 */
		void openFile(String path) {
			filePath = path;
			UiThread.runOnMainThread(new FilePathReporter(this), false);
		}

		static final class ProgressDialogShower implements Runnable {
			final RoamingTab.VersionChecker checker;

			ProgressDialogShower(RoamingTab.VersionChecker checker) {
				this.checker = checker;
			}

			public final void run() {
				// 弹出提示框
				Context context = checker.tab.mContext;
				Runnable cancelRunnable = new Runnable() {
					public final void run() {
						// Only marks the check cancelled. The thread still finishes, and
						// CheckResultListener then dismisses the dialog but opens nothing.
						checker.cancelled = true;
					}
				};
				View view = (LayoutInflater.from(context)).inflate(R.layout.public_cloudstorage_download, null);
				// setPadding takes pixels, so phones get 20 px on the left and right.
				if (WindowUtils.isPhone(context)) {
					view.setPadding(20, 0, 20, 0);
				}
				// Indeterminate, because the check reports no progress.
				ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.downloadbar);
				progressBar.setIndeterminate(true);
				CustomDialog dialog = new CustomDialog(context, CustomDialog.IconType.info);
				dialog.setTitle(R.string.documentmanager_qing_documentroam_checkversion_dialog_title);
				dialog.setContent(view);
				dialog.setContentMinHeight(view.getHeight());
				dialog.setPositiveButton(R.string.public_cancel,
						new DialogCancelListener(dialog, cancelRunnable));
				// Stored on the checker so CheckResultListener can dismiss it when the check ends.
				checker.dialog = dialog;
				checker.dialog.show();
			}
		}

		static final class CheckResultListener extends SimpleTaskListener {
			final RoamingTab.VersionChecker checker;

			CheckResultListener(RoamingTab.VersionChecker checker) {
				this.checker = checker;
			}

			/**
			 * The dialog is dismissed before cancelled is read, so a cancelled check still closes
			 * it.
			 */
			public final void onResult(Object data) {
				Boolean serverChanged = (Boolean) data;
				if (checker.dialog != null && checker.dialog.isShowing()) {
					checker.dialog.dismiss();
				}
				if (!checker.cancelled) {
					// The update panel is posted to the main thread. Its close button opens the
					// current filePath, and OK downloads the newer copy.
					if (serverChanged) {
						UiThread.runOnMainThread(new Runnable() {
							public final void run() {
								checker.downloadThen(
										new Runnable() {
											public final void run() {
												checker.openFile(checker.filePath);
											}
										},
										new NewCopyDownloader(checker));
							}
						}, false);
					} else {
						checker.openFile(checker.filePath);
					}
				}
			}

			/**
			 * The listener is not called, so no path is reported after an error.
			 */
			public final void onError(int errCode) {
				if (checker.dialog != null && checker.dialog.isShowing())
					checker.dialog.dismiss();
				RoamingTab.showToast(checker.tab, R.string.documentmanager_qing_roamingdoc_no_network_operation_fail);
			}
		}

		/**
		 * Downloads the newer server copy of the checked record; NewCopyDownloadListener opens it.
		 */
		static final class NewCopyDownloader implements Runnable {
			final RoamingTab.VersionChecker checker;

			NewCopyDownloader(RoamingTab.VersionChecker checker) {
				this.checker = checker;
			}

			public final void run() {
				RoamingRecord record = checker.record;
				// Same download call as Downloader.start, but the outcome goes to
				// NewCopyDownloadListener.
				new RoamingDownloader(checker.tab.mContext, new NewCopyDownloadListener(checker))
						.download(record.recordId, record.name, record.fileId, true, true);
			}
		}

		static final class FilePathReporter implements Runnable {
			final RoamingTab.VersionChecker checker;

			FilePathReporter(RoamingTab.VersionChecker checker) {
				this.checker = checker;
			}

			/**
			 * Reports filePath as it is when this runs. With no listener, the path is dropped.
			 */
			public final void run() {
				if (checker.listener != null) {
					checker.listener.onResult(checker.filePath);
				}
			}
		}

		/**
		 * Unlike Downloader.DownloadListener, a missing file or full storage here only shows a toast. The
		 * record stays in the list.
		 */
		static final class NewCopyDownloadListener implements RoamingDownloader.DownloadCallback {
			final RoamingTab.VersionChecker checker;

			NewCopyDownloadListener(RoamingTab.VersionChecker checker) {
				this.checker = checker;
			}

			/**
			 * Through openFile, the downloaded path replaces filePath and reaches the listener.
			 */
			public final void onDownloaded(String filePath) {
				checker.openFile(filePath);
			}

			/**
			 * In this case and in onFailed and onStorageFull, the listener gets no path.
			 */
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
	}

	public interface CloseListener{
	    void onClose();
	}
	
    public final class CloseEventListener extends AbstractEventListener {

        @Override
        public void onEvent(Object[] args, Object[] result) {
            // Fires at most once per showPanel. With a null closeListener, pendingClose stays set
            // and nothing happens.
            if (pendingClose) {
                if (closeListener != null) {
                    pendingClose = false;
                    closeListener.onClose();
                }
            }
        }

        @Override
        public EventId getEventId() {
            return EventId.qing_raoming_tab_close;
        }        
    }

	static final class LoadingToggle implements Runnable {
		final RoamingTab tab;
		final boolean show;

		LoadingToggle(RoamingTab tab, boolean show) {
			this.tab = tab;
			this.show = show;
		}

		/**
		 * Shows and hides the circle through events, not by touching a view.
		 */
		public final void run() {
			if (show)
				EventCenter.getInstance().dispatch(null, EventId.documentManager_showCircleProgressBar);
			else
				EventCenter.getInstance().dispatch(null, EventId.documentManager_hideCircleProgressBar);
		}
	}

	/**
	 * Shows a given text, while ResourceToast looks its text up by resource id; both use a long
	 * toast.
	 */
	static final class MessageToast implements Runnable {
		final RoamingTab tab;
		final String message;

		MessageToast(RoamingTab tab, String message) {
			this.tab = tab;
			this.message = message;
		}

		public final void run() {
			Context context = tab.mContext;
			ToastUtil.showText(message, Toast.LENGTH_LONG);
		}
	}

	static final class ResourceToast implements Runnable {
		final RoamingTab tab;
		final int resId;

		ResourceToast(RoamingTab tab, int resId) {
			this.tab = tab;
			this.resId = resId;
		}

		public final void run() {
			Context context = tab.mContext;
			ToastUtil.showRes(resId, Toast.LENGTH_LONG);
		}
	}
}
