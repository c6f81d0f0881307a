/*
 * Looks up, upserts and deletes SessionRecord rows through LocalIdTable, keyed by server, user id
 * and the localid column.
 */
package unnamed;

public final class LocalIdRecords {
    public static SessionRecord findLocalId(String server, Session session, String localId) {
        return new LocalIdTable(QingSdk.getAppContext()).findByLocalId(server, session.getUser().userid, localId);
    }

    public static void saveLocalId(String server, Session session, SessionRecord localId) {
        LocalIdTable table = new LocalIdTable(QingSdk.getAppContext());
        // The record's token is the local id it is saved under. An existing row gives its rowId so
        // that save replaces that row instead of inserting a duplicate.
        SessionRecord old = table.findByLocalId(server, session.getUser().userid, localId.token);
        if (old == null) {
            table.insert(localId);
            return;
        }
        localId.rowId = old.rowId;
        table.save(localId);
    }

    public static void removeLocalId(String server, Session session, String localId) {
        new LocalIdTable(QingSdk.getAppContext()).deleteByUserAndColumn(server, session.getUser().userid, "localid", localId);
    }
}
