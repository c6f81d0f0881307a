/*
 * Toolbar callback whose click closes the current panel first and then executes the registry
 * command with id 10029; item state updates and destroy do nothing.
 */
package unnamed;

import android.view.View;

public final class DismissAndRunAction
  implements ActionItem.Callback, ToolbarButton.ButtonListener
{
  @Override
  public final void onItemClick(View view)
  {
    PanelController.getInstance().dismiss();
    CommandRegistry.get(10029).execute();
  }

  @Override
  public final void updateItemState(View view)
  {
  }

  @Override
  public final void onDestroy()
  {
  }
}
