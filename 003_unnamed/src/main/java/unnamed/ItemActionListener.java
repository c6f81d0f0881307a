package unnamed;

/**
 * Per-item actions reported by list adapters. An implementation may leave any of them empty.
 */
public interface ItemActionListener
{
  public void onItemDeleted(StorageItem2 item);

  public void onItemLongPressed(StorageItem2 item);

  public void onItemOpened(StorageItem2 item);

  public void onItemSelected(StorageItem2 item);
}
