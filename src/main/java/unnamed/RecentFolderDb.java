/*
 * Keeps recently visited and pinned folders in the recentfolder table of recent.db. Each row is
 * keyed by PathUtil.md5Of of the path string, so paths that differ only by a trailing separator
 * become separate rows. pathtime holds milliseconds since the epoch, and pathtype tells recent (0)
 * from pinned (1), which getRecentFolders and getPinnedFolders filter on. Each read method closes
 * its cursor in a finally block before returning, and the column readers getString, getLong and
 * getInt come from DatabaseManager.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;

/**
 * 操作recent.db中的recentfolder表
 *
 */
public final class RecentFolderDb extends DatabaseManager{

	/**
	 * One table row as a value object with public mutable fields.
	 */
	public static final class RecentEntry {
		public RecentEntry(String pathMd5, String path, Date pathTime, int pathType) {
			this.pathMd5 = pathMd5;
			this.path = path;
			this.pathTime = pathTime;
			this.pathType = pathType;
		}
		public String pathMd5;
		public String path;
		public Date pathTime;
		public int pathType = 0;
	}
	
	public final String tableName = "recentfolder";
	public final Context mContext;
	
	private static final String RECENTFOLDER_DBNAME = "recent.db";

    /**
     * IF NOT EXISTS lets create, open and clear all reuse this statement.
     */
    private String createTableSql =
            "CREATE TABLE IF NOT EXISTS `" + tableName
            + "` (pathmd5  CHAR(32)  PRIMARY KEY"
            + ",path TEXT"
            + ",pathtime TIMESTAMP(14) NOT NULL DEFAULT CURRENT_TIMESTAMP"
            + ",pathtype INT UNSIGNED NOT NULL default 0"
            + " );";
    /**
     * Used by onUpgradeTables. Unlike the create statement, it has no IF EXISTS clause.
     */
    private String dropTableSql = "drop table "+tableName;
	
	public RecentFolderDb(Context context) {
		// Schema version 1. Raising it routes through onUpgradeTables, which drops every row.
		super(context,RECENTFOLDER_DBNAME,1);
		mContext  = context;
	}

	@Override
	protected void onOpenTables(SQLiteDatabase db) {
        // Runs on each open so the table exists even after it was dropped.
        db.execSQL(createTableSql);	
	}

	@Override
	protected void onCreateTables(SQLiteDatabase db) {
		db.execSQL(createTableSql);
	}
	
	/**
	 * 删除并重建表
	 */
	@Override
	protected void onUpgradeTables(SQLiteDatabase db, int oldVersion,int newVersion) {
		db.execSQL(dropTableSql);
		onCreateTables(db);
	}
	
	/**
	 * 添加最近访问路径
	 * @param path 路径
	 * @param pathTime 时间
	 * @return 是否成功
	 */
	public boolean addRecentFolder(String path, Date pathTime)  {
		ContentValues cv =new ContentValues();
		// The hash is the primary key, so a second insert for the same path cannot add a row.
		// pathtype falls back to its default 0, so a new entry is recent, not pinned.
		cv.put("pathmd5",PathUtil.md5Of(path));
		cv.put("path", path);
		// Stored as epoch milliseconds, which the read methods turn back into a Date through
		// getLong.
		cv.put("pathtime",pathTime.getTime());
		return insertRow(tableName, cv)>0;
	}
	
	public boolean updateRecentFolder(String path,Date pathTime){
		ContentValues cv =new ContentValues();
		cv.put("pathmd5",PathUtil.md5Of(path));
		cv.put("path", path);
		cv.put("pathtime",pathTime.getTime());
		// pathmd5 is rewritten with the same value, so only path and pathtime actually change. A
		// path that was never added matches no row.
		return update(tableName, cv, "pathmd5='"+PathUtil.md5Of(path)+"'");
	}
	
	/**
	 * 删除最近访问记录
	 * @param path 文件路径
	 * @return 是否删除 - true为已删除，false为未删除
	 */
	public boolean removeByPath(String path){
		return delete(tableName, "pathmd5='"+PathUtil.md5Of(path)+"'");
	}
	
	/**
	 * 根据路径获取数据
	 * @param path 文件路径
	 * @return 对应的记录，不存在时为null
	 */
	public RecentEntry getByPath(String path){
		RecentEntry result = null;
		// Since pathmd5 is the primary key, at most one row can match.
		ManagedCursor queryResult = query(tableName, new String[]{"pathmd5","path","pathtime","pathtype"}, "pathmd5='"+PathUtil.md5Of(path)+"' ", null, null);
		Cursor cursor = queryResult.cursor;
		try{
			// With no matching row, null is returned and the finally block still closes the
			// cursors.
			if(cursor.getCount()==0 ){
				return result;
			}
			cursor.moveToFirst();
			result = new RecentEntry(
					getString(cursor,"pathmd5"),
					getString(cursor,"path"),
					new Date(getLong(cursor,"pathtime")),
					getInt(cursor,"pathtype")
					);
		}finally{
			cursor.close();
			queryResult.close();
		}
		return result;
	}
	
    public boolean setPathType(String path,int type){
    	String md5 = PathUtil.md5Of(path);
        ContentValues cv = new ContentValues();
        cv.put("pathmd5", md5);
        cv.put("pathtype",type);
        // Leaves pathtime untouched, so a folder keeps its place in the pathtime ordering when
        // pinned or unpinned.
        return update(tableName,cv,"pathmd5='"+md5+"'");
    }
    
    /**
     * 判断为空
     * @return true 为空,false 为不空
     */
	public boolean isEmpty(){
		// Fetches every path only to test whether the count is zero.
		ManagedCursor queryResult = query(tableName, new String[]{"path"}, null, null,  null);
    	Cursor cursor = queryResult.cursor;
        try {
            if (cursor.getCount() == 0) {
            	return true;
            }
            cursor.moveToFirst();
        }finally {
            cursor.close();
            queryResult.close();
        }
    	return false;
    }
	
	public void clear(){
		// Drops and recreates the table, which empties both recent and pinned entries.
		dropTable(tableName);
		execSql(createTableSql);
	}
	/**
	 * 获取最近访问文件夹
	 */
	public RecentEntry[] getRecentFolders(){
		RecentEntry[] result = new RecentEntry[0];
		// Selects only recent rows (pathtype 0), newest first. The limit "0, 8" means offset 0 and
		// count 8, so at most 8 entries are returned.
		ManagedCursor queryResult = query(tableName, new String[]{"pathmd5","path","pathtime","pathtype"},"pathtype= 0","pathtime desc","0, 8");
		Cursor cursor = queryResult.cursor;
		try{
			// On an empty result isAfterLast is true right away, so the loop is skipped and an
			// empty array is returned.
			cursor.moveToFirst();
			
			// The array is sized from the row count, so index stays within bounds as the cursor
			// steps through every row.
			result = new RecentEntry[cursor.getCount()];
			int index = 0;
			while(!cursor.isAfterLast()){
				result[index]=(new RecentEntry(
						getString(cursor,"pathmd5"),
						getString(cursor,"path"),
						new Date(getLong(cursor,"pathtime")),
						getInt(cursor,"pathtype")
						));
				cursor.moveToNext();
				index++;
			}
		}finally{
			cursor.close();
			queryResult.close();
		}
		return result;
	}
	
	/**
	 * 获取被固定的文件夹
	 */
	public RecentEntry[] getPinnedFolders(){
		RecentEntry[] result = new RecentEntry[0];
		// Applies no limit, so every pinned folder is returned, newest first.
		ManagedCursor queryResult = query(tableName, new String[]{"pathmd5","path","pathtime","pathtype"},"pathtype= 1","pathtime desc",null);
		Cursor cursor = queryResult.cursor;
		try{
			cursor.moveToFirst();
			result = new RecentEntry[cursor.getCount()];
			int index = 0;
			while(!cursor.isAfterLast()){
				result[index++]=(new RecentEntry(
						getString(cursor,"pathmd5"),
						getString(cursor,"path"),
						new Date(getLong(cursor,"pathtime")),
						getInt(cursor,"pathtype")
						));
				cursor.moveToNext();
			}
		}finally{
			cursor.close();
			queryResult.close();
		}
		return result;
	}
}
