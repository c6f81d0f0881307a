/*
 * Looks up, upserts and deletes RemoteFile rows in FileCacheDao, keyed by server, user id and the
 * guid column.
 */
package unnamed;

public final class GuidRecords {
    public static RemoteFile findGuid(String server, Session session, String remoteId) {
        return new FileCacheDao(QingSdk.getAppContext()).findByGuid(server, session.getUser().userid, remoteId);
    }

    public static void saveGuid(String server, Session session, RemoteFile remoteId) {
        FileCacheDao dao = new FileCacheDao(QingSdk.getAppContext());
        // The record's label serves as the guid for this lookup. When a row exists, its rowId is
        // reused so that save overwrites it instead of adding a second row.
        RemoteFile old = dao.findByGuid(server, session.getUser().userid, remoteId.label);
        if (old == null) {
            dao.insert(remoteId);
            return;
        }
        remoteId.rowId = old.rowId;
        dao.save(remoteId);
    }

    public static void removeGuid(String server, Session session, String remoteId) {
        new FileCacheDao(QingSdk.getAppContext()).deleteByUserAndColumn(server, session.getUser().userid, "guid", remoteId);
    }
}
