/*
 * Gives one shared access point to the exclusion database and turns its rows into a map from
 * folder path to path type.
 */
package unnamed;

import android.content.Context;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public final class ExcludeFolderStore
{
  private static ExcludeFolderStore instance;
  public ExcludeFolderDatabase database;
  
  private ExcludeFolderStore(Context paramContext)
  {
    this.database = new ExcludeFolderDatabase(paramContext);
  }
  
  public static ExcludeFolderStore getInstance(Context paramContext)
  {
    // Created on the first call; later calls return the same instance and ignore their context.
    if (instance == null) {
      instance = new ExcludeFolderStore(paramContext);
    }
    return instance;
  }
  
  public final ConcurrentHashMap<String, Integer> getExcludeMap()
  {
    ConcurrentHashMap localConcurrentHashMap = new ConcurrentHashMap();
    Iterator localIterator = this.database.queryFolders().iterator();
    while (localIterator.hasNext())
    {
      ExcludeFolderDatabase.FolderRecord localFolderRecord = (ExcludeFolderDatabase.FolderRecord)localIterator.next();
      // If two rows share a path, the row read later overwrites the earlier one.
      localConcurrentHashMap.put(localFolderRecord.path, Integer.valueOf(localFolderRecord.pathType));
    }
    return localConcurrentHashMap;
  }
}
