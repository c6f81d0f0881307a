/*
 * Keeps the local roaming table in step with the file-record cache for one server and user. Every
 * method is a static synchronized method, so a lookup followed by a write cannot interleave with
 * another call of this class. Each save is an upsert keyed by file id or by path. After a save or
 * remove, FileRecordManager is told to refresh, from the cloud by file id or from the local path;
 * removeByRoamingId does this only when a record matched.
 */
package unnamed;

public final class FileRecords {
    public static synchronized void saveFileByLocalId(String server, Session session, LocalRoamingRecord localRoaming) {
        LocalRoamingDao roamingDao = new LocalRoamingDao(QingSdk.getAppContext());
        LocalRoamingRecord old = roamingDao.findByLocalId(server, session.getUser().userid, localRoaming.fileId);
        if (old == null) {
            roamingDao.insert(localRoaming);
        } else {
            // Copying the existing rowId makes update2 overwrite that row instead of leaving a
            // duplicate for the same file id.
            localRoaming.rowId = old.rowId;
            roamingDao.update2(localRoaming);
        }
        FileRecordManager.syncFromCloud(server, session.getUser().userid, localRoaming.fileId);
    }

    public static synchronized void saveFileByPath(String server, Session session, LocalRoamingRecord localRoaming) {
        LocalRoamingDao roamingDao = new LocalRoamingDao(QingSdk.getAppContext());
        LocalRoamingRecord old = roamingDao.findByPath(server, session.getUser().userid, localRoaming.path);
        if (old == null) {
            roamingDao.insert(localRoaming);
        } else {
            localRoaming.rowId = old.rowId;
            roamingDao.update2(localRoaming);
        }
        FileRecordManager.syncFromLocalPath(server, session.getUser().userid, localRoaming.path);
    }

    public static synchronized void removeByRoamingId(String server, Session session, String roamingId) {
        LocalRoamingDao roamingDao = new LocalRoamingDao(QingSdk.getAppContext());
        // The record is read first because the refresh below needs its fileId, which the delete
        // does not return. When nothing matches, the method neither deletes nor refreshes.
        LocalRoamingRecord roaming = findByRoamingId(server, session, roamingId);
        if (roaming != null) {
            roamingDao.deleteByUserAndColumn(server, session.getUser().userid, "local_roamingid", roamingId);
            FileRecordManager.syncFromCloud(server, session.getUser().userid, roaming.fileId);
        }
    }

    public static synchronized void removeByLocalId(String server, Session session, String localId) {
        new LocalRoamingDao(QingSdk.getAppContext()).deleteByUserAndColumn(server, session.getUser().userid, "localid", localId);
        // The local id is passed as the file id to refresh from the cloud.
        FileRecordManager.syncFromCloud(server, session.getUser().userid, localId);
    }

    public static synchronized void removeByPath(String server, Session session, String path) {
        new LocalRoamingDao(QingSdk.getAppContext()).deleteByUserAndColumn(server, session.getUser().userid, "path", path);
        FileRecordManager.syncFromLocalPath(server, session.getUser().userid, path);
    }

    /**
     * Returns the first row whose local_roamingid column matches, or whatever findFirst returns
     * when none does.
     */
    public static synchronized LocalRoamingRecord findByRoamingId(String server, Session session, String roamingId) {
        return new LocalRoamingDao(QingSdk.getAppContext()).findFirst(server, session.getUser().userid, "local_roamingid", roamingId);
    }

    public static synchronized LocalRoamingRecord findFileByLocalId(String server, Session session, String localId) {
        return new LocalRoamingDao(QingSdk.getAppContext()).findByLocalId(server, session.getUser().userid, localId);
    }

    public static synchronized LocalRoamingRecord findFileByPath(String server, Session session, String path) {
        return new LocalRoamingDao(QingSdk.getAppContext()).findByPath(server, session.getUser().userid, path);
    }
}
