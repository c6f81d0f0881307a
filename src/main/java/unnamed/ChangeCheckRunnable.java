package unnamed;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

// if a last revision is known, fetch the records newer than the local one,
// compare them with the local records and notify all listeners about changes
public final class ChangeCheckRunnable implements Runnable {
	final RecordSyncManager SyncManager;

	public ChangeCheckRunnable(RecordSyncManager SyncManager) {
		this.SyncManager = SyncManager;
	}

	@Override
	public void run() {
		// Skipped entirely while a sync thread runs, or when paused, unauthorized, or the service
		// is disabled or unavailable.
		if (!SyncManager.isServiceEnabled() || !SyncManager.isServiceAvailable() || SyncManager.isSyncRunning() || !SyncManager.server.isAuthorized() || SyncManager.paused) {
            return;
		}

		try {
			// A negative last revision means there is no baseline yet, so nothing is checked.
			if (SyncManager.config.getLastRevision() < 0) {
				return;
			}

			if (SyncManager.changedRecords != null && SyncManager.changedRecords.length > 0) {
				// notify about the changes kept from the last check
				if (!SyncManager.isSyncRunning() && SyncManager.isServiceEnabled()) {
					SyncManager.notifyChanged();
				}
			} else {

				// first we need to save changed records
				SyncManager.fetchBatch();

				// Only records from the server that needsUpdate accepts against the cache are
				// kept.
				int localChange = SyncManager.cache.getConfig().getLastRevision();
				List<FileSummary> changeList = new ArrayList<>();
				FileSummary[] records = SyncManager.server.fetchRecords(localChange);

				for (FileSummary newRecord : records) {

					FileSummary prevRecord = SyncManager.cache.getRecord(newRecord.getId());
					if (RecordSyncManager.needsUpdate(prevRecord, newRecord))
					{
						changeList.add(newRecord);
					}
				}
				if (changeList != null) {
					// They are kept in changedRecords so later runs can notify without fetching
					// again, until fetchBatch clears them.
					SyncManager.changedRecords = changeList.toArray(new FileSummary[0]);
				}
				if (SyncManager.changedRecords != null && SyncManager.changedRecords.length > 0) {
					if (!SyncManager.isSyncRunning() && SyncManager.isServiceEnabled()) {
						SyncManager.notifyChanged();
					}
				}
			}
		} catch (RestException e) {
			// Only a 401 is reported; all other failures are ignored.
			if (HttpURLConnection.HTTP_UNAUTHORIZED == e.getStatusCode()) {
				SyncManager.notifyStatus(SyncStatus.unauthorized);
			}
		} catch (Exception e) {
		}
	}
}
