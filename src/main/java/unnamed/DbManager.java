/*
 * Database maintenance helpers: the schema step that RoamingDbHelper runs on upgrade and
 * downgrade, and a routine that wipes one user's rows from the roaming tables inside a single
 * transaction.
 */
package unnamed;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public final class DbManager {
    static final class DbUpgrader {
        /**
         * Drops local_roaming_list with all its rows and recreates it with the same columns
         * onCreate uses, including collection_time.
         */
        static void recreateLocalRoamingList(SQLiteDatabase db) {
            StringBuilder sb = new StringBuilder().append("drop table if exists local_roaming_list");
            db.execSQL(sb.toString());
            sb = new StringBuilder()
                    .append("create table local_roaming_list (")
                    .append("_id integer primary key, ")
                    .append("server text not null,")
                    .append("userid text not null,")
                    .append("localid text,")
                    .append("local_roamingid text not null,")
                    .append("collection_time integer DEFAULT 0,")
                    .append("ctime integer,")
                    .append("fsize integer,")
                    .append("status text,")
                    .append("fname text,")
                    .append("file_src text,")
                    .append("is_temp BOOLEAN,")
                    .append("path text,")
                    .append("external text,")
                    .append("app_type text,")
                    .append("visibility integer DEFAULT 1 )");
            db.execSQL(sb.toString());
        }

        // Version 1 lacks collection_time; if adding it fails, the table is rebuilt.
        public static void upgradeFrom(SQLiteDatabase db, int version) {
            if (version == 1) {
                try {
                    // Adds the column that version-1 tables lack; existing rows read it as 0.
                    db.execSQL("alter table local_roaming_list "
                            + "add column collection_time integer"
                            + " default 0");
                } catch (SQLException e) {
                    SdkLogger.errorWithCause(e, "fail to update table %s", "local_roaming_list");
                    recreateLocalRoamingList(db);
                }
            }
        }
    }

    /**
     * Deletes every row matching the server name and userid through seven DAOs; returns true only
     * when the transaction committed.
     */
    public static boolean clearUserData(final Context ctx, final String name,
                                        final String userid) {
        LocalRoamingDao localRoamingDao = new LocalRoamingDao(ctx);
        RoamingDao roamingDao = new RoamingDao(ctx);
        FidMapDao fidMapDao = new FidMapDao(ctx);
        FileCacheDao fileDao = new FileCacheDao(ctx);
        LocalIdTable localIdTable = new LocalIdTable(ctx);
        TaskBackupDao taskBackupDao = new TaskBackupDao(ctx);
        RoamingConfigDao opvDao = new RoamingConfigDao(ctx);

        SQLiteDatabase db = RoamingDbHelper.getInstance(ctx).getWritableDatabase();
        // Deletes made through BaseDao open their database via the same RoamingDbHelper singleton,
        // so they run inside this transaction and commit or roll back together.
        db.beginTransaction();
        try {
            localRoamingDao.deleteByUser(name, userid);
            roamingDao.deleteByUser(name, userid);
            fidMapDao.deleteByUser(name, userid);
            fileDao.deleteByUser(name, userid);
            localIdTable.deleteByUser(name, userid);
            taskBackupDao.deleteByUser(name, userid);
            opvDao.deleteByUser(name, userid);
            // Marks the work for commit only after every delete has returned; endTransaction in
            // the finally block then commits it.
            db.setTransactionSuccessful();
            return true;
        } catch (SQLException e) {
            // Other exception types propagate; in either failure case the finally block ends the
            // transaction without commit, undoing earlier deletes.
            SdkLogger.error("DBManager", e.getMessage());
            return false;
        } finally {
            db.endTransaction();
        }
    }
}
