/*
 * Runnable that calls MenuPopupHelper.update, letting the menu reposition run as deferred work.
 */
package unnamed;

public final class PopupUpdater
  implements Runnable
{
  final MenuPopupHelper popupHelper;

  public PopupUpdater(MenuPopupHelper paramMenuPopupHelper)
  {
    popupHelper = paramMenuPopupHelper;
  }

  public final void run()
  {
    popupHelper.update();
  }
}
