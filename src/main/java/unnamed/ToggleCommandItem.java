/*
 * Toolbar item that runs the command registered under toolbar_show_switch_slide and mirrors its
 * enabled state. The command is looked up on the first click or state update and then cached.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.view.View;

public final class ToggleCommandItem implements
		ActionItem.Listener, ToolbarButton.ButtonListener
{
	Command command;

	private Command getCommand()
	{
		if (this.command == null)
		{
			this.command = CommandRegistry
					.getCommand(R.id.toolbar_show_switch_slide);
		}
		return this.command;
	}

	@Override
	public void onDestroy()
	{
	}

	@Override
	public void onItemClick(View view)
	{
		this.getCommand().execute();
	}

	@Override
	public void updateItemState(View view)
	{
		view.setEnabled(this.getCommand().isEnabled());
	}
}
