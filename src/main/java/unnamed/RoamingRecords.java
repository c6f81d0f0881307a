/*
 * Maps local ids to roaming file ids in the FidMapDao table for one server and user. Both lookups
 * return null when no row matches. saveRoaming upserts by the record's token, reusing the existing
 * rowId so update2 overwrites that row.
 */
package unnamed;

public final class RoamingRecords {
    public static synchronized String findRoamingId(String server, String userId, String localId) {
        FidMapRecord record = new FidMapDao(QingSdk.getAppContext()).findByLocalId(server, userId, localId);
        return record != null ? record.fileId : null;
    }

    /**
     * This lookup runs in the opposite direction from findRoamingId: it matches the fileid column
     * and returns the record's token.
     */
    public static synchronized String findFileId(String server, String userId, String roamingId) {
        FidMapRecord record = new FidMapDao(QingSdk.getAppContext()).findFirst(server, userId, "fileid", roamingId);
        return record != null ? record.token : null;
    }

    public static synchronized void saveRoaming(String server, Session session, FidMapRecord fileRecord) {
        FidMapDao dao = new FidMapDao(QingSdk.getAppContext());
        FidMapRecord old = dao.findByLocalId(server, session.getUser().userid, fileRecord.token);
        if (old == null) {
            dao.insert(fileRecord);
            return;
        }
        fileRecord.rowId = old.rowId;
        dao.update2(fileRecord);
    }
}
