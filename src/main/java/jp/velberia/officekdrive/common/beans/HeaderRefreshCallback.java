package jp.velberia.officekdrive.common.beans;

/**
 * Handed to the refresh listener: when the refresh ends, the list's header goes back to its idle
 * look on the UI thread, since listeners often finish on a worker thread.
 */
final class HeaderRefreshCallback
  implements PullToRefreshListView.RefreshCallback
{
  private final PullToRefreshListView listView;

  HeaderRefreshCallback(PullToRefreshListView listView)
  {
    this.listView = listView;
  }

  public void onRefreshFinished(final boolean dataUpdated)
  {
    listView.post(new Runnable() {
      public void run() {
        listView.resetHeader(dataUpdated);
      }
    });
  }
}
