/*
 * Callbacks for opening, selecting, long-pressing or deleting a storage list item.
 */
package unnamed;

public interface ItemActionListener
{
  public void onItemDeleted(StorageListItem item);

  public void onItemLongPressed(StorageListItem item);

  public void onItemOpened(StorageListItem item);

  public void onItemSelected(StorageListItem item);
}
