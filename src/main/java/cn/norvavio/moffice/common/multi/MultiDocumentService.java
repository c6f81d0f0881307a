/*
 * Bound service holding the shared list of open-document records, backed by a DroplistStorage
 * created in onCreate. The list loads from storage on the first read or after notifyExit marks it
 * stale. It is saved whenever a client replaces it, on unbind and on destroy. The binder's list
 * methods lock on the service. stopService starts the periodic cleanup timer that onDestroy
 * cancels.
 */
package cn.norvavio.moffice.common.multi;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import cn.norvavio.moffice.OfficeApp;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.DroplistStorage;
import unnamed.FileRecord;
import unnamed.FileUtil;
import unnamed.IMultiDocumentService;

public class MultiDocumentService extends Service {
	private List<FileRecord> documents;
	private DroplistStorage documentController;
	private boolean reloadPending = false;
	private volatile Timer cleanupTimer;

	private final IMultiDocumentService.Stub binder = new IMultiDocumentService.Stub() {

		@Override
		public final List<FileRecord> getDocumentList()
				throws RemoteException {
			synchronized (MultiDocumentService.this) {
				// Reloads only on first use or after notifyExit; otherwise the cached list object
				// itself is returned.
				if (documents == null
						|| reloadPending) {
					documentController.loadItems();
					documents = documentController.items;
					reloadPending = false;
				}
				return documents;
			}
		}

		@Override
		public final void clearAll() throws RemoteException {
			synchronized (MultiDocumentService.this) {
				if (documents != null) {
					documents.clear();
				}
				// Clears both the in-memory list and the stored file.
				documentController.clearFile();
			}
		}

		Timer timer;

		@Override
		public final void stopService() throws RemoteException {
			// Only the first call creates the timer; later calls change nothing.
			if (timer == null) {
				// The period is 30 * 60 * 1000 * 48 = 86,400,000 ms, and a delay of 0 runs the
				// first sweep at once.
				timer = new Timer();
				// Clears temporary and cache folders once a day
				timer.scheduleAtFixedRate(new TimerTask() {

					@Override
					public void run() {
						String delpath = OfficeApp.getInstance().sharePlayDir;
						// The share-play and recycle paths are skipped when null or empty; the
						// other folders are passed on without that check.
						if (delpath != null && !"".equals(delpath)) {
							FileUtil.deleteByPath(delpath);
						}
						delpath = OfficeApp.getInstance().recycleDir;
						if (delpath != null && !"".equals(delpath)) {
							FileUtil.deleteByPath(delpath);
						}
						delpath = OfficeApp.getInstance().downloadDir;
						FileUtil.deleteFile(new File(delpath));
						delpath = OfficeApp.getInstance().tempDir;
						FileUtil.deleteFile(new File(delpath));
						delpath = OfficeApp.getInstance().summaryDir;
						FileUtil.deleteFile(new File(delpath));
						delpath = OfficeApp.getInstance().backupDir;
						FileUtil.deleteFile(new File(delpath));
						delpath = OfficeApp.getInstance().externalCacheRoot
								+ "KingsoftOffice/print/";
						FileUtil.deleteDirectory(new File(delpath));
					}
				}, 0, 30 * 60 * 1000 * 48);
				// Kept in the volatile field so onDestroy can cancel it.
				cleanupTimer = timer;
			}
			
		}

		@Override
		public final void notifyExit() throws RemoteException {
			synchronized (MultiDocumentService.this) {
				// Marks the list stale so the next getDocumentList reloads it.
				reloadPending = true;
			}
		}

		@Override
		public final void setDocumentList(List<FileRecord> documents)
				throws RemoteException {
			synchronized (MultiDocumentService.this) {
				MultiDocumentService.this.documents = documents;
				// The new list is saved right away.
				syncDocuments();
			}
		}

	};

	private synchronized void syncDocuments() {
		// Nothing is saved before the list has been loaded or set.
		if (documents != null) {
			documentController.saveItems(documents);
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		documentController =  new DroplistStorage(
				this.getApplicationContext());
	}

	@Override
	public void onDestroy() {
		syncDocuments();
		Timer t = cleanupTimer;
		if (t != null) {
			t.cancel();
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		syncDocuments();
		return super.onUnbind(intent);
	}
}
