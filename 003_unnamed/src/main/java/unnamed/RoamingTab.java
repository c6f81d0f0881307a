package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Roaming tab page. showPanel arms pendingClose, and the next qing_raoming_tab_close event then
 * calls closeListener once.
 */
public final class RoamingTab extends RoamingTabBase implements ViewPage {

	private CloseListener closeListener;
	private boolean pendingClose;
	
	public RoamingTab(Context context, CloseListener closeListener) {
	    super(context);
	    this.closeListener = closeListener;
	    this.pendingClose = false;
	    new CloseEventListener();
	}
	
	//ViewPage Interface
	@Override
	public void onCreate() {
		// Clears queued status and UI messages. It also creates the list view, and starts its
		// fetch, if that has not happened yet.
		getStatusView().cancelPendingMessages();
		getUiHandler().cancelPendingStates();
	}

	@Override
	public void onAttach() {
	}

	@Override
	public View getView() {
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
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void showPanel() {
	    pendingClose = true;
	}

	@Override
	public boolean isShowing() {
	    // Leaves selection mode and returns true if it was active. Otherwise it dispatches the
	    // close event and returns false.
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
        if (getListView().isSelectionMode()) {
            getListView().exitSelectionMode();
        } else {
            EventCenter.getInstance().dispatch(null, EventId.qing_raoming_tab_close);
        }
    }

	/** Shows or hides the document manager's progress circle on the main thread. */
	static void setLoading(RoamingTab tab, boolean show) {
		UiThread.runOnMainThread(new RoamingTab$1(tab, show), false);
	}

	static void showToast(RoamingTab tab, int resId) {
		UiThread.runOnMainThread(new RoamingTab$3(tab, resId), false);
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
			new RoamingDownloader(tab.mContext, new RoamingTab$Downloader$2(this, record))
					.download(record.recordId, record.name, record.fileId, true, true);
		}

		/** The downloaded copy is opened; the local path stands in when no copy came back. */
		void openDownloaded(String filePath, String localPath, String remotePath) {
			String path = filePath != null ? filePath : localPath;
			EventCenter.getInstance().dispatch(null, EventId.open_file, path, true);
		}
	}

	/** Looks up a record's file name once and keeps it by record id. */
	static final class FileNameLoader {
		final RoamingTab tab;
		final Map<String, String> cache = new HashMap<String, String>();

		FileNameLoader(RoamingTab tab) {
			this.tab = tab;
		}

		void load(RoamingRecord record, RoamingManager.Callback<String> callback) {
			String name = cache.get(record.recordId);
			if (name != null) {
				callback.onResult(name);
				return;
			}
			tab.cloudService.fetchStringByKey(record.recordId,
					new RoamingTab$FileNameLoader$1(this, new Object[]{callback}, record));
		}
	}

	/** Starts a full roaming sync; busy keeps a second request out until it begins. */
	static final class RoamingSyncer {
		final RoamingTab tab;
		boolean busy;

		RoamingSyncer(RoamingTab tab) {
			this.tab = tab;
		}

		void sync() {
			if (busy)
				return;
			busy = true;
			// Without the roaming service there is nothing to sync, so busy is only cleared.
			if (tab.cloudService.isAvailable())
				UiThread.runOnMainThread(new RoamingTab$RoamingSyncer$2(this), false);
			else
				UiThread.runOnMainThread(new RoamingTab$RoamingSyncer$3(this), false);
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
		String filePath;
		CustomDialog dialog;
		volatile boolean cancelled;

		VersionChecker(RoamingTab tab, RoamingRecord record, String filePath, RoamingManager.Callback<String> listener) {
			this.tab = tab;
			this.record = record;
			this.filePath = filePath;
			this.listener = listener;
		}

		void check() {
			UiThread.runOnMainThread(new RoamingTab$VersionChecker$2(this), false);
			final RoamingTab$VersionChecker$3 result = new RoamingTab$VersionChecker$3(this);
			// Posted after the dialog, so the check ends only once the dialog can be dismissed.
			UiThread.runOnMainThread(new Runnable() {
				public void run() {
					new Thread() {
						public void run() {
							// The server copy counts as changed when the local copy is missing or
							// older than the record.
							File local = filePath == null ? null : new File(filePath);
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

		void openFile(String path) {
			filePath = path;
			UiThread.runOnMainThread(new RoamingTab$VersionChecker$6(this), false);
		}
	}

	public interface CloseListener{
	    void onClose();
	}
	
    public final class CloseEventListener extends AbstractEventListener {

        @Override
        public void onEvent(Object[] args, Object[] result) {
            // The flag is cleared only when a listener exists, so with a null listener it stays
            // armed.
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
}
