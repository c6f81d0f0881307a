package jp.velberia.officekdrive;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Date;

import jp.velberia.officekdrive.documentmanager.MenuUpdateInfo;

import unnamed.AutoUpdater;

/**
 * The document manager's update check, run through the application's AutoUpdater: loadDocuments
 * asks the update server and answers with one of the RET_ codes, getUpdateInfo holds what it found.
 */
public class DocumentHelper {
	public static final int RET_NO_UPDATE = 0;
	public static final int RET_NEW_VERSION_AVAILABLE = 1;
	public static final int RET_CONTENT_NULL = 2;
	public static final int RET_DOWNLOAD_ERR = 3;
	public static final int RET_DOWNLOAD_CORRUPT = 4;

	private final AutoUpdater updater;
	private MenuUpdateInfo updateInfo;
	private int lastCheck = -1;

	public DocumentHelper(Activity activity) {
		this.updater = new AutoUpdater(activity);
	}

	/** Usage is reported only when the user let data be collected. */
	public static boolean isUsageAllowed() {
		return OfficeApp.getInstance().appState.isAnalyticsEnabled();
	}

	/**
	 * forceRefresh asks the update server for its address again. A found version is kept for
	 * getUpdateInfo; the check time is stored whenever the server answered.
	 */
	public final int loadDocuments(boolean forceRefresh) {
		lastCheck = updater.checkForUpdate(forceRefresh);
		if (lastCheck < 0) {
			return RET_DOWNLOAD_ERR;
		}
		OfficeApp.getInstance().appState.setLastCheckTime(new Date().getTime());
		if (lastCheck == 0) {
			return RET_NO_UPDATE;
		}
		String version = updater.getVersion();
		if (version == null) {
			return RET_CONTENT_NULL;
		}
		MenuUpdateInfo info = new MenuUpdateInfo();
		info.version = version;
		StringBuilder text = new StringBuilder(version);
		ArrayList<String> infos = updater.getInfoList();
		if (infos != null) {
			for (String line : infos) {
				text.append('\n').append(line);
			}
		}
		info.descri = text.toString();
		updateInfo = info;
		return RET_NEW_VERSION_AVAILABLE;
	}

	public final MenuUpdateInfo getUpdateInfo() {
		return updateInfo;
	}

	/** The update button: installs a package already fetched, otherwise fetches it. */
	public final void recheckUpdate() {
		if (lastCheck == 2) {
			updater.setup();
		} else if (lastCheck > 0) {
			updater.startDownload();
		} else {
			new RecheckTask().execute();
		}
	}

	final class RecheckTask extends AsyncTask<Void, Void, Integer> {
		@Override
		protected Integer doInBackground(Void... params) {
			return loadDocuments(true);
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result == RET_NEW_VERSION_AVAILABLE) {
				recheckUpdate();
			}
		}
	}

	/** Reports one use of the application, through the analytics events. */
	public final class UsageTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			if (isUsageAllowed()) {
				OfficeApp.getInstance().logEvent("app_usage");
			}
			return null;
		}
	}
}
