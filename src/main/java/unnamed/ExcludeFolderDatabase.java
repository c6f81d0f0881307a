/*
 * Keeps excluded folders in an SQLite table with one row per folder, keyed by the MD5 of its path
 * and holding the path text and an integer path type. The DatabaseManager base opens the database
 * and calls the table hooks. The methods here build rows or SQL strings and hand them to its
 * query, insert, delete and batch helpers.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ExcludeFolderDatabase
  extends DatabaseManager
{
  public final String tableName = "excludefolders";
  
  public ExcludeFolderDatabase(Context paramContext)
  {
    super(paramContext, "exclude.db", 1);
  }
  
  public final ArrayList<FolderRecord> queryFolders()
  {
    // Reads every row with no selection or ordering, so callers get all stored folders.
    DatabaseManager.ManagedCursor localManagedCursor = query(this.tableName, new String[] { "pathmd5", "path", "pathtype" }, null, null, null);
    Cursor localCursor = localManagedCursor.cursor;
    try
    {
      // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
      // skipped and an empty list is returned.
      localCursor.moveToFirst();
      ArrayList localArrayList = new ArrayList();
      while (!localCursor.isAfterLast())
      {
        localArrayList.add(new FolderRecord(getString(localCursor, "pathmd5"), getString(localCursor, "path"), getInt(localCursor, "pathtype")));
        localCursor.moveToNext();
      }
      return localArrayList;
    }
    finally
    {
      // The cursor and its wrapper are both closed even when reading a row throws.
      localCursor.close();
      localManagedCursor.close();
    }
  }
  
  @Override
  protected final void onCreateTables(SQLiteDatabase paramSQLiteDatabase)
  {
    paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `excludefolders` (pathmd5  CHAR(32)  PRIMARY KEY,path TEXT,pathtype INT UNSIGNED NOT NULL default 0 );");
  }
  
  @Override
  protected final void onOpenTables(SQLiteDatabase paramSQLiteDatabase)
  {
    // Running the same CREATE IF NOT EXISTS on open recreates the table if it is missing and does
    // nothing otherwise.
    paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `excludefolders` (pathmd5  CHAR(32)  PRIMARY KEY,path TEXT,pathtype INT UNSIGNED NOT NULL default 0 );");
  }
  
  @Override
  protected final void onUpgradeTables(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
  {
    // Any version change drops the table, and every stored folder with it, before recreating it
    // empty.
    paramSQLiteDatabase.execSQL("drop table " + this.tableName);
    onCreateTables(paramSQLiteDatabase);
  }
  
  public static final class FolderRecord
  {
    public String path;
    public String pathMd5;
    public int pathType = 0;
    
    public FolderRecord(String paramString1, String paramString2, int paramInt)
    {
      this.pathMd5 = paramString1;
      this.path = paramString2;
      this.pathType = paramInt;
    }
  }
  
  public final void updateFolderTypes(List<String> paramList, int paramInt)
  {
    ArrayList localArrayList = new ArrayList();
    Iterator<String> localIterator = paramList.iterator();
    while (localIterator.hasNext()) {
      // sqlEscapeString quotes each path so a quote inside it cannot break the statement; rows are
      // matched on path text, not on the MD5 key.
      localArrayList.add("update excludefolders set pathtype=" + paramInt + " where path=" + DatabaseUtils.sqlEscapeString(localIterator.next()));
    }
    execSqlBatch(localArrayList);
  }
  
  public final boolean containsFolder(String paramString)
  {
    // Deletes the row whose key is the MD5 of the path and returns the base delete's result.
    return delete(this.tableName, "pathmd5='" + PathUtil.md5(paramString) + "'");
  }
  
  public final boolean saveFolder(String paramString, int paramInt)
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("pathmd5", PathUtil.md5(paramString));
    localContentValues.put("path", paramString);
    localContentValues.put("pathtype", Integer.valueOf(paramInt));
    // A returned row id above zero counts as a successful insert.
    return insertRow(this.tableName, localContentValues) > 0L;
  }
  
  
  public final void insertFolders(List<String> paramList, int paramInt)
  {
    ArrayList localArrayList = new ArrayList();
    Iterator<String> localIterator = paramList.iterator();
    while (localIterator.hasNext())
    {
      String str = localIterator.next();
      // Each path becomes a plain INSERT, so a path that is already stored has the same MD5 key
      // and conflicts with the primary key; an empty list gives an empty batch.
      localArrayList.add("insert into " + this.tableName + "(" + "pathmd5" + "," + "path" + "," + "pathtype" + ") " + " values('" + PathUtil.md5(str) + "'," + DatabaseUtils.sqlEscapeString(str) + "," + paramInt + ")");
    }
    execSqlBatch(localArrayList);
  }
}
