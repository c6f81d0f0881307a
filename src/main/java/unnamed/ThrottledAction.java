/*
 * Throttles clicks: a click runs only if more than 1000 ms passed since the last accepted one,
 * then it closes the panel and executes registry command 10011, cached after its first lookup.
 */
package unnamed;

import android.view.View;

public final class ThrottledAction
  implements ActionItem.Callback, ToolbarButton.ButtonListener
{
  private Command command;
  private long lastClickTime;

  @Override
  public final void onItemClick(View view)
  {
    long cur = System.currentTimeMillis();
    // With lastClickTime starting at 0 the first click always runs; a second click 500 ms later is
    // ignored, and one 1001 ms later runs.
    if (cur - this.lastClickTime > 1000L)
    {
      this.lastClickTime = cur;

      PanelController.getInstance().dismiss();
      if (command == null) {
        this.command = CommandRegistry.get(10011);
      }
      this.command.execute();
    }
  }

  @Override
  public final void updateItemState(View paramView)
  {
  }

  @Override
  public final void onDestroy()
  {
  }
}
