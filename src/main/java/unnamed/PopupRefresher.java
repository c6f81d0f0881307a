/*
 * Wraps MenuPopupHelper.update in a Runnable so the menu can be repositioned later.
 */
package unnamed;

public final class PopupRefresher
  implements Runnable
{
  final MenuPopupHelper popupHelper;

  public PopupRefresher(MenuPopupHelper paramMenuPopupHelper)
  {
    popupHelper = paramMenuPopupHelper;
  }

  public final void run()
  {
    popupHelper.update();
  }
}
