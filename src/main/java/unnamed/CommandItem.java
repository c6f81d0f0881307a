/*
 * Toolbar item that runs the command registered under toolbar_help and mirrors that command's
 * enabled state. The command is looked up on first use and then cached in the command field.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.view.View;

public final class CommandItem implements
		ActionItem.Listener, ToolbarButton.ButtonListener
{
	Command command;

	private Command getCommand()
	{
		if (this.command == null)
		{
			this.command = CommandRegistry.getCommand(R.id.toolbar_help);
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
		getCommand().execute();
	}

	@Override
	public void updateItemState(View view)
	{
		view.setEnabled(getCommand().isEnabled());
	}
}
