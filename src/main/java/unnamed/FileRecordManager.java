/*
 * Keeps stored roaming records and their local counterparts consistent. Each write method changes
 * a RoamingDao row and then calls refreshRecord, which looks up both sides of the file and runs
 * syncVisibility so only the newer copy stays visible. A record that arrives newer than anything
 * stored gets a conflict key, and resolveConflict passes that key on when the record is
 * superseded. The writing methods are static synchronized and share the class lock. refreshRecord,
 * syncFromCloud, syncFromLocalPath and the readers do not take it.
 */
package unnamed;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public final class FileRecordManager {
    public static synchronized void updateRecord(String syncType, Session session, RoamingRecord2 roamingRecord) {
        String userid = session.getUser().userid;
        RoamingDao dao = new RoamingDao(QingSdk.getAppContext());
        RoamingListRecord localItem = dao.findByFileId(syncType, userid, roamingRecord.fileId);
        if (localItem != null) {
            // A newer server mtime or a deletion flag passes any conflict key on before the row is
            // overwritten. resolveConflict clears localItem.conflictKey in memory, and update2
            // below persists that.
            if (roamingRecord.mtime - localItem.modifiedMillis > 0 || roamingRecord.deleted) {
                resolveConflict(syncType, localItem, dao, userid);
            }
            // Throws when the found row's fileId differs from the incoming one, so fields are
            // never written onto another file's row.
            if (!roamingRecord.fileId.equals(localItem.fileId)) {
                throw new IllegalArgumentException("not the same fileid!");
            }
            // Same mapping as RoamingListRecord(RoamingRecord2); rowId and conflictKey of localItem
            // are kept.
            localItem.parentKey = roamingRecord.roamingId;
            localItem.fileId = roamingRecord.fileId;
            localItem.name = roamingRecord.name;
            localItem.size = roamingRecord.size;
            localItem.timestamp = roamingRecord.ctime;
            localItem.mediaPath = roamingRecord.appType;
            localItem.extra = roamingRecord.status;
            localItem.folderFlag = roamingRecord.collectionTime;
            localItem.shareId = roamingRecord.originalDeviceId;
            localItem.ownerName = roamingRecord.originalDeviceName;
            localItem.sharePath = roamingRecord.originalDeviceType;
            localItem.md5 = roamingRecord.fileSrc;
            localItem.previewable = roamingRecord.isTmp;
            localItem.path = roamingRecord.path;
            localItem.resource = roamingRecord.external;
            localItem.forceUpdate = roamingRecord.deleted;
            localItem.modifiedMillis = roamingRecord.mtime;
            dao.update2(localItem);
            // Recomputes visibility against the local copy now that the row has changed.
            refreshRecord(syncType, userid, localItem.fileId);
        }
    }

    // Hands the conflict key of a newer record over to the next conflict-free record.
    private static void resolveConflict(String syncType, RoamingListRecord localItem, RoamingDao dao, String userid) {
        // A record already free of conflict has no key to hand over.
        if (!localItem.isConflictFree()) {
            // Fetches the record that findAfter returns for a time past localItem's modification
            // time.
            RoamingListRecord conflictItem = dao.findAfter(syncType, userid, localItem.modifiedMillis);
            if (conflictItem != null) {
                if (conflictItem.isConflictFree()) {
                    // Only a conflict-free successor takes the key, so a key it already holds is
                    // never overwritten.
                    conflictItem.conflictKey = localItem.conflictKey;
                    dao.update2(conflictItem);
                }
                // Cleared whenever a successor exists, even one that kept its own key. If no
                // successor is found, localItem keeps its key.
                localItem.conflictKey = "-1";
            }
        }
    }

    // When both entries exist, only the more recently modified one stays visible.
    private static void syncVisibility(RoamingListRecord localItem, LocalRoamingRecord cloudItem, RoamingDao roamingDao, LocalRoamingDao localDao) {
        // Writes nothing when neither entry exists.
        if (cloudItem != null || localItem != null) {
            if (cloudItem == null) {
                localItem.visibility = 1;
                roamingDao.update2(localItem);
            } else if (localItem == null) {
                cloudItem.visibility = 1;
                localDao.update2(cloudItem);
            } else {
                // Compares seconds. Local modifiedMillis 1500000 gives 1500, and a cloud timestamp
                // of 1600 makes the difference -100, so the cloud entry becomes visible. Equal
                // times keep the local entry visible.
                if (localItem.getModifiedSeconds() - cloudItem.timestamp < 0) {
                    localItem.visibility = 0;
                    cloudItem.visibility = 1;
                } else {
                    localItem.visibility = 1;
                    cloudItem.visibility = 0;
                }
                // The local folderFlag is copied to the cloud entry before both rows are written.
                cloudItem.folderFlag = localItem.folderFlag;
                roamingDao.update2(localItem);
                localDao.update2(cloudItem);
            }
        }
    }

    public static void refreshRecord(String syncType, String userid, String fileId) {
        RoamingDao dao = new RoamingDao(QingSdk.getAppContext());
        RoamingListRecord localItem = dao.findByFileId(syncType, userid, fileId);
        LocalRoamingRecord cloudItem = null;
        // Maps the fileId to a local id through RoamingRecords. Without a mapping, only the stored
        // record is considered.
        String localKey = RoamingRecords.findFileId(syncType, userid, fileId);
        LocalRoamingDao localDao = new LocalRoamingDao(QingSdk.getAppContext());
        if (localKey != null) {
            cloudItem = localDao.findByLocalId(syncType, userid, localKey);
        }
        syncVisibility(localItem, cloudItem, dao, localDao);
    }

    public static void syncFromCloud(String syncType, String userid, String fileId) {
        LocalRoamingDao localDao = new LocalRoamingDao(QingSdk.getAppContext());
        LocalRoamingRecord cloudItem = localDao.findByLocalId(syncType, userid, fileId);
        RoamingListRecord localItem = null;
        // Works in reverse of refreshRecord: it starts from the local id and maps it to the
        // roaming id.
        String roamingKey = RoamingRecords.findRoamingId(syncType, userid, fileId);
        RoamingDao roamingDao = new RoamingDao(QingSdk.getAppContext());
        if (roamingKey != null) {
            localItem = roamingDao.findByFileId(syncType, userid, roamingKey);
        }
        syncVisibility(localItem, cloudItem, roamingDao, localDao);
    }

    public static void syncFromLocalPath(String syncType, String userid, String path) {
        LocalRoamingDao localDao = new LocalRoamingDao(QingSdk.getAppContext());
        LocalRoamingRecord cloudItem = localDao.findByPath(syncType, userid, path);
        RoamingDao roamingDao = new RoamingDao(QingSdk.getAppContext());
        // The stored record is matched by its path column rather than by id.
        syncVisibility((RoamingListRecord) roamingDao.findFirst(syncType, userid, "path", path), cloudItem, roamingDao, localDao);
    }

    public static synchronized long saveList(String syncType, Session accessToken, List<RoamingRecord2> roamings) {
        long result = 0;
        for (RoamingRecord2 r : roamings) {
            // saveRecord returns 1 only for updates, so the sum counts replaced rows, not inserts.
            result = saveRecord(syncType, accessToken, new RoamingListRecord(r, syncType)) + result;
            refreshRecord(syncType, accessToken.getUser().userid, r.fileId);
        }
        return result;
    }

    public static synchronized long saveRecord(String syncType, Session accessToken, RoamingListRecord fileItem) {
        long result = 0;
        String userid = accessToken.getUser().userid;
        RoamingDao dao = new RoamingDao(QingSdk.getAppContext());
        RoamingListRecord oldRecord = dao.findByFileId(syncType, userid, fileItem.fileId);
        if (oldRecord == null) {
            // The first record (maxmtime 0) never gets a conflict key. A later record gets its own
            // modifiedMillis as key when it is newer than every stored one; for example, 5000 over
            // a stored maximum of 4000 gives "5000".
            long maxmtime = dao.getMaxMtime(syncType, userid);
            if (fileItem.modifiedMillis > maxmtime && 0 != maxmtime) {
                fileItem.conflictKey = String.valueOf(fileItem.modifiedMillis);
            }
            dao.insert(fileItem);
        } else {
            if (fileItem.modifiedMillis - oldRecord.modifiedMillis > 0 || fileItem.forceUpdate) {
                // Runs before the copy below, so when resolveConflict hands a key on, fileItem
                // receives "-1".
                resolveConflict(syncType, oldRecord, dao, userid);
            }
            // Reusing rowId and conflictKey makes update2 overwrite the existing row while keeping
            // its conflict state.
            fileItem.rowId = oldRecord.rowId;
            fileItem.conflictKey = oldRecord.conflictKey;
            dao.update2(fileItem);
            result = 1;
        }
        refreshRecord(syncType, userid, fileItem.fileId);
        return result;
    }

    public static synchronized int updateMtime(String syncType, String userid, FileItem item) {
        RoamingDao dao = new RoamingDao(QingSdk.getAppContext());
        // Looks the record up by its mtime column, with the time passed as text.
        RoamingListRecord record = (RoamingListRecord) dao.findFirst(syncType, userid, "mtime", String.valueOf(item.modifiedMillis));
        if (record == null) {
            return 0;
        }
        // Deletes every row with that mtime and returns the count, but refreshes visibility only
        // for the first match.
        int result = dao.deleteByUserAndColumn(syncType, userid, "mtime", String.valueOf(item.modifiedMillis));
        refreshRecord(syncType, userid, record.fileId);
        return result;
    }

    public static synchronized boolean replaceRecord(String syncType, String userid, RoamingListRecord item, boolean isLocal) {
        boolean success = false;
        RoamingDao dao = new RoamingDao(QingSdk.getAppContext());
        RoamingListRecord oldItem = dao.findByFileId(syncType, userid, item.fileId);
        if (oldItem != null) {
            // Reusing the old rowId makes save overwrite the existing row. If no old row exists,
            // nothing is saved and false is returned.
            item.rowId = oldItem.rowId;
            success = dao.save(item);
            refreshRecord(syncType, userid, item.fileId);
        }
        return success;
    }

    public static RoamingListRecord getRecord(String syncType, String userid, long singleTime) {
        return new RoamingDao(QingSdk.getAppContext()).findAtOrAfter(syncType, userid, singleTime);
    }

    public static long getTotalSize(String syncType, String userid) {
        // Returns the DAO's getMaxMtime value.
        return new RoamingDao(QingSdk.getAppContext()).getMaxMtime(syncType, userid);
    }

    public static long getUsedSpace(String syncType, String userid) {
        TimeRecord tr = new RoamingConfigDao(QingSdk.getAppContext()).findByUser(syncType, userid);
        // Returns -1 when no config row exists for the user.
        return tr != null ? tr.timestamp : -1;
    }

    public static LinkedList<RoamingListRecord> listRecords(String syncType, String userid, long maxmtime, long sizelimit) {
        return new RoamingDao(QingSdk.getAppContext()).listBefore(syncType, userid, maxmtime, sizelimit);
    }

    public static LinkedList<RoamingListRecord> listRecordsInRange(String syncType, String userid, long exclusiveMin, long inclusiveMax) {
        return new RoamingDao(QingSdk.getAppContext()).listBetween(syncType, userid, exclusiveMin, inclusiveMax);
    }

    public static LinkedList<RoamingListRecord> listRecordsSince(String syncType, String userid, long startmtime) {
        return new RoamingDao(QingSdk.getAppContext()).listAll(syncType, userid, startmtime);
    }

    // Folders first; folders by descending folder flag, files by descending modification time.
    public static final class FileComparator implements Comparator {

        @Override
        public final int compare(Object obj, Object obj2) {
            FileItem left = (FileItem) obj;
            FileItem right = (FileItem) obj2;
            // Exactly one item is a folder, and it sorts first.
            if (left.isFolder() ^ right.isFolder()) {
                if (left.isFolder()) {
                    return -1;
                } else {
                    return 1;
                }
            } else if ((left.isFolder() | right.isFolder()) & true) {
                // Both items are folders here: they do not differ, and at least one is a folder. A
                // higher folderFlag comes first.
                if (left.folderFlag == right.folderFlag) {
                    return 0;
                } else if (left.folderFlag > right.folderFlag) {
                    return -1;
                } else {
                    return 1;
                }
            } else {
                // Neither item is a folder. Newer files come first, and equal times compare as 0.
                if (left.modifiedSeconds == right.modifiedSeconds) {
                    return 0;
                } else if (left.modifiedSeconds > right.modifiedSeconds) {
                    return -1;
                } else {
                    return 1;
                }
            }
        }
    }

}
