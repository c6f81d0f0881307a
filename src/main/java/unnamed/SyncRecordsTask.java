/*
 * Fills a page of up to limit FileItems by merging the local roaming record table with pages from
 * the server. Each local row's conflictKey says whether unfetched server records follow it: "-1"
 * means none. fetchBackward lists local rows and fills such gaps, and fetchForward fetches a
 * single gap. The two call each other and share the items list, the syncKey and userId fields and
 * the depth counter. The walk stops when flushPending or finishWith sets the sorted result and
 * marks success, or on cancellation, which sets nothing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 同步记录的任务，从服务器动态并依次取得操作加到本地，当达到指定数量时进行通知
 *
 */
public final class SyncRecordsTask extends NetworkTask {
	/**
	 * syncKey and userId are set at the start of doExecute and read by all the helpers; syncKey is
	 * the appId passed to doExecute.
	 */
	private String syncKey;
	/**
	 * 0 asks the server for its newest op version as the start. Other values are checked against
	 * getUsedSpace and make computeStartId send a bound.
	 */
	private long startId;
	private int limit;

	/**
	 * Counts calls to fetchBackward and fetchForward within one doExecute. It is never
	 * decremented, so the eighth call flushes and stops however the calls are nested.
	 */
	private int depth;
	private String userId;

	/**
	 * 创建一个同步记录的任务
	 * 
	 * @param startId
	 *            为0时取最新的记录，否则取指定id之前的记录
	 * @param limit
	 *            要取得的记录个数
	 */
	public SyncRecordsTask(long startId, int limit) {
		this.startId = startId;
		this.limit = limit;
	}

	/**
	 * Adds local rows from end to items, filling recorded gaps with fetchForward. It then asks the
	 * server for up to limit records from the furthest position reached. It recurses with a larger
	 * batch while full pages arrive and items is still short of this.limit. The boolean tells the
	 * caller whether to keep walking.
	 */
	private boolean fetchBackward(String appId, Session session, List<FileItem> items, long end, long limit) {
		if (++depth > 7) {
			flushPending(items);
			return false;
		}

		RoamingListRecord item;
		boolean progress;
		boolean skipNext;

		item = FileRecordManager.getRecord(syncKey, userId, end);
		// A conflictKey of "-1" means no gap follows the record. Any other value is where an
		// earlier fetch stopped, so listing starts there and the first gap is filled before the
		// first local record.
		if (item == null || "-1".equals(item.conflictKey)) {
			skipNext = false;
		} else {
			end = Long.parseLong(item.conflictKey);
			skipNext = true;
		}
		// Local rows are listed from end, which was moved to the recorded gap start when skipNext
		// is set.
		LinkedList<RoamingListRecord> localItems = FileRecordManager.listRecords(syncKey, userId, end, limit);

		if (!localItems.isEmpty()) {
			final int N = localItems.size();
			progress = true;
			for (int i = 0; i < N; ++i) {
				item = localItems.get(i);
				// The gap recorded on the starting row is filled first, between its key and the
				// first local row's time, asking only for the slots still free.
				if ((0 == i) && skipNext) {
					progress = fetchForward(appId, session, items, end, item.modifiedMillis, this.limit - items.size());
					if (!progress) {
						break;
					}
				}

				FileItem fileItem = FileItem.fromRecord(item);
				if (fileItem != null) {
					items.add(fileItem);
				}
				progress = true;
				// A row at or below getUsedSpace ends the walk with a flush at that row.
				if (item.modifiedMillis <= FileRecordManager.getUsedSpace(syncKey, userId)) {
					progress = flushPending(items);
				}
				if (!progress) {
					break;
				}
				end = item.modifiedMillis;

				// A full page is flushed at once, leaving the unread local rows for a later call.
				if (items.size() >= this.limit) {
					progress = flushPending(items);
					break;
				}

				// 当前记录与下一条之间有缺口时，先补齐缺口
				if (!"-1".equals(item.conflictKey) && i + 1 < N) {
					RoamingListRecord next = localItems.get(i + 1);
					// end moves to the next row's time so the server request after the loop starts
					// from the furthest point reached; if the gap fill added items, end moves
					// again to the last one added.
					end = next.modifiedMillis;

					int curSize = items.size();
					progress = fetchForward(appId, session, items, Long.parseLong(item.conflictKey), next.modifiedMillis, this.limit - curSize);
					if (!progress) {
						break;
					}
					int newSize = items.size();
					if (newSize > curSize) {
						FileItem lastItem = items.get(newSize - 1);
						end = lastItem.modifiedMillis;
					}
				}
			}
		} else {
			progress = true;
		}

		if (progress) {
			progress = false;
			Response resp;
			try {
				// A cancellation raised here returns false without setting any result.
				checkCancelled();
				resp = RoamingApi.getRoamingInfos(appId, session, computeStartId(), end, limit, null);
			} catch (WrappedException e) {
				return false;
			} catch (SdkException e) {
				// On a request error the row at end is marked as a gap start, and finishWith fills
				// the remaining slots from local rows.
				fail(e);
				markCursor(end);
				finishWith(items, end);
				return false;
			}
			if (resp.isOk()) {
				ArrayList<RoamingRecord2> items2 = (ArrayList<RoamingRecord2>) resp.data;
				if (items2.isEmpty()) {
					// An empty page means the server has nothing past end, so end is saved as the
					// sync time and the page is flushed.
					saveCursor(end);
					flushPending(items);
					progress = false;
				} else {
					long newStart;
					item = FileRecordManager.getRecord(syncKey, userId, end);
					if (item != null) {
						// The row at end is marked gap-free before the page is stored, since the
						// page continues directly from it.
						item.conflictKey = "-1";
						FileRecordManager.replaceRecord(syncKey, userId, item, false);
					}
					FileRecordManager.saveList(syncKey, session, items2);

					// newStart is the mtime of the page's last record. Rows from end to newStart -
					// 1 are then read back from storage, so items holds stored rows rather than
					// raw server records.
					newStart = items2.get(items2.size() - 1).mtime;

					localItems = FileRecordManager.listRecordsInRange(syncKey, userId, end, newStart - 1);
					items.addAll(FileItem.fromRecordList(localItems));
					if (!localItems.isEmpty()) {
						item = localItems.getLast();
					} else {
						item = FileRecordManager.getRecord(syncKey, userId, end);
					}

					if (item != null) {
						// The last row read gets newStart as its conflictKey, recording that
						// server records may remain past it.
						item.conflictKey = String.valueOf(newStart);
						FileRecordManager.replaceRecord(syncKey, userId, item, false);
					}

					// A full page with room left continues from newStart with
					// nextBatchSize(limit). A short page means the server has no more, so the last
					// row's time is saved as the sync time.
					if ((items2.size() >= limit) && (items.size() < this.limit)) {
						progress = fetchBackward(appId, session, items, newStart, nextBatchSize(limit));
					} else {
						if ((item != null) && (items2.size() < limit)) {
							saveCursor(item.modifiedMillis);
						}
						flushPending(items);
						progress = false;
					}
				}
			} else {
				fail(new ApiException(resp.result, resp.msg));
				markCursor(end);
				finishWith(items, end);
				progress = false;
			}
		}

		return progress;
	}

	/**
	 * Fetches server records between end and start to fill one gap, asking for at most limit,
	 * stores them and appends the matching local rows. On a full page it either continues the same
	 * gap from the last record's mtime or, once start is reached, hands over to fetchBackward from
	 * start + 1. It returns true when the caller should go on.
	 */
	private boolean fetchForward(String appId, Session session, List<FileItem> items, long end, long start, long limit) {
		if (++depth > 7) {
			flushPending(items);
			return false;
		}

		RoamingListRecord item;
		boolean hasMore = true;

		// Example: end 105, start 100 and limit 20 give a gap of 5, so only 5 records are
		// requested and hasMore is false. A gap of 0 or less needs no request and returns true.
		long gap = end - start;
		if (gap <= 0) {
			return true;
		}

		if (gap < limit) {
			hasMore = false;
			limit = gap;
		}

		boolean progress = false;
		Response resp;
		try {
			checkCancelled();
			resp = RoamingApi.getRoamingInfos(appId, session, computeStartId(), end, limit, null);
		} catch (WrappedException e) {
			return false;
		} catch (SdkException e) {
			fail(e);
			markCursor(end);
			finishWith(items, end);
			return false;
		}
		if (resp.isOk()) {
			ArrayList<RoamingRecord2> items2 = (ArrayList<RoamingRecord2>) resp.data;
			if (items2.isEmpty()) {
				progress = true;
			} else {
				item = FileRecordManager.getRecord(syncKey, userId, end);
				if (item != null) {
					item.conflictKey = "-1";
					FileRecordManager.replaceRecord(syncKey, userId, item, false);
				}
				FileRecordManager.saveList(syncKey, session, items2);

				LinkedList<RoamingListRecord> localItems = FileRecordManager.listRecordsInRange(syncKey, userId, end, start);
				long newEnd = items2.get(items2.size() - 1).mtime;

				// When the page's last record reaches start, the gap is closed.
				if (newEnd <= start) {
					hasMore = false;
				}

				int remain = this.limit - items.size();
				// If local rows fill the page, only the first remain are taken. While the gap is
				// still open, the last row taken is marked so a later walk resumes there.
				if (localItems.size() >= remain) {
					for (int i = 0; i < remain; ++i) {
						FileItem fileItem = FileItem.fromRecord(localItems.get(i));
						if (fileItem != null) {
							items.add(fileItem);
						}
					}
					if (hasMore) {
						markCursor(localItems.get(remain - 1).modifiedMillis);
					}
					flushPending(items);
					return false;
				}

				items.addAll(FileItem.fromRecordList(localItems));
				if ((items2.size() >= limit) && !items2.isEmpty()) {
					if (hasMore) {
						item = FileRecordManager.getRecord(syncKey, userId, end);
						if (item != null) {
							// The row at end now records newEnd as the point where the gap
							// continues, before the next request.
							item.conflictKey = String.valueOf(newEnd);
							FileRecordManager.replaceRecord(syncKey, userId, item, false);
						}
						progress = fetchForward(appId, session, items, newEnd, start, nextBatchSize(limit));
					} else {
						// With the gap closed, the walk goes on from start + 1 with the slots that
						// are left.
						progress = fetchBackward(appId, session, items, start + 1, this.limit - items.size());
					}
				} else {
					progress = true;
				}
			}
		} else {
			fail(new ApiException(resp.result, resp.msg));
			markCursor(end);
			finishWith(items, end);
			progress = false;
		}

		return progress;
	}

	/**
	 * Used after a failed request. It tops items up to this.limit from local rows at cursorTime,
	 * or from listRecordsSince when that is 0, then sorts, sets the result and marks success.
	 * Example: limit 20 with 7 items asks for 13 rows.
	 */
	private boolean finishWith(List<FileItem> items, long cursorTime) {
		long remain = this.limit - items.size();
		if (0 == cursorTime) {
			items.addAll(FileItem.fromRecordList(FileRecordManager.listRecordsSince(syncKey, userId, remain)));
		} else {
			items.addAll(FileItem.fromRecordList(FileRecordManager.listRecords(syncKey, userId, cursorTime, remain)));
		}

		Collections.sort(items, new FileRecordManager.FileComparator());

		setResult(items);
		markSuccess();
		return false;
	}

	/**
	 * Sets the conflictKey of the row at cursorTime to that same time, so a later fetchBackward
	 * from that row starts its gap fill there.
	 */
	private void markCursor(long cursorTime) {
		RoamingListRecord item;
		item = FileRecordManager.getRecord(syncKey, userId, cursorTime);
		if (item != null) {
			item.conflictKey = String.valueOf(cursorTime);
			FileRecordManager.replaceRecord(syncKey, userId, item, false);
		}
	}

	/**
	 * Stores timestamp as the user's sync time, updating the existing TimeRecord or inserting one,
	 * and also passes it to CacheSettings.
	 */
	private void saveCursor(long timestamp) {
		String syncKey = this.syncKey;
		String userId = this.userId;
		RoamingConfigDao dao = new RoamingConfigDao(QingSdk.getAppContext());
		TimeRecord timeRecord = dao.findByUser(syncKey, userId);
		if (timeRecord != null) {
			timeRecord.timestamp = timestamp;
			dao.update2(timeRecord);
		} else {
			timeRecord = new TimeRecord(syncKey, userId, timestamp);
			dao.insert(timeRecord);
		}
		CacheSettings.setCacheTime(timestamp);
	}

	/**
	 * Grows the batch after each full page, capped at 100: 20 becomes 45, 45 becomes 82 (82.5
	 * truncated), and 82 becomes 138, which is capped to 100.
	 */
	private static long nextBatchSize(long limit) {
		limit = (long) ((limit + 10) * 1.5);
		return limit <= 100 ? limit : 100;
	}

	/**
	 * Trims items to this.limit and publishes them sorted. Each item past the limit is removed,
	 * and the row after it gets a conflictKey equal to its own time, marking that stretch as
	 * unfetched. It returns false in every case, so callers stop after a flush; a cancelled task
	 * returns without a result.
	 */
	private boolean flushPending(List<FileItem> items) {
		if (isCancelled()) {
			return false;
		}

		int offset = this.limit;
		while (offset < items.size()) {
			FileItem fileItem = items.get(offset);
			long lastEnd = fileItem.modifiedMillis;
			RoamingListRecord next = new RoamingDao(QingSdk.getAppContext()).findAfter(this.syncKey, this.userId, lastEnd);
			next.conflictKey = String.valueOf(next.modifiedMillis);
			FileRecordManager.replaceRecord(this.syncKey, this.userId, next, false);
			FileRecordManager.updateMtime(this.syncKey, this.userId, fileItem);
			items.remove(offset);
		}
		Collections.sort(items, new FileRecordManager.FileComparator());
		setResult(items);
		markSuccess();
		return false;
	}

	/**
	 * Only a task with a nonzero startId passes a value, getTotalSize + 1, to getRoamingInfos;
	 * otherwise it passes null.
	 */
	private Long computeStartId() {
		if (startId != 0) {
			long totalSpace = FileRecordManager.getTotalSize(syncKey, userId) + 1;
			if (totalSpace != 0) {
				return totalSpace;
			}
		}
		return null;
	}

	/**
	 * Every caller catches WrappedException before SdkException, so a cancellation ends the walk
	 * without calling fail.
	 */
	private void checkCancelled() throws WrappedException {
		if (isCancelled()) {
			throw new WrappedException();
		}
	}

	@Override
	protected final int getTaskType() {
		return 1;
	}

	@Override
	protected final void doExecute(String syncKey, Session session) {
		long end;

		this.userId = session.getUser().userid;
		this.syncKey = syncKey;
		this.depth = 0;

		ArrayList<FileItem> items = new ArrayList<FileItem>();

		// 从服务器最新的版本号开始取
		if (0 == startId) {
			try {
				checkCancelled();
				Response resp = RoamingApi.getMaxOpVersion(syncKey, session);
				if (resp.isOk()) {
					// The start is one past the server's max op version: a max of 500 gives end
					// 501.
					end = 1 + ((Long) resp.data).longValue();
				} else {
					fail(new ApiException(resp.result, resp.msg));
					// On failure the page comes only from local rows via listRecordsSince, because
					// startId is 0 here.
					finishWith(items, startId);
					return;
				}
			} catch (WrappedException e) {
				return;
			} catch (SdkException e) {
				fail(e);
				finishWith(items, startId);
				return;
			}
		} else {
			long usedSpace = FileRecordManager.getUsedSpace(this.syncKey, userId);
			// flushPending always returns false, so a startId at or below getUsedSpace ends the
			// task with the empty list as its result.
			if (startId <= usedSpace && !flushPending(items)) {
				return;
			}
			end = startId;
		}

		long total = FileRecordManager.getTotalSize(this.syncKey, userId);
		// With no local rows, the walk starts with fetchBackward from end.
		if ((0 == total) && !fetchBackward(syncKey, session, items, end, this.limit)) {
			return;
		}
		// A gap of more than one between end and total is fetched first with fetchForward. The
		// walk then continues from the last fetched item's time, or from total + 1 when nothing
		// came back. Example: end 501 and total 480 fetch the records between them first.
		if (end - total > 1) {
			if (fetchForward(syncKey, session, items, end, total, this.limit)) {
				int added = items.size();
				if (added > 0) {
					long pivotEnd = items.get(added - 1).modifiedMillis;
					fetchBackward(syncKey, session, items, pivotEnd, this.limit - added);
				} else {
					fetchBackward(syncKey, session, items, total + 1, this.limit - added);
				}
			}
		} else {
			fetchBackward(syncKey, session, items, end, this.limit - items.size());
		}
	}
}
