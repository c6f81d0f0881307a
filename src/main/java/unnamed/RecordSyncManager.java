package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Coordinates uploading queued local records, pulling server changes into the cache and notifying
 * listeners. It starts paused, and syncing runs only while paused is false and the server reports
 * authorized.
 */
public final class RecordSyncManager {
	public Config config;
	// keep a cache for changed records from last check
	/* package */FileSummary[] changedRecords;
	public DataSource server;
	public RecordList cache;
	public List<ResourceChangeListener> listeners;
	// Keep track of pending records
	public PersistentIdQueue pendingQueue;
	public boolean paused;

	public Thread syncThread;
	public HistoryListener networkChecker;

	public ScheduledThreadPoolExecutor executor;

	public ThumbnailLoader thumbLoader;

	/**
	 * The thumbnail loader is started only when the server is authorized at construction time;
	 * otherwise it is left stopped.
	 */
	public RecordSyncManager(DataSource server, RecordList cache) {
		this.paused = true;
		this.executor = null;
		this.server = server;
		this.cache = cache;
		listeners = new ArrayList<>();
		pendingQueue = new PersistentIdQueue(ResourcePaths.getUploadListPath());

		thumbLoader = new ThumbnailLoader(this.cache, new ThumbnailLoader.Callback() {
			@Override
			public boolean isAuthorized() {
				return RecordSyncManager.this.server.isAuthorized();
			}

			@Override
			public void onThumbsUpdated() {
				// Each thumbnail update clears the syncing flag on every listener.
				for (ResourceChangeListener listener : listeners) {
					listener.setSyncing(false);
				}
			}
		});
		if (server.isAuthorized()) {
			thumbLoader.start();
		} else {
			thumbLoader.stop();
		}
	}

	/**
	 * Reads the whole file into a buffer sized from its length. Returns null when opening or
	 * reading fails.
	 */
	private static byte[] readFileBytes(File file) {
		byte[] buffer = null;
		try {
			buffer = new byte[(int) file.length()];

			FileInputStream fis;
			fis = new FileInputStream(file);

			fis.read(buffer);
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
			buffer = null;
		}
		return buffer;
	}

	/**
	 * Tries the upload up to three times and stops at the first success. A failure on the last
	 * attempt puts the id back in the pending queue and returns false.
	 */
	private boolean loadWithRetry(String mRecordId, FileSummary mRecord) {
		for (int i = 0; i < 3; i++) {
			try {
				syncRecord(mRecordId, mRecord);
				return true;
			} catch (Exception e) {
				continue;
			}
		}
		pendingQueue.enqueue(new String[]{mRecordId});
		return false;
	}

	/**
	 * Only PNG attachments get the bytes of their cached file as content. Other types, a missing
	 * file or a ResourceException leave the content unchanged.
	 */
	private void loadThumb(Attachment f) {
		if (f.getMime().equals("image/png")) {
			try {
				File thumbFile = cache.getAttachmentStore().getFile(f);
				if (thumbFile != null && thumbFile.exists()) {
					f.setContent(readFileBytes(thumbFile));
				}
			} catch (ResourceException e) {
				// no thumb
			}
		}
	}

	/**
	 * Both availability checks report false until networkChecker is set.
	 */
	public boolean isServiceAvailable() {
		return networkChecker != null ? networkChecker.isCloudUsable() : false;
	}

	public boolean isServiceEnabled() {
		return networkChecker != null ? networkChecker.isHistoryEnabled() : false;
	}

	/**
	 * Saves the records that were missing locally or newer on the server and returns the ids of the
	 * non-deleted ones. Change notifications are restored in finally, even on failure.
	 */
	List<String> saveRecords(FileSummary[] records) {
		((DocumentManager2) cache).setNotifyOnChange(false);
		List<String> changedIds = new ArrayList<>();
		try {
			for (FileSummary record : records) {
				FileSummary prevRecord = cache.getRecord(record.getId());

				// save the record when it is missing locally or the server has a newer one
				if (prevRecord == null || record == null || needsUpdate(prevRecord, record)) {
					((HistoryRecord) record).isDirty();
					((DocumentManager2) cache).getRecordStore().save(record);
					if (!record.isDeleted()) {
						changedIds.add(record.getId());
					}
				}

			}
			return changedIds;
		} finally {
			((DocumentManager2) cache).setNotifyOnChange(true);
		}
	}

	// check whether the cached file of the attachment exists
	public final boolean hasCachedFile(FileSummary record, Attachment f) {
		boolean result = false;
		try {
			String resName = f.getId();
			// Octet-stream attachments are looked up under the record name instead of the
			// attachment id. Any exception counts as no cached file.
			if (f.getMime().equals("application/octet-stream")) {
				resName = record.getName();
			}

			File file = server.resolveFile(resName, f.getId());
			if (file != null) {
				result = file.exists();
			}
		} catch (Exception e) {
		}

		return result;
	}

	public void notifyStatus(SyncStatus status) {
		for (ResourceChangeListener listener : this.listeners) {
			listener.onError(status);
		}
	}

	void notifyIds(String[] arrayList, boolean finished) {
		for (ResourceChangeListener listener : this.listeners) {
			listener.onFilesChanged(arrayList, finished);
		}
	}

	// whether the server record is newer than the local one;
	// a missing local record always needs an update
	/* package */
	static boolean needsUpdate(FileSummary prevRecord, FileSummary newRecord) {
		if (prevRecord != null) {
			// A higher server revision needs an update only when its visit time is later, or the
			// visit times tie and its date is later. Example: revisions 3 and 4, visit times both
			// 10, dates 5 and 6 gives true; dates 6 and 5 gives false.
			if (prevRecord.getRevision() < newRecord.getRevision()) {
				if (prevRecord.getVisitTime() < newRecord.getVisitTime()) {
					return true;
				} else if (prevRecord.getVisitTime() == newRecord.getVisitTime()) {
					if (prevRecord.getDate() < newRecord.getDate()) {
						return true;
					}
				}
			} else if (prevRecord.getRevision() == newRecord.getRevision()) {
                return false;
			} else {
				// A local revision above the server's is rejected with LocalRevisionException
				// instead of returning.
				if (prevRecord.getRevision() > newRecord.getRevision()) {
					throw new LocalRevisionException("local revision shoul not be higher than server.");					
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * Uploads the record only when the server has no copy, or the local visit time is later, or
	 * the visit times tie and the local date is later.
	 */
	private void syncRecord(String mRecordId, FileSummary record) throws FileNotFoundException {
		FileSummary prevRecord = this.server.findRecord(mRecordId);
		if (prevRecord == null || record.getVisitTime() > prevRecord.getVisitTime()
				|| (record.getVisitTime() == prevRecord.getVisitTime() && record.getDate() > prevRecord.getDate())) {
			List<Attachment> newFiles = record.getResources();
			List<Attachment> oldFiles = null;
			if (prevRecord != null) {
				oldFiles = prevRecord.getResources();
			}
			for (int j = 0; j < newFiles.size(); j++) {
				// retrieve file content
				Attachment newAttachment = newFiles.get(j);
				boolean exsitAttachment = false;
				if (oldFiles != null) {
					for (int k = 0, oldSize = oldFiles.size(); k < oldSize; k++) {
						Attachment oldAttachment = oldFiles.get(k);
						if (newAttachment.getId().equals(oldAttachment.getId())) {
							exsitAttachment = true;
							// A known attachment takes the server's revision. Content is loaded
							// only when either hash is missing or they differ, and it is cleared
							// when they match.
							newAttachment.setRevision(oldAttachment.getRevision());
							if (newAttachment.getSha1() == null || oldAttachment.getSha1() == null
									|| !newAttachment.getSha1().equals(oldAttachment.getSha1())) {
								loadThumb(newAttachment);
							} else {
								newAttachment.setContent(null);
							}
							break;
						}
					}
				}
				if (!exsitAttachment) {
					loadThumb(newAttachment);
				}
			}
			if (prevRecord != null) {
				// The upload carries the server's current revision as its base.
				record.setRevision(prevRecord.getRevision());
			}
			RecordSyncResponse result = server.uploadRecord(record);
			if (!result.getRecordId().equals(record.getId())) {
				// the server gave the record another id:
				// drop the local record, store the server's one
				// and remove the old record's files
				FileSummary tmpRecord = this.server.findRecord(result.getRecordId());
				// Notifications are suppressed only while the old id is removed.
				cache.setNotifyOnChange(false);
				cache.remove(record.getId());
				cache.setNotifyOnChange(true);
				((DocumentManager2) cache).getRecordStore().save(tmpRecord);
				notifyChanged();
				cache.deleteRecordFiles(record.getId());
			} else {// save result
				// When the id is kept, take the returned record and attachment revisions and drop
				// the loaded content.
				record.setRevision(result.getRecordVersion());
				Map<String, Integer> revisions = result.getResourceVersions();
				for (Attachment f : newFiles) {
					f.setContent(null);
					if (revisions != null && revisions.containsKey(f.getId())) {
						f.setRevision(revisions.get(f.getId()));
					}
				}
			}
		}
	}

	/**
	 * At most one sync thread runs at a time; a call while one is alive starts nothing. Any
	 * exception in the thread is reported as an exception status.
	 */
	public final void startSync() {
		if (isSyncRunning()) {
			for (ResourceChangeListener listener : listeners) {
			}
		} else {
			syncThread = new Thread(new Runnable() {
				@Override
				public final void run() {
					try {
						if (!isServiceEnabled()) {
							notifyStatus(SyncStatus.service_not_enable);
						} else if (!isServiceAvailable()) {
							notifyStatus(SyncStatus.exception);
						} else if (!paused && server.isAuthorized()) {
							processPending();
						}
					} catch (Exception e) {
						notifyStatus(SyncStatus.exception);
					}
				}
			});
			syncThread.start();
		}
	}

	public boolean isSyncRunning() {
		return syncThread != null && syncThread.isAlive();
	}

	// saves the server's changes since the last revision and moves the local
	// last revision to the highest one received
	List<String> fetchBatch() {
		List<String> changedIds = null;
		// Cleared so the next change check recomputes it.
		changedRecords = null;
		FileSummary[] records = server.fetchRecords(config.getLastRevision());
		if (records != null && records.length > 0) {
			changedIds = saveRecords(records);
			Config localConfig = cache.getConfig();
			int maxRevision = -1;
			for (int i = 0; i < records.length; i++) {
				maxRevision = Math.max(maxRevision, records[i].getRevision());
			}
			// The watermark moves to the highest revision received. Example: revisions 7, 12 and 9
			// set it to 12. Returns null when the server sends no records.
			localConfig.setLastRevision(maxRevision < 0 ? config.getLastRevision() : maxRevision);
		}
		return changedIds;
	}

	void waitInterval() {
		try {
			// Sleeps the sync interval plus one second; an interruption is only logged.
			Thread.sleep(config.syncInterval + 1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops as soon as the queue is empty, an upload fails all its attempts, or sync becomes
	 * paused, unauthorized, disabled or unavailable. The final write persists whatever is left.
	 * Ids whose record is gone from the cache are dropped.
	 */
	final void processPending() {
		while (!pendingQueue.isEmpty() && !paused && server.isAuthorized() && isServiceEnabled() && isServiceAvailable()) {
			String recordId = pendingQueue.pollId();
			if (recordId != null) {
				HistoryRecord record = (HistoryRecord) cache.getRecord(recordId);
				if (record != null) {
					// dirty records go back to the queue
					if (record.isDirty()) {
						// Re-enqueueing moves the id to the tail, so it is retried after the other
						// ids.
						pendingQueue.enqueue(new String[]{recordId});
						continue;
					}
					// Changes made during the upload do not mark the record dirty; tracking is always turned
					// back on in finally.
					record.setTrackingChanges(false);
					try {
						syncRecord(recordId, record);
					} catch (Exception e) {
						// After a failed upload, up to three more attempts follow.
						if (!loadWithRetry(recordId, record)) {
							break;
						}
					} finally {
						record.setTrackingChanges(true);
					}
				}
			}
		}
		pendingQueue.write();
	}

	void notifyChanged() {
		for (ResourceChangeListener listener : this.listeners) {
			listener.onChanged();
		}
	}

}
