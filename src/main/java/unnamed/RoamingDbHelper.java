/*
 * Owns the single SQLite database the roaming DAOs share: it opens the file at schema version 2,
 * creates seven tables on first open, and moves older or newer files to the current schema. Each
 * table has an _id integer primary key, which BaseDao uses as rowId and in its _id=? updates and
 * deletes, and not-null server and userid columns that the per-user lookups and clearUserData
 * filter on. Upgrades go through DbManager.DbUpgrader, while downgrades rebuild every table empty.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RoamingDbHelper extends SQLiteOpenHelper {
    /**
     * volatile so a thread reading the field outside the lock sees a fully constructed helper.
     */
    private static volatile RoamingDbHelper instance = null;
    
    private RoamingDbHelper(Context context) {
        // The version number drives the hooks below: a new file runs onCreate, a file at version 1
        // runs onUpgrade, and one above 2 runs onDowngrade. A null factory gives default cursors.
        super(context, "qingsdk2.db", (SQLiteDatabase.CursorFactory) null, 2);
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null. The first
     * caller's application context is kept; the context passed on later calls is ignored.
     */
    public static RoamingDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (RoamingDbHelper.class) {
                if (instance == null) {
                    instance = new RoamingDbHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Runs only when the file has no schema yet, inside the transaction SQLiteOpenHelper opens, so
     * a failing statement leaves no partial schema.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // local_roaming_list: the same schema DbUpgrader.recreateLocalRoamingList builds, so the
        // two must be kept in step; collection_time defaults to 0 and visibility to 1.
        StringBuilder sb =
                new StringBuilder()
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

        // roaming_list: collection_time and mtime are not null with no default, so every insert
        // must supply them or fail.
        sb =
                new StringBuilder()
                        .append("create table roaming_list (")
                        .append("_id integer primary key, ")
                        .append("server text not null,")
                        .append("userid text not null,")
                        .append("fileid text not null,")
                        .append("roamingid text not null,")
                        .append("app_type text,")
                        .append("ctime integer,")
                        .append("fsize integer,")
                        .append("status text,")
                        .append("fname text ,")
                        .append("file_src text ,")
                        .append("is_temp BOOLEAN,")
                        .append("path text,")
                        .append("external text,")
                        .append("collection_time integer not null,")
                        .append("original_device_id text ,")
                        .append("original_device_name text,")
                        .append("original_device_type text,")
                        .append("breakpoint text,")
                        .append("is_deleted BOOLEAN,")
                        .append("mtime integer not null, ")
                        .append("visibility integer DEFAULT 1 )");
        db.execSQL(sb.toString());

        // fid_map: the columns FidMapDao reads and writes; localid and fileid are not null, so a
        // record with a null token or fileId fails to insert.
        sb =
                new StringBuilder()
                        .append("create table fid_map (")
                        .append("_id integer primary key, ")
                        .append("server text not null,")
                        .append("userid text not null,")
                        .append("localid text not null,")
                        .append("fileid text not null)");
        db.execSQL(sb.toString());

        // filecache: the columns FileCacheDao maps; its four time columns default to 0.
        sb =
                new StringBuilder()
                        .append("create table filecache (")
                        .append("_id integer primary key, ")
                        .append("server text not null,")
                        .append("userid text not null,")
                        .append("access integer,")
                        .append("fname text,")
                        .append("guid text,")
                        .append("localid text,")
                        .append("sha1 text,")
                        .append("fver integer,")
                        .append("groupid text,")
                        .append("parentid text,")
                        .append("mtime integer default 0,")
                        .append("last_mtime integer default 0,")
                        .append("origin_mtime integer default 0,")
                        .append("src_mtime integer default 0,")
                        .append("src_path text)");
        db.execSQL(sb.toString());

        // current_filecache: a localid and guid per server name and userid.
        sb =
                new StringBuilder()
                        .append("create table current_filecache (")
                        .append("_id integer primary key, ")
                        .append("server text not null,")
                        .append("userid text not null,")
                        .append("localid text,")
                        .append("guid text)");
        db.execSQL(sb.toString());

        // task_backup: per-user rows holding a text data column, an integer phase and a name.
        sb =
                new StringBuilder()
                        .append("create table task_backup (")
                        .append("_id integer primary key, ")
                        .append("server text not null,")
                        .append("userid text not null,")
                        .append("data text,")
                        .append("phase integer,")
                        .append("name text)");
        db.execSQL(sb.toString());

        // roaming_config: the end_opv column that RoamingConfigDao reads and writes.
        sb =
                new StringBuilder()
                        .append("create table roaming_config (")
                        .append("_id integer primary key, ")
                        .append("server text not null,")
                        .append("userid text not null,")
                        .append("end_opv integer)");
        db.execSQL(sb.toString());
    }

    /**
     * Runs when the file's version is above 2; SQLiteOpenHelper's default would throw instead, so
     * every table onCreate makes is dropped and recreated empty, discarding all stored rows.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DbManager.DbUpgrader.recreateLocalRoamingList(db);

        StringBuilder sb =
                new StringBuilder().append("drop table if exists roaming_list");
        db.execSQL(sb.toString());
        // The create statements repeat onCreate's schemas exactly; a column change must be made in
        // both places.
        sb =
                new StringBuilder()
                        .append("create table roaming_list (")
                        .append("_id integer primary key, ")
                        .append("server text not null,")
                        .append("userid text not null,")
                        .append("fileid text not null,")
                        .append("roamingid text not null,")
                        .append("app_type text,")
                        .append("ctime integer,")
                        .append("fsize integer,")
                        .append("status text,")
                        .append("fname text ,")
                        .append("file_src text ,")
                        .append("is_temp BOOLEAN,")
                        .append("path text,")
                        .append("external text,")
                        .append("collection_time integer not null,")
                        .append("original_device_id text ,")
                        .append("original_device_name text,")
                        .append("original_device_type text,")
                        .append("breakpoint text,")
                        .append("is_deleted BOOLEAN,")
                        .append("mtime integer not null, ")
                        .append("visibility integer DEFAULT 1 )");
        db.execSQL(sb.toString());

        sb =
                new StringBuilder().append("drop table if exists fid_map");
        db.execSQL(sb.toString());
        sb =
                new StringBuilder()
                        .append("create table fid_map (")
                        .append("_id integer primary key, ")
                        .append("server text not null,")
                        .append("userid text not null,")
                        .append("localid text not null,")
                        .append("fileid text not null)");
        db.execSQL(sb.toString());

        sb =
                new StringBuilder().append("drop table if exists filecache");
        db.execSQL(sb.toString());
        sb =
                new StringBuilder()
                        .append("create table filecache (")
                        .append("_id integer primary key, ")
                        .append("server text not null,")
                        .append("userid text not null,")
                        .append("access integer,")
                        .append("fname text,")
                        .append("guid text,")
                        .append("localid text,")
                        .append("sha1 text,")
                        .append("fver integer,")
                        .append("groupid text,")
                        .append("parentid text,")
                        .append("mtime integer default 0,")
                        .append("last_mtime integer default 0,")
                        .append("origin_mtime integer default 0,")
                        .append("src_mtime integer default 0,")
                        .append("src_path text)");
        db.execSQL(sb.toString());

        sb =
                new StringBuilder().append("drop table if exists current_filecache");
        db.execSQL(sb.toString());
        sb =
                new StringBuilder()
                        .append("create table current_filecache (")
                        .append("_id integer primary key, ")
                        .append("server text not null,")
                        .append("userid text not null,")
                        .append("localid text,")
                        .append("guid text)");
        db.execSQL(sb.toString());

        sb =
                new StringBuilder().append("drop table if exists task_backup");
        db.execSQL(sb.toString());
        sb =
                new StringBuilder()
                        .append("create table task_backup (")
                        .append("_id integer primary key, ")
                        .append("server text not null,")
                        .append("userid text not null,")
                        .append("data text,")
                        .append("phase integer,")
                        .append("name text)");
        db.execSQL(sb.toString());

        sb =
                new StringBuilder().append("drop table if exists roaming_config");
        db.execSQL(sb.toString());
        sb =
                new StringBuilder()
                        .append("create table roaming_config (")
                        .append("_id integer primary key, ")
                        .append("server text not null,")
                        .append("userid text not null,")
                        .append("end_opv integer)");
        db.execSQL(sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DbManager.DbUpgrader.upgradeFrom(db, oldVersion);
    }
}
