/*
 * Opens documents from local paths and downloads cloud files on a worker thread behind a
 * cancellable progress dialog. DownloadThread calls the storage downloader, which polls the
 * volatile cancelled flag that the dialog's cancel button sets. Results and messages go back
 * through mHandler, which belongs to the thread that built the FileOpener; showToast, hideProgress
 * and the progress tasks all post to it. getLoadingDialog creates the single dialog lazily and
 * clears cancelled every time it is fetched. The static open and close pair wraps a read-only
 * RandomAccessFile.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import java.io.IOException;
import java.io.RandomAccessFile;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import android.widget.Toast;

public final class FileOpener {
	String TAG = null;

	public Context mContext = null;

	public Handler mHandler = null;

	DownloadProgressDialog loadingDialog = null;
	
	/**
	 * Written on the UI thread by the cancel button and read on the download thread, hence
	 * volatile.
	 */
	volatile boolean cancelled = false;

	public FileOpener(Context ctx) {
		mContext = ctx;
		// The no-argument Handler binds to the calling thread's Looper, so this must be
		// constructed on a thread that has one.
		mHandler = new Handler();
	}

	/**
	 * Holds the document at path open for the activity that shows it; a file that can't be read
	 * gives an OpenedFile without a handle.
	 */
	public static OpenedFile open(Activity activity, String path) {
		RandomAccessFile handle = null;
		try {
			// Any IOException, including a missing file, leaves the handle null instead of
			// propagating.
			handle = new RandomAccessFile(path, "r");
		} catch (IOException e) {
			handle = null;
		}
		return new OpenedFile(path, handle);
	}

	public static void close(OpenedFile file) {
		if (file.handle != null) {
			try {
				file.handle.close();
			} catch (IOException e) {
			}
			// Clearing the handle makes a second close a no-op; errors on close are swallowed.
			file.handle = null;
		}
	}

	// Posts a task that closes the download progress dialog.
	static void hideProgress(FileOpener opener) {
		opener.mHandler.post(new HideProgressTask(opener));
	}

	// Returns the progress dialog, creating it on first use, and clears the cancel flag.
	static DownloadProgressDialog getLoadingDialog(FileOpener opener) {
		if (opener.loadingDialog == null) {
			opener.loadingDialog = new DownloadProgressDialog(opener.mContext,
					false, new CancelDownloadListener(opener));
		}
		opener.cancelled = false;
		return opener.loadingDialog;
	}

	public final class DownloadThread extends Thread {
		
	
		private String remoteId;

		private String localPath;

		private StorageItem cloudFile;

		private DownloadThread(StorageItem cloudFile,
				String remoteId, String localPath) {
			this.cloudFile = cloudFile;
			this.remoteId = remoteId;
			this.localPath = localPath;
		}

		public DownloadThread(StorageItem cloudFile,
				String remoteId, String localPath, byte unused) {
			this(cloudFile, remoteId, localPath);
		}

		@Override
		public final void run() {
			try {
				// Blocks this thread until the download finishes or throws.
				StorageDownloader.downloadFile(mContext, this.cloudFile,
						this.remoteId, this.localPath,
						new Listener.ListenerAdapter() {

							@Override
							public final void onError(
									final String paramString) {
								// The path passed to this callback is opened on the main thread
								// after the progress dialog is hidden.
								UiThread.runOnMainThread(new Runnable() {
									@Override
									public final void run() {
										String id = DownloadThread.this.remoteId;
										String path = paramString;
										hideProgress(FileOpener.this);
										openFile(paramString);
									}
								}, false);
							}
							
							@Override
							public final boolean isCancelled() {
								return cancelled;
							}
						});
			} catch (StorageDownloader.DownloadException exception) {
				// Read before hideProgress, because the posted hide task goes through
				// getLoadingDialog, which clears the flag.
				boolean wasCancelled = cancelled;
				hideProgress(FileOpener.this);
				if (wasCancelled) {
					return ;
				} 
				// Error code 1 on a type 1 or type 4 item shows the not-logged-in tip filled with
				// that provider's name; any other failure gets a message chosen by whether the
				// network is up.
				if (exception.getErrorCode() == 1&&(1==cloudFile.type ||
						4 == cloudFile.type) ) {
					String back = mContext.getString(R.string.documentmanager_cloud_file_not_login_tips);
					String msg ="";
					if (1==cloudFile.type) {
						msg = String.format(back, mContext.getString(R.string.documentmanager_kuaipan));
					} else {
						msg= String.format(back, mContext.getString(R.string.documentmanager_dropbox));
					}
					showToast(msg);
				} else if (!NetworkHttpUtil.isNetworkAvailable(mContext)) {
					String back2 =mContext.getString(R.string.documentmanager_listView_canNotFindDownloadMessage3);
					showToast(back2);
				} else {
					String back3 =mContext.getString(R.string.documentmanager_fileNotExist);
					showToast(back3);
				}
				String tag = FileOpener.this.TAG;
			}
		}
	}

	public boolean openFile(String path) {
		boolean res = false;
		if (FileUtils.exists(path)) {
			// In start mode one, an existing file is handed off as a select_file event and
			// reported as opened without calling DocumentOpener.
			if (OfficeApp.getInstance().isStartModeOne()) {
				EventCenter.getInstance().dispatch(null, EventId.select_file, path);
				return true;
			}
			res = DocumentOpener.openFile(mContext, path, false, null, false);
			if(res){
				EventCenter.getInstance().dispatch(null, EventId.documentManager_showCircleProgressBar);;
			}
		} else {
			// A missing path returns false, with the toast text chosen by roaming login state.
			if(RoamingManager.isLoggedIn()){
				showToast(mContext.getString(R.string.documentmanager_tips_open_failed));
			}else{
				showToast(mContext.getString(R.string.documentmanager_fileNotExist));
			}
		}
		return res;
	}

	public void showToast(final String msg) {
		// Posting to mHandler lets the download thread call this.
		mHandler.post(new Runnable() {
			@Override
			public final void run() {
				Context context = mContext;
				ToastUtil.show(msg, Toast.LENGTH_SHORT);
			}
		});
	}

	public static final class ShowProgressTask implements Runnable {
		final FileOpener opener;

		public ShowProgressTask(final FileOpener opener) {
			this.opener = opener;
		}

		@Override
		public final void run() {
			FileOpener.getLoadingDialog(opener).show();
		}
	}

	static final class CancelDownloadListener implements View.OnClickListener {
		final FileOpener opener;

		CancelDownloadListener(final FileOpener opener) {
			this.opener = opener;
		}

		@Override
		public final void onClick(View view) {
			opener.loadingDialog.reset();
			opener.cancelled = true;
		}
	}

	static final class HideProgressTask implements Runnable {
		final FileOpener opener;

		HideProgressTask(final FileOpener opener) {
			this.opener = opener;
		}

		@Override
		public final void run() {
			// Going through getLoadingDialog creates the dialog if it was never shown, and also
			// clears cancelled.
			FileOpener.getLoadingDialog(opener).reset();
		}
	}
}
