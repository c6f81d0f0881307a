/*
 * Callbacks the storage views raise for item, path-bar and up-directory clicks.
 */
package unnamed;

public abstract interface CloudStorageListener
{
  public abstract void onItemClicked(StorageListItem item);

  public abstract void onPathItemClicked(int position, PathItem item);

  public abstract void onUpDirClicked();
}
